/*
 * Builds and edits the form for one CustomerInfoBean: it works out an ordered list of integer
 * section codes, hands that list and the record to CustomerEditSectionAdapter, and answers row
 * clicks by opening pickers that write straight into the shared `info` object. Data arrives
 * through the sticky EVENT_CUSTOMER_INFO event, which sets `info` and calls setupBasicInfo; every
 * picker and every rebuild of the section list depends on that event having come first. Local
 * dialogs (category, gender, date) update `info` and the clicked row right away.
 * ChooseTypeActivity pickers (customer type, currency) send their result back through
 * onReceiveEvent, which reads it against the shared `chooseTypes` list and the text view saved
 * when the row was clicked. A company lookup goes to the presenter, and a successful result can be
 * copied into `info` through MicroDialog.
 */
package net.zennelia.admin.module.customer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ActionMode
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.BindView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.zennelia.multilanguage.manager.LanguageManager
import com.solriro.common.datepicker.DatePickerDialog
import com.solriro.common.datepicker.DateProperty
import com.solriro.common.gmbase.bean.CountryAreaBean
import com.solriro.zennelia.common.utils.DateUtils
import com.solriro.zennelia.common.utils.L

import java.util.Date

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.App
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseFragment
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.chooseType.ChooseTypeActivity
import net.zennelia.admin.module.customer.adapter.CustomerEditSectionAdapter
import net.zennelia.admin.module.customer.dialog.MicroDialog
import net.zennelia.admin.module.customer.dialog.OnMicroDialogClickListener
import net.zennelia.admin.module.customer.listener.CustomerEditSectionAdapterListener
import net.zennelia.admin.module.customer.presenter.QueryCompanyInfoPresenter
import net.zennelia.admin.module.customer.presenter.QueryCompanyInfoView
import net.zennelia.admin.util.AlertDialogHelper
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.BaseEventSticky
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.widget.LineDivider
import net.zennelia.lib.core.bean.ChooseType
import net.zennelia.lib.core.bean.CurrencyBean
import net.zennelia.lib.core.bean.CustomerInfoBean
import net.zennelia.lib.core.bean.MicroCompany
import net.zennelia.lib.core.bean.StaffInfo

/**
 * Rows report clicks here through View.OnClickListener, since the adapter is built with `this`.
 * The QueryCompanyInfoView callbacks (checkFail, queryFail, querySuccess) give back the result of
 * the presenter's company lookup.
 */
class CusEditBaseInfoFragment : MvpBaseFragment<QueryCompanyInfoPresenter>(), View.OnClickListener, QueryCompanyInfoView {

    companion object {

        /**
         * Takes no arguments; the record to edit comes later as a sticky event, not through
         * fragment arguments.
         */
        @JvmStatic
        fun newInstance(): Fragment {
            return CusEditBaseInfoFragment()
        }
    }

    /**
     * Bound by ButterKnife. Every picker calls getChildViewHolder(v) and casts the result to
     * SectionHolder, so the clicked view must be a row that this list itself holds.
     */
    @BindView(R.id.list)
    lateinit var mRecyclerView: androidx.recyclerview.widget.RecyclerView

    /**
     * Created on the first setupBasicInfo call and kept; later calls only swap its info and notify
     * it.
     */
    var adapter: CustomerEditSectionAdapter? = null

    /**
     * Set only by the sticky EVENT_CUSTOMER_INFO event. Any click, picker result or section build
     * before that throws UninitializedPropertyAccessException. Pickers change this object in place
     * instead of replacing it.
     */
    lateinit var info: CustomerInfoBean
    /**
     * Ordered section codes, one per row. The index in this list is treated as the RecyclerView
     * position by getBHBCatPosition/setBHBCatGuide. Code 0 is added twice in both section
     * builders, so codes are not unique.
     */
    var sections: MutableList<Int>? = null
    /**
     * Null until the first setupBasicInfo call, so the guide's findViewByPosition lookups give
     * null before the list exists.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Created lazily by initDateDialog and shared by the birthday (22) and card-expiry (26) rows;
     * selectDate replaces its listener on every use.
     */
    var datePickerDialog: DatePickerDialog? = null

    /**
     * Shared by the customer-type and currency pickers. The currency result is an index into this
     * list, so whichever picker filled it last decides what that index means.
     */
    private var chooseTypes: MutableList<ChooseType>? = null

