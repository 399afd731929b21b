/*
 * A compound view that inflates layout_reset_choose and holds a reset button, a save button, a
 * collapsible header with the item count, and a RecyclerView of saved user settings. The adapter's
 * callbacks update currentSelectDrawerUserSetting and forward select, delete, save and reset to a
 * ResetChooseListener. The selection is remembered across setList calls and used to restore the
 * check flags on new lists. setListener must be called before the reset button does anything. show
 * and hide only report state to the listener. updateSortLayoutHeight clamps the container height.
 */
package net.zennelia.admin.module.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter
import net.zennelia.admin.module.drawer.data.DrawerUserSetting
import net.zennelia.admin.module.drawer.data.SceneProtocol
import net.zennelia.admin.util.DensityUtil
import net.zennelia.admin.util.ToastUtils

class ResetChooseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs) {
    var containerLayout: LinearLayout
    var saveContainerLayout: LinearLayout
    var saveTextView: TextView
    var viewCountContainer: View
    var viewCountTextView: TextView
    lateinit var arrowImageView: ImageView
    var tvReset: TextView
    var recyclerView: RecyclerView
    lateinit var drawerUserSettingAdapter: DrawerUserSettingAdapter

    /**
     * Starts empty and is the list the adapter is built on; setList later swaps in the caller's
     * list and passes it to the adapter too.
     */
    private var list: MutableList<DrawerUserSetting> = mutableListOf()
    private var baseDrawerAdapter: BaseDrawerAdapter? = null
    /**
     * Empty until updateBiKey is called; it is read only by isShowFilter.
     */
    private var biKey: String = ""
    var view: View
    var mListener: ResetChooseListener? = null
    var isExpand: Boolean = false
    /**
     * Set when a row is tapped and cleared when an isSame row is deleted or
     * clearSelectedUserSetting runs. setList uses it to re-mark the matching item.
     */
    var currentSelectDrawerUserSetting: DrawerUserSetting? = null

