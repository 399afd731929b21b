/*
 * Lets the user pick several sizes from a server list shown in the shared letter-indexed search
 * screen, and add or delete sizes there. The listener in the installed config binds each row, and
 * a tap either toggles selection or deletes, depending on the mode. A sticky event supplies the
 * names already chosen, and getData loads all sizes and reselects those names. The toolbar edit
 * text switches into edit mode, where the add icon and delete handles appear. Backing out writes
 * the selected names into that same shared list, ordered by when they were picked, and then sets
 * RESULT_OK.
 */
package net.zennelia.admin.module.setting

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.solriro.common.letterSearch.SearchActivity
import com.solriro.common.letterSearch.comment.SearchConfig
import com.solriro.common.letterSearch.comment.SearchDataManager
import com.solriro.common.letterSearch.comment.SearchListener

import io.reactivex.disposables.Disposable

import java.util.Locale

import net.zennelia.admin.R
import net.zennelia.admin.base.callback.BaseRequestCallback
import net.zennelia.admin.base.callback.OnNoPresentCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.DensityUtil
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.SystemUtils
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.Size
import net.zennelia.lib.core.bean.SizeAddResponse
import net.zennelia.lib.core.bean.SizeListResponse

class SizeAddSearchActivity : SearchActivity<Size>() {

    /**
     * True while the screen is in edit mode. In this mode row taps do nothing and each row shows a
     * delete handle, and a back press leaves this mode first.
     */
    var isEdit = false
    /**
     * Toolbar container built by initRightView. showEdit relies on its two children being in
     * insertion order: the edit text at index 0 and the add icon at index 1.
     */
    lateinit var relativeLayout: RelativeLayout

    /**
     * Names of the chosen sizes, in display order. When the sticky event arrives, this field
     * points at the event's own list object, so onBackPressed rewrites that object in place to
     * hand the choice back.
     */
    var selectSizeList: MutableList<String> = ArrayList()