    /**
     * Set in onViewCreated; the touch listener in disableCopyAndPaste dereferences it with !!, so
     * it must be set before any guarded field is touched.
     */
    private var clipManager: ClipboardManager? = null

    /**
     * Read from plugin 130 in onViewCreated. It only adds the currency row (40), and only when
     * creating a record.
     */
    var currencyEnable = false
    var currencyList: List<CurrencyBean>? = null
    /**
     * Saved when the currency or type row is clicked and written when the matching result event
     * arrives; a result with no earlier click would hit an uninitialised lateinit.
     */
    private lateinit var tvCurrency: TextView
    private lateinit var tvCustomerType: TextView

    /**
     * Fills `sections` for CustomerEditActivity outside the foreign build. With getIsSanke() only
     * row 8 is added. A non-null type other than 1 gets the 29/27/41–44 set; type 1 or null gets
     * the customer rows. Both then share the common tail. Example: not sanke, type 1, create, no
     * plugins, currency off, no categories, not chain-bound gives
     * [2,3,29,28,0,8,9,10,12,16,0,20,21,23,24,17,18,19].
     */
    private fun addDomesticSections(customerEditActivity: CustomerEditActivity, isBindChain: Boolean) {
        sections?.let {
            // The early return also skips the common tail below.
            if (customerEditActivity.getIsSanke()) {
                it.add(8)
                return
            }
            val isChain = DataManager.getInstance().isPluginEnable(193)
            // A null type falls into the else branch, so it is built the same as type 1.
            if (info.type != null && info.type != 1) {
                it.add(29)
                //连锁开关打开，新建时 不是连锁子账户下单
                if (isChain && customerEditActivity.getActionCreate() && !isBindChain) {
                    it.add(27)
                }
                it.add(41)
                it.add(42)
                it.add(43)
                it.add(44)
            } else {
                // Plugin 152 decides whether the staff row (1, handled by bindStaff) appears.
                if (DataManager.getInstance().isPluginEnable(152)) {
                    it.add(1)
                }
                it.add(2)
                if (customerEditActivity.getActionCreate()) {
                    if (currencyEnable) {
                        it.add(40) // 货币
                    }
                }

                it.add(3)
                it.add(29)
                //连锁开关打开，新建时 不是连锁子账户下单
                if (isChain && customerEditActivity.getActionCreate() && !isBindChain) {
                    it.add(27)
                }
                it.add(28)
                if (DataManager.getInstance().getCategories("client_cat1").isNotEmpty()) {
                    it.add(4)
                }
                if (DataManager.getInstance().getCategories("client_cat2").isNotEmpty()) {
                    it.add(5)
                }
                if (DataManager.getInstance().getCategories("client_cat3").isNotEmpty()) {
                    it.add(6)
                }
                if (DataManager.getInstance().getCategories("client_cat4").isNotEmpty()) {
                    it.add(7)
                }
                // The replenishment category (client_cat5) needs plugin 191, as in FilterData.
                if (DataManager.getInstance().isPluginEnable(191) && DataManager.getInstance().getCategories("client_cat5").isNotEmpty()) {
                    it.add(38)
                }
            }
            // Appended whichever type branch ran above.
            it.add(0)
            it.add(8)
            it.add(9)
            it.add(10)
            it.add(12)
            it.add(16)
            it.add(0)
            it.add(20)
            it.add(21)
            it.add(23)
            it.add(24)
            // Row 22 is the birthday date row in selectDate, shown only with plugin 225.
            if (DataManager.getInstance().isPluginEnable(225)) {
                it.add(22)
            }
            // isBindChain comes from plugin 165 in setupBasicInfo. It swaps rows 17–19 for 25 and
            // the card-expiry date row 26.
            if (isBindChain) {
                it.add(25)
                it.add(26)//会员卡到期
            } else {
                it.add(17)
                it.add(18)
                it.add(19)
            }
        }
    }

