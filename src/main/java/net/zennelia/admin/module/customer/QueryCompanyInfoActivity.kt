/*
 * Lets the user pick a country and enter a VAT code, asks the presenter to look up company data,
 * and then opens a customer or supplier creation screen, prefilled with the found MicroCompany if
 * there is one. The country comes back from CountrySelectActivity as an EVENT_COUNTRY_CODE event,
 * which sets countryCode before a query. The presenter answers through the view callbacks: a hit
 * shows MicroDialog, a miss shows an alert, and a check error shows a toast. Every creation path,
 * including skipping the query, closes this screen.
 */
package net.zennelia.admin.module.customer

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.solriro.common.gmbase.bean.CountryAreaBean
import com.jakewharton.rxbinding2.view.RxView

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.helper.PluginCheckHelper
import net.zennelia.admin.module.account.CountrySelectActivity
import net.zennelia.admin.module.customer.dialog.MicroDialog
import net.zennelia.admin.module.customer.dialog.OnMicroDialogClickListener
import net.zennelia.admin.module.customer.presenter.QueryCompanyInfoPresenter
import net.zennelia.admin.module.customer.presenter.QueryCompanyInfoView
import net.zennelia.admin.util.AlertDialogHelper
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.MicroCompany

class QueryCompanyInfoActivity : MvpBaseActivity<QueryCompanyInfoPresenter>(),QueryCompanyInfoView {

    @BindView(R.id.dk_toolbar)
    lateinit var mDKToolbar:DKToolbar

    @BindView(R.id.layout_country)
    lateinit var countryLayout: LinearLayout

    @BindView(R.id.tv_country)
    lateinit var countryTextView: TextView

    @BindView(R.id.edt_vat_code)
    lateinit var vatCode: EditText

    @BindView(R.id.btn_query)
    lateinit var queryButton: Button

    /**
     * Only a country event fills this, so a query sent before a country is picked passes the empty
     * string to the presenter.
     */
    var countryCode:String = ""
    var clientGroupId = 0L
    var isCustomer = true
    var shopName = ""

    override fun getLayoutId(): Int = R.layout.activity_query_company_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()
        initView()
    }

    @SuppressLint("CheckResult")
    fun initView() {
        // If the extra is missing, the empty default is kept, and both the toolbar title and the
        // Flutter jumps use it.
        shopName = intent.getStringExtra("shop_name") ?: shopName
        mDKToolbar.setTitle(shopName)
        // This is 0 when the extra is absent, and it is passed unchanged to every creation path.
        clientGroupId = intent.getLongExtra("customer.shop.id",0)

        // This defaults to true, so without the extra the customer path is taken, not the supplier
        // path.
        isCustomer = intent.getBooleanExtra("is_create_customer",true)

        // The picker is started without asking for a result, and the chosen country comes back
        // through onReceiveEvent instead.
        RxView.clicks(countryLayout).subscribe {
            val i = Intent(mContext, CountrySelectActivity::class.java)
            i.putExtra("TYPE",1)
            i.putExtra("COUNTRY_SPECIFIED",false)
            mContext.startActivity(i)
        }

        mDKToolbar.setRightText(R.string.Option_skipQuery)
        // Skipping opens the creation screen with no company data.
        mDKToolbar.setRightTextListener {
            goToCreateCustomer(null)
        }

        RxView.clicks(queryButton).subscribe {
            // Surrounding whitespace is trimmed before the query, so " 123 " is sent as "123".
            mPresenter.queryCompanyInfo(countryCode,vatCode.text.trim().toString())
        }
    }

    private fun goToCreateCustomer(microCompany: MicroCompany?) {
        // The native screen gets the company as a "micro_company" extra only when one is present,
        // while the Flutter jumps pass it through, possibly null, with request code 103.
        if(!PluginCheckHelper.shouldUseFlutterClientSupplier()){
            val intent = Intent(mContext, CustomerEditActivity::class.java).apply {
                putExtra("customer.shop.id", clientGroupId)
                putExtra("is_create_customer", isCustomer)
            }
            microCompany?.run {
                intent.putExtra("micro_company",microCompany)
            }
            startActivity(intent)
        }else{
            if(isCustomer){
                FlutterJumpHelper.jumpCustomerCreate(mContext,clientGroupId,shopName,microCompany,103)
            }else{
                FlutterJumpHelper.jumpSupplierCreate(mContext,clientGroupId, shopName, microCompany, 103)
            }
        }
        // This runs after either branch, so the screen closes as soon as creation opens.
        finish()
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        super.onReceiveEvent(eventCode, baseEvent )
        when(eventCode){
            // country picked in CountrySelectActivity
            Event.EVENT_COUNTRY_CODE ->{
                (baseEvent.data as CountryAreaBean).let {
                    countryCode= it.key
                    countryTextView.text = it.name
                }
            }
            else -> {}
        }
    }

    override fun checkFail(errorMessage: String) {
        ToastUtils.showShort(errorMessage)
    }

    override fun querySuccess(microCompany: MicroCompany) {
        // Creation starts only when the user taps the use-company-info action in the dialog.
        MicroDialog(mContext,R.style.CustomDialog, microCompany, object: OnMicroDialogClickListener{
            override fun onUseCompanyInfoClick() {
                goToCreateCustomer(microCompany)
            }
        }).show()
    }

    override fun queryFail() {
        // The title is empty, and confirm only dismisses the alert, so the user stays here to
        // retry or skip.
        AlertDialogHelper.showOnlyConfirmAlertDialog(mContext,"",
            resources.getString(R.string.Client_credit_noResult)){dialog, which ->
            dialog.dismiss()
        }
    }


}
