/*
 * Lets the user type in a coupon code and have it checked, then hands a JSON result back to the
 * calling screen. onCreate reads the request from the "json" extra and fills in any existing
 * "coupon_code". It also wires the switch to show or hide the coupon input, and adds a text
 * watcher that keeps the validate button in step with the text. Validation goes through the
 * presenter, whose callback userCheckCouponResult returns the response as the "json" extra.
 * Leaving with the switch off returns "{}" instead.
 */
package net.zennelia.admin.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.account.presenter.CouponPresenter;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.toolbar.DKToolbar;

/**
 * 优惠券验证
 */
public class CouponActivity extends MvpBaseActivity<CouponPresenter> implements CouponPresenter.CouponView {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.et_coupon)
    EditText etCoupon;
    @BindView(R.id.btnValidate)
    Button btnValidate;
    @BindView(R.id.switcher)
    Switch switcher;
    @BindView(R.id.layout_coupon)
    LinearLayout layoutCoupon;

    /**
     * Request parsed from the "json" extra; it is passed unchanged to the presenter together with
     * the typed code.
     */
    private JsonObject data;

    private void initToolbar() {
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    /**
     * With the switch off the caller gets RESULT_OK and an empty JSON object, meaning no coupon.
     * With it on, no result is set here, so the caller gets whatever result was set earlier, if
     * any.
     */
    public void onBackClick() {
        if (!switcher.isChecked()) {
            Intent data = new Intent();
            data.putExtra("json", "{}");
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();

        data = SimpleGson.getInstance().fromJson(getIntent().getStringExtra("json"), JsonObject.class);

        // A missing "coupon_code" becomes "", which leaves the field empty and the switch off.
        String code = ((data.get("coupon_code") == null ? "" : data.get("coupon_code").getAsString()));
        etCoupon.setText(code);
        etCoupon.setSelection(code.length());
        if (!TextUtils.isEmpty(code)) {
            btnValidate.setText(R.string.Option_pay_Verificationed);
        }
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                layoutCoupon.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The listener fires only if this call changes the state. So a non-empty code shows the
        // coupon layout, while an empty code leaves the layout's visibility as the layout file
        // defines it.
        switcher.setChecked(!TextUtils.isEmpty(code));
        etCoupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with the prefilled code "ABC", typing back to "ABC" disables the
                // button and shows the verified text. "ABD" re-enables it, and an empty field
                // disables it.
                if (!TextUtils.isEmpty(s) && s.toString().equals(code)) {
                    btnValidate.setEnabled(false);
                    btnValidate.setText(R.string.Option_pay_Verificationed);
                } else {
                    btnValidate.setText(R.string.Option_pay_Verification);
                    btnValidate.setEnabled(s.length() > 0);
                }
            }
        });

    }

    public void onValidateClick(View view) {
        // Sends the original request with whatever text is currently in the field.
        mPresenter.onValidateClick(data, etCoupon.getText().toString());
    }

    @Override
    public void userCheckCouponResult(JsonObject object) {
        Intent data = new Intent();
        data.putExtra("json", object.toString());
        setResult(RESULT_OK, data);
        finish();
    }

}
