/*
 * Creates a new customer or supplier record, or edits an existing one, through two fragments
 * (basic info and addresses) in a pager that only changes page through the tabs. onCreate picks
 * the mode from the "json" extra. In create mode it fills a CustomerInfoBean from intent extras
 * and posts it as a sticky RxBus event at once. In edit mode it asks the presenter to load the
 * record, and customerGetResult posts the loaded bean the same way. Saving runs from the toolbar's
 * right icon through onSaveClick and checked() into createCustomer or editCustomer, and the
 * presenter answers through customerCreateResult or customerEditResult. A duplicate-phone reply
 * lets the user resend the same save with ignore_phone set to 1.
 */
package net.zennelia.admin.module.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.adapter.CustomerEditPageAdapter;
import net.zennelia.admin.module.customer.presenter.CustomerEditPresenter;
import net.zennelia.admin.module.flutter.base.FlutterPageKey;
import net.zennelia.admin.module.goods.ReplenishmentTypeActivity;
import net.zennelia.admin.util.AlertDialogHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.SystemUtils;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.CustomTabView;
import net.zennelia.admin.widget.ScrollableViewPager;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.CustomerAddressUpload;
import net.zennelia.lib.core.bean.CustomerCreateResponse;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerInfoResponse;
import net.zennelia.lib.core.bean.MicroCompany;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.StaffInfo;
import net.zennelia.lib.core.bean.intent.CustomerCreateIntentData;

/**
 * Implements the presenter's view callbacks; mPresenter comes from MvpBaseActivity, and every
 * server call on this screen goes through it.
 */
