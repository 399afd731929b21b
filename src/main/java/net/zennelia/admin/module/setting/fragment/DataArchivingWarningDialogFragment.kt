/*
 * Shows a warning dialog whose confirm button is enabled only after a once-per-second countdown
 * reaches zero. The countdown subscription is registered through addDisposable. Confirming
 * notifies the optional listener and then dismisses the dialog. Cancelling only dismisses it.
 */
package net.zennelia.admin.module.setting.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button

import butterknife.BindView

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseDialogFragment
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.admin.util.rxUtil.RxViewUtils
import net.zennelia.admin.util.rxUtil.functions.RxConsumer

class DataArchivingWarningDialogFragment : BaseDialogFragment() {

    @BindView(R.id.btn_cancel)
    lateinit var cancelButton: Button

    @BindView(R.id.btn_confirm)
    lateinit var confirmButton: Button

    /**
     * Assigned by the caller after getInstance. Only the confirm click invokes it.
     */
    var onDataArchivingWaringListener: OnDataArchivingWaringListener? = null


    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_data_archiving_warning
    }

    companion object{
        /**
         * Attaches no arguments, so callers configure the dialog only through the listener
         * property.
         */
        fun getInstance(): DataArchivingWarningDialogFragment {
            return DataArchivingWarningDialogFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 倒计时 15 秒后才可确认
        addDisposable(Observable.interval(0, 1, TimeUnit.SECONDS).take(16).compose(RxUtils.applySchedulers<Long>()).subscribe(object : RxConsumer<Long>() {
            override fun call(t: Long) {
                // take(16) emits t = 0..15, so the label counts down from 15 to 0. For example, t
                // = 3 shows "(12s)" in front of the text.
                confirmButton.text = String.format("(%ss)" + getString(R.string.know_continue_enable), 15 - t.toInt())
                // At t = 15 the remaining time is 0, so the button is enabled and the seconds
                // prefix is dropped from the label.
                if (15 - t.toInt() == 0) {
                    confirmButton.isEnabled = true
                    confirmButton.text = getString(R.string.know_continue_enable)
                }
            }
        }))
        RxViewUtils.clicks(confirmButton).subscribe(object : RxConsumer<Any>() {
            override fun call(t: Any) {
                // With no listener set, the dialog still dismisses.
                if (onDataArchivingWaringListener != null) {
                    onDataArchivingWaringListener!!.onConfirmClick()
                }
                dismiss()
            }
        })
        RxViewUtils.clicks(cancelButton).subscribe(object : RxConsumer<Any>() {
            override fun call(t: Any) {
                dismiss()
            }
        })
    }
}