    init {
        view = View.inflate(context, R.layout.layout_reset_choose, this)
        tvReset = view.findViewById<TextView>(R.id.tv_reset)!!
        containerLayout = view.findViewById<LinearLayout>(R.id.container)!!
        saveContainerLayout = view.findViewById<LinearLayout>(R.id.save_container)!!
        saveTextView = view.findViewById<TextView>(R.id.tv_save)!!
        viewCountContainer = view.findViewById<View>(R.id.fl_view_count)!!
        viewCountTextView = view.findViewById<TextView>(R.id.tv_view_count)!!
        arrowImageView = view.findViewById<ImageView>(R.id.iv_arrow)!!
        // The success toast appears only when the listener exists and its save returns true; with
        // no listener the tap does nothing.
        saveTextView.setOnClickListener {
            mListener?.apply {
                if (save(currentSelectDrawerUserSetting)) {
                    ToastUtils.showShort(context.getString(R.string.Product_saveSuccess))
                }
            }
        }
        // Starts expanded, so the arrow is animated to 180 degrees. rotation touches only
        // arrowImageView, so it can run before the RecyclerView is looked up.
        isExpand = true
        rotation()
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)!!
        drawerUserSettingAdapter = DrawerUserSettingAdapter(list, object : OnDrawerUserSettingAdapterListener {
            override fun onFilterClick(drawerUserSetting: DrawerUserSetting) {
                currentSelectDrawerUserSetting = drawerUserSetting
                mListener?.onFilterClick(drawerUserSetting)
                ToastUtils.showShort(context.getString(R.string.coupon_has_selected))
            }

            override fun onFilterDeleteClick(position: Int, drawerUserSetting: DrawerUserSetting, isDeleteAll: Boolean) {
                if (isDeleteAll) {
                    viewCountContainer.visibility = View.GONE
                }
                // Matching uses isSame rather than identity, so an equivalent object from a
                // replaced list also clears the selection.
                currentSelectDrawerUserSetting?.let {
                    if (it.isSame(drawerUserSetting)) {
                        currentSelectDrawerUserSetting = null
                    }
                }
                mListener?.onFilterDeleteClick(drawerUserSetting)
                // The deleted item still carries its flag from before removal, so deleting the
                // selected row also asks the host to reset.
                if (drawerUserSetting.isSelect) {
                    mListener?.resetClick()
                }
                ToastUtils.showShort(context.getString(R.string.is_delete))
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = drawerUserSettingAdapter
        // Toggles only the list's visibility and the arrow; the count text and header stay as they
        // are.
        viewCountContainer.setOnClickListener {
            isExpand = !isExpand
            recyclerView.visibility = if (isExpand) View.VISIBLE else View.GONE
            rotation()
        }
    }

    /**
     * True only when biKey equals the DOCUMENT_LIST scene key and AppTypeUtils.isForeign() also
     * holds.
     */
    private val isShowFilter: Boolean
        get() = SceneProtocol.DOCUMENT_LIST.biKey == biKey && AppTypeUtils.isForeign()

    fun setListener(listener: ResetChooseListener) {
        this.mListener = listener
        // The reset button gets its handler only here, so it is inert until a listener is set.
        tvReset.setOnClickListener { listener.resetClick() }
    }

    fun clearSelectedUserSetting() {
        // Returns early when nothing is selected, so in that case the item flags are left as they
        // are.
        if (currentSelectDrawerUserSetting == null) {
            return
        }
        currentSelectDrawerUserSetting = null
        for (userSetting in list) {
            userSetting.isSelect = false
        }
        drawerUserSettingAdapter.notifyDataSetChanged()
    }

    fun getMaxHeight(): Int {
        // An 80dp base plus 50dp per row, converted to pixels; for example, 3 items give 80 + 150
        // = 230dp.
        return DensityUtil.dip2px(context, 80f) + DensityUtil.dip2px(context, 50f) * list.size
    }

    fun hide() {
        if (mListener != null) {
            mListener!!.layoutState(false)
        }
    }

    val visibleHeight: Int
        get() = containerLayout.height

    /**
     * Animates to absolute angles over 200ms, so calling it twice in the same state leaves the
     * arrow where it is.
     */
    fun rotation() {
        if (isExpand) {
            ViewCompat.animate(arrowImageView).setDuration(200).setInterpolator(DecelerateInterpolator()).rotation(180f).start()
        } else {
            ViewCompat.animate(arrowImageView).setDuration(200).setInterpolator(DecelerateInterpolator()).rotation(0f).start()
        }
    }

    fun setList(list: MutableList<DrawerUserSetting>): ResetChooseLayout {
        this.list = list
        for (userSetting in list) {
            // Each item is marked only if it isSame the remembered selection; with no selection,
            // every flag becomes false.
            userSetting.isSelect = currentSelectDrawerUserSetting != null && currentSelectDrawerUserSetting!!.isSame(userSetting)
        }
        drawerUserSettingAdapter.setList(list)
        drawerUserSettingAdapter.notifyDataSetChanged()
        // The header shows the new count and is hidden when the list is empty, matching the
        // adapter's isDeleteAll handling.
        viewCountTextView.text = list.size.toString()
        if (list.isEmpty()) {
            viewCountContainer.visibility = View.GONE
        } else {
            viewCountContainer.visibility = View.VISIBLE
        }
        return this
    }


    fun show() {
        if (mListener != null) {
            mListener!!.layoutState(true)
        }
    }

    fun updateBiKey(key: String) {
        this.biKey = key
        // Setting a key also makes the save area visible; nothing here hides it again.
        saveContainerLayout.visibility = View.VISIBLE
    }

    fun updateSortLayoutHeight(height: Float, maxHeight: Int) {
        var height = height
        // Negative heights clamp to 0. Otherwise the smaller of height and maxHeight is used,
        // truncated: 300.7 with max 230 gives 230, and 120.9 gives 120.
        if (height < 0) {
            height = 0f
        }
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the container's parent must
        // supply that type or the cast throws.
        val layoutParams = containerLayout.layoutParams as LayoutParams
        layoutParams.height = if (height < maxHeight) height.toInt() else maxHeight
        containerLayout.layoutParams = layoutParams
    }
}
