/*
 * Binds financial flow records to list rows and tracks which rows are picked in multi-select mode.
 * The picks are kept as string ids in checkList, and what the list means depends on allSelect.
 * When allSelect is false it holds the rows that are picked. When it is true it holds the rows
 * left out of a select-all over totalUnPaySize records. getItemView draws each row from that
 * state, onItemClick toggles ids and forwards the click, and onItemLongClick forwards long presses
 * only for ordinary rows outside multi-select. Rows whose show value is 0 are drawn struck through
 * and cannot be picked or long-pressed.
 */
package net.zennelia.admin.module.finance.flow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseHeadFooterAdapter;
import net.zennelia.admin.module.goods.IBaseGoodsCusAdapter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.lib.core.bean.FinancialFlow;

import org.jetbrains.annotations.NotNull;

class FlowAdapter extends BaseHeadFooterAdapter<FinancialFlow, FlowAdapter.ViewHolder> implements IBaseGoodsCusAdapter {
    /**
     * The same list reference given to the base adapter, not a copy, so changes the caller makes
     * to it show up here.
     */
    private List<FinancialFlow> flowList;
    private OnFinancialFlowClickListener listener;

    private boolean isMultiSelectMode = false;
    /**
     * Ids are stored as String.valueOf(getId()), and every lookup must use that same form to
     * match.
     */
    private List<String> checkList = new ArrayList<>();
    private boolean allSelect = false;
    /**
     * Supplied from outside via setTotalUnPaySize, and used only to count picks while select-all
     * is on.
     */
    private int totalUnPaySize;

    public FlowAdapter(Context mContext, List<FinancialFlow> mList, OnFinancialFlowClickListener listener) {
        super(mContext, mList);
        this.flowList = mList;
        this.listener = listener;
    }

