/*
 * Edits four discount values, A to D, and a same-discount switch, then hands them back to the
 * caller. onCreate reads "discounts" (four BigDecimals, all ONE if the extra is absent) and
 * "same.discounts", fills each field's text and hint, and then attaches one shared focus listener
 * and one shared text watcher. The focus listener tracks the field being edited, so
 * afterTextChanged updates that field's hint. onBackPressed parses the four texts back into the
 * list and returns it with the switch state on the launching intent.
 */
package net.zennelia.admin.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.module.helper.EditControlHelper;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class DiscountSettingActivity extends BaseActivity implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Boolean extra that defaults to true. When it is false, the switch row is hidden and the
     * title texts are swapped.
     */
    public static final String SHOW_SAME_DISCOUNT = "SHOW_SAME_DISCOUNT";

    @BindView(R.id.discount_a)
    EditText discountA;
    @BindView(R.id.discount_b)
    EditText discountB;
    @BindView(R.id.discount_c)
    EditText discountC;
    @BindView(R.id.discount_d)
    EditText discountD;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    /**
     * The field that the shared text watcher updates. It follows focus and starts as discountA.
     */
    EditText currentEditText;

    /**
     * Indexes 0 to 3 hold A to D. onBackPressed overwrites these positions, so the list must hold
     * at least four entries.
     */
    ArrayList<BigDecimal> discounts;
    @BindView(R.id.switcher)
    SwitchCompat switcher;
    @BindView(R.id.switcher_layout)
    View switcherLayout;
    @BindView(R.id.tv_same_discount)
    TextView tvSameDiscountTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_unit_a)
    TextView tvUnitA;
    @BindView(R.id.tv_unit_b)
    TextView tvUnitB;
    @BindView(R.id.tv_unit_c)
    TextView tvUnitC;
    @BindView(R.id.tv_unit_d)
    TextView tvUnitD;


    /**
     * BigDecimal.equals compares scale as well, so 1.00 does not match ONE and goes to
     * getDiscountTitle. Null and an exact ONE give the no-discount text, and an exact ZERO gives
     * "0".
     */
    private String formatHintDiscount(BigDecimal discount) {
        if (discount == null || discount.equals(BigDecimal.ONE)) {
            return getString(R.string.Product_noDiscount);
        }
        if (discount.equals(BigDecimal.ZERO)) {
            return "0";
        }
        return ZenneliaUtil.getDiscountTitle(discount);
    }

    private String formatDiscount(BigDecimal discount) {
        return ZenneliaUtil.getDiscountTitleNoDesc(discount);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_discount_setting;
    }

    private void initToolbar() {
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscountSettingActivity.this.onBackClick();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads currentEditText instead of s, because all four fields share this watcher and the
        // field with focus is taken to be the one being typed in.
        String discount = currentEditText.getText().toString();
        try {
            currentEditText.setHint(String.format("%s", formatHintDiscount(ZenneliaUtil.parseDiscount(discount))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Text that parseDiscount rejects with NumberFormatException is cleared from the
            // field.
            currentEditText.setText("");

        }
    }


    public void onBackClick() {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Each field is parsed with getNormalDiscount on leaving, whether or not it was edited.
        discounts.set(0, ZenneliaUtil.getNormalDiscount(discountA.getText().toString()));
        discounts.set(1, ZenneliaUtil.getNormalDiscount(discountB.getText().toString()));
        discounts.set(2, ZenneliaUtil.getNormalDiscount(discountC.getText().toString()));
        discounts.set(3, ZenneliaUtil.getNormalDiscount(discountD.getText().toString()));

        // The launching intent is reused as the result, so its other extras go back to the caller
        // too.
        Intent intent = getIntent();
        intent.putExtra("discounts", discounts);
        intent.putExtra("same.discounts", switcher.isChecked());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        //兼容欧口 欧美用户不用的和"折"
        tvUnitA.setText(AppTypeUtils.isForeign() ? "%" : getString(R.string.product_discount_abbr));
        tvUnitB.setText(AppTypeUtils.isForeign() ? "%" : getString(R.string.product_discount_abbr));
        tvUnitC.setText(AppTypeUtils.isForeign() ? "%" : getString(R.string.product_discount_abbr));
        // Same result as the three lines above, with the test negated and the branches swapped.
        tvUnitD.setText(!AppTypeUtils.isForeign() ? getString(R.string.product_discount_abbr) : "%");

        if (!getIntent().getBooleanExtra(SHOW_SAME_DISCOUNT, true)) {
            switcherLayout.setVisibility(View.GONE);
            tvTitle.setText(R.string.Product_discountSetAleart);
            tvSameDiscountTitle.setText(AppTypeUtils.isForeign() ? R.string.mc_discount_placehold : R.string.Option_zheKouAleart);
        }
        boolean isSameDiscount = getIntent().getBooleanExtra("same.discounts", false);
        switcher.setChecked(isSameDiscount);
        // An absent extra falls back to four ONE values, which show as no discount.
        discounts = (ArrayList<BigDecimal>) getIntent().getSerializableExtra("discounts");
        if (discounts == null) {
            discounts = new ArrayList<>();
            discounts.add(BigDecimal.ONE);
            discounts.add(BigDecimal.ONE);
            discounts.add(BigDecimal.ONE);
            discounts.add(BigDecimal.ONE);
        }

        // Texts are set before the watchers are attached below, so these setText calls do not fire
        // afterTextChanged.
        discountA.setText(String.format("%s", formatDiscount(discounts.get(0))));
        discountB.setText(String.format("%s", formatDiscount(discounts.get(1))));
        discountC.setText(String.format("%s", formatDiscount(discounts.get(2))));
        discountD.setText(String.format("%s", formatDiscount(discounts.get(3))));

        discountA.setHint(String.format("%s", formatHintDiscount(discounts.get(0))));
        discountB.setHint(String.format("%s", formatHintDiscount(discounts.get(1))));
        discountC.setHint(String.format("%s", formatHintDiscount(discounts.get(2))));
        discountD.setHint(String.format("%s", formatHintDiscount(discounts.get(3))));

        currentEditText = discountA;
        discountA.addTextChangedListener(this);
        discountB.addTextChangedListener(this);
        discountC.addTextChangedListener(this);
        discountD.addTextChangedListener(this);

        discountA.setOnFocusChangeListener(this);
        discountB.setOnFocusChangeListener(this);
        discountC.setOnFocusChangeListener(this);
        discountD.setOnFocusChangeListener(this);

        EditControlHelper.discountEditTextFilter(discountA);
        EditControlHelper.discountEditTextFilter(discountB);
        EditControlHelper.discountEditTextFilter(discountC);
        EditControlHelper.discountEditTextFilter(discountD);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus is ignored, so currentEditText keeps the last field that gained focus.
        if (!hasFocus) {
            return;
        }
        currentEditText = (EditText) v;
    }

}
