/*
 * Shows the payment-success screen. Leaving it by the btn_go button or by Back follows one path:
 * it opens ReplenishmentToolActivity and then runs the default back handling.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;

/**
 * 支付成功页面
 *
 */
public class ReplenishmentToolOnlinePaySuccessActivity extends BaseActivity {

    @BindView(R.id.btn_go)
    Button btnGo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_replenishment_tool_online_pay_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.btn_go)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Starts the tool screen before super.onBackPressed, so the button and the system Back key
        // share one exit path.
        startActivity(new Intent(this, ReplenishmentToolActivity.class));
        super.onBackPressed();
    }
}
