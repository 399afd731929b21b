/*
 * Renders a list of CustomerDetailSectionBean rows in a RecyclerView, and each bean's itemViewType
 * picks one of three row kinds. These are a gray spacer, a centered "default address" banner, or a
 * title/content row inflated from a layout. The spacer and banner are built in code and need no
 * binding. On a content row, a tap offers to dial the content if the bean is a phone row, and a
 * long press copies the content and shows a toast.
 */
package net.zennelia.admin.module.customer.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.wansir.lib.ui.widget.IconTextView

import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.callback.OnRxViewCallback
import net.zennelia.admin.util.DensityUtil
import net.zennelia.admin.util.SpanUtils
import net.zennelia.admin.util.SystemUtils
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxUtil.RxViewUtils

class CustomerDetailSectionAdapter(
    val mContext: Context,
    val isSupplier: Boolean,
    val list: MutableList<CustomerDetailSectionBean>
) : RecyclerView.Adapter<BaseRViewHolder>() {

    /**
     * Any type other than the two constants maps to -1 and so becomes a content row. Example:
     * itemViewType 5 gives -1, which then gives CustomerDetailSectionVH.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position].itemViewType) {
            BlockType -> {
                BlockType
            }
            AddressDefaultType -> {
                AddressDefaultType
            }
            else -> {
                -1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRViewHolder {
        return when (viewType) {
            BlockType -> {
                BlockVH(
                    FrameLayout(parent.context).apply {
                        setBackgroundColor(Color.parseColor("#EDEDED"))
                        // The spacer is a full-width strip 10dp tall.
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dip2px(parent.context, 10f)
                        )
                    }
                )
            }
            AddressDefaultType -> {
                AddressDefaultVH(
                    FrameLayout(parent.context).apply {
                        setBackgroundColor(Color.parseColor("#EFF4F9"))
                        // The banner is 26dp tall, with its text centered inside.
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dip2px(parent.context, 26f)
                        )
                        addView(
                            TextView(parent.context).apply {
                                text = parent.context.getString(R.string.Option_defaultAddress)
                                setTextColor(Color.parseColor("#538FC9"))
                                layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    gravity = Gravity.CENTER
                                }
                            }
                        )
                    }
                )
            }
            else -> {
                // The row is inflated against the parent without being attached, because
                // RecyclerView adds it itself.
                CustomerDetailSectionVH(
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_simple_list_2, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: BaseRViewHolder, position: Int) {
        when (holder) {
            is BlockVH -> {
            }
            is AddressDefaultVH -> {
            }
            is CustomerDetailSectionVH -> {
                // Every visual property is set again on each bind, because a recycled holder may
                // still carry the state of another row.
                holder.run {
                    leftTitleText.setText(list[position].leftTitle)
                    // Null content is shown as an empty string.
                    rightContentText.text = list[position].rightContent ?: ""
                    rightContentText.visibility = View.VISIBLE
                    hideIconView.visibility = View.GONE
                    rightContentText.setPadding(0, 0, DensityUtil.dip2px(mContext, 16f), 0)
                    rightContentText.isSingleLine = false

                    // Both listeners are passed an 800 ms value through RxViewUtils. The lambdas
                    // capture the position this row was bound at, and that index is what reaches
                    // itemClick and itemLongClick.
                    RxViewUtils.clicks(holder.itemView, 800L).subscribe(object : OnRxViewCallback<Any>() {
                        override fun onResponse(o: Any) {
                            itemClick(position)
                        }
                    })
                    RxViewUtils.longClicks(holder.itemView, 800L).subscribe(object : OnRxViewCallback<Any>() {
                        override fun onResponse(o: Any) {
                            itemLongClick(position)
                        }
                    })
                }
            }
        }
    }

    private fun itemClick(position: Int) {
        // Rows with null or empty content ignore taps.
        if (TextUtils.isEmpty(list[position].rightContent)) return

        // Only beans flagged isPhone act on a tap; other content rows do nothing.
        if (list[position].isPhone) {
            SystemUtils.callPhoneAlert(mContext, list[position].rightContent)
        }
    }

    private fun itemLongClick(position: Int) {
        // Empty content is neither copied nor toasted.
        if (TextUtils.isEmpty(list[position].rightContent)) return
        SpanUtils.CopyTextToClipBoard(mContext, list[position].rightContent)
        ToastUtils.showShort(mContext, mContext.getString(R.string.copied))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The generated CustomerDetailSectionVH_ViewBinding fills these fields. Reading one before it
     * has run throws, since they are lateinit.
     */
    class CustomerDetailSectionVH(itemView: View) : BaseRViewHolder(itemView) {
        @BindView(R.id.text)
        lateinit var leftTitleText: TextView

        @BindView(R.id.tv_right_text)
        lateinit var rightContentText: TextView

        @BindView(android.R.id.toggle)
        lateinit var hideIconView: IconTextView
    }

    class BlockVH(itemView: View) : BaseRViewHolder(itemView)

    class AddressDefaultVH(itemView: View) : BaseRViewHolder(itemView)

    companion object {
        /**
         * These values are stored in CustomerDetailSectionBean.itemViewType; any other value
         * produces a content row.
         */
        const val BlockType = 0
        const val AddressDefaultType = 23
    }
}
