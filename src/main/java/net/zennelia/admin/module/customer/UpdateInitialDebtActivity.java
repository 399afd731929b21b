/*
 * Lets the user edit a customer's carried-in debt. onCreate reads the customer id and the current
 * amount from the intent, puts the amount into the input without grouping commas, and wires the
 * toolbar: the left icon closes the screen and the right text calls save. save parses the input
 * and sends client_id and pre_debt to the customer service on the schedulers from RxUtils. On a
 * successful response it posts the refresh event and finishes; a parse failure shows a toast and
 * sends nothing.
 */
package net.zennelia.admin.module.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.math.BigDecimal;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;

/**
 * Changes a customer's debt carried in from before (extras pre_debt, customer_id). On success the
 * debt history reloads (event 100).
 */
public class UpdateInitialDebtActivity extends BaseActivity {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.et_pre_debt)
    EditText etPreDebt;

    /**
     * Read from the customer_id extra and sent unchanged as client_id; it is -1 when the extra is
     * absent.
     */
    private long customerId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_initial_debt;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customerId = getIntent().getLongExtra("customer_id", -1);
        String preDebt = getIntent().getStringExtra("pre_debt");
        if (preDebt != null) {
            // Commas are dropped because new BigDecimal in save throws on them; for example
            // "1,250.50" is shown as "1250.50".
            etPreDebt.setText(preDebt.replace(",", ""));
        }
        mDKToolbar.setLeftIconListener(v -> finish());
        mDKToolbar.setRightTextListener(v -> save());
    }

    private void save() {
        String text = etPreDebt.getText().toString().trim();
        BigDecimal value;
        try {
            // An empty input saves zero instead of failing. Values such as "12.5" or "-3" parse,
            // and anything else lands in the catch.
            value = TextUtils.isEmpty(text) ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            toast(R.string.Option_input_error);
            return;
        }
        // toPlainString keeps exponent notation out of the request; for example new
        // BigDecimal("1E+3") is sent as "1000".
        Zennelia.getInstance().customer().updatePreDebt(new ParamsBuilder()
                        .put("client_id", customerId).put("pre_debt", value.toPlainString()).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(this) {
                    @Override
                    public void onResponse(Response response) {
                        RxBus.getDefault().post(new BaseEvent(Event.EVENT_DEBT_HISTORY_REFRESH));
                        finish();
                    }
                });
    }
}
