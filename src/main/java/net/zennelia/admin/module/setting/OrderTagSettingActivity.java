/*
 * Shows order tags from the presenter in a list and saves them through the presenter when the
 * toolbar's right icon is tapped. onCreate calls afterOnCreate itself, after the base setup, to
 * bind the icon and the adapter. The screen closes once pluginSetTagPluginResult arrives, whatever
 * the response holds.
 */
package net.zennelia.admin.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.setting.adapter.OrderTagAdapter;
import net.zennelia.admin.module.setting.presenter.OrderTagSettingPresenter;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;

public class OrderTagSettingActivity extends MvpBaseActivity<OrderTagSettingPresenter> implements OrderTagSettingPresenter.OrderTagSettingView {

    @BindView(R.id.list)
    ListView  list;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick();
            }
        });
        // The adapter is built from presenter data, so mPresenter must already exist here.
        list.setAdapter(new OrderTagAdapter(mPresenter.getOrderTagDate()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_tag_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    public void onRightClick() {
        mPresenter.pluginSetTagPlugin();
    }

    @Override
    public void pluginSetTagPluginResult(Response response) {
        finish();
    }
}
