/*
 * Confirmation screen whose message depends on the intent action. "apply" shows the
 * application-success text with the notice visible. "pay" and "buy.market" share the purchase
 * text, while "renewal" and "pay.for.try" have their own texts; all four hide the notice. Any
 * other action leaves the text and the notice as the layout defines them. The hotline text is set
 * in every case.
 */
package net.zennelia.admin.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;

public class SuccessActivity extends BaseActivity {
    private String action;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.tv_hotPhone)
    TextView tvHotPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_success;
    }

    /**
     * Click handler for a back view; it simply closes the screen.
     */
    public void onBackPress(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        action = intent.getAction();

        switch (action) {
            case "apply":
                content.setText(getString(R.string.Login_Apply_applySuccess));
                // Only the application case shows the extra notice.
                notice.setVisibility(View.VISIBLE);
                break;
            case "pay":
            // Falls through so a market purchase gets the same message as a normal payment.
            case "buy.market":
                content.setText(getString(R.string.Option_pay_buySuccess));
                notice.setVisibility(View.GONE);
                break;
            case "renewal":
                content.setText(getString(R.string.Option_pay_renewalsSuccess));
                notice.setVisibility(View.GONE);
                break;
            case "pay.for.try":
                content.setText(getString(R.string.Option_pay_accountPaySuccess));
                notice.setVisibility(View.GONE);
                break;
        }
        // Set after the switch, so it appears whatever the action.
        tvHotPhone.setText(R.string.hot_line);
    }

}
