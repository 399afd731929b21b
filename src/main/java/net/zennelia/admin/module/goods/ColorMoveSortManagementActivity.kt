/*
 * Lets the user reorder a list of colors by dragging. It reads the list from the launching
 * intent's "colors" extra and shows it in a drag-sort list view. On the toolbar's left icon it
 * sends `list` back under the same key with RESULT_OK and finishes.
 */
package net.zennelia.admin.module.goods

import android.content.Intent
import android.os.Bundle
import android.view.View
import butterknife.BindView
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.module.goods.adapter.ColorMoveSortManagementAdapter
import net.zennelia.admin.widget.draglistview.DragSortListView
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.Color

class ColorMoveSortManagementActivity : BaseActivity() {
    @BindView(R.id.lv_drag)
    lateinit var lvDrag: DragSortListView

    @BindView(R.id.dk_toolbar)
    lateinit var mDKToolbar: DKToolbar
    var adapter: ColorMoveSortManagementAdapter? = null
    lateinit var list: ArrayList<Color>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterOnCreate(savedInstanceState)
    }
    
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // Throws if the caller did not supply the "colors" extra.
        list = intent.getParcelableArrayListExtra<Color>("colors")!!
        mDKToolbar.setLeftIconListener(View.OnClickListener {
            val intent = Intent()
            intent.putParcelableArrayListExtra("colors", list)
            setResult(RESULT_OK, intent)
            finish()
        })

        adapter = ColorMoveSortManagementAdapter(this, list)
        lvDrag.setDropListener(onDrop)
        lvDrag.setAdapter(adapter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_color_move_sort
    }

    /**
     * This property initializer runs at construction, before onCreate, so `onDrop` is set by the
     * time `afterOnCreate` registers it.
     */
    private val onDrop = DragSortListView.DropListener { from, to ->
        if (from != to) {
            val item = adapter?.getItem(from)
            // Removal comes before insertion, so `to` is applied to the list without the dragged
            // item.
            adapter?.remove(from)
            if (item != null) {
                adapter?.insert(item, to)
            }
        }
    }
}
