/*
 * Turns a list of integer type codes into switch rows that edit the display flags of one
 * TemplateDetailBean, which is held by reference. Each flag is an int, 1 for shown and 0 for
 * hidden, and every switch writes its new state straight into the bean, so the caller reads the
 * edited settings from the object it passed in. Codes 8 and 9 form an opposite pair, code 2 adds
 * two sub-rows that pick a receipt debt mode, and code 6 also reports its change to an
 * OnSwitchClickListener. Switches that change another row's look call notifyDataSetChanged, so
 * every row rebinds from the bean.
 */
package net.zennelia.admin.module.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import java.util.ArrayList;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.lib.core.bean.TemplateDetailBean;

public class SettingAdapter extends MBaseAdapter<Integer, SettingAdapter.CheckViewHolder> {

    /**
     * Every switch listener edits this bean in place; it is assigned only in the constructor.
     */
    private TemplateDetailBean mInfo;
    /**
     * Only the code 6 switch consults this listener. It may stay null, in which case that switch
     * only updates the bean.
     */
    private OnSwitchClickListener mListener;

    public SettingAdapter(Context context, ArrayList<Integer> list, TemplateDetailBean info) {
        super(list, context, R.layout.item_print_template_setting);
        mInfo = info;
    }

    public void setListener(OnSwitchClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public CheckViewHolder getHolder(View v, int viewType) {
        return new CheckViewHolder(v);
    }

    @Override
    public void getItemView(@NonNull CheckViewHolder viewHolder, Integer type) {
        dealCheckViewHolder(viewHolder, type);
    }

    private void dealCheckViewHolder(CheckViewHolder holder, Integer type) {
        // Detach the listener first, because setChecked below would otherwise fire the listener
        // left over from the row this recycled view last showed. For example, rebinding a code 0
        // view as code 3 could write into displayPayment instead.
        holder.switcher.setOnCheckedChangeListener(null);
        // Read once per bind; only case 6 uses it.
        boolean isLineShown = mInfo.isDisplayLine() == 1;
        // The debt sub-rows start hidden for every code, and only case 2 may show them again.
        holder.simpleLayout.setVisibility(View.GONE);
        holder.detailLayout.setVisibility(View.GONE);
        switch (type) {
            case 0: {
                // The label joins the show text and the option name with no separator between
                // them.
                holder.text.setText(String.format("%s%s", ConstantKeyManager.INSTANCE.getKeyText(R.string.show), ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_payWay)));
                holder.switcher.setChecked(mInfo.isDisplayPayment() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayPayment(isChecked ? 1 : 0);
                });
                break;
            }
            case 1: {
                holder.text.setText(String.format("%s%s", ConstantKeyManager.INSTANCE.getKeyText(R.string.show), ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_board_distributionMode)));
                holder.switcher.setChecked(mInfo.isDisplayDelivery() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayDelivery(isChecked ? 1 : 0);
                });
                break;
            }
            case 2: {
                holder.text.setText(String.format("%s%s", ConstantKeyManager.INSTANCE.getKeyText(R.string.show), ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_board_totalArrears)));
                // Captured at bind time, and the sub-rows follow this value. Toggling the switch
                // must therefore refresh the list to show or hide them.
                boolean isDebtDisplayed = mInfo.isDisplayDebt() == 1;
                holder.switcher.setChecked(isDebtDisplayed);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayDebt(isChecked ? 1 : 0);
                    // Rebinds so that the simple and detail sub-rows appear or disappear with the
                    // new debt state.
                    notifyDataSetChanged();
                });
                // receipt debt mode: 1 = simple, 2 = detail
                holder.simpleImageView.setVisibility(1 == mInfo.getReceiptDebtMode() ? View.VISIBLE : View.GONE);
                // Both sub-rows show only while debt display is on. If the stored mode is neither
                // 1 nor 2, neither check image is visible.
                holder.simpleLayout.setVisibility(isDebtDisplayed ? View.VISIBLE : View.GONE);
                holder.simpleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a mode refreshes the list so the check image moves to the chosen
                        // sub-row.
                        mInfo.setReceiptDebtMode(1);
                        notifyDataSetChanged();
                    }
                });
                holder.detailImageView.setVisibility(2 == mInfo.getReceiptDebtMode() ? View.VISIBLE : View.GONE);
                holder.detailLayout.setVisibility(isDebtDisplayed ? View.VISIBLE : View.GONE);
                holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mInfo.setReceiptDebtMode(2);
                        notifyDataSetChanged();
                    }
                });
                break;
            }
            case 3: {
                holder.text.setText(String.format("%s%s", ConstantKeyManager.INSTANCE.getKeyText(R.string.show), ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_board_clientMsg)));
                holder.switcher.setChecked(mInfo.isDisplayClientInfo() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayClientInfo(isChecked ? 1 : 0);
                });
                break;
            }
            case 4: {
                holder.text.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_showNoDiscountPrice));
                holder.switcher.setChecked(mInfo.isDisplayPrePrice() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayPrePrice(isChecked ? 1 : 0);
                });
                break;
            }
            case 5: {
                holder.text.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_board_showZero));
                holder.switcher.setChecked(mInfo.isDisplayZero() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayZero(isChecked ? 1 : 0);
                });
                break;
            }
            case 6: {
                holder.text.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_board_showLine));
                holder.switcher.setChecked(isLineShown);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayLine(isChecked ? 1 : 0);
                    // The listener is called after the bean is updated, so it already sees the new
                    // displayLine value.
                    if (mListener != null) {
                        mListener.onSwitchClick(6, isChecked);
                    }
                });
                break;
            }
            case 7: {
                holder.text.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_board_showGoodsRemark));
                holder.switcher.setChecked(mInfo.isDisplayGoodsRemark() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayGoodsRemark(isChecked ? 1 : 0);
                });
                break;
            }
            case 8: {
                holder.text.setText(R.string.Order_SplitWithItemRef);
                holder.switcher.setChecked(mInfo.isDisplayItemRefLine() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Item ref split and SKU split always end up opposite. Turning 8 on sets
                    // itemRef to 1 and sku to 0; turning it off sets itemRef to 0 and sku to 1.
                    // The refresh then rebinds row 9 so its switch shows the new sku value, and
                    // the detach at the top of each bind stops that setChecked from firing row 9's
                    // own listener.
                    mInfo.setDisplayItemRefLine(isChecked ? 1 : 0);
                    mInfo.setDisplaySkuLine(isChecked ? 0 : 1);
                    notifyDataSetChanged();
                });
                break;
            }
            case 9: {
                holder.text.setText(R.string.Order_SplitWithSKU);
                holder.switcher.setChecked(mInfo.isDisplaySkuLine() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Mirrors case 8: turning 9 on gives sku 1 and itemRef 0, and turning it off
                    // gives sku 0 and itemRef 1.
                    mInfo.setDisplayItemRefLine(isChecked ? 0 : 1);
                    mInfo.setDisplaySkuLine(isChecked ? 1 : 0);
                    notifyDataSetChanged();
                });
                break;
            }
            case 10: {
                holder.text.setText(String.format("%s%s", ConstantKeyManager.INSTANCE.getKeyText(R.string.show), ConstantKeyManager.INSTANCE.getKeyText(R.string.goods_discount_total)));
                holder.switcher.setChecked(mInfo.isDisplayGoodsDiscountTotal() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayGoodsDiscountTotal(isChecked ? 1 : 0);
                });
                break;
            }
            case 11: {
                holder.text.setText(String.format("%s%s", ConstantKeyManager.INSTANCE.getKeyText(R.string.show), ConstantKeyManager.INSTANCE.getKeyText(R.string.upward_round)));
                holder.switcher.setChecked(mInfo.isDisplayUpwardRound() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayUpwardRound(isChecked ? 1 : 0);
                });
                break;
            }
            case 12: {
                holder.text.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.ticket_show_capital_total));
                holder.switcher.setChecked(mInfo.isDisplayPriceInWords() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayPriceInWords(isChecked ? 1 : 0);
                });
                break;
            }
            case 13: {
                holder.text.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_board_productSincereNumber));
                holder.switcher.setChecked(mInfo.isDisplayItemRefQuantity() == 1);
                holder.switcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    mInfo.setDisplayItemRefQuantity(isChecked ? 1 : 0);
                });
                break;
            }
        }
    }

    /**
     * Every code uses the text and the switch, while only code 2 uses the debt layouts and check
     * images.
     */
    public class CheckViewHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.switcher)
        SwitchCompat switcher;
        @BindView(R.id.iv_check_simple)
        ImageView simpleImageView;
        @BindView(R.id.iv_check_detail)
        ImageView detailImageView;
        @BindView(R.id.layout_debt_simple)
        RelativeLayout simpleLayout;
        @BindView(R.id.layout_debt_detail)
        RelativeLayout detailLayout;

        public CheckViewHolder(View v) {
            super(v);
        }
    }

    /**
     * In this adapter only code 6 fires this callback, and it passes 6 as the type.
     */
    public interface OnSwitchClickListener {
        void onSwitchClick(int type, boolean isChecked);
    }
}
