/*
 * Lists the admin accounts of a group passed as JSON in the "user_login" extra, and logs in with
 * or unbinds the one tapped. onCreate builds the adapter and wires the list only when the extra
 * parses to a group; otherwise the list stays empty. Tapping an account marked used asks for
 * confirmation before the presenter unbinds it; any other account goes straight to the presenter's
 * login. The presenter reports back through onLoginSuccess, which posts EVENT_SECOND_LOGIN with
 * the gray-scale data on RxBus and closes the screen, and through reload, which refreshes the
 * list.
 */
package net.zennelia.admin.module.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.account.adapter.AccountAdapter;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.lib.core.bean.AdminAccount;
import net.zennelia.lib.core.bean.AdminAccountGroup;
import net.zennelia.lib.core.bean.GrayScale;

public class SecondLoginActivity extends MvpBaseActivity<SecondLoginPresenter> implements AdapterView.OnItemClickListener, SecondLoginPresenter.SecondLoginView {

    private AccountAdapter adapter;
    @BindView(R.id.lv_manager)
    ListView lvManager;
    /**
     * The same list object the group holds and the adapter shows, so changes to it appear after
     * reload.
     */
    private List<AdminAccount> accounts;
    /**
     * Kept because the presenter needs the whole group for both unbinding and login, not just the
     * tapped account.
     */
    private AdminAccountGroup accountGroup;

    private void initView() {
        setupToolbar();
        lvManager.setAdapter(adapter);
        lvManager.setOnItemClickListener(this);
    }

    /**
     * Deliberately empty; initView still calls it.
     */
    private void setupToolbar() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_second_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("user_login");
        accountGroup = SimpleGson.getInstance().fromJson(json, AdminAccountGroup.class);
        if (accountGroup != null) {
            accounts = accountGroup.accounts;
            adapter = new AccountAdapter(accounts, this);
            initView();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes accounts directly, which works because the adapter was built from
        // this same list.
        AdminAccount account = accounts.get(position);
        if (account.isUsed()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.Client_clientAleart)
                    .setMessage(String.format(getString(R.string.Login_Admin_deleteAdminAccount), account.staffName))
                    .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.unbind(accountGroup, account);
                        }
                    }).setNegativeButton(R.string.Cancel, null)
                    .show();
        } else {
            // Accounts not in use log in straight away, without any dialog.
            mPresenter.login(accountGroup, account);
        }
    }

    @Override
    public void onLoginSuccess(GrayScale grayScale) {
        // Other screens subscribed on RxBus receive the login result; this screen only closes.
        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_SECOND_LOGIN, grayScale));
        finish();
    }

    @Override
    public void reload() {
        adapter.notifyDataSetChanged();
    }

}
