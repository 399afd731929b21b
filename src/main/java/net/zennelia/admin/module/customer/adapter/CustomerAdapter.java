/*
 * Binds customer rows to list items whose right-hand columns change with the selected
 * CustomerSpinnerFilterType. For each bind, getItemView first clears listeners and resets the name
 * and value styling left on a recycled holder. It then fills position 0 as a column header when
 * the filter has a day column, and otherwise fills a data row or the summary total row.
 * Multi-select state lives in checkList, read together with allSelect. The total row's split
 * display is kept in a user setting that changeTotalShow flips before rebinding that row. Filter,
 * supplier and shop-id changes only update fields and take effect at the next bind.
 */
package net.zennelia.admin.module.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.customer.CustomerItemHolder;
import net.zennelia.admin.module.goods.IBaseGoodsCusAdapter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.CustomerListResponse.Summary;
import net.zennelia.lib.core.bean.CustomerSpinnerFilterType;

import org.jetbrains.annotations.NotNull;

public class CustomerAdapter extends MRecyclerBaseAdapter<CustomerInfoBean, CustomerItemHolder> implements IBaseGoodsCusAdapter {
    /**
     * Text sizes and minimum heights used by applyReturnValueStyle; the RETURN_SORT values apply
     * only to the two highest-return filters.
     */
    private static final int PRIMARY_TEXT_SIZE_SP = 16;
    private static final int SECONDARY_TEXT_SIZE_SP = 12;
    private static final int RETURN_SORT_ITEM_MIN_HEIGHT_DP = 64;
    private static final int RETURN_SORT_CONTENT_MIN_HEIGHT_DP = 48;
    private static final int RETURN_SORT_TEXT_MIN_SIZE_SP = 12;
    /**
     * User-setting key, read when a total row is bound in the balance and debt filters and flipped
     * by changeTotalShow, that decides whether totals show debt and balance as two separate
     * values.
     */
    private static final String SETTING_TOTAL_DEBT_SHOW_DIVIDE = "total_debt_show_divide";
    /**
     * Chosen once in the constructor by app type and reused on every non-supplier row.
     */
    private final Drawable premiumDrawable;
    /**
     * Stays false until resetShowGroupId is called; when true each row's vip view is tagged with
     * the client shop id.
     */
    private boolean showShopId;
    private OnCustomerClickListener listener;

    /**
     * Holds the checked ids when allSelect is false and the excluded ids when allSelect is true;
     * it is cleared whenever allSelect changes or multi-select mode ends.
     */
    private List<Long> checkList = new ArrayList<>();
    private boolean isMultiSelectMode = false;
    private boolean allSelect = false;
    private boolean isSupplier;
    private CustomerSpinnerFilterType customerSpinnerFilterType = CustomerSpinnerFilterType.LAST_CREATE;
    private boolean isBrandChainEnable = DataManager.getInstance().isPluginEnable(165);

    /**
     * The listener may be null; onItemClick and onItemLongClick check it before calling.
     */
    public CustomerAdapter(Context context, List<CustomerInfoBean> list, OnCustomerClickListener listener) {
        super(context, list);
        this.listener = listener;
        premiumDrawable = ContextCompat.getDrawable(mContext, AppTypeUtils.isForeign() ? R.mipmap.icon_microstore : R.mipmap.wechat_green_icon);
    }

    @Override
    @NotNull
    public List<Long> getCheckList() {
        return checkList;
    }

