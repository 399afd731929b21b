/*
 * Shows a long-press menu as a popup list at the last touch point. The constructor inflates the
 * layout once and sets up one reusable PopupWindow. showDialog reads the touch coordinates from
 * the hosting BaseActivity and passes them to initPopupWindow. initPopupWindow rebuilds the rows
 * from the LongClickData texts, gets an on-screen position from calculatePopWindowPos and shows
 * the popup there. Tapping a row dismisses the popup and passes that item's type to the listener.
 */
package net.zennelia.admin.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.solriro.zennelia.common.utils.DensityUtil
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity

/**
 * 长按弹窗
 */
class LongClickDialog(context: Context) {
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var listView: ListView
    private val popupWindow: PopupWindow = PopupWindow()
    /**
     * Backing list for the adapter. It is cleared and refilled on every show in the same order as
     * the list passed in, so a row index also indexes that list.
     */
    private var items: MutableList<String> = mutableListOf()
    private var view: View
    private val mContext: Context = context

    init {
        view = LayoutInflater.from(mContext).inflate(R.layout.view_long_click, null, false)
        popupWindow.contentView = view
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.width = DensityUtil.dip2px(mContext, 160f)
        popupWindow.setBackgroundDrawable(ColorDrawable())
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
    }

    /**
     * PoPwin摆放位置
     * @param anchorView
     * @param contentView
     * @param touchX
     * @param touchY
     * @return
     */
    fun calculatePopWindowPos(
        anchorView: View,
        contentView: View,
        touchX: Int,
        touchY: Int
    ): IntArray {
        // Returns screen coordinates [x, y] for the popup's top-left corner. Example: on a
        // 1080x1920 screen with a 400x300 popup and a touch at (800, 1700), 800+400 is not below
        // 1080, so x = 800-400-15 = 385. Because 1700+300 exceeds 1920, y = 1700-300 = 1400.
        val windowPos = IntArray(2)
        //获取屏幕的宽高
        val screenHeight: Int = DensityUtil.getScreenH(anchorView.context)
        val screenWidth: Int = DensityUtil.getScreenW(anchorView.context)
        val isLeft: Boolean
        //自己调用 measure 实现 PopWindow 大小的测量
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // The size comes from measuring the content view with no constraints, so it is the list's
        // natural size, not the 160dp width set on the window.
        val popHeight: Int = contentView.measuredHeight
        val popWidth: Int = contentView.measuredWidth
        //判断右侧显示空间是否足够 PopWindow 的宽度
        isLeft = (touchX + popWidth < screenWidth)
        //判断下方显示空间是否小于 PopWindow 的高度
        if (touchY + popHeight > screenHeight) {
            windowPos[1] = touchY - popHeight
        } else {
            windowPos[1] = touchY
        }
        if (isLeft) {
            windowPos[0] = touchX
        } else {
            windowPos[0] = touchX - popWidth - 15//留长按的间距
        }
        return windowPos
    }

    /**
     * 设置值
     */
    fun initPopupWindow(
        context: Context,
        anchor: View,
        x: Int,
        y: Int,
        listener: OnLongClickDialogListener?,
        list: List<LongClickData>
    ) {
        items.clear()
        for (i in list) {
            items.add(i.text)
        }
        listView = view.findViewById(R.id.listView)
        adapter = ArrayAdapter(mContext, R.layout.item_list_text, R.id.text, items)
        listView.adapter = adapter
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, i, _ ->
                popupWindow.dismiss()
                // Row index i maps straight to list[i] because items was filled from list in
                // order. The popup is dismissed before the callback runs.
                listener?.onClick(list[i].type)
            }
        adapter.notifyDataSetChanged()

        val windowPos = calculatePopWindowPos(anchor, view, x, y)
        val anchorLoc = IntArray(2)
        view.getLocationOnScreen(anchorLoc)
        popupWindow.showAtLocation(
            anchor,
            Gravity.TOP or Gravity.START, windowPos[0],
            windowPos[1]
        )
    }

    /**
     * 展示dialog之前先赋值
     * anchor view
     * list data
     * listener// 点击事件
     */
    fun showDialog(
        anchor: View,
        list: List<LongClickData>,
        listener: OnLongClickDialogListener?
    ) {
        // Does nothing for an empty list, while the popup is already open, or when the context is
        // not a BaseActivity, since the touch point is read from it. touchX and touchY are
        // truncated to whole pixels.
        if (!list.isEmpty() && !popupWindow.isShowing) {
            if (mContext is BaseActivity) {
                initPopupWindow(
                    mContext,
                    anchor,
                    mContext.touchX.toInt(),
                    mContext.touchY.toInt(),
                    listener,
                    list
                )
            }
        }
    }
}
