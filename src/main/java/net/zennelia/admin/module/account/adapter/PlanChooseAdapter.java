/*
 * Shows a list of subscription plans in a RecyclerView, interleaved with group header lines, "show
 * more" rows and footer remarks, all drawn from one shared LinkedList of InfoItem. getItemViewType
 * turns each item's type string into a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it from the item. Expand and collapse state lives on the items
 * themselves: arrow clicks flip a flag and rebind one row, while "show more" clicks replace the
 * whole list through SoftwarePackageInfoHelper and rebind everything. Plan taps go to the listener
 * supplied by the activity, which receives the clicked view tagged with the plan's JSON.
 */
package net.zennelia.admin.module.account.adapter;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.LinkedList;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.account.PlanChooseActivity;
import net.zennelia.admin.module.account.bean.InfoItem;
import net.zennelia.admin.module.account.bean.SoftwarePackageInfoHelper;
import net.zennelia.admin.widget.textview.ExpandableTextView;

public class PlanChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ExpandableTextView.OnExpandListener {
    /**
     * The custom view type codes are distinct from the adapter's default type 0, which
     * onCreateViewHolder treats as a plan card.
     */
    private final int LINE_TYPE_HEAD = 110;
    private final int HIDE_TYPE_EXPAND = 111;
    private final int FOOT_REMARK = 112;
    private final PlanChooseActivity activity;
    private final View.OnClickListener onPlanClickListener;
    /**
     * Not final, because the "show more" click swaps in the list returned by
     * SoftwarePackageInfoHelper.updateInfo; positions used in binding always refer to the current
     * list.
     */
    private LinkedList<InfoItem> infoItems;
    /**
     * Maps an integer view tag to the expand state reported through onExpand and onShrink.
     */
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    /**
     * Six density-independent pixels in physical pixels, computed once from the app context; for
     * example, density 3.0 gives 18px.
     */
    private float dp6;
    private int etvWidth;

    public PlanChooseAdapter(PlanChooseActivity activity, LinkedList<InfoItem> infoItems,
                             View.OnClickListener onPlanClickListener) {
        this.activity = activity;
        this.infoItems = infoItems;
        this.onPlanClickListener = onPlanClickListener;
        dp6 = App.getContext().getResources().getDisplayMetrics().density * 6;

    }

