/*
 * Imports phone contacts as new customers or suppliers. onCreate builds one CustomerInfoBean with
 * the shared defaults and posts it as a sticky event for the base-info form. It then places that
 * form in the container. The right icon runs importContacts, which sends one create request per
 * contact in list order. Each request carries the bean's fields plus that contact's name and
 * phone. Only after every request succeeds does the screen finish with RESULT_OK.
 */
package net.zennelia.admin.module.customer;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.AddressBookBean;
import net.zennelia.lib.core.bean.CustomerCreateResponse;
import net.zennelia.lib.core.bean.CustomerInfoBean;

/**
 * Imports contacts as customers (or suppliers): the attributes they share are set once in the
 * base-info form (CusEditBaseInfoFragment), then each contact is created with its own name and
 * phone. Extras: contacts (AddressBookBean list as JSON), is_create_customer, customer.shop.id.
 */
public class CustomerImportActivity extends BaseActivity {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.fragment_container)
    FrameLayout container;

    /**
     * The one record shared by all contacts: it is posted to the form, and each request in
     * importContacts serialises it again.
     */
    private CustomerInfoBean info;
    /**
     * Starts empty, so a missing or unparsable contacts extra leads straight to finish on import.
     */
    private List<AddressBookBean> contacts = new ArrayList<>();

    /** Always a new record. */
    public boolean getActionCreate() {
        return true;
    }

    /** Imported contacts are never the walk-in customer. */
    public boolean getIsSanke() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_import;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<AddressBookBean> list = GsonUtils.getInstance().jsonToBean(getIntent().getStringExtra("contacts"),
                new TypeToken<List<AddressBookBean>>() {
                }.getType());
        if (list != null) {
            contacts = list;
        }
        boolean isCustomer = getIntent().getBooleanExtra("is_create_customer", true);
        info = new CustomerInfoBean();
        info.setVip(1);
        // 1 for a customer and 2 for a supplier; is_create_customer defaults to true, so a missing
        // extra imports customers.
        info.setType(isCustomer ? 1 : 2);
        // A missing customer.shop.id extra leaves the group id at -1.
        info.setClient_group_id(getIntent().getLongExtra("customer.shop.id", -1));
        info.setCreate(true);
        // The form reads the record from sticky event 121, as in CustomerEditActivity.
        RxBus.getDefault().postSticky(new BaseEventSticky<CustomerInfoBean>(Event.EVENT_CUSTOMER_INFO, info));
        mDKToolbar.setTitle(isCustomer ? getString(R.string.Client_create) : getString(R.string.Supplier_create));
        mDKToolbar.setLeftIconListener(v -> finish());
        mDKToolbar.setRightIconListener(v -> importContacts());
        // On recreation the fragment manager restores the existing form, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, CusEditBaseInfoFragment.newInstance())
                    .commit();
        }
    }

    private void importContacts() {
        // With nothing to import the screen closes without RESULT_OK, so the caller sees a cancel.
        if (contacts.isEmpty()) {
            finish();
            return;
        }
        Observable.fromIterable(contacts)
                .concatMap(contact -> {
                    // The bean is serialised inside the lambda at request time, so values set
                    // before the tap are included. name and phone then replace whatever the bean
                    // held for those keys.
                    JsonObject json = GsonUtils.getInstance().beanToJsonObject(info);
                    json.addProperty("name", contact.getName());
                    json.addProperty("phone", contact.getPhone());
                    ParamsBuilder builder = new ParamsBuilder().append(json);
                    // The staff id is sent only when a staff member has been chosen.
                    if (info.getStaffInfo() != null) {
                        builder.put("staff_id", info.getStaffInfo().getId());
                    }
                    return Zennelia.getInstance().customer().create(builder.build());
                })
                .lastOrError()
                .toObservable()
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CustomerCreateResponse>(this) {
                    @Override
                    public void onResponse(CustomerCreateResponse response) {
                        // Reached only when every create succeeded;
                        // CustomerImportAddressBookActivity closes itself on this RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
