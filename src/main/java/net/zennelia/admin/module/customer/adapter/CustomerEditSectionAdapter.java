/*
 * Builds a scrolling form for editing one customer record, where each integer in the section list
 * is both a row code and the RecyclerView view type for that row. onCreateViewHolder picks a
 * layout and holder class from the code. onBindViewHolder and onCreateView fill each row from the
 * shared CustomerInfoBean and attach watchers or listeners that write every edit straight back
 * into that same bean. Picker rows send their clicks to the fragment, with the row code as the
 * view tag, and the country and area-code rows start CountrySelectActivity. setCountry and
 * setAreaCode store a chosen CountryAreaBean and redraw the whole list, and setCountry also adds
 * or removes the surtax row. The VAT row can start a remote check through checkVat, which updates
 * that row's icon and shows a dialog.
 */
package net.zennelia.admin.module.customer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriro.common.gmbase.bean.CountryAreaBean;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.wansir.lib.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.callback.BaseRequestCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.account.CountrySelectActivity;
import net.zennelia.admin.module.customer.CusEditBaseInfoFragment;
import net.zennelia.admin.module.customer.CustomerEditActivity;
import net.zennelia.admin.module.customer.CustomerImportActivity;
import net.zennelia.admin.module.customer.MoneyValueFilter;
import net.zennelia.admin.module.customer.listener.CustomerEditSectionAdapterListener;
import net.zennelia.admin.module.helper.EditControlHelper;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.util.rxUtil.functions.RxConsumer;
import net.zennelia.lib.core.bean.CurrencyBean;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.MicroCompany;
import net.zennelia.lib.core.bean.MicroCompanyResponse;
import net.zennelia.lib.core.bean.StaffInfo;

/**
 * Rows edit the bean held in info in place, so this class has no separate save step. The owner
 * reads the edited result through getInfo, which returns that same object.
 */
public class CustomerEditSectionAdapter extends RecyclerView.Adapter<CustomerEditSectionAdapter.SectionHolder> {

    /**
     * Row codes in display order. getItemViewType returns them unchanged, so each code is also a
     * view type. The constructor keeps the caller's list rather than a copy, so when setCountry
     * adds or removes code 37, the caller's list changes too.
     */
    List<Integer> sections;
    /**
     * Used to inflate rows, resolve strings and start the country picker. The constructor also
     * tests it against the two activity types.
     */
    Context mContext;
    /**
     * Anonymous watchers reach this field through the adapter instance rather than capturing the
     * bean. After setInfo, watchers that are already attached write into the new bean, but the
     * rows are not redrawn until their next bind.
     */
    private CustomerInfoBean info;
    /**
     * Read only by the company-info query row. While it is null, tapping the query button does
     * nothing.
     */
    private CustomerEditSectionAdapterListener listener;
    /**
     * Filled only when the context is a CustomerEditActivity. The customer type row asks it
     * whether the screen is creating or editing, to decide whether the row may be tapped.
     */
    CustomerEditActivity customerEditActivity;
    /**
     * Filled only when the context is a CustomerImportActivity. At most one of the two activity
     * fields is non-null. When both are null, the type row gets no click setup from this class.
     */
    CustomerImportActivity customerImportActivity;
    /**
     * Receives clicks from every picker row, which carries its row code as the view tag. It also
     * supplies disableCopyAndPaste for the opening-debt and discount fields.
     */
    CusEditBaseInfoFragment frag;
    /**
     * Fetched once in the constructor, so later changes to the environment's currency list are not
     * seen by this adapter.
     */
    private ArrayList<CurrencyBean> currencyList;

    /**
     * Stores the row list and the bean by reference. The instanceof chain fills at most one of the
     * two activity fields.
     */
    public CustomerEditSectionAdapter(List<Integer> sections, Context context, CustomerInfoBean customer, CusEditBaseInfoFragment frag) {
        this.sections = sections;
        this.mContext = context;
        this.info = customer;
        if (context instanceof CustomerEditActivity) {
            customerEditActivity = (CustomerEditActivity) context;
        } else if (context instanceof CustomerImportActivity) {
            customerImportActivity = (CustomerImportActivity) context;
        }
        currencyList = DataManager.getInstance().getEnvironment().getCurrencyList();
        this.frag = frag;
    }

    /**
     * Walks the list in order and returns the name of the first entry whose code equals the given
     * one. It returns an empty string when nothing matches, which lets the currency row's hint
     * show. For example, a code that is missing from the list gives "", so the row displays its
     * unselected hint.
     */
    private String getCurrencyName(String code) {
        for (CurrencyBean bean : currencyList) {
            if (bean.getCode().equals(code)) {
                return bean.getName();
            }
        }
        return "";
    }

