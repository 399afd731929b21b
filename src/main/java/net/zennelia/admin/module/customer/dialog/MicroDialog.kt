/*
 * Shows a company's registry details in a centered, cancelable dialog and offers a button to use
 * them. onCreate sizes and styles the window, wires the button, and then fills the views through
 * setData from the constructor's microCompany. The private helpers turn raw fields into display
 * text and colour resources. setData can be called again to show another company. A null argument
 * leaves every view as it was.
 */
package net.zennelia.admin.module.customer.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import com.solriro.zennelia.common.utils.DateUtils
import com.solriro.zennelia.common.utils.DensityUtil
import com.jakewharton.rxbinding2.view.RxView
import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseDialog
import net.zennelia.lib.core.bean.MicroAddress
import net.zennelia.lib.core.bean.MicroCompany
import java.util.Locale

/**
 * onCreate reads microCompany once. When the listener is null, the button only dismisses the
 * dialog.
 */
class MicroDialog(
    context: Context,
    theme: Int,
    var microCompany: MicroCompany,
    var onMicroDialogClickListener :OnMicroDialogClickListener?
) : BaseDialog(
    context, theme
) {
    @BindView(R.id.tv_country)
    lateinit var tvCountry: TextView

    @BindView(R.id.tv_address)
    lateinit var tvAddress: TextView

    @BindView(R.id.tv_vats)
    lateinit var tvVats: TextView

    @BindView(R.id.tv_status)
    lateinit var tvStatus: TextView

    @BindView(R.id.tv_vat_status)
    lateinit var tvVatStatus: TextView

    @BindView(R.id.tv_type)
    lateinit var tvType: TextView

    @BindView(R.id.tv_office)
    lateinit var tvOffice: TextView

    @BindView(R.id.tv_credit_id)
    lateinit var tvCreditId: TextView

    @BindView(R.id.tv_safe)
    lateinit var tvSafe: TextView

    @BindView(R.id.tv_register)
    lateinit var tvRegister: TextView

    @BindView(R.id.tv_activity)
    lateinit var tvActivity: TextView

    @BindView(R.id.tv_utime)
    lateinit var tvUtime: TextView

    @BindView(R.id.tv_company_name)
    lateinit var companyNameTextview: TextView

    @BindView(R.id.btn_use_company_info)
    lateinit var userCompanyInfoButton: Button

    /**
     * The comparison is case-insensitive and uses Locale.ROOT, so "headoffice" and "HeadOffice"
     * both give the head-office text. Any other value, including an empty one, gives the branch
     * text.
     */
    private fun getLevelText(level: String): String {
        if (level.uppercase(Locale.ROOT) == "HEADOFFICE") {
            return context.getString(R.string.Client_credit_headOffice)
        }
        return context.getString(R.string.Client_credit_branch)
    }

    /**
     * Joins the non-empty street, city and post code, placing a full-width comma "，" before city
     * and before post code. For example, "Main St", "Berlin" and "10115" give "Main
     * St，Berlin，10115". A null address gives "".
     */
    private fun getAddress(address: MicroAddress?): String {
        var tempAddress = ""
        if (address != null) {
            if (TextUtils.isEmpty(address.street).not()) {
                tempAddress += address.street
            }
            if (TextUtils.isEmpty(address.city).not()) {
                tempAddress += "，" + address.city
            }
            if (TextUtils.isEmpty(address.postCode).not()) {
                tempAddress += "，" + address.postCode
            }
        }
        return tempAddress
    }

    /**
     * Returns a colour resource id, not a colour value. setData resolves it with
     * ContextCompat.getColor.
     */
    private fun getStatusColor(isActive: Boolean): Int {
        return if (isActive) R.color.customer_activity else R.color.customer_no_activity
    }

    /**
     * The match against "active" is exact and case-sensitive, so null or any other value counts as
     * inactive. setData uses the same test for the colour, so the text and the colour agree.
     */
    private fun getStatusText(status: String?): String {
        return if ("active" == status) {
            context.getString(R.string.Client_credit_active)
        } else {
            context.getString(R.string.Client_credit_noactive)
        }
    }

    private fun getVatStatusText(microCompany: MicroCompany): String {
        return if (microCompany.tax_number_status) {
            context.getString(R.string.valid_VAT_number)
        } else {
            context.getString(R.string.invalid_VAT_number)
        }
    }

    /**
     * Appends each number with a trailing comma and then cuts off the last comma, so ["DE1",
     * "DE2"] gives "DE1,DE2". A null or empty list gives "".
     */
    private fun getVats(vatNumbers: List<String>?): String {
        var vats = ""
        if (vatNumbers != null && vatNumbers.isNotEmpty()) {
            for (item in vatNumbers) {
                vats += "$item,"
            }
            vats = vats.substring(0, vats.length - 1)
        }
        return vats
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_micro
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // window!! throws a NullPointerException if the dialog has no window.
        val window = window!!
        val lp = window.attributes
        //设置宽度
        lp.width = DensityUtil.getScreenW(context) - DensityUtil.dip2px(context, 30f)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = lp
        window.setGravity(Gravity.CENTER)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Dismisses before notifying, so the listener runs while the dialog is already closing.
        RxView.clicks(userCompanyInfoButton).subscribe{
            dismiss()
            onMicroDialogClickListener?.onUseCompanyInfoClick()
        }
        setData(microCompany)
    }

    /**
     * When microCompany is null, nothing is updated and the previous content stays visible.
     */
    fun setData(microCompany: MicroCompany?) {
        if (microCompany != null) {
            // Turns the country key into a display name through DataCenterManager's country array.
            tvCountry.text = DataCenterManager.getCountryArray()
                .queryCountryNameByKey(microCompany.country)
            tvAddress.text = getAddress(microCompany.address)
            tvVats.text = getVats(microCompany.vatNumbers)
            tvStatus.text = getStatusText(microCompany.status)
            tvStatus.setTextColor(
                ContextCompat.getColor(
                    context,
                    getStatusColor("active" == microCompany.status)
                )
            )
            tvVatStatus.text = getVatStatusText(microCompany)
            tvVatStatus.setTextColor(
                ContextCompat.getColor(
                    context,
                    getStatusColor(microCompany.tax_number_status)
                )
            )
            // A null or empty type shows the NoSetting text instead.
            tvType.text = if (TextUtils.isEmpty(microCompany.type)) context.getString(R.string.NoSetting) else microCompany.type
            // officeType goes to getLevelText, where any value other than HEADOFFICE counts as a
            // branch.
            tvOffice.text = getLevelText(microCompany.officeType)
            tvCreditId.text = microCompany.creditsafeId
            tvSafe.text = microCompany.safeNumber
            tvRegister.text = microCompany.regNumber
            tvActivity.text = microCompany.activityCode
            // The date of the latest change is formatted by DateUtils.formatDataForeign before
            // display.
            tvUtime.text = DateUtils.formatDataForeign(microCompany.dateOfLatestChange)
            companyNameTextview.text = microCompany.name
        }
    }
}