public class CustomerEditActivity extends MvpBaseActivity<CustomerEditPresenter> implements CustomerEditPresenter.CustomerEditView {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.tabs)
    CustomTabView tabs;
    @BindView(R.id.viewpager)
    ScrollableViewPager mViewPager;

    /**
     * Created in setupViewPager; the page listener calls it to stop or restart its event
     * subscription.
     */
    private CusEditBaseInfoFragment cusEditBaseInfoFragment;

    /**
     * Read by both save paths: getAddressList for the current addresses, getUnmodifiableList for
     * the addresses as loaded.
     */
    private CusEditAddressFragment cusEditAddressFragment;

    /**
     * True when no customer JSON was passed; it picks the toolbar title, whether the right icon
     * starts enabled, the required currency check and create versus edit on save.
     */
    private boolean actionCreate = false;
    private CustomerInfoBean info;
    /**
     * Phone number as loaded from the server, set only in customerGetResult; it stays null in
     * create mode, which skips both the replenishment tip and change_auth_phone.
     */
    private String oldPhone;
    private boolean isCreateFromAuth;
    /**
     * Sent as ignore_phone; stays 0 until the user confirms the duplicate-phone prompt, then stays
     * 1 for every later save on this screen.
     */
    private int ignorePhone;
    /**
     * Taken from the auth_id extra and added to the edit request only when non-empty; create never
     * sends it.
     */
    private String authId;
    private boolean isCustomer;
    private boolean isSanke;
    /**
     * A value of 2 makes customerGetResult post one guide event, after which it is reset to 0 so a
     * reload does not repeat it.
     */
    private int guideMode;
    /**
     * Read once in onCreate; when true, checked() requires a currency, but only in create mode.
     */
    private boolean currencyEnable;

    public boolean getActionCreate() {
        return (actionCreate);
    }

    public boolean getIsSanke() {
        return isSanke;
    }

    public boolean isCustomer() {
        return isCustomer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        currencyEnable = DataManager.getInstance().isPluginEnable(130);
        info = new CustomerInfoBean();
        String fromJson = getIntent().getStringExtra("json");
        authId = getIntent().getStringExtra("auth_id");
        MicroCompany microCompany = (MicroCompany) getIntent().getSerializableExtra("micro_company");
        guideMode = getIntent().getIntExtra("guide_mode", 0);
        // A null result here means there is no customer to edit, so the screen runs in create
        // mode.
        CustomerInfoBean customerInfoBean = SimpleGson.getInstance().fromJson(fromJson, CustomerInfoBean.class);
        isCustomer = getIntent().getBooleanExtra("is_create_customer", true);
        if (customerInfoBean == null) {
            actionCreate = true;
            info.setVip(1);
            // TYPE_CUSTOMER or TYPE_SUPPLIER, chosen by the is_create_customer extra, which
            // defaults to customer.
            info.setType(isCustomer ? CustomerInfoBean.TYPE_CUSTOMER : CustomerInfoBean.TYPE_SUPPLIER);
            // Decides what happens after a successful create: the authorization dialog instead of
            // a toast and close.
            isCreateFromAuth = getIntent().getBooleanExtra("replenishment.create.customer", false);

            CustomerCreateIntentData createIntentData = (CustomerCreateIntentData) getIntent().getSerializableExtra("customer_create_intent_data");
            if (createIntentData != null) {
                String name = createIntentData.getName();
                // Empty or null name and phone from the create data are stored as "" rather than
                // null.
                info.setName(TextUtils.isEmpty(name) ? "" : name);
                String phone = createIntentData.getPhone();
                info.setPhone(TextUtils.isEmpty(phone) ? "" : phone);
                if (createIntentData.getAuthId() != null) {
                    info.setAuthId(String.valueOf(createIntentData.getAuthId()));
                }
                info.setClientFrom(createIntentData.getClientFrom());
                if (null!=createIntentData.getBirthDay()){
                    info.setBirthday(createIntentData.getBirthDay());
                }
            }

            // Falls back to -1 when the extra is absent; the edit path strips client_group_id from
            // its request.
            info.setClient_group_id(getIntent().getLongExtra("customer.shop.id", -1));
            info.setCreate(true);
            translateMicroCompanyToInfo(microCompany);
            // In create mode the bean is published straight away; in edit mode the same event is
            // posted later from customerGetResult.
            RxBus.getDefault().postSticky(new BaseEventSticky<CustomerInfoBean>(Event.EVENT_CUSTOMER_INFO, info));
        } else {
            actionCreate = false;
            // ids from -50 to 0 are walk-in (sanke) customers
            isSanke = customerInfoBean.getId() <= 0 && customerInfoBean.getId() > -51;
            // Loading is asynchronous: the answer arrives in customerGetResult or onDataNotFound,
            // and until then the save icon stays disabled.
            loadData(customerInfoBean.getId());
        }
        // Runs after the mode is settled because setupToolBar reads actionCreate for the title and
        // the icon state.
        initViews();
    }

    private void loadData(long id) {
        mPresenter.loadData(id);
    }

    private void initViews() {
        setupToolBar();
        setupViewPager();
        setupTabs();
    }

    private void setupTabs() {
        // The order of these titles matches the pager's page order: basic info first, address
        // second.
        final String[] titles = {getString(R.string.Client_basicInformation), getString(R.string.Login_Apply_address)};
        tabs.setAdapter(new CustomTabView.TabAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public String getItem(int position) {
                return titles[position];
            }
        });
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is used directly as a page index, so this relies on the tab
                // buttons having ids 0 and 1.
                mViewPager.setCurrentItem(checkedId);
            }
        });

        tabs.check(0);
    }

    private void setupViewPager() {
        // Page order matters: index 0 is the basic-info fragment and index 1 the address fragment,
        // matching the tab titles and the position check in onPageSelected.
        List fragments = new ArrayList<>();
        cusEditBaseInfoFragment = (CusEditBaseInfoFragment) CusEditBaseInfoFragment.newInstance();
        cusEditAddressFragment = (CusEditAddressFragment) CusEditAddressFragment.newInstance();
        fragments.add(cusEditBaseInfoFragment);
        fragments.add(cusEditAddressFragment);

        CustomerEditPageAdapter adapter = new CustomerEditPageAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(adapter);

        mViewPager.setCurrentItem(0);
        // Keeps both pages alive, so the address fragment's lists can be read on save even while
        // the basic-info page is showing.
        mViewPager.setOffscreenPageLimit(2);


        mViewPager.setNoScroll(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving for the address page calls the keyboard helper and stops the basic-info
                // fragment's event handling; returning to page 0 restarts it.
                if (position == 1) {
                    SystemUtils.toggleSoftInputMethod(CustomerEditActivity.this);
                    cusEditBaseInfoFragment.unRegisterReceiveEvent();
                } else {
                    cusEditBaseInfoFragment.receiveEvent();
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupToolBar() {
        mDKToolbar.setTitle(actionCreate ? (isCustomer ? getString(R.string.Client_create) : getString(R.string.Supplier_create)) : getString(R.string.Option_info));
        // The save icon stays disabled in edit mode until customerGetResult re-enables it, so no
        // save can run on an empty bean.
        if (!actionCreate) {
            mDKToolbar.setRightIconEnable(false);
        }
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves straight away unless every condition is false: editing, a masked auth, a
                // replenishment version above 0, a non-empty old phone that differs from the
                // current phone. For example, an edit where the phone changes from "13800000000"
                // to "13900000000" shows the tip first.
                if (actionCreate || !info.isMaskAuth() ||
                        DataManager.getInstance().getEnvironment().getBuhuobaoVersion() <= 0 ||
                        TextUtils.isEmpty(oldPhone) ||
                        oldPhone.equals(info.getPhone())) {
                    onSaveClick();
                } else {
                    showReplenishmentTip();
                }
            }
        });
    }

    public void onBackClick() {
        finish();
    }

    private void createCustomer() {
        // Addresses go into address_info only when the list is non-empty; on foreign builds the
        // next call may replace them with a fuller list.
        List<CustomerAddressUpload> addressUploads = cusEditAddressFragment.getAddressList();
        if (!addressUploads.isEmpty()) {
            JsonArray array = GsonUtils.getInstance().beanToJsonArray(addressUploads);
            info.setAddress_info(array);
        }

        generateInvoiceAddressForForeign();

        // The phone check runs after the address fields are set, so a rejected phone returns with
        // those changes already made on info.
        if (!isPhoneFormatRight()) return;

        // ignore_phone comes first and then every field of the bean is appended; staff_id is added
        // only when a staff member is set, unlike the edit path, which sends "0".
        Map<String, String> paramsMap = new ParamsBuilder().put("ignore_phone", ignorePhone).append(GsonUtils.getInstance().beanToJsonObject(info)).build();
        if (info.getStaffInfo() != null) {
            paramsMap.put("staff_id", info.getStaffInfo().getId());
        }
        mPresenter.customerCreate(paramsMap);
    }

    /**
     * Copies a company's country, tax and VAT numbers, name and address into both the invoice
     * fields and the plain address fields; a null company leaves info untouched.
     */
    private void translateMicroCompanyToInfo(MicroCompany microCompany) {
        if (microCompany != null) {
            info.setInvoice_country(microCompany.getCountry());
            info.setTax_number(microCompany.getVat().getTaxNo());
            info.setVat_number(microCompany.getVat().getVatNo());
            info.setInvoice_title(microCompany.getName());
            info.setAddress(microCompany.getAddressString());
            info.setInvoice_address(microCompany.getAddressString());
            if (microCompany.getAddress() != null) {
                info.setZip(microCompany.getAddress().getPostCode());
                info.setInvoice_zip(microCompany.getAddress().getPostCode());
            }
            // Zip and city are copied only when the company carries a structured address.
            if (microCompany.getAddress() != null)
                info.setCity(microCompany.getAddress().getCity());

        }
    }

    private void editCustomer() {
        // Builds the full address list for the server: every current address marked kept, then
        // every loaded address that is no longer shown marked deleted.
        JsonArray array = new JsonArray();
        // A copy of the loaded addresses, so a save that fails leaves the fragment's list whole.
        List<CustomerAddressUpload> removedList = new ArrayList<>(cusEditAddressFragment.getUnmodifiableList());
        for (CustomerAddressUpload uploadModel : cusEditAddressFragment.getAddressList()) {
            JsonObject address = new JsonObject();
            // This removes entries from the copy whenever their id matches an address still shown.
            // After the loop, only addresses the user dropped are left.
            Iterator<CustomerAddressUpload> iterator = removedList.iterator();
            while (iterator.hasNext()) {
                CustomerAddressUpload next = iterator.next();
                if (next.getId().equals(uploadModel.getId())) {
                    iterator.remove();
                }
            }
            // Kept addresses are sent with is_del "0" and carry zip, city, country and phone_code
            // as well.
            address.addProperty("id", uploadModel.getId());
            address.addProperty("company_name", uploadModel.getCompanyName());
            address.addProperty("phone", uploadModel.getPhone());
            address.addProperty("address", uploadModel.getAddress());
            address.addProperty("default", uploadModel.getDef());
            address.addProperty("is_del", "0");
            address.addProperty("sync_invoice", uploadModel.getSyncInvoice());
            address.addProperty("zip", uploadModel.getZip());
            address.addProperty("city", uploadModel.getCity());
            address.addProperty("country", uploadModel.getCountry());
            address.addProperty("phone_code", uploadModel.getPhoneCode());
            array.add(address);
        }
        // addresses left in the copy were removed by the user
        if (!removedList.isEmpty()) {
            // Example: loaded ids A, B, C and shown A, C, D leave B here, so the request lists A,
            // C, D with is_del "0" and then B with is_del "1" and fewer fields.
            for (CustomerAddressUpload uploadModel : removedList) {
                JsonObject address = new JsonObject();
                address.addProperty("id", uploadModel.getId());
                address.addProperty("company_name", uploadModel.getCompanyName());
                address.addProperty("phone", uploadModel.getPhone());
                address.addProperty("address", uploadModel.getAddress());
                address.addProperty("default", uploadModel.getDef());
                address.addProperty("is_del", "1");
                address.addProperty("sync_invoice", uploadModel.getSyncInvoice());
                array.add(address);
            }
        }

        Map<String, String> map = new ParamsBuilder().put("ignore_phone", ignorePhone).put("address_info", array).build();

        if (!isPhoneFormatRight()) return;

        // Only primitive values are flattened into the map; nulls, objects and arrays on the bean
        // are skipped, so the address_info array built above is not overwritten.
        JsonObject jsonObject = GsonUtils.getInstance().beanToJsonObject(info);
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            if (entry.getValue() instanceof JsonPrimitive) {
                map.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        if (info.getStaffInfo() != null) {
            map.put("staff_id", info.getStaffInfo().getId());
        } else {
            // Editing always sends staff_id, with "0" when no staff member is set.
            map.put("staff_id", "0");
        }

        // change_auth_phone is sent only for a masked auth with a replenishment version above 0;
        // it is "1" when a non-empty old phone differs from the current one.
        if (info.isMaskAuth() && DataManager.getInstance().getEnvironment().getBuhuobaoVersion() > 0) {
            if (!TextUtils.isEmpty(oldPhone) && !oldPhone.equals(info.getPhone())) {
                map.put("change_auth_phone", "1");
            } else {
                map.put("change_auth_phone", "0");
            }
        }
        if (!TextUtils.isEmpty(authId)) {
            map.put("auth_id", authId);
        }
        // client_group_id is removed, so the edit request never sends the group id.
        map.remove("client_group_id");
        mPresenter.customerEdit(map);
    }

    /**
     * Foreign builds skip the check. Otherwise a null or empty phone passes, and a non-empty phone
     * shorter than 11 characters fails: "12345" shows the alert and returns false, while an
     * 11-character number returns true.
     */
    private boolean isPhoneFormatRight() {
        String phone = info.getPhone();
        if (AppTypeUtils.isForeign()){
            //如果是海外版，则不判断
            return true;
        }
        if (phone != null && phone.length() > 0 && phone.length() < 11) {
            AlertDialogHelper.showAlertDialog(mContext, "", getString(R.string.Client_enterTelPhoneNum), null, null);
            return false;
        }
        return true;
    }

    @Override
    public void customerCreateResult(CustomerCreateResponse response) {
        // On success, the create-from-auth flow replaces the usual toast, result and finish.
        if (response.isSuccess()) {
            if (isCreateFromAuth) {
                dealByCustomerCreateFromAuth(response);
            } else {
                toast(getString(R.string.Product_allocSuccess));
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // PHONE_NUMBER_DUPLICATE leads to the duplicate-phone prompt rather than a plain toast, both here
            // and on edit.
            if (response.getCode() == Response.CODE.PHONE_NUMBER_DUPLICATE) {
                alertPhoneDuplicate();
            } else {
                toast(response.getMessage());
            }
        }
    }

    private void alertPhoneDuplicate() {
        // The message names the action being retried; confirming sets ignorePhone to 1 and reruns
        // onSaveClick, so the double-click guard, the checks and the whole request building run
        // again.
        new AlertDialog.Builder(this).setTitle(R.string.Product_hotAleart).setMessage(String.format(getString(R.string.create_customer_tip), actionCreate ? getString(R.string.create) : getString(R.string.Login_Apply_Modify)))
                .setPositiveButton(getString(R.string.Option_pay_go), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ignorePhone = 1;
                        onSaveClick();
                    }
                }).setNegativeButton(R.string.Cancel, null).show();
    }

    /**
     * The dialog cannot be dismissed, so its only way out is the button, which opens the
     * authorization page and closes this screen.
     */
    private void dealByCustomerCreateFromAuth(CustomerCreateResponse response) {
        new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.customer_authorization_go_to_authorize_tips)
                .setPositiveButton(R.string.public_gone, (dialog, which) -> {
                    // The query carries the user key, a fixed "chs" language and the new
                    // customer's id from the response.
                    String url = String.format("key=%s&lang=%s&client_id=%s&redir=bhb", DataManager.getInstance().getUserKey(),
                            "chs", response.getCid());
                    Intent intent = ReplenishmentTypeActivity.viewUrl(this, DataManager.getInstance().getReplenishmentAuthorUrl() + url, 1, "");
                    startActivityForResult(intent, 70);
                    finish();
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void customerEditResult(Response status) {
        if (status.isSuccess()) {
            toast(getString(R.string.Client_new_modifySuccess));
            // For the walk-in customer, the saved name is also stored as the guest name in the
            // environment.
            if (isSanke) {
                DataManager.getInstance().getEnvironment().setGuestName(info.getName());
            }
            setResult(RESULT_OK);
            finish();
        } else {
            if (status.getCode() == Response.CODE.PHONE_NUMBER_DUPLICATE) {
                alertPhoneDuplicate();
            } else {
                toast(status.getMessage());
            }
        }
    }

    @Override
    public void customerGetResult(CustomerInfoResponse customerInfoResponse) {
        mDKToolbar.setRightIconEnable(true);
        // The server's bean replaces the local one, and oldPhone is taken from it, so later
        // comparisons are against the stored phone.
        info = customerInfoResponse.getInfo();
        oldPhone = info.getPhone();
        info.setCreate(false);
        RxBus.getDefault().postSticky(new BaseEventSticky<CustomerInfoBean>(Event.EVENT_CUSTOMER_INFO, info));
        // Posted at most once per screen, because guideMode is cleared right after.
        if (2 == guideMode) {
            RxBus.getDefault().postSticky(new BaseEventSticky<CustomerInfoBean>(Event.EVENT_CLIENT_SET_CAT5_GUIDE));
            guideMode = 0;
        }
    }

    @Override
    public void onDataNotFound(String text) {
        // The dialog cannot be cancelled, and confirming it closes the screen, since there is
        // nothing to edit.
        AlertDialogHelper.showNonCancelableConfirmAlertDialog(this, "", text, (dialogInterface, i) -> finish());
    }

    private void generateInvoiceAddressForForeign() {
        // Foreign builds only, and only when the address fragment asks for an invoice address; it
        // is called only from createCustomer.
        if (AppTypeUtils.isForeign() && cusEditAddressFragment.isNeedInvoiceAddress()) {
            CustomerAddressUpload customerAddressUpload = new CustomerAddressUpload();
            // The generated address becomes the default only when none of the current addresses is
            // already the default.
            customerAddressUpload.setDefault(!cusEditAddressFragment.hasDefaultAddress());
            customerAddressUpload.setSyncInvoice(true);
            customerAddressUpload.setCompany_name(info.getName());
            customerAddressUpload.setPhone(info.getPhone());
            customerAddressUpload.setAddress(info.getAddress());
            customerAddressUpload.setZip(info.getZip());
            customerAddressUpload.setCity(info.getCity());
            customerAddressUpload.setCountry(info.getCountry());

            List<CustomerAddressUpload> addressUploads = new ArrayList<>();
            if (!cusEditAddressFragment.getAddressList().isEmpty()) {
                addressUploads.addAll(cusEditAddressFragment.getAddressList());
            }
            // Appended after the existing addresses, and the whole list replaces any address_info
            // set earlier.
            addressUploads.add(customerAddressUpload);

            JsonArray array = GsonUtils.getInstance().beanToJsonArray(addressUploads);
            info.setAddress_info(array);
        }
    }

    private boolean checked() {
        // A missing name blocks both create and edit; the currency rule applies only to create
        // with currencyEnable on.
        if (TextUtils.isEmpty(info.getName())) {
            new AlertDialog.Builder(this).setMessage(R.string.Client_enterName).setPositiveButton(R.string.Option_QR_sure, null).show();
            return false;
        }
        if (currencyEnable && actionCreate) {
            if (TextUtils.isEmpty(info.getCurrency())){
                toast(R.string.quote_currency);
                return false;
            }
        }
        return true;
    }

    public void onSaveClick() {
        // Repeated taps are dropped by the double-click guard before any check or request runs.
        if (AndroidUtil.isFastDoubleClick()) return;
        if (!checked()) return;
        if (actionCreate) {
            createCustomer();
        } else {
            editCustomer();
        }
    }

    @Override
    public void finish() {
        // Every close on this screen, including back, dialogs and results, uses the slide-out-down
        // exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    private void showReplenishmentTip() {
        new AlertDialog.Builder(this).setMessage(R.string.Buhuobao_changePhoneTip).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSaveClick();
            }
        }).setNegativeButton(R.string.Cancel, null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK replies to request 113 are handled, and only when the returned map's
        // "key" matches the client-staff page.
        if (resultCode == RESULT_OK) {
            if (requestCode == 113 && data != null) {
                Bundle resultData = data.getExtras();
                HashMap<String, Object> hashMap = (HashMap<String, Object>) resultData.getSerializable("ActivityResult");

                if (hashMap != null) {
                    String targetKey = (String) hashMap.get("key");
                    if (FlutterPageKey.CLIENT_STAFF.getKey().equals(targetKey)) {
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) hashMap.get("params");
                        // The first entry's id and name become the selected staff member; an empty
                        // or absent list clears the staff selection.
                        if (list != null && list.size() > 0) {
                            cusEditBaseInfoFragment.notifyStaff(new StaffInfo((String) list.get(0).get("id"),
                                    (String) list.get(0).get("name")));
                        } else {
                            cusEditBaseInfoFragment.notifyStaff(null);
                        }
                    }

                }

            }
        }
        // The superclass is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // System back closes the screen directly, the same as the toolbar's left icon.
        finish();
    }
}
