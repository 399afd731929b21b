/*
 * Binds the free-text search row (view type 4) under a drawer filter section. It has an edit field
 * holding the DrawerSearchTextBean value and a list of earlier texts for the parent's selectKey.
 * Each bind first removes the watcher kept in the view tag, then sets the text, and only then
 * installs a new watcher. As a result, a recycled view never writes into a previously bound bean,
 * and the programmatic setText does not trigger a save. Typing updates the bean, calls saveParams
 * and records the text in localSelectKeyTextOptionMap. Picking a history word sets it as the text,
 * so it follows the same watcher path.
 */
package net.zennelia.admin.module.drawer

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import net.zennelia.admin.widget.ClearEditText
import com.solriro.zennelia.common.utils.DensityUtil
import com.library.flowlayout.FlowLayoutManager

import net.zennelia.admin.R
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.lib.core.bean.DrawerFilterBean
import net.zennelia.lib.core.bean.DrawerSearchTextBean

class DrawerSearchTextProvider : BaseNodeProvider() {
    override val itemViewType: Int = 4
    override val layoutId: Int = R.layout.item_drawer_section_search_text

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val adapter = (getAdapter() as BaseDrawerAdapter)
        val mContext = adapter.mContext
        val etSearch = helper.getView<ClearEditText>(R.id.edit_search)

        adapter.findParentNode(item)
        val nodes = adapter?.data
        val entity = if (adapter != null && nodes != null) {
            adapter.data[adapter.findParentNode(item)] as DrawerFilterBean
        } else {
            null
        }

        val bean :DrawerFilterBean = entity!!
        val searchTextBean = (item as DrawerSearchTextBean)
        (etSearch.getTag(R.id.edit_search) as? TextWatcher)?.let { etSearch.removeTextChangedListener(it) }
        // selected == 1 marks an entered value; any other value shows an empty field.
        if (searchTextBean.selected == 1) {
            etSearch.setText(searchTextBean.optionKey)
        } else {
            etSearch.setText("")
        }
        val watcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Empty text resets the bean to unselected with empty key and name; otherwise
                    // both key and name carry the typed text, e.g. typing "ab" stores "ab" in
                    // each.
                    if (s.toString().isEmpty()) {
                        searchTextBean.selected = 0
                        searchTextBean.optionKey = ""
                        searchTextBean.optionName = ""
                    } else {
                        searchTextBean.selected = 1
                        searchTextBean.optionKey = s.toString()
                        searchTextBean.optionName = s.toString()
                    }
                    adapter.saveParams()
                    // The raw text is recorded under the parent section's selectKey even when it
                    // is empty, after params are saved.
                    adapter.localSelectKeyTextOptionMap.put(bean.selectKey, s.toString())
                }

            }
        }
        etSearch.addTextChangedListener(watcher)
        // The watcher is stored under the field's own id as tag key, which is how the next bind of
        // this recycled view finds and removes it.
        etSearch.setTag(R.id.edit_search, watcher)

        // 15dp is converted to pixels for the clear icon's width and height; 5dp becomes the
        // padding between text and icon.
        val dp15 = DensityUtil.dip2px(mContext, 15f)
        etSearch.setDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_search_delete), dp15, dp15)
        etSearch.compoundDrawablePadding = DensityUtil.dip2px(mContext, 5f)
        // Any editor action only hides the keyboard and returns true to consume it; the value is
        // already applied by the watcher while typing.
        etSearch.setOnEditorActionListener{ v, actionId, event ->
            AndroidUtil.hideKeyBoard(etSearch)
            true
        }

        /*搜索历史*/
        val localTextOptions = adapter.getLocalTextOptions(bean.selectKey)
        // The history block is hidden when no stored texts exist for this selectKey.
        helper.setGone(R.id.layout_search_history, localTextOptions.isEmpty())

        val mWordAdapter = SearchWordAdapter(localTextOptions, object : SearchWordAdapter.OnWordClickListener{
            override fun onWordClick(word: String) {
                // Setting the text fires the installed watcher, so choosing a word selects and
                // saves it exactly as typing would.
                etSearch.setText(word)
            }
        })

        val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = FlowLayoutManager()
        recyclerView.adapter = mWordAdapter

        val mClearTextView = helper.getView<TextView>(R.id.tv_clear)
        mClearTextView.setOnClickListener{
            adapter.clearLocalTextOptions(bean.selectKey)
            // The local list given to the word adapter is emptied as well and the adapter
            // refreshed, so the shown words match the cleared store.
            localTextOptions.clear()
            mWordAdapter.notifyDataSetChanged()

            // The parent index is looked up again at click time rather than reused from bind time.
            adapter.collapse(adapter.findParentNode(item), true, true, BaseDrawerAdapter.EXPAND_COLLAPSE_PAYLOAD)
        }

    }

}