    /**
     * Foreign version of the section build. Unlike the domestic build it can add currency (40) for
     * non-customer types, gates row 3 on plugin 135 or 188, has no cat5 row 38, and uses a
     * different tail with rows for the IT country (30), existing records (39) and Spain (37).
     */
    private fun addForeignSections(customerEditActivity: CustomerEditActivity, isBindChain: Boolean) {
        sections?.let {
            if (customerEditActivity.getIsSanke()) {
                it.add(8)
                return
            }
            val isChain = DataManager.getInstance().isPluginEnable(193)
            if (info.type != null && info.type != 1) {
                if (AppTypeUtils.isForeign()) {
                    if (customerEditActivity.getActionCreate()) {
                        if (currencyEnable) {
                            it.add(40) // 货币
                        }
                    }
                }
                it.add(29)
                //连锁开关打开，新建时 不是连锁子账户下单
                if (isChain && customerEditActivity.getActionCreate() && !isBindChain) {
                    it.add(27)
                }
                it.add(41)
                it.add(42)
                it.add(43)
                it.add(44)
            } else {
                if (DataManager.getInstance().isPluginEnable(152)) {
                    it.add(1)
                }
                it.add(2)
                if (customerEditActivity.getActionCreate()) {
                    if (currencyEnable) {
                        it.add(40) // 货币
                    }
                }
                if (DataManager.getInstance().isPluginEnable(135) || DataManager.getInstance().isPluginEnable(188)) {
                    it.add(3)
                }
                it.add(29)
                //连锁开关打开，新建时 不是连锁子账户下单
                if (isChain && customerEditActivity.getActionCreate() && !isBindChain) {
                    it.add(27)
                }
                it.add(28)

                if (DataManager.getInstance().getCategories("client_cat1").isNotEmpty()) {
                    it.add(4)
                }
                if (DataManager.getInstance().getCategories("client_cat2").isNotEmpty()) {
                    it.add(5)
                }
                if (DataManager.getInstance().getCategories("client_cat3").isNotEmpty()) {
                    it.add(6)
                }
                if (DataManager.getInstance().getCategories("client_cat4").isNotEmpty()) {
                    it.add(7)
                }
            }
            it.add(0)
            it.add(8)
            it.add(9)
            it.add(10)
            it.add(16)
            // Row 30 is added only when DataManager reports the IT country.
            if (AppTypeUtils.isForeign() && DataManager.getInstance().isITCountry()) it.add(30)
            it.add(0)
            it.add(31)
            it.add(32)
            it.add(33)
            // Row 39 is added only for an existing record (not isCreate), with company info loaded
            // and plugin 235 on.
            if (DataManager.getInstance().getCompanyInfo() != null && !info.isCreate()) {
                if (DataManager.getInstance().isPluginEnable(235)) {
                    it.add(39)
                }
            }
            it.add(34)
            it.add(12)
            it.add(36)
            it.add(35)
            it.add(15)
            // invoice_country is checked only when sections are built. Changing it later, for
            // example through translateMicroCompanyToInfo, does not add or remove row 37 until
            // setupBasicInfo runs again.
            if ("ES" == info.invoice_country) {
                it.add(37)
            }
        }
    }

    /**
     * Opens the Flutter sale list as a single, optional choice under request code 113, with the
     * current staffInfo preselected when there is one. Nothing here reads that result; notifyStaff
     * is the public way to store a chosen staff member and refresh the rows.
     */
    private fun bindStaff(v: View) {
        val holder = mRecyclerView.getChildViewHolder(v) as CustomerEditSectionAdapter.SectionHolder
        val data = HashMap<String, Any>()
        data["isRequired"] = "0"
        data["isMultiple"] = "0"
        data["optionKey"] = "client_staff"
        data["title"] = LanguageManager.getString("client_belongTo")
        val selectList = mutableListOf<Any>()
        info.staffInfo?.let {
            val staffData = HashMap<String, Any?>()
            staffData["id"] = it.id
            staffData["name"] = it.name
            selectList.add(staffData)
        }
        data["selectList"] = selectList
        FlutterJumpHelper.jumpSaleList(mContext, data, 113)
    }

    /**
     * Only CustomerEditActivity or CustomerImportActivity hosts get a picker; any other host
     * returns. The two options mark "customer" as selected when type is 1 and extend_type is not
     * 1, and "internal client" when type is 1 and extend_type is 1; any other type leaves both
     * unselected. The EVENT_SELECT_CUSTOMER_TYPE result is stored directly as extend_type.
     */
    private fun chooseCustomerType() {
        val activity = lifecycleActivity
        val actionCreate = when (activity) {
            is CustomerEditActivity -> activity.getActionCreate()
            is CustomerImportActivity -> activity.getActionCreate()
            else -> return
        }
        val selectTag = info.type
        // an existing record of type 2 cannot be switched
        if (!actionCreate && selectTag == 2) {
            return
        }
        if (chooseTypes == null) {
            chooseTypes = mutableListOf<ChooseType>()
        }
        chooseTypes?.run {
            clear()
            add(ChooseType(getString(R.string.Client_customer), null, info.extend_type != 1 && selectTag == 1))
            add(ChooseType(getString(R.string.public_internal_client),
                    getString(R.string.Client_printTransCodeWhenOrder),
                    info.extend_type == 1 && selectTag == 1))
        }
        ChooseTypeActivity.startActivity(context, GsonUtils.getInstance().beanToJson(chooseTypes), getString(R.string.Clent_clientType), Event.EVENT_SELECT_CUSTOMER_TYPE)
    }

