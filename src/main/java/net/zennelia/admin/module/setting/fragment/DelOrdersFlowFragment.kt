/*
 * Renders one variant of an order deletion or data archiving page, chosen by the integer "type"
 * argument. onViewCreatedMethod reads that argument and sets the icon, hint and confirm button,
 * and it binds the button to one of three actions. These actions open the archiving screen, show a
 * delete-all confirmation that calls the presenter, or open a data restoration web page.
 */
package net.zennelia.admin.module.setting.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import butterknife.BindView

import com.wansir.lib.logger.Logger

import kotlin.jvm.JvmStatic

import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseFragment
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.setting.AutoDelOrdersActivity
import net.zennelia.admin.module.setting.PageType
import net.zennelia.admin.module.setting.presenter.DelOrdersFlowPresenter
import net.zennelia.admin.module.web.NWebActivity
import net.zennelia.admin.util.AlertDialogHelper

class DelOrdersFlowFragment : MvpBaseFragment<DelOrdersFlowPresenter>(), DelOrdersFlowPresenter.DelOrdersFlowView {

    @BindView(R.id.iv_icon)
    lateinit var iv_icon: ImageView

    @BindView(R.id.tv_hint)
    lateinit var tv_hint: TextView

    @BindView(R.id.btn_confirm)
    lateinit var btn_confirm: Button

    companion object {

        @JvmStatic
        fun newInstance(type: Int): Fragment {
            // Stores the code under "type", the key onViewCreatedMethod reads back.
            val args = Bundle()
            val frag = DelOrdersFlowFragment()
            args.putInt("type", type)
            frag.arguments = args
            return frag
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_del_orders_flow
    }

    override fun onViewCreatedMethod(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedMethod(view, savedInstanceState)
        val foreign = AppTypeUtils.isForeign()
        val hintVisible: Boolean
        val btnVisible: Boolean
        val btnEnabled: Boolean
        val btnStringId: Int
        val iconId: Int
        // Only hintId gets an initial value because the else branch never assigns it. The other
        // vals are assigned exactly once in every branch, which the compiler checks.
        var hintId = 0
        val bundle = arguments
        if (bundle != null) {
            val type = bundle.getInt("type", -1)
            // -1 is the default for a missing key, so an absent type leaves every view as the
            // layout defines it.
            if (type != -1) {
                when (type) {
                    DelOrderFlowType.DEL_ORDER_FLOW.type -> {
                        // Foreign builds get a delete-all-orders button. Other builds get a button
                        // that opens the restoration web page.
                        if (foreign) {
                            btn_confirm.setOnClickListener { deleteAll() }
                            btnStringId = R.string.Option_clearOrder
                            iconId = R.mipmap.ic_del_order_flow
                            hintId = R.string.Option_dataDeleteOrderAndTurnoverNew
                        } else {
                            btn_confirm.setOnClickListener { toMallDetail() }
                            btnStringId = R.string.public_data_restoration_price
                            iconId = R.mipmap.ic_data_restoration
                            hintId = R.string.public_data_restoration_tip
                        }
                        btnEnabled = true
                        hintVisible = true
                        btnVisible = true
                    }
                    DelOrderFlowType.DATA_ARCHIVING.type -> {
                        btn_confirm.setOnClickListener { dataArchiving() }
                        hintId = R.string.Option_dataDeleArealet
                        hintVisible = true
                        btnVisible = true
                        btnEnabled = true
                        btnStringId = R.string.Option_dataArchive
                        iconId = R.mipmap.ic_data_archiving
                    }
                    DelOrderFlowType.DATA_ARCHIVING_DETAIL.type -> {
                        hintId = R.string.Option_dataDeleArealet
                        hintVisible = true
                        // The 0 here is never passed to setText, because btnVisible is false.
                        btnStringId = 0
                        iconId = R.mipmap.ic_data_archiving
                        btnVisible = false
                        btnEnabled = true
                    }
                    DelOrderFlowType.DATA_ARCHIVING_FINISH.type -> {
                        hintId = R.string.data_archiving_finish_hint
                        hintVisible = true
                        btnVisible = true
                        btnStringId = R.string.Option_dataArchived_des
                        iconId = R.mipmap.ic_data_archiving_finish
                        // The finish state shows the button only as a disabled label.
                        btnEnabled = false
                    }
                    else -> {
                        btnEnabled = true
                        hintVisible = false
                        iconId = 0
                        btnStringId = 0
                        btnVisible = true
                    }
                }
                // Views are only ever made visible, never hidden, so a false flag keeps the
                // visibility from the layout.
                if (iconId != 0) {
                    iv_icon.visibility = View.VISIBLE
                    iv_icon.setImageResource(iconId)
                }
                if (btnVisible) {
                    btn_confirm.visibility = View.VISIBLE
                    btn_confirm.isEnabled = btnEnabled
                    btn_confirm.setText(btnStringId)
                }
                if (hintVisible) {
                    tv_hint.visibility = View.VISIBLE
                    tv_hint.setText(hintId)
                }
            }
        }
    }

    private fun dataArchiving() {
        Logger.e("dataArchiving")
        // Opens AutoDelOrdersActivity in its data archiving mode through the pageType extra.
        val intent = Intent(lifecycleActivity, AutoDelOrdersActivity::class.java)
        intent.putExtra("pageType", PageType.PAGE_DATA_ARCHIVING.type)
        lifecycleActivity?.startActivity(intent)
    }

    private fun deleteAll() {
        Logger.e("deleteAll")
        // Shows the dialog with an empty title. The first callback does nothing, and only the
        // second asks the presenter to delete all order payments.
        AlertDialogHelper.showAlertDialog(lifecycleActivity, "", getString(R.string.detele_all_order),
                { _, _ -> }, { _, _ -> mPresenter!!.deleteAllOrderPayment() })
    }

    private fun toMallDetail() {
        // getPlugin may return null, in which case a null urlType is passed to viewUrl.
        val plugin = DataManager.getInstance().getPlugin(20005)
        val intent = NWebActivity.viewUrl(mContext, getString(R.string.public_data_restoration), DataManager.getInstance().getDataRecoverUrl(), plugin?.urlType)
        mContext.startActivity(intent)
    }
}