    /**
     * Copies checkList in its own order, so the ids mean selected or excluded according to
     * allSelect, exactly as checkList does.
     */
    public List<String> getCheckListString() {
        List<String> ids = new ArrayList<>();
        for (long id : checkList) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    @Override
    public void setMultiSelectMode(boolean multiSelectMode) {
        this.isMultiSelectMode = multiSelectMode;
        if (!multiSelectMode) {
            checkList.clear();
        }
    }


    @Override
    public boolean isAllSelect() {
        return allSelect;
    }

    @Override
    public void setAllSelect(boolean allSelect) {
        if (allSelect == this.allSelect) return;
        this.allSelect = allSelect;
        checkList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_customer;
    }

    @Override
    public CustomerItemHolder getHolder(View convertView) {
        return new CustomerItemHolder(convertView);
    }

    @Override
    public void getItemView(CustomerItemHolder holder, CustomerInfoBean item, int position) {
        boolean brandChainEnabled = DataManager.getInstance().isPluginEnable(165);
        // Holders are recycled, and only total rows in the balance and debt filters attach click
        // handlers. These resets stop a reused holder from keeping a toggle handler or a visible
        // split balance.
        holder.summaryBalance.setVisibility(View.GONE);
        holder.switchImageView.setOnClickListener(null);
        holder.debtContainer.setOnClickListener(null);
        holder.debtContainer.setClickable(false);
        holder.summaryBalance.setOnClickListener(null);
        holder.summaryBalance.setClickable(false);
        // Both style resets run before any branch, so applyReturnSummaryNameStyle can later
        // override the name style for a return-sort total row only.
        applyReturnValueStyle(holder);
        applyDefaultNameStyle(holder);

        // In filters with a day column the first non-total row is drawn as a header: icons and
        // radio hidden, row disabled, and columns filled with label strings instead of item data.
        if (showDayItem() && position == 0 && !item.isTotalItem()) {
            holder.radio.setVisibility(View.GONE);
            holder.vip.setVisibility(View.GONE);
            holder.premium.setVisibility(View.GONE);
            holder.disableImageView.setVisibility(View.GONE);
            holder.tvDay.setVisibility(View.VISIBLE);
            holder.debt.setVisibility(View.VISIBLE);
            holder.currencyDebtTextView.setVisibility(View.GONE);

            holder.name.setText("");
            holder.itemView.setEnabled(false);
            // Sets the default day label first and lets coupon and unpaid-days labels override it,
            // so with PROMOTION_COUPON_MOST the column reads "used" whatever the brand-chain state
            // is.
            holder.tvDay.setText(brandChainEnabled && !isSupplier ? R.string.Customer_unconsumed_days : R.string.Client_unstay_time);
            if (isDiscountCoupon()) {
                holder.tvDay.setText(R.string.public_used);
            } else if (isDebtMostUnPayDay()) {
                holder.tvDay.setText(R.string.Client_unpay_time);
            }

            // Supplier lists choose only between the coupon and arrears labels; the birthday and
            // return-sort headers apply to customer lists only.
            if (isSupplier) {
                holder.debt.setText(isDiscountCoupon() ? R.string.client_list_head_issued : R.string.Client_arrears_arrears);
            } else {
                holder.debt.setText(isDiscountCoupon() ? R.string.client_list_head_issued : brandChainEnabled ? R.string.Option_pay_balance : R.string.Client_arrears_arrears);
                if (isRecentBirthday()) {
                    holder.debt.setText(R.string.Client_info_bristory);
                }
                if (isHighestReturnPrice()) {
                    holder.tvDay.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.return_rate_by_price));
                    holder.debt.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.sale_return_doc_count));
                    holder.currencyDebtTextView.setVisibility(View.VISIBLE);
                    holder.currencyDebtTextView.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.goods_sale_amount));
                } else if (isHighestReturnQuantity()) {
                    holder.tvDay.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.return_rate_by_quantity));
                    holder.debt.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Refund_quantity));
                    holder.currencyDebtTextView.setVisibility(View.VISIBLE);
                    holder.currencyDebtTextView.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Sales));
                }
            }

            // The creation-time filter hides the day column and labels the value column with the
            // creation time.
            if (isLastCreate()) {
                holder.tvDay.setVisibility(View.GONE);
                holder.debt.setText(R.string.doc_ctime);
                return;
            }
        } else {
            // The radio appears only in multi-select mode, on non-total rows whose id is positive
            // or at most -51; ids from 0 down to -50 never get one.
            holder.radio.setVisibility(isMultiSelectMode && !item.isTotalItem() && (item.getId() > 0 || item.getId() <= -51)
                    ? View.VISIBLE : View.GONE);
            // Checked means listed when allSelect is false and not listed when it is true; for
            // example, with allSelect true and checkList [7], row 7 is unchecked and every other
            // row is checked.
            if (isMultiSelectMode)
                holder.radio.setChecked(allSelect && !checkList.contains(item.getId()) || !allSelect && checkList.contains(item.getId()));

            if (showDayItem()) {
                // Day column priority: return rate for return sorts, unpaid days for
                // DEBT_MOST_DAYS, then days not purchased, else blank. The coupon filter then
                // replaces it with the used-coupon count.
                if (isReturnSort()) {
                    holder.tvDay.setText(getReturnRateShow(item));
                } else if (CustomerSpinnerFilterType.DEBT_MOST_DAYS == customerSpinnerFilterType) {
                    holder.tvDay.setText(item.getDaysNotPaid());
                } else if (!TextUtils.isEmpty(item.getDaysNotPurchased())) {
                    holder.tvDay.setText(item.getDaysNotPurchased());
                } else {
                    holder.tvDay.setText("");
                }
                if (isDiscountCoupon()) {
                    holder.tvDay.setText(String.valueOf(item.getPromotionCouponUsedNum()));
                }
                holder.tvDay.setVisibility(View.VISIBLE);
            } else {
                holder.tvDay.setVisibility(View.GONE);
            }

            holder.name.setText(item.getName());
            // Runs after the plain name is set so that a return-sort total row can replace it with
            // the two-line summary caption.
            applyReturnSummaryNameStyle(holder, item);
            holder.premium.setImageDrawable(premiumDrawable);
            if (item.isTotalItem()) {
                holder.vip.setVisibility(View.GONE);
                holder.premium.setVisibility(View.GONE);
                holder.disableImageView.setVisibility(View.GONE);
                holder.itemView.setEnabled(false);
            } else {
                holder.itemView.setEnabled(true);
                holder.vip.setVisibility(View.VISIBLE);
                // The tag is reset to null when shop ids are off, so a recycled view never keeps
                // another row's shop id.
                holder.vip.setTag(showShopId ? item.getClientShopId() : null);
                // Supplier rows get a fixed "G" badge and never the premium icon; customer rows
                // show their vip text, plus the premium icon when the item is premium and either
                // the real WX display flag or foreign mode is on.
                if (item.isSupplier()) {
                    holder.vip.setText("G");
                    holder.vip.setBackgroundResource(R.drawable.bg_supplier);
                    holder.premium.setVisibility(View.GONE);
                } else {
                    holder.vip.setText(item.getVipString());
                    holder.vip.setBackgroundResource(R.drawable.bg_vip);
                    holder.premium.setVisibility((DataManager.getInstance().isRealWXshowEnable() || AppTypeUtils.isForeign()) && item.isPremium() ? View.VISIBLE : View.GONE);
                }
                holder.disableImageView.setVisibility(item.showDisable() ? View.VISIBLE : View.GONE);
            }

            // The toggle icon is hidden by default, and only total rows in the balance and debt
            // filters show it again below.
            holder.switchImageView.setVisibility(View.GONE);
            switch (customerSpinnerFilterType) {
                case PROMOTION_COUPON_MOST:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(String.valueOf(item.getPromotionCouponNum()));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                // Balance filters show debt with its sign flipped and zero mapped to
                // BigDecimal.ZERO first. For example, a debt of 250 shows as -250 and a debt of
                // -80 shows as 80.
                case BALANCE_MOST:
                case BALANCE_LEAST:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    if (item.isTotalItem()) {
                        holder.switchImageView.setVisibility(View.VISIBLE);
                        holder.switchImageView.setOnClickListener(v -> changeTotalShow());
                        holder.debtContainer.setOnClickListener(v -> changeTotalShow());
                        holder.summaryBalance.setOnClickListener(v -> changeTotalShow());
                        Summary summary = item.getSummary();
                        if (summary != null) {
                            // With the divide setting on, the value column shows total balance and
                            // the second line shows total debt; with it off, only the summary debt
                            // is shown, negated to match the per-row sign.
                            if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen(SETTING_TOTAL_DEBT_SHOW_DIVIDE)) {
                                holder.debt.setText(PrecisionStrategyHelper.bigDecimalToString(summary.getTotal_banlance_amount(), PrecisionAndStrategy.getPRICE()));
                                holder.summaryBalance.setText(PrecisionStrategyHelper.bigDecimalToString(summary.getTotal_debt_amount(), PrecisionAndStrategy.getPRICE()));
                                holder.summaryBalance.setVisibility(View.VISIBLE);
                            } else {
                                holder.summaryBalance.setVisibility(View.GONE);
                                holder.debt.setText(PrecisionStrategyHelper.bigDecimalToString(summary.getDebt().negate(), PrecisionAndStrategy.getPRICE()));
                            }
                        }
                    } else {
                        holder.switchImageView.setVisibility(View.GONE);
                        holder.debt.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.equalZero(item.getDebt()) ? BigDecimal.ZERO : item.getDebt().negate(), PrecisionAndStrategy.getPRICE()));
                    }
                    break;
                case DEBT_MOST_DAYS:
                case DEBT_MOST:
                case DEBT_LEAST:
                case UN_CONSUME_DAY_MOST:
                    holder.debt.setVisibility(View.VISIBLE);
                    // For brand-chain customers the sign is flipped, so the same column reads as
                    // balance rather than arrears.
                    BigDecimal debt = item.getDebt();
                    if (brandChainEnabled && item.isCustomer()) {
                        debt = debt.negate();
                    }
                    // Large whole amounts are shown without the last three characters of the formatted value
                    boolean skipLast3Digits = BigDecimalUtils.moreThanEquals(debt.abs(), BigDecimal.valueOf(100_000)) && BigDecimalUtils.equals(debt.abs(), new BigDecimal(debt.abs().intValue()));
                    String debtText = PrecisionStrategyHelper.bigDecimalToString(debt, PrecisionAndStrategy.getPRICE());
                    // Whole-number detection compares the absolute value with its intValue
                    // truncation, so 100000.50 (truncation 100000) keeps its full text, while
                    // 150000 formatted as "150000.00" becomes "150000".
                    if (skipLast3Digits) {
                        debtText = debtText.substring(0, debtText.length() - 3);
                    }
                    holder.debt.setText(debtText);
                    // Foreign builds with plugin 130 add a second line: the currency debt string
                    // parsed to BigDecimal, formatted with price precision and the extra flags,
                    // with the item's currency symbol appended.
                    if (AppTypeUtils.isForeign() && DataManager.getInstance().isPluginEnable(130)) {
                        holder.currencyDebtTextView.setVisibility(View.VISIBLE);
                        String currencyStr = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(item.getCurrencyDebt()), PrecisionAndStrategy.getPRICE(), false, true);
                        currencyStr = currencyStr + item.getCurrencySymbol();
                        holder.currencyDebtTextView.setText(currencyStr);
                    } else {
                        holder.currencyDebtTextView.setVisibility(View.GONE);
                    }

                    // Total rows always hide the currency line. Compared with the balance case,
                    // the divided values swap places (debt first, balance second) and the
                    // undivided summary debt is shown without negation.
                    if (item.isTotalItem()) {
                        holder.currencyDebtTextView.setVisibility(View.GONE);
                        holder.switchImageView.setVisibility(View.VISIBLE);
                        holder.switchImageView.setOnClickListener(v -> changeTotalShow());
                        holder.debtContainer.setOnClickListener(v -> changeTotalShow());
                        holder.summaryBalance.setOnClickListener(v -> changeTotalShow());
                        Summary summary = item.getSummary();
                        if (summary != null) {
                            if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen(SETTING_TOTAL_DEBT_SHOW_DIVIDE)) {
                                holder.debt.setText(PrecisionStrategyHelper.bigDecimalToString(summary.getTotal_debt_amount(), PrecisionAndStrategy.getPRICE()));
                                holder.summaryBalance.setText(PrecisionStrategyHelper.bigDecimalToString(summary.getTotal_banlance_amount(), PrecisionAndStrategy.getPRICE()));
                                holder.summaryBalance.setVisibility(View.VISIBLE);
                            } else {
                                holder.summaryBalance.setVisibility(View.GONE);
                                holder.debt.setText(PrecisionStrategyHelper.bigDecimalToString(summary.getDebt(), PrecisionAndStrategy.getPRICE()));
                            }
                        }
                    } else {
                        holder.switchImageView.setVisibility(View.GONE);
                    }
                    break;
                // The birthday text comes from getRecentBirthdayShow and is empty when the item
                // has no birthday.
                case RECENT_BIRTHDAY:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(getRecentBirthdayShow(item));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                case POINT_MOST:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(String.valueOf(item.getCurrentPoint()));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                case TRANSACTION_QUANTITY_MOST:
                    holder.debt.setVisibility(View.VISIBLE);
                    // stringToString takes the raw string, a zero fallback and a precision
                    // strategy; quantities use the QUANTITY precision and money fields use PRICE.
                    holder.debt.setText(PrecisionStrategyHelper.stringToString(item.getTransaction_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                case TRADE_TIME_MOST:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(PrecisionStrategyHelper.stringToString(item.getTransaction_sum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                case RECHARGE_AMOUNT_MINIMUM:
                case RECHARGE_AMOUNT_MAXIMUM:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(PrecisionStrategyHelper.stringToString(item.getRechargeAmount(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;

                // Return sorts put the return figure in the value column and the matching sales
                // figure underneath. Each helper prefers the item's summary totals, so the total
                // row shows totals.
                case HIGHEST_RETURN_PRICE:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(getReturnPriceShow(item));
                    holder.currencyDebtTextView.setVisibility(View.VISIBLE);
                    holder.currencyDebtTextView.setText(getSalePriceShow(item));
                    holder.switchImageView.setVisibility(View.GONE);
                    break;
                case HIGHEST_RETURN_QUANTITY:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(getReturnQuantityShow(item));
                    holder.currencyDebtTextView.setVisibility(View.VISIBLE);
                    holder.currencyDebtTextView.setText(getSaleQuantityShow(item));
                    holder.switchImageView.setVisibility(View.GONE);
                    break;
                case HIGHEST_DEFECT_RATE:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(item.getDefective_rate());
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                case HIGHEST_DEFECTIVE_INVENTORY_QTY:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(PrecisionStrategyHelper.stringToString(item.getDefective_stock_one(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                case HIGHEST_TOTAL_DEFECTIVE_QTY:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(PrecisionStrategyHelper.stringToString(item.getDefective_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                case HIGHEST_TOTAL_OUTBOUND_QTY:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(PrecisionStrategyHelper.stringToString(item.getSale_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                case LAST_UPDATE:
                    holder.debt.setVisibility(View.GONE);
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                case TRADE_MONEY_MOST:
                    holder.debt.setVisibility(View.VISIBLE);
                    holder.debt.setText(PrecisionStrategyHelper.stringToString(item.getTransaction_money(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
                // ctime is treated as seconds and multiplied by 1000 for DateUtils; a non-numeric
                // value makes Long.parseLong throw NumberFormatException during binding.
                case LAST_CREATE:
                    holder.tvDay.setVisibility(View.GONE);
                    holder.debt.setVisibility(View.VISIBLE);
                    if (item.getCtime() != null && !item.getCtime().isEmpty())
                        holder.debt.setText(DateUtils.formatDate(Long.parseLong(item.getCtime()) * 1000L));
                    holder.currencyDebtTextView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Single-line name with middle ellipsis, reapplied on every bind because
     * applyReturnSummaryNameStyle switches a holder to two lines.
     */
    private void applyDefaultNameStyle(CustomerItemHolder holder) {
        holder.name.setSingleLine(true);
        holder.name.setMaxLines(1);
        holder.name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        holder.name.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Return sorts get 64dp/48dp minimum heights, a 1:1 weight split, right-centred black text and
     * auto-size from 16sp down to 12sp. Other filters reset the heights to 0 and use a 2:1 split,
     * a grey 12sp bottom-right second line and auto-size down to 2sp.
     */
    private void applyReturnValueStyle(CustomerItemHolder holder) {
        boolean returnSort = isHighestReturnPrice() || isHighestReturnQuantity();
        int textSize = PRIMARY_TEXT_SIZE_SP;
        int returnMinTextSize = returnSort ? RETURN_SORT_TEXT_MIN_SIZE_SP : 2;

        // The casts require the parents of debt and currencyDebtTextView to be LinearLayouts; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams debtParams = (LinearLayout.LayoutParams) holder.debt.getLayoutParams();
        LinearLayout.LayoutParams currencyParams = (LinearLayout.LayoutParams) holder.currencyDebtTextView.getLayoutParams();
        int itemMinHeight = returnSort ? dp(RETURN_SORT_ITEM_MIN_HEIGHT_DP) : 0;
        int contentMinHeight = returnSort ? dp(RETURN_SORT_CONTENT_MIN_HEIGHT_DP) : 0;

        holder.itemView.setMinimumHeight(itemMinHeight);
        holder.containerLayout.setMinimumHeight(contentMinHeight);
        holder.debtContainer.setMinimumHeight(contentMinHeight);
        debtParams.weight = returnSort ? 1 : 2;
        currencyParams.weight = 1;
        // The mutated params are set back on the views so that the weight change is applied at the
        // next layout pass.
        holder.debt.setLayoutParams(debtParams);
        holder.currencyDebtTextView.setLayoutParams(currencyParams);
        holder.debt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        holder.currencyDebtTextView.setGravity(returnSort ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.RIGHT | Gravity.BOTTOM);
        holder.currencyDebtTextView.setTextColor(ContextCompat.getColor(mContext, returnSort ? R.color.black : R.color.gray));
        holder.debt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        holder.currencyDebtTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, returnSort ? textSize : SECONDARY_TEXT_SIZE_SP);
        // Uniform auto-size with a 1sp step shrinks the value text until it fits, but never below
        // returnMinTextSize.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                holder.debt,
                returnMinTextSize,
                textSize,
                1,
                TypedValue.COMPLEX_UNIT_SP
        );
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                holder.currencyDebtTextView,
                returnMinTextSize,
                returnSort ? textSize : SECONDARY_TEXT_SIZE_SP,
                1,
                TypedValue.COMPLEX_UNIT_SP
        );
    }

    /**
     * Toggles the id in checkList and derives the radio state from the membership before the
     * toggle. With allSelect false, an unlisted row becomes listed and checked; with allSelect
     * true, the same tap lists it as excluded and unchecks it. The listener is notified in both
     * modes.
     */
    @Override
    public void onItemClick(CustomerItemHolder holder, CustomerInfoBean item, int position) {
        if (isMultiSelectMode) {
            boolean contain = checkList.contains(item.getId());
            if (contain)
                checkList.remove(item.getId());
            else
                checkList.add(item.getId());
            holder.radio.setChecked(allSelect && contain || !allSelect && !contain);
        }

        if (listener != null)
            listener.onCustomerClick(item);
    }

    @Override
    public void onItemLongClick(CustomerItemHolder holder, CustomerInfoBean item, int position) {
        // Long clicks are ignored in multi-select mode, so a context action cannot start while
        // rows are being picked.
        if (!isMultiSelectMode && listener != null)
            listener.onCustomerLongClick(holder.itemView, item, position);
    }

    /**
     * Converts dp to pixels with the current display metrics, dropping any fraction when the
     * result is cast to int.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    /**
     * True for either highest-return filter; this decides the total-row caption, the rate column
     * and the value styling.
     */
    public boolean isReturnSort() {
        return isHighestReturnPrice() || isHighestReturnQuantity();
    }

    /**
     * Two-line caption of two key texts, either return price over sales price or return quantity
     * over total sales.
     */
    private String getReturnSummaryName() {
        if (isHighestReturnPrice()) {
            return ConstantKeyManager.INSTANCE.getKeyText(R.string.total_return_price) + "\n" + ConstantKeyManager.INSTANCE.getKeyText(R.string.total_sales_price);
        }
        return ConstantKeyManager.INSTANCE.getKeyText(R.string.total_return_quantity) + "\n" + ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_totalSales);
    }

    /**
     * Applies only to a total row under a return sort; every other row keeps the default
     * single-line style.
     */
    private void applyReturnSummaryNameStyle(CustomerItemHolder holder, CustomerInfoBean item) {
        if (!item.isTotalItem() || !isReturnSort()) return;

        holder.name.setSingleLine(false);
        holder.name.setMaxLines(2);
        holder.name.setEllipsize(null);
        holder.name.setGravity(Gravity.CENTER_VERTICAL);
        holder.name.setText(getReturnSummaryName());
    }

    /**
     * Rate source follows the filter: the price rate or the quantity rate, from the summary when
     * the item has one and from the item otherwise. An empty or null rate shows as "0".
     */
    private String getReturnRateShow(CustomerInfoBean item) {
        Summary summary = item.getSummary();
        String rate = isHighestReturnPrice()
                ? (summary != null ? summary.getTotal_return_price_rate() : item.getReturn_price_rate())
                : (summary != null ? summary.getTotal_return_quantity_rate() : item.getReturn_quantity_rate());
        return TextUtils.isEmpty(rate) ? "0" : rate;
    }

    /**
     * Same pattern as the other return helpers: summary total when present, else the item's own
     * value, with a zero fallback.
     */
    private String getReturnPriceShow(CustomerInfoBean item) {
        Summary summary = item.getSummary();
        return PrecisionStrategyHelper.stringToString(
                summary != null ? summary.getTotal_return_price() : item.getReturn_price(),
                BigDecimal.ZERO,
                PrecisionAndStrategy.getPRICE(),
                true
        );
    }

    private String getReturnQuantityShow(CustomerInfoBean item) {
        Summary summary = item.getSummary();
        return PrecisionStrategyHelper.stringToString(
                summary != null ? summary.getTotal_return_quantity() : item.getReturn_quantity(),
                BigDecimal.ZERO,
                PrecisionAndStrategy.getQUANTITY(),
                true
        );
    }

    private String getSalePriceShow(CustomerInfoBean item) {
        Summary summary = item.getSummary();
        return PrecisionStrategyHelper.stringToString(
                summary != null ? summary.getTotal_sale_price() : item.getSale_price(),
                BigDecimal.ZERO,
                PrecisionAndStrategy.getPRICE(),
                true
        );
    }

    private String getSaleQuantityShow(CustomerInfoBean item) {
        Summary summary = item.getSummary();
        return PrecisionStrategyHelper.stringToString(
                summary != null ? summary.getTotal_sale_quantity() : item.getSale_quantity(),
                BigDecimal.ZERO,
                PrecisionAndStrategy.getQUANTITY(),
                true
        );
    }

    public CustomerSpinnerFilterType getCustomerSpinnerFilterType() {
        return customerSpinnerFilterType;
    }

    /**
     * Only stores the type; rows and the header refresh at the next bind, which the caller has to
     * trigger.
     */
    public void setCustomerSpinnerFilterType(CustomerSpinnerFilterType type) {
        this.customerSpinnerFilterType = type;
    }

    /**
     * True for the balance, debt and return filters, the cases whose rows carry summary totals.
     */
    public boolean showSummary() {
        return CustomerSpinnerFilterType.BALANCE_MOST == customerSpinnerFilterType
                || CustomerSpinnerFilterType.BALANCE_LEAST == customerSpinnerFilterType
                || CustomerSpinnerFilterType.DEBT_MOST_DAYS == customerSpinnerFilterType
                || CustomerSpinnerFilterType.DEBT_MOST == customerSpinnerFilterType
                || CustomerSpinnerFilterType.DEBT_LEAST == customerSpinnerFilterType
                || isReturnSort();
    }

    /**
     * Filters that use the day column and a header row at position 0; trade, point, recharge,
     * defect and outbound filters and LAST_UPDATE are excluded.
     */
    public boolean showDayItem() {
        return CustomerSpinnerFilterType.BALANCE_MOST == customerSpinnerFilterType
                || CustomerSpinnerFilterType.BALANCE_LEAST == customerSpinnerFilterType
                || CustomerSpinnerFilterType.UN_CONSUME_DAY_MOST == customerSpinnerFilterType
                || CustomerSpinnerFilterType.DEBT_MOST == customerSpinnerFilterType
                || CustomerSpinnerFilterType.DEBT_LEAST == customerSpinnerFilterType
                || CustomerSpinnerFilterType.DEBT_MOST_DAYS == customerSpinnerFilterType
                || CustomerSpinnerFilterType.PROMOTION_COUPON_MOST == customerSpinnerFilterType
                || CustomerSpinnerFilterType.RECENT_BIRTHDAY == customerSpinnerFilterType
                || CustomerSpinnerFilterType.HIGHEST_RETURN_PRICE == customerSpinnerFilterType
                || CustomerSpinnerFilterType.HIGHEST_RETURN_QUANTITY == customerSpinnerFilterType
                || CustomerSpinnerFilterType.LAST_CREATE == customerSpinnerFilterType;
    }

    private boolean isDebtMostUnPayDay() {
        return CustomerSpinnerFilterType.DEBT_MOST_DAYS == customerSpinnerFilterType;
    }

    private boolean isDiscountCoupon() {
        return CustomerSpinnerFilterType.PROMOTION_COUPON_MOST == customerSpinnerFilterType;
    }

    private boolean isRecentBirthday() {
        return CustomerSpinnerFilterType.RECENT_BIRTHDAY == customerSpinnerFilterType;
    }

    private boolean isHighestReturnPrice() {
        return CustomerSpinnerFilterType.HIGHEST_RETURN_PRICE == customerSpinnerFilterType;
    }

    private boolean isHighestReturnQuantity() {
        return CustomerSpinnerFilterType.HIGHEST_RETURN_QUANTITY == customerSpinnerFilterType;
    }

    private boolean isLastCreate() {
        return CustomerSpinnerFilterType.LAST_CREATE == customerSpinnerFilterType;
    }

    /**
     * Reads the multi-shop client flag from the environment; until it is called, showShopId stays
     * false.
     */
    public void resetShowGroupId() {
        showShopId = DataManager.getInstance().getEnvironment().isMoreShopClient();
    }

    @SuppressLint("StringFormatMatches")
    private String getRecentBirthdayShow(CustomerInfoBean item) {
        String value = "";
        if (item.isHasBirthday() && item.getBirthday() != null) {
            value = DateUtils.translateDateYMD2MD(item.getBirthday()) + "(";
            switch (item.getRecentBirthdays()) {
                case 0:
                    value = value + mContext.getString(R.string.today);
                    break;
                case 1:
                    value = value + mContext.getString(R.string.public_tomorrow);
                    break;
                case 2:
                    value = value + mContext.getString(R.string.day_after_tomorrow);
                    break;
                default:
                    value = value + String.format(mContext.getString(R.string.public_someday_after), item.getRecentBirthdays());
            }
            value = value + ")";
        }
        return value;
    }

    /**
     * Switches the header row's column labels between supplier and customer wording; it takes
     * effect at the next bind.
     */
    public void setSupplier(boolean supplier) {
        isSupplier = supplier;
    }

    /**
     * Flips the persisted divide setting, then rebinds only the first total row if one exists,
     * falling back to a full refresh when none is found.
     */
    private void changeTotalShow() {
        DataCenterManager.INSTANCE.getUserSettingObject().setOpen(SETTING_TOTAL_DEBT_SHOW_DIVIDE, !DataCenterManager.INSTANCE.getUserSettingObject().isOpen(SETTING_TOTAL_DEBT_SHOW_DIVIDE));
        int pos = findTotalItemPosition();
        if (pos >= 0) {
            notifyItemChanged(pos);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan for the first non-null total item; returns -1 when the list is null or has no
     * total row.
     */
    private int findTotalItemPosition() {
        List<CustomerInfoBean> list = getList();
        if (list == null) return -1;
        for (int i = 0; i < list.size(); ++i) {
            CustomerInfoBean item = list.get(i);
            if (item != null && item.isTotalItem()) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Extends OnCreateContextMenuListener, so an implementer must also supply context-menu
     * creation alongside the click callbacks.
     */
    public interface OnCustomerClickListener extends View.OnCreateContextMenuListener {
        void onCustomerClick(CustomerInfoBean customerInfoBean);

        void onCustomerLongClick(View view, CustomerInfoBean item, int position);
    }
}
