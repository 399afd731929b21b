/*
 * Edits a day value for one staff member. It loads the current value for the staff id from the
 * intent and shows it in the edit text. The entered text goes to the presenter either as a save
 * for that member or as an apply-all request. A successful save closes the screen.
 */
package net.zennelia.admin.module.more

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView

import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.widget.toolbar.DKToolbar

class StaffCheckOrderActivity : MvpBaseActivity<StaffCheckOrderPresenter>(), StaffCheckOrderView {

    @BindView(R.id.edit_text)
    lateinit var editText: EditText
    @BindView(R.id.toolbar)
    lateinit var toolbar: DKToolbar
    @BindView(R.id.btn_apply)
    lateinit var btnApply: TextView

    var staffId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_staff_check_order
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives 0, which is still passed on as the staff id to every presenter
        // call.
        staffId = intent.getLongExtra("staffModify", 0)
        initView()
        mPresenter.getStaffDay(staffId)
    }

    private fun initView() {
        toolbar.setRightIconComfirmResource()
        toolbar.setRightIconListener {
            mPresenter.save(staffId,editText.text.toString())
        }
        // throttleFirst drops clicks within 300 ms after one that went through, so rapid taps send
        // only one apply-all request.
        RxView.clicks(btnApply)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    mPresenter.applyAll(staffId,editText.text.toString())
                }


    }

    override fun saveSuccess() {
        finish()
    }

    override fun getDayResult(viewDocDays: String?) {
        // A null result clears the field instead of leaving any earlier text.
        editText.setText(viewDocDays ?: "")
    }
}
