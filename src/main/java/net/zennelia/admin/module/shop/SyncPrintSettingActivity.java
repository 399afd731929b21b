/*
 * Screen that turns one shop's print_shipping_only_sync flag on (1) or off (0). The shop arrives
 * as JSON in the SHOP extra, and the switch edits that object in place. On back, from either the
 * hardware key or the toolbar icon, the change goes to the presenter only if the flag differs from
 * its starting value. The presenter then closes the screen through setFinish; when nothing
 * changed, the screen closes at once.
 */
package net.zennelia.admin.module.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class SyncPrintSettingActivity extends MvpBaseActivity<SyncPrintSettingPresenter> implements SyncPrintSettingPresenter.SyncPrintSettingView {
    /**
     * Intent extra key whose value must be a SyncShopItem serialized as JSON.
     */
    public static final String SHOP = "shop";

    @BindView(R.id.dk_toolbar)
    DKToolbar dkToolbar;

    @BindView(R.id.switcher)
    SwitchCompat switcher;

    private SyncShopItem syncShopItem;
    /**
     * Flag value on entry, or -1 until it is read. Opening with 0 and turning the switch on gives
     * 1, so it is saved; turning it back off gives 0, so the screen closes without saving.
     */
    private int printShippingOnlySync = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sync_print_setting;
    }

    @Override
    public void onBackPressed() {
       handleBack();
    }

    private void handleBack() {
        if (syncShopItem != null && printShippingOnlySync != syncShopItem.getPrint_shipping_only_sync()) {
            List<SyncShopItem> data = new ArrayList<>();
            data.add(syncShopItem);
            // saveState takes a list, so the single shop is wrapped in one.
            mPresenter.saveState(data);
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String shopJson = getIntent().getStringExtra(SHOP);
            syncShopItem = GsonUtils.getInstance().jsonToBean(shopJson, SyncShopItem.class);
            if (syncShopItem != null) {
                printShippingOnlySync = syncShopItem.getPrint_shipping_only_sync();
            }
        }
        // A missing or unparsable extra closes the screen before the views are set up, and the
        // return keeps the null item from being used.
        if (syncShopItem == null) {
            finish();
            return;
        }

        dkToolbar.setTitle(getString(R.string.Print_setting_sync));
        dkToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });

        // The initial state is set before the listener is attached, so this call does not write
        // back into the item.
        switcher.setChecked(syncShopItem.getPrint_shipping_only_sync() == 1);
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                syncShopItem.setPrint_shipping_only_sync(isChecked ? 1 : 0);
            }
        });
    }

    /**
     * Called by the presenter once saving is done; until then back does not close the screen.
     */
    @Override
    public void setFinish() {
        finish();
    }
}