    override fun rightTitleClick() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The search config is installed before super.onCreate, so getConfig already returns it
        // from then on.
        initSearchConfig()
        val disposable = RxUtils.receiverStickyEvent { baseEventSticky: BaseEventSticky<*> ->
            if (baseEventSticky.eventCode == Event.EVENT_SIZE_SELECT_LIST) {
                selectSizeList = baseEventSticky.data as MutableList<String>
            }
        }
        super.onCreate(savedInstanceState)
        disposables.add(disposable)
    }

    private fun deleteSize(id: Long) {
        val callback = object : OnNoPresentCallback<Response>() {
            override fun onResponse(response: Response?) {

            }

            override fun onFinish() {

            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
            }


        }
        // The ids parameter is a JSON array holding the one id as a string; for example, id 15
        // becomes ["15"]. The reply is ignored.
        Zennelia.getInstance()
            .other()
            .deleteSize(
                ParamsBuilder().put("ids", GsonUtils.getInstance().beanToJson(arrayOf(id.toString())))
                    .build()
            )
            .compose(RxUtils.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable)
    }

    private fun addSize(name: String) {
        val callback: BaseRequestCallback<SizeAddResponse> =
            object : OnNoPresentCallback<SizeAddResponse>() {
                override fun onResponse(sizeAddResponse: SizeAddResponse) {
                    // The new size arrives already selected and carries the negated current time,
                    // the same stamp a row tap gives. This lets onBackPressed order it among the
                    // other new picks by time.
                    val newAddSize = Size(
                        name,
                        sizeAddResponse.id,
                        selected = true,
                        selectedTime = -1 * System.currentTimeMillis()
                    )
                    addOrUpdateItem(newAddSize)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // The progress indicator stays up for the length of the request and is hidden
                    // in onFinish.
                    showProgress(false)
                }

                override fun onFinish() {
                    hideProgress()
                }
            }
        Zennelia.getInstance()
            .other()
            .addSize(ParamsBuilder().put("name", name).build())
            .compose(RxUtils.applySchedulers())
            .subscribe(callback)
        addDisposable(callback.disposable)
    }

    private fun onInsertClick() {
        val editText = EditText(this)
        val padding = resources.getDimension(R.dimen.dp16).toInt()
        AlertDialog.Builder(this).setView(
            editText, padding, padding, padding,
            padding
        ).setTitle(R.string.Option_detail_addSize)
            .setPositiveButton(
                R.string.Option_QR_sure
            ) { dialogInterface: DialogInterface?, i: Int ->
                val newSize = editText.text.toString().trim { it <= ' ' }
                // Input is trimmed of spaces and control characters. If nothing is left, the
                // dialog simply closes.
                if (newSize.isEmpty()) {
                    return@setPositiveButton
                }
                // The duplicate check ignores case against the loaded sizes, but the name is sent
                // upper-cased. For example, typing "xl" when "XL" exists shows the toast, while
                // "xxl" is sent as "XXL".
                if (checkName(newSize)) {
                    addSize(newSize.uppercase(Locale.ROOT))
                } else ToastUtils.showShort(mContext, newSize + " " + getString(R.string.is_exits))
            }
            .setNegativeButton(R.string.Cancel, null)
            .show()
        editText.postDelayed({ SystemUtils.showKeyBoard(editText) }, 100)
    }

    override fun onBackPressed() {
        // In edit mode, back only returns to picking mode.
        if (isEdit) {
            showEdit(false)
            return
        }
        val selectedSize = ArrayList<Size>()
        // Rebuilds the shared name list from the rows currently marked selected.
        selectSizeList.clear()
        for (model in sourceData) {
            if (model.data is Size && model.data.selected) {
                selectedSize.add(model.data)
            }
        }
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true")
        // Newly picked rows carry negative stamps and preloaded ones carry positive stamps from
        // getData, and inserting each name at the front reverses the ascending order. With
        // preloaded [A, B, C] (stamps 3, 2, 1) and then D and E picked, the sort gives E, D, C, B,
        // A, and the list becomes [A, B, C, D, E].
        selectedSize.sortWith { o1: Size, o2: Size -> o1.selectedTime.compareTo(o2.selectedTime) }
        for (size in selectedSize) {
            selectSizeList.add(0, size.name)
        }
        // No data intent is attached; the result travels through the shared list.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun getConfig(): SearchConfig<*> {
        return SearchDataManager.getInstance().config
    }

    private fun showEdit(show: Boolean) {
        // Does nothing unless the toolbar view has its two expected children.
        if (relativeLayout.childCount != 2) return
        isEdit = show
        if (isEdit) {
            // Entering edit mode hides the edit text and shows the add icon, and leaving reverses
            // this. The adapter refresh then redraws the rows with or without delete handles.
            relativeLayout.getChildAt(0).visibility = View.GONE
            relativeLayout.getChildAt(1).visibility = View.VISIBLE
        } else {
            relativeLayout.getChildAt(1).visibility = View.GONE
            relativeLayout.getChildAt(0).visibility = View.VISIBLE
        }
        titleTextView.text = if (isEdit) getString(R.string.Option_detail_editSize) else getString(
            R.string.Option_selectSize
        )
        if (sectionAdapter != null) sectionAdapter.notifyDataSetChanged()
    }

    private fun initSearchConfig() {
        val builder = SearchConfig.Builder<Size>()
        val config = builder.setLayoutId(R.layout.item_color_add)
            .showSearchView(true)
            .setSearchHint(getString(R.string.Search))
            .setTitle(getString(R.string.Option_selectSize))
            .setSearchItemFinish(false)
            .setSearchDetailItemFinish(false)
            .showSideBar(true)
            .canRefresh(false)
            .canLoadMore(false)
            .setToolBarRightView(initRightView())
            .setShowLableFirstLetter(true)
            .setMultiSelectMode(true)
            .setSearchViewBackground(R.color.white)
            .setToolbarTitleTextColor(R.color.white)
            .setToolbarBackgroundColor(R.color.gray_nav_bar)
            .setToolbarNavigationIcon(R.mipmap.back_button_inverse)
            .setListener(object : SearchListener<Size>() {
                // Row taps are handled by the click listener that setItemView attaches instead.
                override fun onItemClick(size: Size, fromSearch: Boolean, position: Int) {}
                override fun setItemView(
                    itemView: View?,
                    size: Size?,
                    position: Int,
                    filter: String,
                    isSearchMode: Boolean,
                    adapter: BaseAdapter,
                ) {
                    // Listeners, selection and visibility are set again on each call, so a reused
                    // view always matches the current size and mode.
                    itemView ?: return
                    size ?: return

                    val tvColorName = itemView.findViewById<TextView>(R.id.tv_color_name)
                    val rightIcon = itemView.findViewById<ImageView>(R.id.iv_color_right)
                    val rightDeleteHandle = itemView.findViewById<ImageView>(R.id.delete_handle)
                    // Taps toggle selection only outside edit mode. A newly selected row gets the
                    // negated current time and a deselected row gets 0; onBackPressed uses these
                    // stamps to order new picks.
                    itemView.setOnClickListener { v: View ->
                        if (!isEdit) {
                            val selected = !v.isSelected
                            rightIcon.isSelected = selected
                            tvColorName.isSelected = selected
                            size.selected = selected
                            v.isSelected = selected
                            if (selected) {
                                size.selectedTime = -1 * System.currentTimeMillis()
                            } else size.selectedTime = 0
                        }
                    }
                    // A size whose num is above 0 cannot be deleted, and a message is shown
                    // instead. Otherwise the delete request is sent and the row is removed locally
                    // without waiting for the reply.
                    rightDeleteHandle.setOnClickListener { v: View? ->
                        if (size.num > 0) {
                            showDeleteDialog()
                            return@setOnClickListener
                        }
                        deleteSize(size.id)
                        sourceData.removeAt(position)
                        if (sectionAdapter != null) {
                            sectionAdapter.notifyDataSetChanged()
                        }
                    }
                    // For example, name "M" with num 3 shows as "M(3)".
                    tvColorName.text = String.format("%s(%s)", size.name, size.num.toString())
                    rightIcon.isSelected = size.selected
                    itemView.isSelected = size.selected
                    if (isEdit) {
                        rightDeleteHandle.visibility = View.VISIBLE
                        rightIcon.visibility = View.GONE
                        tvColorName.isSelected = false
                    } else {
                        rightDeleteHandle.visibility = View.GONE
                        rightIcon.visibility = View.VISIBLE
                        tvColorName.isSelected = size.selected
                    }
                }

                // Rows are told apart by server id, and sortBy orders them by name.
                override fun checkedUniqueness(size: Size): String {
                    return size.id.toString()
                }

                override fun sortBy(size: Size): String {
                    return size.name
                }
            })
            .build()
        SearchDataManager.getInstance().config = config
    }

    private fun showDeleteDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.size_exits_error)
            .setPositiveButton(R.string.Option_QR_sure, null)
            .show()
    }

    private fun initRightView(): View {
        // The edit text is added first and the add icon second, which fixes the child indexes that
        // showEdit toggles. The add icon stays hidden until edit mode.
        relativeLayout = RelativeLayout(this)
        val ivAdd = ImageView(this)
        val tvEdit = TextView(this)
        val margin15 = DensityUtil.dip2px(this, 15f)
        val rlParmas = ViewGroup.LayoutParams(
            DensityUtil.dip2px(this, 120f),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        relativeLayout.setLayoutParams(rlParmas)
        val addParmas = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val modefyParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addParmas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        modefyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        addParmas.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        modefyParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        ivAdd.layoutParams = addParmas
        ivAdd.setPadding(margin15, margin15, 0, margin15)
        ivAdd.setImageResource(R.mipmap.ic_add)
        ivAdd.setOnClickListener { v: View? ->
            onInsertClick()
        }
        ivAdd.visibility = View.GONE
        tvEdit.maxLines = 2
        tvEdit.gravity = Gravity.CENTER
        tvEdit.layoutParams = modefyParams
        tvEdit.textSize = 18f
        tvEdit.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        tvEdit.setPadding(0, 0, margin15, 0)
        tvEdit.text = getString(R.string.Login_Apply_Modify)
        tvEdit.setOnClickListener { v: View? -> showEdit(true) }
        relativeLayout.addView(tvEdit)
        relativeLayout.addView(ivAdd)
        return relativeLayout
    }

    /**
     * Returns false if any loaded size has the same name, ignoring case.
     */
    private fun checkName(newSize: String): Boolean {
        for (model in sourceData) {
            if (model.data is Size && model.data.name.equals(newSize, ignoreCase = true)) {
                return false
            }
        }
        return true
    }

    override fun getData(pageIndex: Int) {
        val sizeListCallBack: BaseRequestCallback<SizeListResponse> =
            object : OnNoPresentCallback<SizeListResponse>() {
                override fun onResponse(response: SizeListResponse?) {
                    val list = response!!.list
                    for (item in list) {
                        // Each loaded size whose name is in the shared list is reselected, with
                        // its stamp set to list size minus index. With [A, B, C], A gets 3, B gets
                        // 2 and C gets 1. A name listed twice keeps the stamp of its later entry.
                        var position =0
                        for (select in selectSizeList) {
                            if (select == item.name) {
                                item.selected = true
                                item.selectedTime = (selectSizeList.size - position).toLong()
                            }
                            position++
                        }
                    }
                    // Only the page index decides whether the list is replaced; the request itself
                    // takes no paging parameters.
                    onGetDataSuccess(list, pageIndex == 1)
                }

                override fun onFinish() {
                    // Pull-to-refresh is switched off after every load, matching the config.
                    canRefresh(false)
                }
            }
        Zennelia.getInstance()
            .other()
            .getSizeList(ParamsBuilder().build())
            .compose(RxUtils.applySchedulers())
            .subscribe(sizeListCallBack)
        addDisposable(sizeListCallBack.disposable)
    }

    companion object {
        @JvmStatic
        fun open(context: Activity) {
            val findIntent = Intent(context, SizeAddSearchActivity::class.java)
            context.startActivityForResult(findIntent, 82)
        }
    }

}