    @Override
    public void onBindViewHolder(final SectionHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            return;
        }
        if (viewType == 3) {//会员等级
            // Levels 1 to 4 check buttons A to D in order. A null level, or any other number,
            // leaves the group as it was.
            Integer level;
            if ((level = info.getVip()) != null) {
                switch (level) {
                    case 1:
                        holder.groupABCD.check(R.id.level_a);
                        break;
                    case 2:
                        holder.groupABCD.check(R.id.level_b);
                        break;
                    case 3:
                        holder.groupABCD.check(R.id.level_c);
                        break;
                    case 4:
                        holder.groupABCD.check(R.id.level_d);
                        break;
                }
            }
            // Attached after check(), so a fresh holder's initial check writes nothing back. The
            // setter replaces any listener left from an earlier bind. A checked id outside the
            // four buttons, such as -1 after a clear, leaves the stored level unchanged.
            holder.groupABCD.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.level_a:
                            info.setVip(1);
                            return;
                        case R.id.level_b:
                            info.setVip(2);
                            return;
                        case R.id.level_c:
                            info.setVip(3);
                            return;
                        case R.id.level_d:
                            info.setVip(4);
                            return;
                    }
                }
            });
            return;
        }
        onCreateView(holder);
    }

    /**
     * Takes the row code from the holder's layout position, not the position passed to
     * onBindViewHolder, and fills the row by that code. A code with no case here leaves the
     * inflated layout untouched. Text rows share one pattern: disable the row click, enable text2,
     * set the keyboard type, load the stored value if there is one, hide the arrow, and add a
     * watcher that copies each edit into the bean.
     */
    private void onCreateView(SectionHolder holder) {
        Integer row = sections.get(holder.getLayoutPosition());
        switch (row) {
            case 16: {//备注
                holder.itemView.setClickable(false);
                holder.text1.setText(R.string.Order_remarked);
                holder.text2.setEnabled(true);
                holder.text2.setInputType(InputType.TYPE_CLASS_TEXT);
                // Only a non-null remark is loaded. The watcher stores the text untrimmed, so a
                // cleared field stores an empty string, not null.
                if (info != null && info.getRemark() != null) {
                    holder.text2.setText(info.getRemark());
                }

                holder.arrow.setVisibility(View.GONE);
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setRemark(s.toString());
                    }
                });

            }
            break;
            case 1://业务员
                holder.text1.setText(R.string.Client_saleer);
                // Cleared first so that a null bean shows a blank value. A bean without staff
                // shows the unassigned label instead.
                holder.contentTextView.setText("");

                if (info != null) {
                    StaffInfo staff = info.getStaffInfo();
                    if (staff != null) {
                        holder.contentTextView.setText(staff.getName());
                    } else {
                        holder.contentTextView.setText(R.string.Client_Unassigned);
                    }
                }
                holder.arrow.setVisibility(View.VISIBLE);
                // The tag carries the row code so the fragment's single click handler can tell
                // which picker row was tapped.
                holder.itemView.setTag(row);
                holder.itemView.setOnClickListener(frag);
                break;
            case 2://客户类型
                holder.text1.setText(R.string.Login_Apply_type);

                // A null type leaves the value text as it was on this holder.
                Integer type = info.getType();
                if (type != null) {
                    if (type == CustomerInfoBean.TYPE_CUSTOMER) {
                        // TYPE_CUSTOMER is split into internal and external customers by the extend type.
                        // Every other non-null type shows the supplier label.
                        if (info.getExtend_type() == 1) {//内部客户

                            holder.contentTextView.setText(R.string.public_internal_client);
                        } else {//外部客户
                            holder.contentTextView.setText(R.string.Client_customer);
                        }
                    } else {
                        holder.contentTextView.setText(R.string.Client_supplierClient);
                    }
                }
                if (customerEditActivity != null) {
                    // In the edit screen, the type row can be tapped when creating only if plugin
                    // 134 is enabled. When editing, it can be tapped for any type except TYPE_SUPPLIER.
                    // Otherwise the row is made inert and the arrow hidden. The import screen
                    // always allows the change.
                    if ((customerEditActivity.getActionCreate() && DataManager.getInstance().isPluginEnable(134))
                            || (!customerEditActivity.getActionCreate() && !Integer.valueOf(CustomerInfoBean.TYPE_SUPPLIER).equals(type))) {
                        holder.arrow.setVisibility(View.VISIBLE);
                        holder.itemView.setTag(row);
                        holder.itemView.setOnClickListener(frag);
                    } else {
                        holder.itemView.setClickable(false);
                        holder.arrow.setVisibility(View.GONE);
                    }
                } else if (customerImportActivity != null) {
                    holder.arrow.setVisibility(View.VISIBLE);
                    holder.itemView.setTag(row);
                    holder.itemView.setOnClickListener(frag);
                }
                break;
            case 4://分类1
            case 41:
                // Codes 4 to 7 and 41 to 44 pair up. The code only picks a client or supplier
                // alias key for the label, and both codes read the same category name field from
                // the bean. For example, code 42 labels itself with the supplier_cat2 alias but
                // still shows cat2_name.
                holder.text1.setText(DataManager.getInstance().getAlias(row == 4 ? "client_cat1" : "supplier_cat1"));
                holder.itemView.setTag(row);
                holder.itemView.setOnClickListener(frag);

                holder.contentTextView.setText("");
                if (info != null) {
                    String cat1 = info.getCat1_name();
                    if (cat1 != null) {
                        holder.contentTextView.setText(cat1);
                    }
                }
                holder.arrow.setVisibility(View.VISIBLE);
                break;
            case 5://分类2
            case 42:
                holder.text1.setText(DataManager.getInstance().getAlias(row == 5 ? "client_cat2" : "supplier_cat2"));
                holder.itemView.setTag(row);
                holder.itemView.setOnClickListener(frag);

                holder.contentTextView.setText("");
                if (info != null) {
                    String cat2 = info.getCat2_name();
                    if (cat2 != null) {
                        holder.contentTextView.setText(cat2);
                    }
                }
                holder.arrow.setVisibility(View.VISIBLE);
                break;
            case 6://分类3
            case 43:
                holder.text1.setText(DataManager.getInstance().getAlias(row == 6 ? "client_cat3" : "supplier_cat3"));
                holder.itemView.setTag(row);
                holder.itemView.setOnClickListener(frag);

                if (info != null) {
                    String cat3 = info.getCat3_name();
                    if (cat3 != null) {
                        holder.contentTextView.setText(cat3);
                    }
                }
                holder.arrow.setVisibility(View.VISIBLE);
                break;
            case 7://分类4
            case 44:
                holder.itemView.setTag(row);
                holder.itemView.setOnClickListener(frag);
                holder.text1.setText(DataManager.getInstance().getAlias(row == 7 ? "client_cat4" : "supplier_cat4"));
                holder.contentTextView.setText("");
                if (info != null) {
                    String cat4 = info.getCat4_name();
                    if (cat4 != null) {
                        holder.contentTextView.setText(cat4);
                    }
                }
                holder.arrow.setVisibility(View.VISIBLE);
                break;
            case 8://名称
                holder.itemView.setClickable(false);
                holder.text1.setText(R.string.Name);
                holder.text2.setEnabled(true);
                holder.text2.setInputType(InputType.TYPE_CLASS_TEXT);

                if (info != null) {
                    String name = info.getName();
                    if (name != null) {
                        holder.text2.setText(name);
                        // The cursor is placed at the end of the loaded name so that typing
                        // appends to it.
                        holder.text2.setSelection(name.length());
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Stored trimmed, unlike most text rows in this switch, so spaces around
                        // the name never reach the bean from this field.
                        info.setName(s.toString().trim());
                    }
                });
                break;
            case 9://手机
                // The cast holds because code 9 is its own view type, and onCreateViewHolder
                // builds a PhoneSectionHolder for that code.
                PhoneSectionHolder phoneHolder = (PhoneSectionHolder) holder;
                phoneHolder.itemView.setClickable(false);
                phoneHolder.text2.setEnabled(true);
                phoneHolder.text1.setText(R.string.Client_info_phone);
                // Foreign builds let the user pick a country calling code. Otherwise the code is
                // fixed to +86 and written into the bean, so binding this row changes the bean
                // even if the user never touches it.
                if (AppTypeUtils.isForeign()) {
                    if (TextUtils.isEmpty(info.getPhone_code())) {
                        phoneHolder.tvArea.setText(mContext.getString(R.string.Client_countryCode));
                    } else {
                        // The stored code is shown with a leading plus, which checkPhoneCode adds
                        // when it is missing.
                        phoneHolder.tvArea.setText(checkPhoneCode(info.getPhone_code()));
                    }
                    phoneHolder.tvArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the picker in TYPE 0 mode. FLAG_ACTIVITY_NEW_TASK is needed
                            // because the start goes through mContext, which need not be an
                            // activity. setAreaCode is the method here that stores a picked area
                            // code and redraws the rows.
                            Intent intent = new Intent(mContext, CountrySelectActivity.class);
                            intent.putExtra("TYPE", 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    phoneHolder.tvArea.setText("+86");
                    info.setPhone_code("+86");
                }
                // Phone keyboard only. No length or digit filter is set on this field, so the
                // watcher stores whatever text is entered.
                phoneHolder.text2.setInputType(InputType.TYPE_CLASS_PHONE);
                if (info != null) {
                    String phone = info.getPhone();
                    if (phone != null) {
                        phoneHolder.text2.setText(phone);
                    }
                }
                phoneHolder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Stored trimmed, like the name, so surrounding spaces are dropped.
                        info.setPhone(s.toString().trim());
                    }
                });
                break;
            case 10://座机
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Client_info_gudingPhone);
                holder.text2.setInputType(InputType.TYPE_CLASS_PHONE);

                if (info != null) {
                    String tel = info.getTel();
                    if (tel != null) {
                        holder.text2.setText(tel);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Unlike the mobile number, the landline number is stored untrimmed.
                        info.setTel(s.toString());
                    }
                });
                break;
            case 11://传真
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Client_info_fax);
                holder.text2.setInputType(InputType.TYPE_CLASS_PHONE);

                if (info != null) {
                    String fax = info.getFax();
                    if (fax != null) {
                        holder.text2.setText(fax);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setFax(s.toString());
                    }
                });
                break;
            case 12://邮箱
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Email);
                // The keyboard hint is set before the stored value is loaded. The watcher stores
                // the raw text, with no format check.
                holder.text2.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                if (info != null) {
                    String email = info.getEmail();
                    if (email != null) {
                        holder.text2.setText(email);
                    }
                }
                holder.arrow.setVisibility(View.GONE);
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setEmail(s.toString());
                    }
                });
                break;

            case 13://地址
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Login_Apply_address);
                holder.text2.setInputType(InputType.TYPE_CLASS_TEXT);

                if (info != null) {
                    String address = info.getAddress();
                    // Uses isEmpty instead of a null check, so an empty stored address also leaves
                    // the field as it was.
                    if (!TextUtils.isEmpty(address)) {
                        holder.text2.setText(address);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setAddress(s.toString());
                    }
                });
                break;
            case 14: //邮编
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Zip);

                // A numeric keyboard only limits the soft keyboard. The watcher stores whatever
                // text the field holds.
                holder.text2.setInputType(InputType.TYPE_CLASS_NUMBER);

                if (info != null) {
                    String zip = info.getZip();
                    if (zip != null) {
                        holder.text2.setText(zip);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setZip(s.toString());
                    }
                });
                break;
            case 15://城市
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Login_Apply_city);
                holder.text2.setInputType(InputType.TYPE_CLASS_TEXT);

                if (info != null) {
                    String city = info.getCity();
                    if (city != null) {
                        holder.text2.setText(city);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setCity(s.toString());
                    }
                });
                break;
            case 17://会员号
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                // Same label as the row with code 25, but this row reads and writes memberNum, not
                // vipCardNo.
                holder.text1.setText(R.string.Client_info_vipCardNumber);
                holder.text2.setInputType(InputType.TYPE_CLASS_TEXT);

                if (info != null) {
                    String memberNum = info.getMemberNum();
                    if (memberNum != null) {
                        holder.text2.setText(memberNum);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setMemberNum(s.toString());
                    }
                });
                break;
            case 18://银行卡1
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Client_info_bankCard1);
                holder.text2.setInputType(InputType.TYPE_CLASS_TEXT);

                if (info != null) {
                    String bankCard1 = info.getBankCard1();
                    if (bankCard1 != null) {
                        holder.text2.setText(bankCard1);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setBankCard1(s.toString());
                    }
                });
                break;

            case 19://银行卡2
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);

                holder.text1.setText(R.string.Client_info_bankCard2);
                holder.text2.setInputType(InputType.TYPE_CLASS_TEXT);

                if (info != null) {
                    String bandCard2 = info.getBankCard2();
                    if (bandCard2 != null) {
                        holder.text2.setText(bandCard2);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setBankCard2(s.toString());
                    }
                });
                break;
            case 20://性别
                holder.text1.setText(R.string.Login_Apply_sex);
                holder.itemView.setTag(row);
                holder.itemView.setOnClickListener(frag);

                if (info != null) {
                    Integer sex = info.getSex();
                    if (sex != null) {
                        // A value of 1 shows the male label. Any other non-null value shows the
                        // female label, and null leaves the text unchanged.
                        holder.contentTextView.setText(sex == 1 ? R.string.Login_Apply_Man : R.string.Login_Apply_Woman);
                    }
                }
                holder.arrow.setVisibility(View.VISIBLE);

                break;
            case 21://年龄
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Client_info_age);
                holder.text2.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (info != null) {
                    Integer age = info.getAge();
                    if (age != null) {
                        holder.text2.setText(String.valueOf(age));
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Blank input is skipped, so clearing the field keeps the previous age in
                        // the bean instead of clearing it. Otherwise the trimmed text goes through
                        // NumberFormatUtils.strToInt. For example, " 42 " becomes "42" and is
                        // stored as 42.
                        String ageStr = s.toString().trim();
                        if (!TextUtils.isEmpty(ageStr)) {
                            int age = NumberFormatUtils.strToInt(ageStr);
                            info.setAge(age);
                        }
                    }
                });
                break;
            case 22://生日
                holder.text1.setText(R.string.Client_info_bristory);
                holder.itemView.setTag(row);
                holder.itemView.setOnClickListener(frag);

                // The birthday string is shown exactly as stored. Choosing a new date is left to
                // the fragment through the row tag.
                if (info != null) {
                    String birthday = info.getBirthday();
                    if (birthday != null) {
                        holder.contentTextView.setText(birthday);
                    }
                }
                holder.arrow.setVisibility(View.VISIBLE);
                break;
            case 23://身份证号
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Client_info_IDCardNumber);
                // A numeric keyboard, yet the value is kept as a string and stored untrimmed on
                // each change.
                holder.text2.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (info != null) {
                    String idNumber = info.getIdNumber();
                    if (idNumber != null) {
                        holder.text2.setText(idNumber);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setIdNumber(s.toString());
                    }
                });
                break;
            case 24://原籍
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                // The label text is looked up through ConstantKeyManager by resource id, not set
                // from the resource directly.
                holder.text1.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_info_placeOfOrigin));

                holder.text2.setInputType(InputType.TYPE_CLASS_TEXT);

                if (info != null) {
                    String province = info.getProvince();
                    if (province != null) {
                        holder.text2.setText(province);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setProvince(s.toString());
                    }
                });
                break;
            case 25://VIP号
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                // Same label as the row with code 17, but this row edits vipCardNo and uses a
                // numeric keyboard.
                holder.text1.setText(R.string.Client_info_vipCardNumber);

                holder.text2.setInputType(InputType.TYPE_CLASS_NUMBER);

                if (info != null) {
                    String vipCardNo = info.getVipCardNo();
                    if (vipCardNo != null) {
                        holder.text2.setText(vipCardNo);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setVipCardNo(s.toString());
                    }
                });

                break;
            case 26: {
                //VIP卡使用时间
                holder.text1.setText(R.string.Client_info_vipuseTime);
                holder.itemView.setTag(row);
                holder.itemView.setOnClickListener(frag);

                if (info != null) {
                    Long vipCardExpire = info.getVipCardExpire();
                    if (vipCardExpire != null) {
                        // The stored value is multiplied by 1000 before DateUtils formats it,
                        // which treats it as seconds. For example, 86400 becomes 86400000 ms. Zero
                        // and negative values show nothing, and the foreign flag is passed on to
                        // DateUtils.
                        long time = vipCardExpire;
                        if (time > 0) {
                            holder.contentTextView.setText(DateUtils.formatDate(time * 1000, AppTypeUtils.isForeign()));
                        }
                    }
                }
                holder.arrow.setVisibility(View.VISIBLE);
                break;
            }
            case 27: {//期初欠款
                holder.text1.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_clietnPreDebt));
                holder.text2.setEnabled(true);

                if (info != null) {
                    String preDebt = info.getPre_debt();
                    if (preDebt != null) {
                        holder.text2.setText(preDebt);
                        // The cursor is placed after the loaded balance so that edits continue at
                        // its end.
                        holder.text2.setSelection(preDebt.length());
                    }
                }
                // A signed decimal keyboard, so a negative opening balance can be typed. The
                // debt-limit row below allows unsigned decimals only.
                holder.text2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                // setFilters replaces any filters already on the field. The check joins the
                // field's whole current text with the incoming text and ignores the insert
                // position. On an empty field, typing "." gives "." and is rejected. On "5", it
                // gives "5." and is kept.
                holder.text2.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source,
                                               int start, int end, Spanned dest,
                                               int dstart, int dend) {
                        // 不允许以小数点开头
                        if ((holder.text2.getText().toString() + source).startsWith(".")) {
                            return "";
                        }
                        return source;
                    }
                }});
                holder.arrow.setVisibility(View.GONE);
                // Each change writes the raw text into pre_debt, including an empty string when
                // the field is cleared.
                RxViewUtils.textAfterChanged(holder.text2).subscribe(new RxConsumer<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent event) {
                        info.setPre_debt(event.editable().toString());
                    }
                });
                frag.disableCopyAndPaste(holder.text2);
                break;
            }
            case 28: {//最高放账额度
                holder.itemView.setClickable(false);
                holder.text1.setText(R.string.Option_beyondArrearsShort);
                holder.text2.setEnabled(true);
                holder.text2.setHint(R.string.NoSetting);
                // A MoneyValueFilter set to two decimal places. Like the balance row, setFilters
                // replaces whatever filters the field had.
                holder.text2.setFilters(new InputFilter[]{new MoneyValueFilter().setDecimal(2)});
                holder.text2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                if (info != null && info.getDebtLimit() != null) {
                    String debtLimit = info.getDebtLimit();
                    // "-1.00" is the no-limit value. It is shown as an empty field so the
                    // NoSetting hint appears, and the watcher below writes "-1.00" back whenever
                    // the field is emptied. For example, loading "-1.00" shows a blank field,
                    // typing 500 stores "500", and deleting it stores "-1.00" again.
                    if (debtLimit != null && TextUtils.equals(debtLimit, "-1.00")) {
                        holder.text2.setText("");
                    } else {
                        // Input filters also apply to setText, so the field can hold less text
                        // than debtLimit. setSelection would then throw for an index past the end.
                        // The catch prints and reports the error, and the bind continues.
                        try {
                            holder.text2.setText(debtLimit);
                            Logger.e("debtLimit:" + debtLimit);
                            holder.text2.setSelection(debtLimit.length());
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReportUtil.recErrorMsg(e);
                        }
                    }
                }
                holder.arrow.setVisibility(View.GONE);
                holder.text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        String debtLimit = s.toString().trim();
                        if (TextUtils.isEmpty(debtLimit)) {
                            info.setDebtLimit("-1.00");
                        } else {
                            info.setDebtLimit(debtLimit);
                        }
                    }
                });
                break;
            }
            case 29: {//默认折扣
                holder.text1.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_defaultSale));
                holder.text2.setEnabled(true);
                // An empty discount, or one that parses to 0 or 1, counts as no discount, and only
                // the hint shows. Any other value is read back through getDiscountProxy with the
                // foreign flag, then formatted for the field. text3 gets a description built from
                // the value and the shown text.
                if (!TextUtils.isEmpty(info.getDiscount())) {
                    if ((Double.parseDouble(info.getDiscount()) != 0 && Double.parseDouble(info.getDiscount()) != 1)) {
                        BigDecimal discount = BigDecimalUtils.stringToBigdecimal(info.getDiscountProxy(AppTypeUtils.isForeign()));
                        String formatForeignDiscount = ZenneliaUtil.getFormatForeignDiscount(discount);
                        holder.text2.setText(formatForeignDiscount);
                        // Any exception from placing the cursor is ignored so the rest of the row
                        // still binds.
                        try {
                            holder.text2.setSelection(formatForeignDiscount.length());
                        } catch (Exception e) {

                        }
                        holder.text3.setText(ZenneliaUtil.getDiscountDesc(discount, holder.text2.getText().toString()));
                        holder.text2.setHint("");
                    } else {
                        holder.text2.setHint(mContext.getResources().getString(R.string.Product_noDiscount));
                    }
                } else {
                    holder.text2.setHint(mContext.getResources().getString(R.string.Product_noDiscount));
                }
                // With select-all on focus, typing replaces the shown discount in one step instead
                // of appending to it.
                holder.text2.setSelectAllOnFocus(true);
                holder.text2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                holder.arrow.setVisibility(View.GONE);
                // While the field is focused, the description in text3 is hidden and the
                // no-discount hint is shown. When focus leaves, text3 is rebuilt from the bean's
                // discount and the text now in the field, and the hint is cleared.
                holder.text2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            holder.text3.setVisibility(View.INVISIBLE);
                            holder.text2.setHint(mContext.getResources().getString(R.string.Product_noDiscount));
                        } else {
                            holder.text3.setVisibility(View.VISIBLE);
                            BigDecimal discount = BigDecimalUtils.stringToBigdecimal(info.getDiscountProxy(AppTypeUtils.isForeign()));
                            holder.text3.setText(ZenneliaUtil.getDiscountDesc(discount, holder.text2.getText().toString()));
                            holder.text2.setHint("");
                        }
                    }
                });
                EditControlHelper.discountEditTextFilter(holder.text2);
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Writes on every keystroke in onTextChanged, not in afterTextChanged.
                        // Parsed text is stored as String.valueOf of the double, so "8" is stored
                        // as "8.0". Text that does not parse, such as a lone ".", is ignored and
                        // the previous value stays. An empty field stores null, which the next
                        // bind shows as no discount.
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                double discount = Double.parseDouble(s.toString());
                                info.setDiscountProxy(String.valueOf(discount), AppTypeUtils.isForeign());
                            } catch (NumberFormatException ignore) {
                            }
                        } else {
                            info.setDiscountProxy(null, AppTypeUtils.isForeign());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                frag.disableCopyAndPaste(holder.text2);
                break;
            }
            case 30: {//PEC
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Client_PEC);
                holder.text2.setInputType(InputType.TYPE_CLASS_TEXT);
                // The certified-mail address is loaded and stored as raw text, with no format
                // check.
                if (info != null) {
                    String pec = info.getPEC();
                    if (pec != null) {
                        holder.text2.setText(pec);
                    }
                }
                holder.arrow.setVisibility(View.GONE);
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setPEC(s.toString());
                    }
                });
                break;
            }

            case 31://所在国家 发票
                holder.text1.setText(R.string.Client_country);
                // The country is chosen by the picker, so text2 is disabled and the whole row
                // takes the click.
                holder.text2.setEnabled(false);
                if (info != null) {
                    // When the display name is empty, it is looked up from the country key and
                    // cached in the bean. Later binds, and the stored record, then carry the name
                    // directly.
                    if (info.getInvoice_country_show().isEmpty()) {
                        info.setInvoice_country_show(DataCenterManager.INSTANCE.getCountryArray().queryCountryNameByKey(info.getInvoice_country()));
                    }
                    String invoiceCountry = info.getInvoice_country_show();

                    if (invoiceCountry != null) {
                        holder.text2.setText(invoiceCountry);
                    }
                }
                holder.arrow.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // TYPE 1 with COUNTRY_SPECIFIED set. setCountry is the method here that
                        // stores a country chosen this way and updates the surtax row.
                        Intent intent = new Intent(mContext, CountrySelectActivity.class);
                        intent.putExtra("TYPE", 1);
                        intent.putExtra("COUNTRY_SPECIFIED", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case 32://公司税号
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.client_enterpriseVat);
                if (info != null) {
                    String invoiceTax = info.getTax_number();
                    if (invoiceTax != null) {
                        holder.text2.setText(invoiceTax);
                    }
                }
                holder.arrow.setVisibility(View.GONE);
                // Single-line, with no input type set here, unlike the other text rows in this
                // switch.
                holder.text2.setSingleLine();
                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setTax_number(s.toString());
                    }
                });
                break;
            case 33: //公司增值税号
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Client_vatTitle);
                holder.text2.setInputType(InputType.TYPE_CLASS_TEXT);

                if (info != null) {
                    String vatNumber = info.getVat_number();
                    if (vatNumber != null) {
                        holder.text2.setText(vatNumber);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit resets the icon to the neutral alert image, which drops any
                        // earlier check result. The icon is hidden while the field is empty, so a
                        // check can only start for a non-empty number.
                        holder.imgAlertIcon.setImageResource(R.mipmap.alert_icon);
                        if (TextUtils.isEmpty(s.toString())) {
                            holder.imgAlertIcon.setVisibility(View.GONE);
                        } else {
                            holder.imgAlertIcon.setVisibility(View.VISIBLE);
                        }

                        info.setVat_number(s.toString());
                    }
                });
                holder.text2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Moves focus to the next focusable view below. It returns false after
                        // moving, so the default editor action still runs, and returns true to
                        // consume the action when nothing lies below.
                        View nextFocus = v.focusSearch(View.FOCUS_DOWN);
                        if (nextFocus != null) {
                            nextFocus.requestFocus(View.FOCUS_DOWN);
                            return false;
                        }
                        return true;
                    }
                });

                holder.imgAlertIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both values come from the bean, not the fields. The country is set only
                        // by the picker row, so a VAT number typed before a country is chosen gets
                        // the country toast first.
                        if (TextUtils.isEmpty(info.getInvoice_country())) {
                            ToastUtils.showShort(mContext, R.string.please_input_country_info);
                            return;
                        }

                        if (TextUtils.isEmpty(info.getVat_number())) {
                            ToastUtils.showShort(mContext, R.string.please_input_vat_no);
                            return;
                        }

                        checkVat(mContext, info.getInvoice_country(), info.getVat_number(), holder.imgAlertIcon);
                    }
                });
                break;
            case 34:  //发票抬头
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                holder.text1.setText(R.string.Login_comPanyName);

                if (info != null) {
                    String invoiceTitle = info.getInvoice_title();
                    if (invoiceTitle != null) {
                        holder.text2.setText(invoiceTitle);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setInvoice_title(s.toString());
                    }
                });
                break;
            case 35: //公司邮编
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                // Same label as the row with code 14, but this row edits the invoice zip field.
                holder.text1.setText(R.string.Zip);

                if (info != null) {
                    String invoiceZipCode = info.getInvoice_zip();
                    if (invoiceZipCode != null) {
                        holder.text2.setText(invoiceZipCode);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setInvoice_zip(s.toString());
                    }
                });
                break;
            case 36: //公司地址 invoice_address
                holder.itemView.setClickable(false);
                holder.text2.setEnabled(true);
                // Same label as the row with code 13, but this row edits invoice_address.
                holder.text1.setText(R.string.Login_Apply_address);

                if (info != null) {
                    String invoiceAddress = info.getInvoice_address();
                    if (invoiceAddress != null) {
                        holder.text2.setText(invoiceAddress);
                    }
                }
                holder.arrow.setVisibility(View.GONE);

                holder.text2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        info.setInvoice_address(s.toString());
                    }
                });
                break;
            case 38: //分类5
                holder.itemView.setTag(row);
                holder.itemView.setOnClickListener(frag);
                // Client alias only. This switch has no supplier code paired with the fifth
                // category.
                holder.text1.setText(DataManager.getInstance().getAlias("client_cat5"));

                holder.contentTextView.setText("");
                if (info != null) {
                    String cat5 = info.getCat5_name();
                    if (cat5 != null) {
                        holder.contentTextView.setText(cat5);
                    }
                }
                holder.arrow.setVisibility(View.VISIBLE);
                break;
            case 39: {// 查询公司信息
                ((QueryCompanyInfoSectionHolder) holder).queryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {

                            // The VAT number is used when it is present, otherwise the tax number.
                            // For example, an empty VAT number with tax number "A1" sends "A1"
                            // along with the invoice country.
                            String taxNumber = TextUtils.isEmpty(info.getVat_number()) ? info.getTax_number() : info.getVat_number();
                            listener.OnQueryCompanyInfoClick(info.getInvoice_country(), taxNumber);
                        }
                    }
                });
            }
            break;
            case 37: {//Surtax开关
                SurtaxSectionHolder surtaxHolder = (SurtaxSectionHolder) holder;
                surtaxHolder.text1.setText(R.string.Client_surtax);
                // Only the exact string "1" counts as on, so null or any other value shows the
                // switch off. The listener writes back "1" or "0".
                surtaxHolder.switchSurtax.setChecked("1".equals(info.getUse_surtax()));
                surtaxHolder.switchSurtax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        info.setUse_surtax(isChecked ? "1" : "0");
                    }
                });
                break;
            }
            case 40: {
                // 币种
                holder.text1.setText(R.string.quote_currency);
                // A null currency leaves the text unchanged. A code missing from currencyList
                // produces empty text, so the unselected hint below shows instead.
                String currency = info.getCurrency();
                if (currency != null) {
                    holder.contentTextView.setText(getCurrencyName(currency));
                }
                holder.contentTextView.setHint(R.string.unselected);
                holder.arrow.setVisibility(View.VISIBLE);
                holder.itemView.setTag(row);
                holder.itemView.setOnClickListener(frag);
                break;
            }

        }
    }

    /**
     * Adds "+" when the code contains none anywhere. For example, "39" becomes "+39" and "+39" is
     * kept. The phone row calls it only after an isEmpty check.
     */
    private String checkPhoneCode(String phone) {
        if (phone.contains("+")) {
            return phone;
        } else {
            return "+" + phone;
        }
    }


    @Override
    public int getItemCount() {
        // One row per entry in sections, dividers included.
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        return sections.get(position);
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0: {
                // Code 0 is a plain gray spacer built in code, with no layout. Its height is
                // converted from 44 dp to pixels for the device density.
                View divider = new View(mContext);
                divider.setBackgroundResource(R.color.gray_ee);
                divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 44)));
                return new SectionHolder(divider);
            }
            case 1://业务员
            case 40://币种
            case 2: //客户类型
            case 4://分类1
            case 41:
            case 5://分类2
            case 42:
            case 6://分类3
            case 43:
            case 7://分类4
            case 44:
            case 20: //性别
            case 22://生日
            case 26://VIP卡使用时间
            case 38://分类5
                view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_list_8, parent, false);
                return new SectionHolder(view);
            case 3://会员等级
                view = LayoutInflater.from(mContext).inflate(R.layout.item_abcd, parent, false);
                return new SectionHolder(view);
            case 9: //手机
                view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_list_phone, parent, false);
                return new PhoneSectionHolder(view);
            case 37://surtax
                view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_list_9, parent, false);
                return new SurtaxSectionHolder(view);
            case 39:// 查询公司信息
            {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_list_query_company_info, parent, false);
                return new QueryCompanyInfoSectionHolder(view);
            }
        }
        view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_list_1, parent, false);
        return new SectionHolder(view);
    }


    /**
     * Looks up every view id that any row layout may contain. Ids missing from the inflated layout
     * leave their field null, so each row's code may only touch the views its own layout has. A
     * spacer holder, for example, has every field null.
     */
    public static class SectionHolder extends RecyclerView.ViewHolder {
        public TextView text1, text3;
        public EditText text2;
        public View arrow;
        RadioGroup groupABCD;
        public TextView contentTextView;
        public ImageView imgAlertIcon;

        public SectionHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
            arrow = itemView.findViewById(R.id.arrow);
            imgAlertIcon = itemView.findViewById(R.id.imgAlertIcon);
            groupABCD = itemView.findViewById(R.id.group_abcd);
            contentTextView = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Adds the query button found only in the company-info layout. Code 39 casts to this type.
     */
    public static class QueryCompanyInfoSectionHolder extends SectionHolder {
        public Button queryButton;

        public QueryCompanyInfoSectionHolder(View itemView) {
            super(itemView);
            queryButton = itemView.findViewById(R.id.btn_query);
        }
    }


    /**
     * Adds the area-code view from the phone layout. The phone row uses it to show the code and to
     * open the country picker.
     */
    public static class PhoneSectionHolder extends SectionHolder {
        public TextView tvArea;

        public PhoneSectionHolder(View itemView) {
            super(itemView);
            tvArea = (TextView) itemView.findViewById(R.id.tv_area);
        }
    }

    /**
     * Adds the surtax switch from item_simple_list_9. Code 37 casts to this type.
     */
    public static class SurtaxSectionHolder extends SectionHolder {
        public Switch switchSurtax;

        public SurtaxSectionHolder(View itemView) {
            super(itemView);
            switchSurtax = (Switch) itemView.findViewById(R.id.switchSurtax);
        }
    }

    private InputFilter phoneFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String sourceText = source.toString();
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < sourceText.length(); i++) {
                char codePoint = sourceText.charAt(i);
                // 只保留数字
                Pattern p = Pattern.compile("[0-9]");
                Matcher m = p.matcher("" + codePoint);
                if (m.matches()) {
                    buffer.append(codePoint);
                }
            }
            return buffer;
        }
    };
    private InputFilter[] filters = new InputFilter[]{phoneFilter, new InputFilter.LengthFilter(11)};

    /**
     * Stores the picked area code in the bean and redraws every row, so the phone row shows it
     * through checkPhoneCode on its next bind.
     */
    public void setAreaCode(CountryAreaBean bean) {
        info.setPhone_code(bean.getArea_code());
        notifyDataSetChanged();
    }

    /**
     * Stores both the country key and its display name, then keeps the surtax row, code 37, only
     * when the key is "ES" and plugin 206 exists and is enabled. A missing row is appended at the
     * end of sections. notifyDataSetChanged then redraws every row.
     */
    public void setCountry(CountryAreaBean bean) {
        info.setInvoice_country(bean.getKey());
        info.setInvoice_country_show(bean.getName());
        Plugin plugin = DataManager.getInstance().getPlugin(206);
        if ("ES".equals(bean.getKey()) && plugin != null && plugin.isEnable()) {
            // The contains check stops a second surtax row being added when the same country is
            // picked again.
            if (!sections.contains(new Integer(37))) {
                sections.add(new Integer(37));
            }
        } else {
            if (sections.contains(new Integer(37))) {
                // new Integer(37) makes the call resolve to List.remove(Object). A plain int 37
                // would call remove(int) instead and drop whatever row sits at index 37.
                sections.remove(new Integer(37));
            }
        }
        notifyDataSetChanged();
    }

    public CustomerInfoBean getInfo() {
        // Returns the live bean that every row edits, including all changes made so far.
        return info;
    }

    public void setInfo(CustomerInfoBean info) {
        // Only swaps the reference and does not redraw. Rows keep showing the old values until
        // they are bound again.
        this.info = info;
    }

    public void setListener(CustomerEditSectionAdapterListener listener) {
        // Only the company-info query button uses it. Passing null makes that button do nothing.
        this.listener = listener;
    }

    /**
     * Sends the country and the number as search_code to the company-info request, with the
     * project's scheduler transformer applied. The icon passed in is the one from the VAT row, so
     * the result is shown next to that field. The context builds each dialog, so it has to be one
     * that can show dialogs.
     */
    public void checkVat(Context context, String country, String searchCode, ImageView imgAlertIcon) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("country", country);
        builder.put("search_code", searchCode);
        Zennelia.getInstance().user().getCompanyInfo(builder.build()).compose(RxUtils.applySchedulers()).subscribe(new BaseRequestCallback<MicroCompanyResponse>() {
            @Override
            public void onResponse(MicroCompanyResponse response) {
                // All three conditions must hold for the legal result. A successful response with
                // no result, or with tax_number_status false, takes the error branch and shows the
                // server's message.
                if (response.isSuccess() && response.getResult() != null && response.getResult().getTax_number_status()) {
                    imgAlertIcon.setImageResource(R.mipmap.all_right);
                    MicroCompany result = response.getResult();
                    // The dialog shows the company name and its address on separate lines.
                    // Dismissing it only closes the dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle(R.string.Client_vatLegal)
                            .setMessage(result.getName() + "\n" + result.getAddress().getSimpleValue())
                            .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                } else {
                    imgAlertIcon.setImageResource(R.mipmap.all_wrong);
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle(R.string.err_1003)
                            .setMessage(response.getMessage())
                            .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // On request failure only the dialog appears. The icon keeps whatever image it
                // had, normally the alert image from the last edit.
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.Client_checkFailed)
                        .setMessage(msg)
                        .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }
        });
    }
}
