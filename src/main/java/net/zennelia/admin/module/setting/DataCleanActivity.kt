/*
 * Shows a single clean button that asks for confirmation before asking the presenter to delete
 * data, and closes the screen once the presenter reports success through cleanSuccess().
 */
package net.zennelia.admin.module.setting

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.module.setting.presenter.DataCleanPresenter

class DataCleanActivity : MvpBaseActivity<DataCleanPresenter>(), DataCleanPresenter.DataCleanView {

    @BindView(R.id.btn_clean)
    lateinit var btnClean: Button


    override fun getLayoutId(): Int {
        return R.layout.activity_data_clean
    }

    override fun cleanSuccess() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing is deleted until the dialog's OK button is pressed; Cancel only dismisses the
        // dialog, so the screen stays open.
        btnClean.setOnClickListener {
            AlertDialog.Builder(this).apply {
                setMessage(R.string.Option_dataDeleteTrialDataAlert)
                setPositiveButton(R.string.public_OK) { _, _ ->
                    mPresenter.clean()
                }
                setNegativeButton(R.string.Cancel) { dialog, _ -> dialog.dismiss() }
                show()
            }
        }
    }
}
