/*
 * A dialog that asks for a number of days and, on confirm, passes a whole number from 1 to 365 to
 * OnDaysConfirmListener. Cancel, empty input and out-of-range input all close the dialog.
 * Out-of-range input also opens an error alert.
 */
package net.zennelia.admin.widget.daterangechooser

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import butterknife.BindView
import butterknife.OnClick
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseDialog
import net.zennelia.admin.util.AndroidUtil

class CustomDaysDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0
) : BaseDialog(context, themeResId) {

    @BindView(R.id.et_days)
    lateinit var mEtDays: EditText

    @BindView(R.id.btn_cancel)
    lateinit var mBtnCancel: Button

    @BindView(R.id.btn_confirm)
    lateinit var mBtnConfirm: Button

    var onDaysConfirmListener: OnDaysConfirmListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_custom_days
    }

    @OnClick(R.id.btn_cancel, R.id.btn_confirm)
    fun onClick(view: View) {
        // The dialog is dismissed first for both buttons, so it is already closed when the error
        // alert shows.
        dismiss()
        if (view.id == R.id.btn_confirm) {
            val days: String = mEtDays.editableText.toString().trim()
            if (TextUtils.isEmpty(days)) {
                dismiss()
                return
            }
            // Text that is not a valid Int, such as a number longer than ten digits, makes
            // parseInt throw NumberFormatException.
            val daysValue: Int = Integer.parseInt(days)
            // Only values from 1 to 365 are accepted. For example, 0 and 366 both show the alert
            // and never reach the listener.
            if (1 > daysValue || daysValue >= 366) {
                AlertDialog.Builder(
                    context,
                    R.style.AlertThemeNoTitle
                )
                    .setTitle(R.string.Product_setError)
                    .setCancelable(false)
                    .setMessage(R.string.Product_setDemand)
                    .setPositiveButton(R.string.Option_QR_sure) { _, _ -> }
                    .show()
                return
            }
            if (null != onDaysConfirmListener) {
                onDaysConfirmListener!!.onDaysConfirmListener(daysValue)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mEtDays.setHint("0")
        // Opens the soft keyboard on the days field through the app's helper as soon as the dialog
        // is created.
        AndroidUtil.showKeyBoard(mEtDays, 0, 100)
    }

    interface OnDaysConfirmListener {
        fun onDaysConfirmListener(day: Int)
    }

}