    /**
     * Clears each record's own checked flag, which is separate from checkList and isn't read by
     * the binding in this adapter.
     */
    private void resetData() {
        for (FinancialFlow flow : flowList) {
            flow.setChecked(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pay_flow;
    }

    @NotNull
    @Override
    public List<String> getCheckList() {
        return checkList;
    }

    @Override
    public boolean isAllSelect() {
        return allSelect;
    }


    @Override
    public void setAllSelect(boolean selected) {
        // Returns early so that repeating the current value keeps the entries already in
        // checkList.
        if (selected == allSelect) {
            return;
        }
        allSelect = selected;
        // Flipping allSelect flips what checkList means, so the old ids would be read the wrong
        // way if they were kept.
        checkList.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts picked rows under either meaning of checkList; for example, with select-all on,
     * totalUnPaySize 10 and 3 rows left out, the count is 7.
     */
    public int getShowCheckNum() {
        if (allSelect) {
            return totalUnPaySize - checkList.size();
        } else {
            return checkList.size();
        }
    }

    @Override
    public void setMultiSelectMode(boolean multiSelectMode) {
        this.isMultiSelectMode = multiSelectMode;
        // Leaving multi-select drops every pick, but allSelect keeps its value.
        if (!multiSelectMode) {
            checkList.clear();
            resetData();
        }
    }

    public void setTotalUnPaySize(int totalUnPaySize) {
        this.totalUnPaySize = totalUnPaySize;
    }

    public int getTotalUnPaySize() {
        return this.totalUnPaySize;
    }

    public List<FinancialFlow> getFlowList() {
        return this.flowList;
    }

    @Override
    public ViewHolder getHolder(@NonNull View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void getItemView(@NonNull ViewHolder holder, @NonNull FinancialFlow data, int position) {
        // In multi-select a row with show 0 gets INVISIBLE rather than GONE, so its radio keeps
        // its space and stays in line with the pickable rows.
        holder.radioButton.setVisibility(isMultiSelectMode ? (data.getShow() == 0 ? View.INVISIBLE : View.VISIBLE) : View.GONE);
        // The radio shows checked when the id is absent under select-all or present without it,
        // the same rule that onItemClick applies.
        holder.radioButton.setChecked((allSelect && !checkList.contains(String.valueOf(data.getId()))) || (!allSelect && checkList.contains(String.valueOf(data.getId()))));

        if (TextUtils.isEmpty(data.getRemark())) {
            holder.remarkTextView.setVisibility(View.GONE);
        } else {
            holder.remarkTextView.setVisibility(View.VISIBLE);
            holder.remarkTextView.setText(String.format(LanguageManager.getString("Order_remarked") + ": %s", data.getRemark()));
        }
        holder.flowId.setText(String.format("#%s", data.getNumber()));
        holder.imgAttachmentMark.setVisibility(data.hasAttachment() ? View.VISIBLE : View.GONE);
        // The creation time is multiplied by 1000 as a long before it is formatted.
        holder.time.setText(DateUtils.getTodayInterval(data.getCtime() * 1000L, AppTypeUtils.isForeign()));
        if ("batch_pay".equals(data.getPay_channel())) {
            holder.image.setImageResource(R.mipmap.combined_pay);
        } else {
            holder.image.setImageResource(R.mipmap.single_pay);
        }
        holder.payName.setText(String.format("%s(%s)", data.getPayment_name(), data.getClient_name()));
        holder.amount.setText(PrecisionStrategyHelper.bigDecimalToString(data.getPrice(), PrecisionAndStrategy.getPRICE(), true));

        // Rows are recycled, so both branches must set the color, paint flags and unpaid-amount
        // view, or one row's strike-through would carry over to another.
        if (0 == data.getShow()) {
            holder.amount.setTextColor(Color.rgb(155, 155, 155));
            // setFlags replaces every paint flag, so this turns strike-through on, and the else
            // branch clears it by setting only anti-aliasing.
            holder.amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvUnChargePrice.setVisibility(View.GONE);
        } else {
            holder.amount.setTextColor(Color.rgb(0, 122, 255));
            holder.amount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            // The unpaid amount is shown only for ordinary rows where it is non-zero.
            if (!BigDecimalUtils.equalZero(data.getUn_charge_price())) {
                holder.tvUnChargePrice.setVisibility(View.VISIBLE);
                holder.tvUnChargePrice.setText(mContext.getString(R.string.Order_verificationOrderID_will) + ":" + PrecisionStrategyHelper.bigDecimalToString(data.getUn_charge_price(), PrecisionAndStrategy.getPRICE(), true));
            } else {
                holder.tvUnChargePrice.setVisibility(View.GONE);
            }
        }

        String tag = data.getTag();
        if (TextUtils.isEmpty(tag)) {
            holder.tags.setVisibility(View.GONE);
        } else {
            holder.tags.setVisibility(View.VISIBLE);
            // Tags are numbers joined by '#', and child i of the tags container is shown only when
            // i+1 is listed; for example, "1#3" shows children 0 and 2 and hides the rest.
            List<String> stringList = Arrays.asList(tag.split("#"));
            for (int i = 0; i < holder.tags.getChildCount(); i++) {
                // A tag such as "16" has no matching child and is skipped, because only existing
                // children are checked.
                if (holder.tags.getChildAt(i) != null) {
                    holder.tags.getChildAt(i).setVisibility(stringList.contains(String.valueOf(i + 1)) ? View.VISIBLE : View.GONE);
                }
            }
        }


        // These two payment ids get a matching icon; every other id hides the icon so a recycled
        // row doesn't keep it.
        if (data.getPayment_id() == -11) { //支付宝 -11  微信 -12
            holder.mNetPayIcon.setVisibility(View.VISIBLE);
            holder.mNetPayIcon.setImageResource(R.mipmap.alipay);
        } else if (data.getPayment_id() == -12) {
            holder.mNetPayIcon.setVisibility(View.VISIBLE);
            holder.mNetPayIcon.setImageResource(R.mipmap.wechat);
        } else {
            holder.mNetPayIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(@NonNull ViewHolder holder, @NonNull FinancialFlow data, int position) {
        // A click that AndroidUtil.isFastDoubleClick rejects does nothing at all, not even the
        // listener call.
        if (!AndroidUtil.isFastDoubleClick()) {
            if (isMultiSelectMode && data.getShow() != 0) {
                String searchId = String.valueOf(data.getId());
                // This is read before the toggle, so it is the row's old state.
                boolean contains = checkList.contains(searchId);
                if (contains) {
                    checkList.remove(searchId);
                } else {
                    checkList.add(searchId);
                }
                // The radio is set from the old state. For example, under select-all a row that
                // was left out (contains true) is removed from checkList and so shows as checked
                // again.
                holder.radioButton.setChecked((allSelect && contains) || (!allSelect && !contains));
            }

            if (listener != null) {
                // The listener is called for every accepted click, including show-0 rows and rows
                // outside multi-select.
                listener.onFinancialFlowClick(data, isMultiSelectMode);
            }
        }
    }

    @Override
    public void onItemLongClick(ViewHolder holder, FinancialFlow data, int position) {
        if (!isMultiSelectMode) {
            // Long presses are ignored for the two icon payment ids and for show-0 rows, and also
            // for every row while in multi-select.
            if (data.getPayment_id() == -11 || data.getPayment_id() == -12 || data.getShow() == 0) {
                return;
            }

            if (listener != null) {
                listener.onFinancialFlowLongClick(holder.itemView, data, position);
            }
        }

    }

    /**
     * Because it extends OnCreateContextMenuListener, any implementation must also supply
     * onCreateContextMenu.
     */
    public interface OnFinancialFlowClickListener extends View.OnCreateContextMenuListener {
        void onFinancialFlowClick(FinancialFlow data, boolean multiSelectMode);

        void onFinancialFlowLongClick(View view, FinancialFlow data, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView remarkTextView;
        ImageView image;
        LinearLayout tags;
        /**
         * The binding reaches these marks through the children of tags by index, not through these
         * fields.
         */
        View tagMark1,
                tagMark2,
                tagMark3,
                tagMark4,
                tagMark5,
                tagMark6,
                tagMark7,
                tagMark8,
                tagMark9,
                tagMark10,
                tagMark11,
                tagMark12,
                tagMark13,
                tagMark14,
                tagMark15;
        TextView flowId;

        TextView time;
        TextView payName;
        TextView amount;
        TextView tvUnChargePrice;
        RadioButton radioButton;

        ImageView imgAttachmentMark;
        ImageView mNetPayIcon;

        /**
         * Looks up every child view once per holder, so binding a recycled row does no further
         * lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            remarkTextView = itemView.findViewById(R.id.tv_remark);
            image = itemView.findViewById(R.id.image);
            tagMark1 = itemView.findViewById(R.id.tag_mark_1);
            tagMark2 = itemView.findViewById(R.id.tag_mark_2);
            tagMark3 = itemView.findViewById(R.id.tag_mark_3);
            tagMark4 = itemView.findViewById(R.id.tag_mark_4);
            tagMark5 = itemView.findViewById(R.id.tag_mark_5);
            tagMark6 = itemView.findViewById(R.id.tag_mark_6);
            tagMark7 = itemView.findViewById(R.id.tag_mark_7);
            tagMark8 = itemView.findViewById(R.id.tag_mark_8);
            tagMark9 = itemView.findViewById(R.id.tag_mark_9);
            tagMark10 = itemView.findViewById(R.id.tag_mark_10);
            tagMark11 = itemView.findViewById(R.id.tag_mark_11);
            tagMark12 = itemView.findViewById(R.id.tag_mark_12);
            tagMark13 = itemView.findViewById(R.id.tag_mark_13);
            tagMark14 = itemView.findViewById(R.id.tag_mark_14);
            tagMark15 = itemView.findViewById(R.id.tag_mark_15);
            tags = itemView.findViewById(R.id.tags);
            flowId = itemView.findViewById(R.id.flow_id);
            imgAttachmentMark = itemView.findViewById(R.id.img_attachment_mark);
            time = itemView.findViewById(R.id.time);
            payName = itemView.findViewById(R.id.pay_name);
            amount = itemView.findViewById(R.id.amount);
            tvUnChargePrice = itemView.findViewById(R.id.tv_un_charge_price);
            mNetPayIcon = itemView.findViewById(R.id.netPayIcon);
            radioButton = itemView.findViewById(R.id.radio);
        }
    }
}
