/*
 * Shows one financial flow as a RecyclerView list: row 0 holds the flow's details, row 1 its
 * source order, row 2 a summary of the linked payment documents, and rows 3 and up the documents
 * themselves. getItemCount chooses 2 rows, 3 rows, or 3 plus the number of pay_doc entries, based
 * on the flow's flags and the showLinkOrder toggle. getItemViewType maps each position to a type,
 * and onBindViewHolder passes each type to its own bind method. Tapping an order row opens that
 * order in NWebActivity, and binding the summary row reports the unused amount of a batch payment
 * to OnNotDestroyMoneyListener.
 */
package net.zennelia.admin.module.finance.flow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.customer.Tag;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.lib.core.bean.FinancialFlow;
import net.zennelia.lib.core.bean.FinancialFlowPayOrder;

public class FlowDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view types also serve as fixed positions: getItemViewType returns the first three for
     * positions 0 to 2 and LINK_ORDER for every later position.
     */
    private static final int DETAIL = 0;
    private static final int FROM_ORDER = 1;
    private static final int LINK_ORDER_TITLE = 2;
    private static final int LINK_ORDER = 3;
    private LayoutInflater inflater;
    private OnFinancialFlowClickListener listener;
    /**
     * Read again on every bind, so a flow swapped in through setData appears only after the caller
     * triggers a notify.
     */
    private FinancialFlow data;

    /**
     * Starts collapsed; tapping the summary row flips it, and getItemCount reads it to decide
     * whether the per-document rows exist.
     */
    private boolean showLinkOrder = false;
    /**
     * Keys are tag ids as strings, so they match the '#'-separated ids in the flow's tag field
     * directly.
     */
    private Map<String, Tag> tagMap = new HashMap<>();
    /**
     * Colour resource per tag id; ids other than "1" through "15" have no entry.
     */
    private Map<String, Integer> tagColorMap = new HashMap<>();
    private Context context;

    private OnNotDestroyMoneyListener onNotDestroyMoneyListener;

    public void setOnNotDestroyMoneyListener(OnNotDestroyMoneyListener onNotDestroyMoneyListener) {
        this.onNotDestroyMoneyListener = onNotDestroyMoneyListener;
    }

    public FlowDetailAdapter(Context context, FinancialFlow data, OnFinancialFlowClickListener listener) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;

        // Order tags are read once here, so tagMap does not see tags added after the adapter is
        // built.
        List<Tag> tags = DataManager.getInstance().getOrderTags();
        for (Tag tag : tags) {
            tagMap.put(String.valueOf(tag.getId()), tag);
        }

        tagColorMap.put("1", R.color.tag_1);
        tagColorMap.put("2", R.color.tag_2);
        tagColorMap.put("3", R.color.tag_3);
        tagColorMap.put("4", R.color.tag_4);
        tagColorMap.put("5", R.color.tag_5);
        tagColorMap.put("6", R.color.tag_6);
        tagColorMap.put("7", R.color.tag_7);
        tagColorMap.put("8", R.color.tag_8);
        tagColorMap.put("9", R.color.tag_9);
        tagColorMap.put("10", R.color.tag_10);
        tagColorMap.put("11", R.color.tag_11);
        tagColorMap.put("12", R.color.tag_12);
        tagColorMap.put("13", R.color.tag_13);
        tagColorMap.put("14", R.color.tag_14);
        tagColorMap.put("15", R.color.tag_15);
    }

    private void bindDetailViewHolder(ViewHolderDetail vholder) {
        // A payment_id of -1 chooses the alternative title under batch_pay and, further down, a
        // fixed payment-name string.
        boolean isPrepayment = data.getPayment_id() == -1;
        if ("batch_pay".equals(data.getPay_channel())) {
            vholder.imgPayMode.setImageResource(R.mipmap.combined_pay);
            vholder.titlePayMode.setText(isPrepayment ? R.string.public_origin_balance : R.string.Option_money_mergePay);
        } else {
            vholder.imgPayMode.setImageResource(R.mipmap.single_pay);
            vholder.titlePayMode.setText(R.string.Client_arrears_orderArrears);
        }
        vholder.customerName.setText(data.getClient_name());
        vholder.price.setText(PrecisionStrategyHelper.bigDecimalToString(data.getPrice(), PrecisionAndStrategy.getPRICE(), true));
        // A non-empty seller name replaces the staff name in info1 only; info2 always shows the
        // staff name.
        String staff_name = data.getStaff_name();
        if (!TextUtils.isEmpty(data.getSellerName())) {
            staff_name = data.getSellerName();
        }
        vholder.info1.setText(String.format(context.getString(R.string.into_account_cash), data.getShop_name(), staff_name));
        // Times are stored in seconds; multiplying by 1000L gives milliseconds as a long.
        vholder.info2.setText(String.format(context.getString(R.string.format_create), DateUtils.getTodayInterval(data.getCreateTime() * 1000L, AppTypeUtils.isForeign()), data.getStaff_name()));

        // The happened-time row appears only when ctime is set and differs from createTime; for
        // example, ctime 0, or a ctime equal to createTime, hides it.
        if (data.getCtime() > 0 && data.getCreateTime() != data.getCtime()) {
            vholder.tvHTime.setText(DateUtils.getTodayInterval(data.getCtime() * 1000L, AppTypeUtils.isForeign()) + " " + context.getString(R.string.System_happend));
            vholder.hTimeLayout.setVisibility(View.VISIBLE);
        } else {
            vholder.hTimeLayout.setVisibility(View.GONE);
        }

        //聚合支付 微信支付与支付宝支付
        if (data.getPayment_id() == -11) {
            vholder.mPayment.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_board_AggregatePayment));
            Drawable drawable = ResourceUtil.getDrawable(R.mipmap.alipay);
            // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are
            // sized to its minimum dimensions first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vholder.payName.setCompoundDrawables(drawable, null, null, null);
            vholder.payName.setCompoundDrawablePadding((int) ResourceUtil.getDimen(R.dimen.dp8));
        } else if (data.getPayment_id() == -12) {
            vholder.mPayment.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_board_AggregatePayment));
            Drawable drawable = ResourceUtil.getDrawable(R.mipmap.wechat);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vholder.payName.setCompoundDrawables(drawable, null, null, null);
            vholder.payName.setCompoundDrawablePadding((int) ResourceUtil.getDimen(R.dimen.dp8));
        } else {
            vholder.mPayment.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_payWay));
        }

        String paymentName = data.getPayment_name();
        // A prepayment shows a fixed label, public_early_balance when type is 9 and
        // Option_dataArchive otherwise; every other flow shows its payment name.
        String payPaymentName = isPrepayment ? context.getString(data.getType() == 9 ? R.string.public_early_balance : R.string.Option_dataArchive) : paymentName;
        vholder.payName.setText(payPaymentName);
        if (TextUtils.isEmpty(data.getRemark())) {
            vholder.remarkLayout.setVisibility(View.GONE);
        } else {
            vholder.remark.setText(data.getRemark());
            vholder.remarkLayout.setVisibility(View.VISIBLE);
        }
        String tagStr = data.getTag();
        if (TextUtils.isEmpty(tagStr)) {
            vholder.tags.setVisibility(View.GONE);
        } else {
            vholder.tags.setVisibility(View.VISIBLE);
            // Splitting on '#' leaves empty pieces, for example "#3##7" becomes ["", "3", "",
            // "7"]; the loop below removes them, leaving ["3", "7"].
            List tags = new ArrayList<>(Arrays.asList(tagStr.split("#")));
            //search for empties
            Iterator iter = tags.iterator();
            while (iter.hasNext()) {
                String tagId = (String) iter.next();
                if (TextUtils.isEmpty(tagId)) {
                    iter.remove();
                }
            }
            // A recycled holder still has its earlier tags, so they are cleared before new ones
            // are added.
            vholder.tags.removeAllViews();
            for (Object t : tags) {
                String tServerId = (String) t;
                Tag tag = tagMap.get(tServerId);
                // Ids missing from tagMap produce no tag view.
                if (tag == null) {
                    continue;
                }
                View tagView = inflater.inflate(R.layout.item_flow_tag, vholder.tags, false);
                View imageView = tagView.findViewById(R.id.image);
                TextView title = tagView.findViewById(R.id.title);
                // For an id with no colour entry, the null result fails to unbox to int; the catch
                // absorbs that, and the tag is shown without a colour.
                try {
                    imageView.setBackgroundResource(tagColorMap.get(tServerId));
                } catch (Exception e) {

                }
                title.setText(tag.getDesc());
                vholder.tags.addView(tagView);
            }
        }
    }

    /**
     * With no source document the container is hidden; otherwise the row shows "#" plus the
     * document number, hides the time, and opens that order when tapped.
     */
    private void bindFromOrderViewHolder(final ViewHolderFromOrder vholder) {
        vholder.space.setVisibility(View.VISIBLE);
        final FinancialFlow.FromDoc fromDoc = data.getFromDoc();
        if (fromDoc == null) {
            vholder.mLLFromOrder.setVisibility(View.GONE);
        } else {
            vholder.tvLeft.setText(R.string.Order_sourceOrderID);
            vholder.tvRight.setText(String.format("#%s", fromDoc.getNumber()));
            vholder.tvTime.setVisibility(View.GONE);
            vholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startIntent = NWebActivity.viewOrder(context, fromDoc.getId(), fromDoc.getNumber());
                    context.startActivity(startIntent);
                }
            });
        }
    }

    private void bindLinkOrderTitleViewHolder(final ViewHolderLinkOrderTitle vholder) {
        // Reports the null flow and returns without touching the row.
        if(data == null){
            CrashReportUtil.recErrorMsg(new RuntimeException("bindLinkOrderTitleViewHolder data is null"));
            return;
        }
        vholder.space.setVisibility(View.VISIBLE);
        BigDecimal used_price = data.getUsed_price();
        // The unused amount is |price| minus used_price; for example, a price of -150.00 with
        // 100.00 used leaves 50.00.
        BigDecimal not_used_price = data.getPrice().abs().subtract(used_price);
        int destoryedOrderSize = data.getPay_doc().size();
        // This runs on every bind of the row, so for batch-pay flows the listener can be called
        // again each time the row is rebound, including after a toggle.
        if (onNotDestroyMoneyListener != null && data.isBatchPay()) {
            onNotDestroyMoneyListener.notDestroyMoneyCallback(not_used_price,data.getId(),data.getClient_id());
        }
        // Both amounts are cut to two decimals by ROUND_DOWN, so 49.999 shows as 49.99; the format
        // receives the document count first and then the used amount.
        vholder.mTvDestoryedOrder.setText(String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.some_order),destoryedOrderSize, used_price.setScale(2, BigDecimal.ROUND_DOWN).toString()));
        vholder.mTvNotDestoryedOrder.setText(not_used_price.setScale(2, BigDecimal.ROUND_DOWN).toPlainString());


        // Flipping showLinkOrder and calling notifyDataSetChanged makes getItemCount run again,
        // which adds or removes the per-document rows.
        vholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinkOrder = !showLinkOrder;
                notifyDataSetChanged();
            }
        });
    }

    private void bindLinkOrderViewHolder(final ViewHolderLinkOrder vholder, int position) {
        // The first three rows are fixed, so adapter position 3 maps to pay_doc index 0.
        final FinancialFlowPayOrder payOrder = data.getPay_doc().get(position - 3);
        vholder.tvLeft.setText(PrecisionStrategyHelper.bigDecimalToString(payOrder.getThisPaidPrice(), PrecisionAndStrategy.getPRICE()));
        vholder.tvRight.setText(String.format("#%s", payOrder.getNumber()));

        // ctime comes as a string and is parsed with 0 as the default, and a value of 0 or less
        // hides the time view.
        long ctime = NumberFormatUtils.strToLong(payOrder.getCtime(), 0);
        if (ctime > 0) {
            vholder.tvTime.setText(DateUtils.getTodayInterval(ctime * 1000, AppTypeUtils.isForeign()));
            vholder.tvTime.setVisibility(View.VISIBLE);
        } else {
            vholder.tvTime.setVisibility(View.GONE);
        }
        vholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = NWebActivity.viewOrder(context, payOrder.getId() + "", payOrder.getNumber());
                context.startActivity(startIntent);
            }
        });
    }

    private boolean hasLinkedOrders() {
        // Guards against a null flow and a null or empty pay_doc, so getItemCount can call it
        // before any data exists.
        return data != null && data.getPay_doc() != null && !data.getPay_doc().isEmpty();
    }

    public FinancialFlow getData() {
        return data;
    }

    public void setData(FinancialFlow data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // For example, with 4 linked documents and one of the two flags set, the count is 3 when
        // collapsed and 7 when expanded; with no linked documents, or neither flag set, it is 2
        // and the summary row is never bound.
        if (hasLinkedOrders() && (data.isShowCheckoutRecharge() || data.isNegative())) {
            if (showLinkOrder) {
                return 3 + data.getPay_doc().size();
            } else {
                return 3;
            }
        } else {
            return 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return DETAIL;
            case 1:
                return FROM_ORDER;
            case 2:
                return LINK_ORDER_TITLE;
        }

        return LINK_ORDER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case DETAIL:
                bindDetailViewHolder((ViewHolderDetail) holder);
                break;
            case FROM_ORDER:
                bindFromOrderViewHolder((ViewHolderFromOrder) holder);
                break;
            case LINK_ORDER_TITLE:
                bindLinkOrderTitleViewHolder((ViewHolderLinkOrderTitle) holder);
                break;
            case LINK_ORDER:
                bindLinkOrderViewHolder((ViewHolderLinkOrder) holder, position);
                break;
            default:
                // getItemViewType as written returns only the four types handled above.
                throw new IllegalArgumentException();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case DETAIL:
                return new ViewHolderDetail(inflater.inflate(R.layout.item_flow_detail_1, parent, false));
            case FROM_ORDER:
                return new ViewHolderFromOrder(inflater.inflate(R.layout.item_flow_detail_2, parent, false));
            case LINK_ORDER_TITLE:
                return new ViewHolderLinkOrderTitle(inflater.inflate(R.layout.item_flow_detail_3, parent, false));
            case LINK_ORDER:
                // The per-document rows reuse the source-order layout, but their holder binds only
                // the three text views.
                return new ViewHolderLinkOrder(inflater.inflate(R.layout.item_flow_detail_2, parent, false));
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * ButterKnife fills the annotated fields by id in the constructor, so item_flow_detail_1 must
     * contain every one of these ids.
     */
    public static class ViewHolderDetail extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_htime)
        TextView tvHTime;
        @BindView(R.id.img_pay_mode)
        ImageView imgPayMode;
        @BindView(R.id.title_pay_mode)
        TextView titlePayMode;
        @BindView(R.id.customer_name)
        TextView customerName;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.info_1)
        TextView info1;
        @BindView(R.id.info_2)
        TextView info2;
        @BindView(R.id.payment)
        TextView mPayment;
        @BindView(R.id.pay_name)
        TextView payName;
        @BindView(R.id.remark)
        TextView remark;
        @BindView(R.id.remark_layout)
        View remarkLayout;
        @BindView(R.id.tags)
        LinearLayout tags;
        @BindView(R.id.htime_layout)
        RelativeLayout hTimeLayout;


        public ViewHolderDetail(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ViewHolderFromOrder extends RecyclerView.ViewHolder {
        @BindView(R.id.space)
        Space space;
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_right)
        TextView tvRight;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.ll_from_order)
        LinearLayout mLLFromOrder;

        public ViewHolderFromOrder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Bound to item_flow_detail_3; it holds the count and used amount in one view and the unused
     * amount in the other.
     */
    public static class ViewHolderLinkOrderTitle extends RecyclerView.ViewHolder {
        @BindView(R.id.space)
        Space space;
        @BindView(R.id.tv_destoryed_order)
        TextView mTvDestoryedOrder;
        @BindView(R.id.tv_not_destoryed_order)
        TextView mTvNotDestoryedOrder;

        public ViewHolderLinkOrderTitle(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ViewHolderLinkOrder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_left)
        TextView tvLeft;
        @BindView(R.id.tv_right)
        TextView tvRight;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public ViewHolderLinkOrder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Because it extends View.OnCreateContextMenuListener, an implementer must also provide
     * onCreateContextMenu.
     */
    public interface OnFinancialFlowClickListener extends View.OnCreateContextMenuListener {
        void onFinancialFlowClick(FinancialFlow financialFlow);
    }

    public interface OnNotDestroyMoneyListener {
        /**
         * Receives the unused amount along with the flow's id and client id; it is called from the
         * summary-row bind, and only for batch-pay flows.
         */
        void notDestroyMoneyCallback(BigDecimal not_used_price, long flowId, long clientId);
    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
