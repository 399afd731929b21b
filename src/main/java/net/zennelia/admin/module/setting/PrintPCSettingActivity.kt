/*
 * A settings screen with three switches, each mirroring one stored on/off user setting read
 * through DataCenterManager by a fixed key. In onCreate each switch is first set from the stored
 * value, and then a listener writes every later toggle back under the same key.
 */
package net.zennelia.admin.module.setting

import android.os.Bundle
import android.widget.Switch

import butterknife.BindView

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.widget.toolbar.DKToolbar

class PrintPCSettingActivity : MvpBaseActivity<PrintPcPresenter>(), PrintPCView {

    override fun getLayoutId(): Int = R.layout.activity_printer_pc_setting

    @BindView(R.id.dk_toolbar)
    lateinit var toolBar: DKToolbar

    @BindView(R.id.invoice)
    lateinit var invoice: Switch

    @BindView(R.id.pick)
    lateinit var pick: Switch

    @BindView(R.id.switch_logistic_order)
    lateinit var logisticOrderPrint: Switch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back again.
        pick.isChecked = DataCenterManager.getUserSettingObject().isOpen("show_print_tagPicking")
        pick.setOnCheckedChangeListener { _, isChecked ->
            DataCenterManager.getUserSettingObject().setOpen("show_print_tagPicking", isChecked)
        }
        invoice.isChecked = DataCenterManager.getUserSettingObject().isOpen("show_print_tagInvoice")
        invoice.setOnCheckedChangeListener { _, isChecked ->
            DataCenterManager.getUserSettingObject().setOpen("show_print_tagInvoice", isChecked)
        }

        // 物流单打印开关
        logisticOrderPrint.run {
            isChecked = DataCenterManager.getUserSettingObject().isOpen("allow_logistic_num")
            setOnCheckedChangeListener { _, isChecked ->
                DataCenterManager.getUserSettingObject().setOpen("allow_logistic_num", isChecked)
            }
        }
    }

}
