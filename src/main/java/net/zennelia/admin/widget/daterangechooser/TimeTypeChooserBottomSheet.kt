/*
 * A bottom sheet dialog offers preset time ranges and reports the picked one as a DateRangeChooser
 * type code. It inflates its layout and binds its views in onCreate. There it also decides once
 * whether to show the custom days row, so mode and isHideCustomDays must be set before the dialog
 * is first shown. Each row tap goes through onClick to the optional listener.
 */
package net.zennelia.admin.widget.daterangechooser

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.JvmOverloads
import net.zennelia.admin.R

/**
 * 时间节点选择器-弹框-常规
 */
class TimeTypeChooserBottomSheet @JvmOverloads constructor(context: Context, theme: Int = 0) :
  BottomSheetDialog(context, theme) {

  @BindView(R.id.yesterday)
  lateinit var mYesterday: TextView

  @BindView(R.id.today)
  lateinit var mToday: TextView

  @BindView(R.id.this_week)
  lateinit var mThisWeek: TextView

  @BindView(R.id.this_month)
  lateinit var mThisMonth: TextView

  @BindView(R.id.three_month)
  lateinit var mThreeMonth: TextView

  @BindView(R.id.custom_days)
  lateinit var mCustomDays: TextView

  // Only mode 101 may show the custom days entry
  var mode: Int = 101

  /**
   * When true, the custom days row is hidden whatever the mode; it is read only in onCreate.
   */
  var isHideCustomDays = false

  var onTimeTypeClickListener: OnTimeTypeClickListener? = null

  interface OnTimeTypeClickListener {
    fun onTimeTypeClickListener(type: Int)
  }

  /**
   * Maps the tapped row to its type code, so this_month yields THIS_MONTH; the dialog is not
   * dismissed here.
   */
  @OnClick(R.id.yesterday, R.id.today, R.id.this_week, R.id.this_month, R.id.three_month, R.id.custom_days)
  fun onClick(view: View) {
    // Today and any other view map to -2
    var type: Int = DateRangeChooser.TODAY
    when (view.id) {
      R.id.yesterday -> type = DateRangeChooser.YESTERDAY
      R.id.this_week -> type = DateRangeChooser.THIS_WEEK
      R.id.this_month -> type = DateRangeChooser.THIS_MONTH
      R.id.three_month -> type = DateRangeChooser.LATELY_THREE_MONTH
      R.id.custom_days -> type = DateRangeChooser.CUSTOM_DAYS
    }
    // With no listener set, the tap is dropped.
    onTimeTypeClickListener?.onTimeTypeClickListener(type)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(View.inflate(context, R.layout.dialog_time_chooser_bottom_sheet, null))
    // Binding must follow setContentView so the annotated fields can be found in the inflated
    // layout.
    ButterKnife.bind(this)
    if (mode != 101 || isHideCustomDays) {
      mCustomDays.visibility = View.GONE
    }
  }

  fun setTimeMode(mode: Int) {
    this.mode = mode
  }
}
