/*
 * A contact picker built on the shared letter-search screen. Its configuration and contacts come
 * entirely from SearchDataManager, which must be filled before this screen opens. When the confirm
 * event arrives, the selected contacts from the config's list go to CustomerImportActivity as
 * JSON, together with this screen's type and group extras. When that screen reports RESULT_OK,
 * this one passes RESULT_OK on and closes.
 */
package net.zennelia.admin.module.customer;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solriro.common.letterSearch.SearchActivity;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.lib.core.bean.AddressBookBean;

/**
 * The phone's contacts to pick from, as CustomerFragment configured them in SearchDataManager.
 * Its import button (event 158) opens CustomerImportActivity with the chosen contacts; once they
 * are created this screen closes with RESULT_OK.
 */
public class CustomerImportAddressBookActivity extends SearchActivity<AddressBookBean> {

    private static final int REQUEST_IMPORT = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, once the base screen is set up.
        receiveEvent();
    }

    @Override
    public SearchConfig<?> getConfig() {
        return SearchDataManager.getInstance().getConfig();
    }

    @Override
    public void getData(int pageIndex) {
        // The contacts come with the config.
    }

    @Override
    public void rightTitleClick() {
    }

    @Override
    public void onReceiveEvent(int code, @NonNull BaseEvent baseEvent) {
        super.onReceiveEvent(code, baseEvent);
        if (code == Event.EVENT_CONFIRM_ADDRESS_BOOK) {
            List<AddressBookBean> selected = new ArrayList<>();
            // Walks the config's full initial list in its order and keeps the rows flagged as
            // selected; every item must be an AddressBookBean or the cast throws.
            for (Object item : SearchDataManager.getInstance().getConfig().getInitList()) {
                AddressBookBean contact = (AddressBookBean) item;
                if (contact.getSelectedItem()) {
                    selected.add(contact);
                }
            }
            // An empty selection is still sent; CustomerImportActivity then finishes without
            // importing anything.
            Intent intent = new Intent(this, CustomerImportActivity.class);
            intent.putExtra("contacts", GsonUtils.getInstance().beanToJson(selected));
            // Passes the caller's extras on with the same defaults the import screen uses:
            // customers, and -1 for the group.
            intent.putExtra("is_create_customer", getIntent().getBooleanExtra("is_create_customer", true));
            intent.putExtra("customer.shop.id", getIntent().getLongExtra("customer.shop.id", -1));
            startActivityForResult(intent, REQUEST_IMPORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure in the import screen leaves the picker open so the user can change
        // the selection.
        if (requestCode == REQUEST_IMPORT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