    /**
     * Scans every entry and keeps the last index holding 38, or -1 if there is none. Example:
     * [2,29,38,0] gives 2.
     */
    private fun getBHBCatPosition(): Int {
        var position = 0
        var index = -1
        sections?.forEach {
            if (38 == it) {
                index = position
            }
            position++
        }
        return index
    }

    /**
     * Picks the date the picker opens on; unknown sections and empty values fall back to the
     * current time.
     */
    private fun getDate(section: Int): Date {
        val old = Date()
        when (section) {
            22 -> {
                if (TextUtils.isEmpty(info.birthday)) {
                    return old
                }
                // An empty birthday returns early; any other text must parse as yyyy-MM-dd,
                // because the !! throws if the parse gives null.
                return DateUtils.formatStringByFormat(info.birthday, "yyyy-MM-dd")!!
            }
            26 -> {
                if (info.vipCardExpire == null || info.vipCardExpire.toInt() == 0) return old
                // vipCardExpire holds seconds; adding "000" to its decimal text multiplies it by
                // 1000 to get milliseconds, e.g. 86400 becomes 86400000. A null or 0 value opens
                // on now.
                return Date(java.lang.Long.parseLong(info.vipCardExpire.toString() + "000"))
            }
        }
        return old
    }

    private fun initDateDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog(mContext)
        }
    }

    /**
     * Sections 4–7 and 41–44 read client or supplier category lists, and 38 reads client_cat5; any
     * other section returns with no dialog. Choosing an item writes its id and name into info. The
     * negative "clear" button resets the id to 0 and the name to null. Supplier sections 41–44
     * write the same cat1–cat4 fields as client sections 4–7.
     */
    private fun selectCategory(section: Int, v: View) {
        val categories = when (section) {
            4 -> {
                DataManager.getInstance().getCategories("client_cat1")
            }
            5 -> {
                DataManager.getInstance().getCategories("client_cat2")
            }
            6 -> {
                DataManager.getInstance().getCategories("client_cat3")
            }
            7 -> {
                DataManager.getInstance().getCategories("client_cat4")
            }
            41 -> {
                DataManager.getInstance().getCategories("supplier_cat1")
            }
            42 -> {
                DataManager.getInstance().getCategories("supplier_cat2")
            }
            43 -> {
                DataManager.getInstance().getCategories("supplier_cat3")
            }
            44 -> {
                DataManager.getInstance().getCategories("supplier_cat4")
            }
            38 -> {
                DataManager.getInstance().getCategories("client_cat5")
            }
            else -> return
        }
        // Names are copied in list order, so the dialog's `which` indexes both `datas` and
        // `categories`.
        val datas = Array(categories.size) {
            ""
        }
        for (i in datas.indices) {
            datas[i] = categories.get(i).name
        }
        AlertDialog.Builder(mContext).setItems(datas) { _, which ->
            val holder = mRecyclerView.getChildViewHolder(v) as CustomerEditSectionAdapter.SectionHolder
            val category = categories[which]
            when (section) {
                4 -> {
                    info.cat1_id = category.id
                    info.cat1_name = category.name
                }
                5 -> {
                    info.cat2_id = category.id
                    info.cat2_name = category.name
                }
                6 -> {
                    info.cat3_id = category.id
                    info.cat3_name = category.name
                }
                7 -> {
                    info.cat4_id = category.id
                    info.cat4_name = category.name
                }
                41 -> {
                    info.cat1_id = category.id
                    info.cat1_name = category.name
                }
                42 -> {
                    info.cat2_id = category.id
                    info.cat2_name = category.name
                }
                43 -> {
                    info.cat3_id = category.id
                    info.cat3_name = category.name
                }
                44 -> {
                    info.cat4_id = category.id
                    info.cat4_name = category.name
                }
                38 -> {
                    info.cat5_id = category.id
                    info.cat5_name = category.name
                }
            }
            holder.contentTextView.text = datas[which]
        }.setPositiveButton(R.string.Cancel, null).setNegativeButton(R.string.Product_clear) { _, _ ->
            val holder = mRecyclerView.getChildViewHolder(v) as CustomerEditSectionAdapter.SectionHolder
            when (section) {
                4 -> {
                    info.cat1_id = 0
                    info.cat1_name = null
                }
                5 -> {
                    info.cat2_id = 0
                    info.cat2_name = null
                }
                6 -> {
                    info.cat3_id = 0
                    info.cat3_name = null
                }
                7 -> {
                    info.cat4_id = 0
                    info.cat4_name = null
                }
                41 -> {
                    info.cat1_id = 0
                    info.cat1_name = null
                }
                42 -> {
                    info.cat2_id = 0
                    info.cat2_name = null
                }
                43 -> {
                    info.cat3_id = 0
                    info.cat3_name = null
                }
                44 -> {
                    info.cat4_id = 0
                    info.cat4_name = null
                }
                38 -> {
                    info.cat5_id = 0
                    info.cat5_name = null
                }
            }
            holder.contentTextView.text = ""
        }.show()
    }

    /**
     * Saves the row's text view for the result event, then lists every currency in currencyList,
     * marking an option selected when its code equals the row's current text. With a null
     * currencyList the picker gets an empty list.
     */
    private fun selectCurrency(v: View) {
        tvCurrency = (mRecyclerView.getChildViewHolder(v) as CustomerEditSectionAdapter.SectionHolder).contentTextView
        if (chooseTypes == null) {
            chooseTypes = mutableListOf<ChooseType>()
        }
        chooseTypes?.run {
            clear()
            currencyList?.forEach {
                add(ChooseType(it.name, null, it.code == tvCurrency.text.toString(), it.code))
            }
        }
        ChooseTypeActivity.startActivity(context, GsonUtils.getInstance().beanToJson(chooseTypes), getString(R.string.quote_currency), Event.EVENT_SELECT_CURRENCY_TYPE)
    }

    /**
     * The listener is set again on every call, so the callback always writes to the section and
     * row clicked last. Section 26 stores whole seconds (date.time / 1000 drops the milliseconds),
     * and the !! throws if the picker gives no start date. Section 22 stores
     * DateUtils.formatDate's text.
     */
    private fun selectDate(section: Int, v: View) {
        val old = getDate(section)
        showDateDialog(old)
        datePickerDialog?.setListener { property ->
            val date = property?.startDate
            val holder = mRecyclerView.getChildViewHolder(v) as CustomerEditSectionAdapter.SectionHolder
            val formattedDate = DateUtils.formatDate(date)
            when (section) {
                22 -> {
                    info.birthday = formattedDate
                }
                26 -> {
                    // Integer division: 1500 ms stores 1.
                    info.vipCardExpire = date?.time!! / 1000
                }
            }
            holder.contentTextView.text = formattedDate
            datePickerDialog?.dismiss()
        }
        datePickerDialog?.show()
    }

    /**
     * The first option sets sex to 1, the second to 2; clear sets -1 and blanks the row.
     */
    private fun selectGender(v: View) {
        val datas = arrayOf(getString(R.string.Login_Apply_Man), getString(R.string.Login_Apply_Woman))
        AlertDialog.Builder(mContext).setItems(datas) { _, which ->
            val holder = mRecyclerView.getChildViewHolder(v) as CustomerEditSectionAdapter.SectionHolder
            info.sex = which + 1
            holder.contentTextView.text = datas[which]
        }.setPositiveButton(R.string.Cancel, null).setNegativeButton(R.string.Product_clear) { _, _ ->
            val holder = mRecyclerView.getChildViewHolder(v) as CustomerEditSectionAdapter.SectionHolder
            info.sex = -1
            holder.contentTextView.text = ""
        }.show()
    }

    private fun selectType(v: View) {
        tvCustomerType = (mRecyclerView.getChildViewHolder(v) as CustomerEditSectionAdapter.SectionHolder).contentTextView
        chooseCustomerType()
    }

    /**
     * 设置分类指引
     */
    private fun setBHBCatGuide() {
        // Scrolls to row 38 and, after a delay, highlights it with a guide; returns at once when
        // no row 38 exists.
        val index = getBHBCatPosition()
        L.i("setBHBCatGuide  $index")
        if (-1 == index) {
            return
        }
        // Scrolling alone may leave the row unlaid out. findViewByPosition returns null for such
        // rows, hence the 500 ms delay before building the guide. The event comes with the loaded
        // info, before the list's first layout, so the row itself is scrolled to: it then comes
        // first, with room for the guide below it.
        mRecyclerView.scrollToPosition(index)
        mRecyclerView.postDelayed({
            // alwaysShow(true) makes NewbieGuide show this label every time instead of only once.
            // The controller is built before the page is added, and the page's click handler uses
            // it to remove the guide.
            val builder = NewbieGuide.with(this).setLabel("setBHBCatGuide").alwaysShow(true)
            val controller = builder.build()
            builder.addGuidePage(GuidePage.newInstance().addHighLightWithOptions(layoutManager?.findViewByPosition(index),
                    HighLight.Shape.RECTANGLE,
                    HighlightOptions.Builder().setRelativeGuide(RelativeGuide(R.layout.layout_guide_client_set_cat5_choose, Gravity.BOTTOM)).setOnClickListener { _ ->
                        controller.remove()
                        // Looks the row up again at click time and opens the cat5 picker on it; if
                        // the row is no longer laid out, nothing opens.
                        layoutManager?.findViewByPosition(index)?.let {
                            selectCategory(38, it)
                        }
                    }.build()).setLayoutRes(R.layout.layout_guide_cancel, R.id.img_cancel).setEverywhereCancelable(false))
            controller.show()

        }, 500)
    }

    /**
     * Uses reflection on TextView's private mEditor and android.widget.Editor fields to turn off
     * the insertion and selection handles. Any reflective failure, such as a missing field, is
     * caught and printed, and the EditText keeps its handles.
     */
    private fun setInsertionDisabled(editText: EditText) {
        try {
            val editorField = TextView::class.java.getDeclaredField("mEditor")
            editorField.isAccessible = true
            val editorObject = editorField.get(editText)

            val editorClass = Class.forName("android.widget.Editor")
            val mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled")
            mInsertionControllerEnabledField.isAccessible = true
            mInsertionControllerEnabledField.set(editorObject, false)

            val mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled")
            mSelectionControllerEnabledField.isAccessible = true
            mSelectionControllerEnabledField.set(editorObject, false)
        } catch (e: Exception) { // 处理异常
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the section list for the host activity and hands it to the adapter.
     * CustomerEditActivity is split into foreign and domestic builds. CustomerImportActivity
     * builds a shorter list inline with no common tail. Any other host leaves the list empty.
     */
    private fun setupBasicInfo() {
        val isBindChain = DataManager.getInstance().isPluginEnable(165)
        // Later calls clear and refill the same list object rather than creating a new one.
        if (sections == null) {
            sections = mutableListOf()
        } else {
            sections?.clear()
        }
        if (lifecycleActivity is CustomerEditActivity) {
            if (AppTypeUtils.isForeign()) {
                addForeignSections((lifecycleActivity as CustomerEditActivity), isBindChain)
            } else {
                addDomesticSections((lifecycleActivity as CustomerEditActivity), isBindChain)
            }
        } else if (lifecycleActivity is CustomerImportActivity) {
            (lifecycleActivity as CustomerImportActivity).let {
                // Import version: supplier categories 41–44 appear only when their lists are
                // non-empty, which the domestic build does not check.
                sections?.let { sectionResult ->
                    if (it.getIsSanke()) {
                        sectionResult.add(8)
                    } else {
                        val isChain = DataManager.getInstance().isPluginEnable(193)
                        if (info.type != null && info.type != 1) {
                            sectionResult.add(29)
                            //连锁开关打开，新建时 不是连锁子账户下单
                            if (isChain && it.getActionCreate() && !isBindChain) {
                                sectionResult.add(27)
                            }
                            if (DataManager.getInstance().getCategories("supplier_cat1").isNotEmpty()) {
                                sectionResult.add(41)
                            }
                            if (DataManager.getInstance().getCategories("supplier_cat2").isNotEmpty()) {
                                sectionResult.add(42)
                            }
                            if (DataManager.getInstance().getCategories("supplier_cat3").isNotEmpty()) {
                                sectionResult.add(43)
                            }
                            if (DataManager.getInstance().getCategories("supplier_cat4").isNotEmpty()) {
                                sectionResult.add(44)
                            }
                        } else {
                            if (DataManager.getInstance().isPluginEnable(152)) {
                                sectionResult.add(1)
                            }
                            sectionResult.add(2)
                            if (it.getActionCreate()) {
                                if (currencyEnable) {
                                    sectionResult.add(40) // 货币
                                }
                            }
                            sectionResult.add(3)
                            sectionResult.add(29)
                            //连锁开关打开，新建时 不是连锁子账户下单
                            if (isChain && it.getActionCreate() && !isBindChain) {
                                sectionResult.add(27)
                            }
                            sectionResult.add(28)
                            if (DataManager.getInstance().getCategories("client_cat1").isNotEmpty()) {
                                sectionResult.add(4)
                            }
                            if (DataManager.getInstance().getCategories("client_cat2").isNotEmpty()) {
                                sectionResult.add(5)
                            }
                            if (DataManager.getInstance().getCategories("client_cat3").isNotEmpty()) {
                                sectionResult.add(6)
                            }
                            if (DataManager.getInstance().getCategories("client_cat4").isNotEmpty()) {
                                sectionResult.add(7)
                            }
                        }
                    }
                }
            }

        }
        // Runs once, so the divider decoration and the layout manager are attached only once. The
        // adapter gets `this` as its click listener.
        if (adapter == null) {
            adapter = CustomerEditSectionAdapter(sections, lifecycleActivity, info, this)
            mRecyclerView.adapter = adapter
            mRecyclerView.addItemDecoration(LineDivider(lifecycleActivity, LinearLayoutManager.VERTICAL))
            layoutManager = LinearLayoutManager(mContext)
            mRecyclerView.layoutManager = layoutManager
        } else {
            // Keeps the adapter's record in step with `info`, which onReceiveStickyEvent may have
            // replaced.
            adapter?.info = info
            adapter?.notifyDataSetChanged()
        }
        // Set again on each rebuild. It forwards company lookups to the presenter, whose outcome
        // comes back through checkFail, queryFail or querySuccess.
        adapter?.setListener(object : CustomerEditSectionAdapterListener {
            override fun OnQueryCompanyInfoClick(countryCode: String?, vat: String?) = mPresenter.queryCompanyInfo(countryCode, vat)
        })
    }

    /**
     * Makes sure the dialog exists, then sets the date it opens on with no second date; the caller
     * must still set a listener and call show().
     */
    private fun showDateDialog(date: Date) {
        initDateDialog()
        val property = DateProperty(date, null)
        datePickerDialog?.setProperty(property)
        datePickerDialog?.setRecentType(3)
    }

    /**
     * A null company is ignored. The VAT, tax, title and address fields are always overwritten,
     * but zip, invoice_zip and city change only when the company has an address object, so
     * otherwise the old values stay.
     */
    private fun translateMicroCompanyToInfo(microCompany: MicroCompany?) {
        microCompany?.let {
            this.info.invoice_country = microCompany.country;
            this.info.setTax_number(microCompany.getVat().getTaxNo())
            this.info.setVat_number(microCompany.getVat().getVatNo())
            this.info.invoice_title = (microCompany.name)
            this.info.address = microCompany.getAddressString()
            this.info.invoice_address = (microCompany.getAddressString())
            val address = microCompany.address
            address?.let { addressResult ->
                this.info.zip = addressResult.postCode
                this.info.invoice_zip = addressResult.postCode
                this.info.city = (addressResult.city)
            }

        }
    }

    /**
     * Shows the lookup check's error message as a short toast.
     */
    override fun checkFail(errorMessage: String) {
        ToastUtils.showShort(errorMessage)
    }

    /**
     * A null field is ignored. Long clicks are consumed, every touch-down empties the system
     * clipboard if it holds anything, and the handle reflection runs again. The touch listener
     * returns false, so normal focus and cursor handling still happen. onCreateActionMode
     * returning false stops the copy/paste menu from appearing.
     */
    fun disableCopyAndPaste(editText: EditText?) {
        if (editText == null) {
            return
        }
        try {
            editText.setOnLongClickListener { true }
            editText.isLongClickable = false
            editText.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // This replaces the clip for the whole device, not only for this field.
                    if (clipManager!!.hasPrimaryClip()) {
                        val clipData = ClipData.newPlainText("", "")
                        clipManager!!.setPrimaryClip(clipData)
                    }
                    setInsertionDisabled(editText)
                }
                false
            }
            editText.customSelectionActionModeCallback = object : ActionMode.Callback {
                override fun onCreateActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
                    return false
                }

                override fun onPrepareActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
                    return false
                }

                override fun onActionItemClicked(actionMode: ActionMode?, menuItem: MenuItem?): Boolean {
                    return false
                }

                override fun onDestroyActionMode(actionMode: ActionMode?) {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.frag_cus_base_info
    }

    /**
     * Stores the staff member (null allowed) and redraws all rows; bindStaff preselects this value
     * next time.
     */
    fun notifyStaff(staffInfo: StaffInfo?) {
        info.staffInfo = staffInfo;
        adapter?.notifyDataSetChanged()
    }

    /**
     * Each row's tag must be its Int section code; a null or non-Int tag makes the cast throw.
     * Codes not listed here do nothing when clicked.
     */
    override fun onClick(v: View) {
        when (v.tag as Int) {
            1 -> {
                bindStaff(v)
            }
            2 -> {
                selectType(v)
            }
            4, 5, 6, 7, 41, 42, 43, 44, 38 -> {
                selectCategory(v.tag as Int, v)
            }
            26, 22 -> {
                selectDate(v.tag as Int, v)
            }
            20 -> {
                selectGender(v)
            }
            40 -> {
                selectCurrency(v)
            }
        }

    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<Any>) {
        super.onReceiveEvent(eventCode, baseEvent)
        when (eventCode) {
            // The payload is an index into the chooseTypes that selectCurrency built. The row
            // shows the option's name, while info stores its code.
            Event.EVENT_SELECT_CURRENCY_TYPE -> {
                val index = baseEvent.data as Int
                info.setCurrency(chooseTypes?.get(index)?.code.toString())
                tvCurrency.setText(chooseTypes?.get(index)?.name)
            }
            Event.EVENT_SELECT_CUSTOMER_TYPE -> {
                // Both options are customer variants, so type becomes 1. The list is then rebuilt,
                // because a non-1 type had a different set of sections.
                val extendType = baseEvent.data as Int
                info.type = 1
                info.extend_type = extendType
                tvCustomerType.setText(if (info.extend_type == 1) R.string.public_internal_client else R.string.Client_customer)
                setupBasicInfo()
            }
            // Country and area-code picks are passed on to the adapter only once it exists.
            Event.EVENT_COUNTRY_AREA_CODE -> {
                adapter?.let {
                    adapter?.setAreaCode(baseEvent.data as CountryAreaBean)
                }
            }
            Event.EVENT_COUNTRY_CODE -> {
                adapter?.let {
                    adapter?.setCountry(baseEvent.data as CountryAreaBean)
                }
            }
        }
    }

    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEventSticky<Any>) {
        super.onReceiveStickyEvent(eventCode, baseEvent)
        when (eventCode) {
            Event.EVENT_CUSTOMER_INFO -> {
                // Replaces the record and rebuilds the list; this is the only place `info` is
                // assigned.
                info = baseEvent.data as CustomerInfoBean
                setupBasicInfo()
            }
            Event.EVENT_CLIENT_SET_CAT5_GUIDE -> setBHBCatGuide()
        }
    }

    /**
     * Clipboard, currency list and plugin 130 are all read before receiveEvent(), so a sticky
     * customer-info event handled right away builds sections with currencyEnable already set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clipManager = App.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        currencyList = DataManager.getInstance().environment.currencyList
        currencyEnable = DataManager.getInstance().isPluginEnable(130)
        receiveEvent()
    }

    /**
     * Tells the user that the company lookup found nothing; confirming only closes the dialog.
     */
    override fun queryFail() {
        AlertDialogHelper.showOnlyConfirmAlertDialog(mContext, "", resources.getString(R.string.Client_credit_noResult)) { dialogInterface, i ->
            dialogInterface.dismiss()
        }
    }

    /**
     * `info` changes only if the user chooses to use the company in MicroDialog. The rows are then
     * redrawn, but the section list is not rebuilt.
     */
    override fun querySuccess(microCompany: MicroCompany) {
        MicroDialog(mContext, R.style.CustomDialog, microCompany, object : OnMicroDialogClickListener {
            override fun onUseCompanyInfoClick() {
                translateMicroCompanyToInfo(microCompany)
                adapter?.notifyDataSetChanged()
            }
        }).show()
    }

}
