/*
 * Edits up to five retail prices passed in as a double array under "prices", and hands the edited
 * array back as the result when the user leaves. Each field is formatted on entry with the
 * original-price precision strategy and limited by a shared input wrapper. Fields A to D are
 * re-normalised when they lose focus. The fifth field is shown only when DataManager reports
 * plugin 247 enabled.
 */
package net.zennelia.admin.module.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.math.BigDecimal;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.helper.EditControlHelper;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionHelper;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.widget.toolbar.DKToolbar;

/**
 * @desc 设置零售价格
 */
public class PriceSettingActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.price_a) EditText priceA;
    @BindView(R.id.price_b) EditText priceB;
    @BindView(R.id.price_c) EditText priceC;
    @BindView(R.id.price_d) EditText priceD;
    @BindView(R.id.price_5) EditText price5;
    @BindView(R.id.layout_price_5) LinearLayout priceLayout;
    @BindView(R.id.dk_toolbar) DKToolbar mDKToolbar;
    /**
     * Holds five entries indexed in the order A, B, C, D, fifth. It is filled from the intent and
     * overwritten on back.
     */
    double[] prices;

    @Override
    public int getLayoutId() {
        return R.layout.activity_price_setting;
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

        prices = getIntent().getDoubleArrayExtra("prices");
        // A missing extra falls back to five zeros, so the indexing below cannot go out of range
        // for that case. A caller array shorter than five would still fail.
        if (prices == null) prices = new double[]{0, 0, 0, 0, 0};

        priceA.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(prices[0]), PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true));
        priceB.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(prices[1]), PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true));
        priceC.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(prices[2]), PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true));
        priceD.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(prices[3]), PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true));
        price5.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(prices[4]), PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true));
        // Hiding the layout does not skip the field, and its value is still parsed and returned on
        // back.
        priceLayout.setVisibility(DataManager.getInstance().isPluginEnable(247) ? View.VISIBLE : View.GONE);

        // Each field gets the same wrapper settings and a precision of 15 from PrecisionHelper.
        EditControlHelper.editTextWrapper(false, true, priceA, PrecisionHelper.getCommonPrecision(15));
        EditControlHelper.editTextWrapper(false, true, priceB, PrecisionHelper.getCommonPrecision(15));
        EditControlHelper.editTextWrapper(false, true, priceC, PrecisionHelper.getCommonPrecision(15));
        EditControlHelper.editTextWrapper(false, true, priceD, PrecisionHelper.getCommonPrecision(15));
        EditControlHelper.editTextWrapper(false, true, price5, PrecisionHelper.getCommonPrecision(15));

        // The activity itself is the shared listener, and onFocusChange casts the view to
        // EditText.
        priceA.setOnFocusChangeListener(this);
        priceB.setOnFocusChangeListener(this);
        priceC.setOnFocusChangeListener(this);
        priceD.setOnFocusChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        try {
            // Each field goes through formatCommon2Dot before parsing. If any field throws, the
            // earlier entries already hold new values, but no result is set.
            prices[0] = Double.parseDouble(NumberFormatUtils.formatCommon2Dot(priceA.getText().toString()));
            prices[1] = Double.parseDouble(NumberFormatUtils.formatCommon2Dot(priceB.getText().toString()));
            prices[2] = Double.parseDouble(NumberFormatUtils.formatCommon2Dot(priceC.getText().toString()));
            prices[3] = Double.parseDouble(NumberFormatUtils.formatCommon2Dot(priceD.getText().toString()));
            prices[4] = Double.parseDouble(NumberFormatUtils.formatCommon2Dot(price5.getText().toString()));
            // The launching intent is reused as the result, so the caller gets back its own extras
            // with "prices" replaced.
            Intent resultIntent = getIntent();
            resultIntent.putExtra("prices", prices);
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // On a parse failure the activity finishes without setResult, so the caller sees the
            // default result and not RESULT_OK.
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only on focus loss, and rewrites the text through the price strategy with
        // BigDecimal.ZERO as its second argument.
        if (!hasFocus) {
            EditText editText = (EditText) v;
            try {
                editText.setText(PrecisionStrategyHelper.stringToString(NumberFormatUtils.formatCommon2Dot(editText.getText().toString()), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL(), false, true));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
                // Any text that cannot be formatted or parsed is replaced with a formatted zero.
                editText.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE_ORIGINAL()));
            }
        }
    }
}