    @Override
    public int getItemCount() {
        return infoItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!TextUtils.isEmpty(infoItems.get(position).getType())) {
            String type = infoItems.get(position).getType();
            switch (type) {
                case "LINE_TYPE":
                    return LINE_TYPE_HEAD;
                case "HIDE_TYPE":
                    return HIDE_TYPE_EXPAND;
                case "REMARK_TYPE":
                    return FOOT_REMARK;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InfoItem infoItem = infoItems.get(position);
        if (holder instanceof PlanChooseHolder) {
            PlanChooseHolder holder1 = (PlanChooseHolder) holder;
            holder1.name.setText(infoItem.getName());
            // Prefixes the yuan sign to the raw price string, so "99" is shown as "¥99".
            holder1.price.setText(String.format("¥%s", infoItem.getPrice()));
            if (TextUtils.isEmpty(infoItem.getPrePrice())) {
                holder1.prePrice.setVisibility(View.GONE);
            } else {
                holder1.prePrice.setVisibility(View.VISIBLE);
                holder1.prePrice.setText(String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.original_price),
                        infoItem.getPrePrice()));
                // The strike-through flag is OR-ed into the existing paint flags so that other
                // paint settings on the view are kept.
                holder1.prePrice.setPaintFlags(holder1.prePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder1.desc.setText(infoItem.getDesc());
            // Only plans with detail text get the arrow and the collapsible detail section.
            if (!TextUtils.isEmpty(infoItem.getDetail())) { // 展开界面
                holder1.imgArrow.setVisibility(View.VISIBLE);
                holder1.detail.setText(infoItem.getDetail());
                holder1.detail.setVisibility(infoItem.isExpandView() ? View.VISIBLE : View.GONE);
                // The bare position tag is the key that onExpand and onShrink read back from a
                // view.
                holder1.detail.setTag(position);
                if (infoItem.isExpandView()) { // 展开状态
                    // The rotation runs on every bind, including rebinds after a toggle, so the
                    // arrow ends at 180 degrees when expanded and at 360 (visually 0) when
                    // collapsed.
                    ObjectAnimator.ofFloat(holder1.imgArrow, "rotation", 0, 180).setDuration(200).start();
                } else {
                    ObjectAnimator.ofFloat(holder1.imgArrow, "rotation", 180, 360).setDuration(200).start();
                }
                // The listener captures the item and the position at bind time; it flips the
                // item's flag and rebinds that single row, which reapplies the detail visibility
                // and the arrow animation.
                holder1.imgArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoItem.setExpandView(!infoItem.isExpandView());
                        notifyItemChanged(position);
                    }
                });
            } else {
                holder1.detail.setVisibility(View.GONE);
                holder1.imgArrow.setVisibility(View.GONE);
            }
            // Only the top corners are rounded: RoundRectShape reads the eight radii as x/y pairs
            // for top-left, top-right, bottom-right and bottom-left, so the first four entries set
            // the top corners to dp6 and the last four leave the bottom corners square.
            float roundSize = dp6;
            float[] roundRect = new float[]{roundSize, roundSize, roundSize, roundSize,
                    0, 0, 0, 0};
            RoundRectShape roundRectShape = new RoundRectShape(roundRect, null, null);
            ShapeDrawable shape = new ShapeDrawable(roundRectShape);
            // Header colour is built from the item's RGB components with full opacity.
            shape.getPaint().setColor(Color.rgb(infoItem.getBdColor().getR(), infoItem
                    .getBdColor().getG(), infoItem.getBdColor().getB()));
            shape.getPaint().setStyle(Paint.Style.FILL);
            holder1.titleLayout.setBackground(shape);
            String discount = infoItem.getDiscount();
            // The discount must be a numeric string, or Double.parseDouble throws; "0" or "0.0"
            // hides the badge, while "15" is shown as "-15".
            if (Double.parseDouble(discount) != 0) {
                holder1.discount.setText(String.format("-%s", discount));
                holder1.discount.setVisibility(View.VISIBLE);
            } else {
                holder1.discount.setVisibility(View.GONE);
            }
            //立即订阅事件相关
            holder.itemView.setTag(R.id.row, infoItem.getJson());
            holder1.itemView.setOnClickListener(onPlanClickListener);
            holder1.detail.setTag(R.id.row, infoItem.getJson());
            holder1.detail.setOnClickListener(onPlanClickListener);

        } else if (holder instanceof LineHolder) {
            LineHolder holder1 = (LineHolder) holder;
            holder1.tvGroup.setText(infoItem.getShowMsg());
            // An empty message collapses the whole header line rather than showing a blank row.
            holder1.clRoot.setVisibility(TextUtils.isEmpty(infoItem.getShowMsg()) ? View.GONE :
                    View.VISIBLE);
        } else if (holder instanceof ExpandHolder) {
            ExpandHolder holder1 = (ExpandHolder) holder;
            holder1.tvExpand.setText(infoItem.getShowMsg());
            holder1.tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The helper rebuilds the list from the activity's full item set for this
                    // group, so rows may be added and positions can shift. For that reason the
                    // whole data set is refreshed instead of a single item.
                    infoItems = SoftwarePackageInfoHelper.updateInfo(infoItems, activity.items,
                            infoItem.getGroupId());
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof RemarkHolder) {
            RemarkHolder remarkHolder = (RemarkHolder) holder;
            // A null or empty remark hides the footer's root layout.
            if (infoItem.getShowMsg() == null || infoItem.getShowMsg().isEmpty()) {
                remarkHolder.clRoot.setVisibility(View.GONE);
            } else {
                remarkHolder.clRoot.setVisibility(View.VISIBLE);
                remarkHolder.tvRemark.setText(infoItem.getShowMsg());
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layouts are inflated with the activity's inflater and are not attached to the parent,
        // because RecyclerView adds the views itself.
        if (viewType == LINE_TYPE_HEAD) {
            return new LineHolder(LayoutInflater.from(activity).inflate(R.layout.item_line, parent,
                    false));
        } else if (viewType == HIDE_TYPE_EXPAND) {
            return new ExpandHolder(LayoutInflater.from(activity).inflate(R
                    .layout.item_expand, parent, false));
        } else if (viewType == FOOT_REMARK) {
            return new RemarkHolder(LayoutInflater.from(activity).inflate(R
                    .layout.item_remark, parent, false));
        } else {
            return new PlanChooseHolder(LayoutInflater.from(activity).inflate(R.layout.item_plan,
                    parent, false));
        }
    }

    @Override
    public void onExpand(ExpandableTextView view) {
        // The tag must be an Integer key such as the position set in onBindViewHolder; views with
        // any other tag are ignored.
        Object obj = view.getTag();
        if (obj != null && obj instanceof Integer) {
            mPositionsAndStates.put((Integer) obj, view.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView view) {
        // Records the collapsed state under the same key that onExpand uses, so the map holds the
        // latest state for each tagged view.
        Object obj = view.getTag();
        if (obj != null && obj instanceof Integer) {
            mPositionsAndStates.put((Integer) obj, view.getExpandState());
        }
    }

    /**
     * Plan card holder; ButterKnife fills each annotated field from the view with the matching ID
     * in item_plan.
     */
    public static class PlanChooseHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.pre_price)
        TextView prePrice;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.detail)
        TextView detail;

        @BindView(R.id.title_layout)
        View titleLayout;

        @BindView(R.id.tv_discount)
        TextView discount;

        @BindView(R.id.img_arrow)
        ImageView imgArrow;


        public PlanChooseHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }
    }


    /**
     * Each of the header, expand and remark layouts has its own root with the clRoot ID, which the
     * bind code hides to collapse the row.
     */
    public static class LineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvGroup)
        TextView tvGroup;
        @BindView(R.id.clRoot)
        ConstraintLayout clRoot;

        public LineHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ExpandHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvExpand)
        TextView tvExpand;
        @BindView(R.id.clRoot)
        ConstraintLayout clRoot;

        public ExpandHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Footer holder for the remark text; the bind code collapses it through clRoot when the remark
     * is null or empty.
     */
    public static class RemarkHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_remark)
        TextView tvRemark;
        @BindView(R.id.clRoot)
        ConstraintLayout clRoot;

        public RemarkHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
