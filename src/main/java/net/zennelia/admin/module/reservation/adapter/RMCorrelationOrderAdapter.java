/*
 * Fills one recycler row per related order: order number, client name, a relative time, quantity
 * pairs and a strip of coloured tag bars, and opens the order in a web page on tap. getLayoutId
 * and getHolder supply the row layout and a holder bound to it, and getItemView fills that holder
 * from one bean. The action string given at construction is the only shared state; it decides
 * whether the time sits in the main time field or in the unshipped block together with the
 * unshipped quantities. addTagView is public, so any caller with a tag container and a bean can
 * use it.
 */
package net.zennelia.admin.module.reservation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.lib.core.bean.CorrelationOrderReserveManagerResponse;

public class RMCorrelationOrderAdapter extends BasePageMRecyclerBaseAdapter<CorrelationOrderReserveManagerResponse.ListBean, RMCorrelationOrderAdapter.ViewHolder> {

    /**
     * Compared only against "pre.sell.manage" and "pre.buy.manage" in getItemView; any other
     * value, null included, selects the layout with the unshipped block.
     */
    private String action;

    public RMCorrelationOrderAdapter(Context context, List<CorrelationOrderReserveManagerResponse.ListBean> list, String action) {
        super(context, list);
        this.action = action;
    }


    /**
     * Maps one tag id to a colour resource: exactly "1" to "15" get their own colour and anything
     * else gets tag_default, so "3" gives tag_3 while "16" or "03" give tag_default.
     */
    private int getTagColor(String tag) {
        switch (tag) {
            case "1":
                return R.color.tag_1;
            case "2":
                return R.color.tag_2;
            case "3":
                return R.color.tag_3;
            case "4":
                return R.color.tag_4;
            case "5":
                return R.color.tag_5;
            case "6":
                return R.color.tag_6;
            case "7":
                return R.color.tag_7;
            case "8":
                return R.color.tag_8;
            case "9":
                return R.color.tag_9;
            case "10":
                return R.color.tag_10;
            case "11":
                return R.color.tag_11;
            case "12":
                return R.color.tag_12;
            case "13":
                return R.color.tag_13;
            case "14":
                return R.color.tag_14;
            case "15":
                return R.color.tag_15;
            default:
                return R.color.tag_default;
        }
    }


    /**
     * Rebuilds the tag strip from the bean's comma-separated tag string, one coloured bar per
     * entry; a null container or bean leaves the views untouched.
     */
    public void addTagView(LinearLayout llTags, CorrelationOrderReserveManagerResponse.ListBean item) {
        if (llTags == null || item == null)
            return;

        Context context = llTags.getContext();
        String tag = item.getTag();

        // Rows are reused, so old bars are cleared before any early return; otherwise a recycled
        // row would keep the previous bean's bars.
        llTags.removeAllViews();

        if (TextUtils.isEmpty(tag)) {
            llTags.setVisibility(View.GONE);
            return;
        }
        //设置tag
        llTags.setVisibility(View.VISIBLE);
        // Splitting keeps surrounding spaces and String.split drops trailing empty entries, so
        // "2,5,x," gives bars for tag_2, tag_5 and tag_default, while "2, 5" turns " 5" into
        // tag_default.
        List<String> tags = Arrays.asList(tag.split(","));
        for (int i = 0; i < tags.size(); i++) {
            // At most 16 bars are drawn (indexes 0 to 15); entries after the sixteenth are
            // ignored.
            if (i >= 16) {
                break;
            }
            String tempTag = tags.get(i);
            View tagView = new View(context);

            // Each bar is 16dp wide and 4dp high with a 4dp left margin, so n bars take n × 20dp
            // of width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 4));
            layoutParams.setMargins(DensityUtil.dip2px(context, 4), 0, 0, 0);
            tagView.setLayoutParams(layoutParams);

            int colorId = getTagColor(tempTag);

            tagView.setBackgroundColor(context.getResources().getColor(colorId));

            llTags.addView(tagView);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_reservation_correlation_order;
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        return new ViewHolder(convertView);
    }


    /**
     * Quantities appear as "total(one)", each half formatted by PrecisionStrategyHelper with
     * QUANTITY precision and BigDecimal.ZERO passed as the fallback.
     */
    @Override
    public void getItemView(ViewHolder holder, CorrelationOrderReserveManagerResponse.ListBean item, int position) {
        holder.mTvCustomerCode.setText("#" + item.getNumber());
        holder.mTvCustomerName.setText(item.getClient_name());

        // A missing or non-numeric transaction time leaves 0; Long.valueOf(null) also throws
        // NumberFormatException, so a null string takes the same path.
        long transactionTime = 0;
        try {
            transactionTime = Long.valueOf(item.getTransaction_time());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The value is multiplied by 1000 before formatting, so it is read as seconds: 1700000000
        // becomes 1700000000000 ms.
        if ("pre.sell.manage".equals(action) || "pre.buy.manage".equals(action)) {
            holder.llUndo.setVisibility(View.GONE);
            holder.mTvCustomerOrderTime.setText(DateUtils.getTodayInterval(transactionTime * 1000, AppTypeUtils.isForeign()));
        } else {
            holder.llUndo.setVisibility(View.VISIBLE);
            // Cleared because the time moves into mTvUndoTop here, and a recycled row might still
            // show text from the other branch.
            holder.mTvCustomerOrderTime.setText("");
            holder.mTvUndoTop.setText(DateUtils.getTodayInterval(transactionTime * 1000, AppTypeUtils.isForeign()));

            // Unshipped pair in the same "total(one)" form, e.g. unshipped 5 and unshipped one 2
            // give "5(2)" at the precision QUANTITY allows.
            holder.mTvUndoBottom.setText(PrecisionStrategyHelper.stringToString(item.getUnshipped_quantity(),
                    BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true) + "("
                    + PrecisionStrategyHelper.stringToString(item.getUnshipped_quantity_one(),
                    BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true) + ")");
        }

        holder.mTvCustomerOrderQuantity.setText(PrecisionStrategyHelper.stringToString(item.getTotal_reserve_quantity(),
                BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true) + "("
                + PrecisionStrategyHelper.stringToString(item.getTotal_reserve_one_quantity(),
                BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true) + ")");

        addTagView(holder.tagsLayout, item);
    }

    /**
     * Calls the base handler first, then builds the web intent from the bean's doc_sn and number
     * and starts it from the adapter's context.
     */
    @Override
    public void onItemClick(ViewHolder holder, CorrelationOrderReserveManagerResponse.ListBean item, int position) {
        super.onItemClick(holder, item, position);
        String docSn = item.getDoc_sn();
        Intent intent = NWebActivity.viewOrder(mContext, docSn, item.getNumber());
        mContext.startActivity(intent);
    }


    /**
     * Fields are bound by view id; the ids must exist in item_reservation_correlation_order or
     * binding fails.
     */
    public static class ViewHolder extends BaseRViewHolder {

        @BindView(R.id.tv_customer_code)
        TextView mTvCustomerCode;
        @BindView(R.id.tv_customer_name)
        TextView mTvCustomerName;
        @BindView(R.id.tv_customer_order_time)
        TextView mTvCustomerOrderTime;
        @BindView(R.id.tv_customer_order_quantity)
        TextView mTvCustomerOrderQuantity;
        @BindView(R.id.tv_undo_top)
        TextView mTvUndoTop;
        @BindView(R.id.tv_undo_bottom)
        TextView mTvUndoBottom;
        @BindView(R.id.ll_undo)
        LinearLayout llUndo;
        @BindView(R.id.tags)
        LinearLayout tagsLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
