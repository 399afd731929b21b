/*
 * Collects one new customer address from a form, which can be prefilled from a picked device
 * contact, and posts it over RxBus as EVENT_CUSTOMER_ADD_ADDRESS_BACK when the user leaves the
 * screen. A sticky EVENT_CUSTOMER_ADD_ADDRESS event supplies the addresses already on record.
 * onBackPressed checks the new entry against them and refuses to post a second address with the
 * same name and address. Country and area-code choices are made in CountrySelectActivity and come
 * back as RxBus events, which update countryCode and the phone code. All other input stays in the
 * views until onBackPressed copies it into customerAddress.
 */
package net.zennelia.admin.module.customer;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.solriro.common.gmbase.bean.CountryAreaBean;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.base.callback.BaseRequestCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.account.CountrySelectActivity;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.StateImageView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.CustomerAddressUpload;

public class CustomerAddAddressActivity extends BaseActivity {

    /**
     * Existing addresses used only by the duplicate check; null until the sticky event arrives,
     * and an empty list if that event carries null.
     */
    private List<CustomerAddressUpload> addressUploadList;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.et_receiver)
    EditText etReceiver;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_phone_code)
    TextView phoneCodeTextView;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.switch_default)
    SwitchCompat switchDefault;
    @BindView(R.id.switch_sync_invoice)
    SwitchCompat syncInvoiceSwitch;
    /**
     * 通讯录按钮
     */
    @BindView(R.id.choose)
    StateImageView choose;
    /**
     * Created empty in onCreate; the phone code is written whenever an area-code event arrives,
     * while every other field is copied from the views only in onBackPressed.
     */
    CustomerAddressUpload customerAddress;
    /**
     * 同步发票
     */
    @BindView(R.id.layout_sync_invoice)
    RelativeLayout syncInvoiceLayout;

    @BindView(R.id.ll_foreign)
    LinearLayout llForeign;

    @BindView(R.id.et_zip)
    EditText etZip;

    @BindView(R.id.et_city)
    EditText etCity;

    @BindView(R.id.et_country)
    TextView etCountry;

    /**
     * Area code of the country picked last; it stays empty when no country was chosen and is then
     * stored on the address as the empty string.
     */
    private String countryCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_add_address;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 belongs to the contact picker opened after READ_CONTACTS is granted;
        // a cancelled pick or a null Intent leaves the form as it was.
        if (resultCode == RESULT_OK && requestCode == 10000 && data != null) {
            {
                // Slots are name, phone and postal address, and any of them can be null when the
                // contact has no such data, so each is tested before it overwrites a field that
                // may already hold text.
                String[] contact = getPhoneContacts(data.getData());
                if (!TextUtils.isEmpty(contact[1])) {
                    etPhone.setText(contact[1]);
                }
                if (!TextUtils.isEmpty(contact[2])) {
                    etAddress.setText(contact[2]);
                }

                // The name is handled last so focus ends in the receiver field, with the cursor
                // placed after the inserted text.
                if (!TextUtils.isEmpty(contact[0])) {
                    etReceiver.setText(contact[0]);
                    etReceiver.setSelection(etReceiver.getText().toString().length());
                    etReceiver.requestFocus();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        //填充数据，发送
        customerAddress.setCompany_name(etReceiver.getText().toString());
        customerAddress.setPhone(etPhone.getText().toString());
        customerAddress.setAddress(etAddress.getText().toString());
        customerAddress.setDefault(switchDefault.isChecked());
        customerAddress.setSyncInvoice(syncInvoiceSwitch.isChecked());
        customerAddress.setZip(etZip.getText().toString());
        customerAddress.setCity(etCity.getText().toString());
        customerAddress.setCountry(countryCode);
        // A non-empty name counts as real input: it must pass the duplicate check and is then
        // posted to the caller before the screen closes.
        if (!TextUtils.isEmpty(customerAddress.getCompanyName())) {
            //校验是否重复添加了地址
            if (checkAddressExist(customerAddress)) {
                // Returning without calling super keeps the screen open, so the user can change
                // the name or address and try again.
                showRepeatDialog();
                return;
            }
            RxBus.getDefault().post(new BaseEvent<CustomerAddressUpload>(Event.EVENT_CUSTOMER_ADD_ADDRESS_BACK, customerAddress));
        } else {
            // With no name and invoice sync off, the user must confirm leaving; finish() runs only
            // on the confirm button, and the return keeps super.onBackPressed from closing the
            // screen at once.
            if (!syncInvoiceSwitch.isChecked()) {
                new AlertDialog.Builder(mContext).setTitle(R.string.Product_hotAleart).setMessage(ConstantKeyManager.INSTANCE.getKeyText(R.string.back_tip)).setNegativeButton(R.string.Cancel, null).setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).show();
                return;
            }
            //如果要同步，m没有资料
            RxBus.getDefault().post(new BaseEvent<CustomerAddressUpload>(Event.EVENT_CUSTOMER_ADD_ADDRESS_BACK, customerAddress));
        }

        // Reached only after a post, either for a named unique address or for a nameless one with
        // invoice sync on.
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveEvent();
        // The address must exist before any event handler writes its phone code, and before the
        // foreign-build check below reads that code.
        customerAddress = new CustomerAddressUpload();
        initToolBar();
        // Taps on the contact button are throttled to one per 500 ms, and the picker opens only
        // after READ_CONTACTS is granted; a denial does nothing at all.
        RxViewUtils.clicks(choose, 500L).subscribe(new BaseRequestCallback<Object>() {
            @Override
            public void onResponse(@org.jetbrains.annotations.Nullable Object response) {
                RxPermissionUtil.INSTANCE.requestPermissionWithReason(
                        mContext,
                        getString(R.string.public_permission_read_contacts),
                        new PermissionAskListener() {
                            @Override
                            public void doAfterGrand(@NonNull String... permission) {

                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // resolveActivity returns null when no installed app can pick a
                                // contact; starting the Intent then would throw
                                // ActivityNotFoundException, so a toast is shown instead.
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivityForResult(intent, 10000);
                                } else {
                                    toast(R.string.not_found_app);
                                }
                            }

                            @Override
                            public void doAfterDenied(@NonNull String... permission) {

                            }
                        },
                        Manifest.permission.READ_CONTACTS
                );
            }
        });

        // The country picker opens with startActivity, so its choice does not arrive in
        // onActivityResult; the name and code are set in onReceiveEvent under EVENT_COUNTRY_CODE.
        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CountrySelectActivity.class);
                intent.putExtra("TYPE", 1);
                mContext.startActivity(intent);
            }
        });

        // On foreign builds the area-code label is shown, with a prompt text while no phone code
        // is set, and otherwise the code with a leading plus.
        if (AppTypeUtils.isForeign()) {
            phoneCodeTextView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(customerAddress.getPhoneCode())) {
                phoneCodeTextView.setText(mContext.getString(R.string.Client_countryCode));
            } else {
                phoneCodeTextView.setText(checkPhoneCode(customerAddress.getPhoneCode()));
            }
        }
        // TYPE 0 opens the same picker for a phone area code; the label and the stored code change
        // only when EVENT_COUNTRY_AREA_CODE reaches onReceiveEvent.
        phoneCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CountrySelectActivity.class);
                intent.putExtra("TYPE", 0);
                mContext.startActivity(intent);
            }
        });

        if (AppTypeUtils.isForeign()) {
            phoneCodeTextView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(customerAddress.getPhoneCode())) {
                phoneCodeTextView.setText(mContext.getString(R.string.Client_countryCode));
            } else {
                phoneCodeTextView.setText(checkPhoneCode(customerAddress.getPhoneCode()));
            }
        }
        phoneCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CountrySelectActivity.class);
                intent.putExtra("TYPE", 0);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Adds a plus only when none appears anywhere in the code: "86" becomes "+86", while "+86" is
     * returned unchanged. The argument must not be null.
     */
    private String checkPhoneCode(String phoneCode) {
        if (phoneCode.contains("+")) {
            return phoneCode;
        } else {
            return "+" + phoneCode;
        }
    }

    /**
     * Informational only; dismissing it leaves the screen open with everything the user entered.
     */
    private void showRepeatDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.client_address_err_repeat)
                .setPositiveButton(R.string.Public_okay, null)
                .show();
    }

    /**
     * Two addresses match when both company name and address are equal after trimming outer
     * spaces, so " Shop A " matches "Shop A"; phone, zip, city and country are not compared. A
     * null or empty list never matches.
     */
    private boolean checkAddressExist(CustomerAddressUpload editData) {
        if (addressUploadList == null || addressUploadList.size() <= 0) {
            return false;
        }
        for (CustomerAddressUpload customerAddressServer : addressUploadList) {
            //名字和地址相同，则共存在同样的地址
            if (editData.getCompanyName().trim().equals(customerAddressServer.getCompanyName().trim()) && editData.getAddress().trim().equals(customerAddressServer.getAddress().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取联系人详细信息
     *
     * @param uri 联系人 Uri
     * @return String[]    data、phone、structured
     */
    private String[] getPhoneContacts(Uri uri) {
        // Each slot stays null for any part the contact lacks.
        String[] contact = new String[3];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row of the picked contact is read; a contact with no rows returns
            // three nulls.
            if (cursor.moveToFirst()) {
                //取得联系人姓名
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                contact[0] = cursor.getString(nameFieldColumnIndex);
                //取得电话号码
                String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null, null);
                if (phone != null && phone.moveToFirst()) {
                    int phoneFieldColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    contact[1] = phone.getString(phoneFieldColumnIndex);
                }

                Cursor postalCur = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + "=" + ContactId, null, null);
                if (postalCur != null && postalCur.moveToFirst()) {
                    int columnIndex = postalCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA);
                    contact[2] = postalCur.getString(columnIndex);
                }
                // The inner cursors are closed only after both reads; the outer one is closed
                // after the row check, so it is released even when it had no rows.
                if (phone != null) {
                    phone.close();
                }
                if (postalCur != null) {
                    postalCur.close();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contact;
    }

    private void initToolBar() {
        // The toolbar back icon goes through onBackPressed, so the same save, duplicate and
        // confirm rules apply as for the system back key.
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Zip, city, country and invoice sync are offered only on foreign builds; onBackPressed
        // still copies the hidden fields, which then hold whatever text they contain.
        if (AppTypeUtils.isForeign()) {
            llForeign.setVisibility(View.VISIBLE);
            syncInvoiceLayout.setVisibility(View.VISIBLE);
        } else {
            llForeign.setVisibility(View.GONE);
            syncInvoiceLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReceiveEvent(int eventCode, @NonNull BaseEvent event) {
        super.onReceiveEvent(eventCode, event);
        switch (eventCode) {
            // The label shows the area code with a plus, while the address stores the code exactly
            // as received.
            case Event.EVENT_COUNTRY_AREA_CODE:
                CountryAreaBean data = (CountryAreaBean) event.getData();
                phoneCodeTextView.setText(checkPhoneCode(data.getArea_code()));
                customerAddress.setPhoneCode(data.getArea_code());
                break;
            // The country name is only displayed; countryCode keeps its area code, which
            // onBackPressed writes as the address country.
            case Event.EVENT_COUNTRY_CODE:
                CountryAreaBean areaBean = (CountryAreaBean) event.getData();
                etCountry.setText(areaBean.getName());
                countryCode = areaBean.getArea_code();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveStickyEvent(int eventCode, BaseEventSticky stickyEvent) {
        super.onReceiveStickyEvent(eventCode, stickyEvent);

        switch (eventCode) {
            // Fills the list used by checkAddressExist; nothing here changes the form itself.
            case Event.EVENT_CUSTOMER_ADD_ADDRESS:
                //填充
                List<CustomerAddressUpload> data = (List<CustomerAddressUpload>) stickyEvent.getData();
                {
                    if (data != null) {
                        addressUploadList = data;
                    } else {
                        addressUploadList = new ArrayList<>();
                    }
                }
                break;
        }
    }
}
