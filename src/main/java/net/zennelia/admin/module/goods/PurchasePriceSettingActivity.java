/*
 * Edits a single purchase price passed in as a double under "purchase_price", defaulting to 0, and
 * returns it under the same key when the user leaves. The field uses the original-price precision
 * strategy and the shared input wrapper with precision 15, and it is re-formatted whenever it
 * loses focus.
 */
package net.zennelia.admin.module.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import java.math.BigDecimal;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.module.helper.EditControlHelper;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionHelper;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.widget.toolbar.DKToolbar;

/**
 * @desc 设置进货价格
 */
public class PurchasePriceSettingActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.price_in) EditText priceInEditText;
    double pricesIn;
    @BindView(R.id.dk_toolbar) DKToolbar mDKToolbar;
    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_price_setting;
    }

    private void initToolbar() {
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // A missing extra gives 0 rather than failing.
        pricesIn = getIntent().getDoubleExtra("purchase_price", 0);

        priceInEditText.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(pricesIn), PrecisionAndStrategy.getPRICE_ORIGINAL()));

        EditControlHelper.editTextWrapper(false, true, priceInEditText, PrecisionHelper.getCommonPrecision(15));
        priceInEditText.setOnFocusChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        try {
            // Parses the raw field text without formatCommon2Dot, so text that Double.parseDouble
            // rejects ends in the catch branch.
            pricesIn = Double.parseDouble(priceInEditText.getText().toString());
            // Reusing the launching intent returns its other extras along with the updated price.
            Intent resultIntent = getIntent();
            resultIntent.putExtra("purchase_price", pricesIn);
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // On a parse failure the activity finishes without setting RESULT_OK, so the caller
            // keeps its previous price.
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus loss, text that fails to format or parse is replaced by a formatted zero.
        if (!hasFocus) {
            EditText editText = (EditText) v;
            try {
                editText.setText(PrecisionStrategyHelper.stringToString(NumberFormatUtils.formatCommon2Dot(editText.getText().toString()), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL()));
            } catch (NumberFormatException  | NullPointerException e) {
                e.printStackTrace();
                editText.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL()));
            }
        }
    }
}
