/*
 * Lists the product lines of a transfer order in a RecyclerView. The type of each bean picks the
 * row: type 1 is a total row that shows three quantity columns, and any other type is a product
 * row that also shows an image, a reference and image click handlers. Rows arrive only through
 * addTransferOrderList, which either appends or replaces and then redraws the whole list.
 * isTransferOut is fixed at construction and colours the unshipped column orange in both kinds of
 * row.
 */
package net.zennelia.admin.module.finance.order.transfer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.ImageUtil;
import net.zennelia.lib.core.bean.TransferOrderProductBean;

public class TransferOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Display order equals list order; getItemViewType and onBindViewHolder both read it by
     * position.
     */
    private List<TransferOrderProductBean> transferOrderProductBeanList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private boolean isTransferOut;

    public TransferOrderAdapter(Context mContext, boolean isTransferOut) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.isTransferOut = isTransferOut;
    }

    /**
     * Gives the anonymous listeners below the adapter's context.
     */
    public static Context getContext(TransferOrderAdapter adapter) {
        return adapter.mContext;
    }

    private void renderItem(final TransferOrderProductItemHolder holder, final TransferOrderProductBean transferOrderProductBean) {
        // The thumbnail uses getFixedImageUri with true, while the image browser below builds its
        // URI with false.
        holder.image.setImageURI(ZenneliaUtil.getFixedImageUri(transferOrderProductBean.getImg(), true));
        holder.itemRef.setText(transferOrderProductBean.getItem_ref());
        // A positive goodsDTime greys the reference and strikes it through. A row with no
        // goodsDTime gets the layout's original color back and loses the strike-through.
        if (holder.itemRef.getTag() == null) {
            // The tag saves the text colours on the first bind, before any grey is applied.
            // Holders are recycled, so a greyed holder reused for a normal row needs this saved
            // value to restore its colour.
            holder.itemRef.setTag(holder.itemRef.getTextColors());
        }
        if (transferOrderProductBean.getGoodsDTime() > 0) {
            holder.itemRef.setTextColor(Color.rgb(0x9B, 0x9B, 0x9B));
            holder.itemRef.setPaintFlags(holder.itemRef.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.itemRef.setTextColor((ColorStateList) holder.itemRef.getTag());
            holder.itemRef.setPaintFlags(holder.itemRef.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String img = transferOrderProductBean.getImg();
                final String itemRef = transferOrderProductBean.getItem_ref();
                final ArrayList<String> imgs = new ArrayList<>();
                // An empty image string opens the browser with no images, still titled with the
                // item reference, at index 0.
                if (!img.isEmpty()) {
                    imgs.add(ZenneliaUtil.getFixedImageUri(img, false).toString());
                }
                FlutterJumpHelper.jumpImageBrowser(getContext(TransferOrderAdapter.this),imgs,itemRef,0);
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ImageUtil.getInstance().longClick(getContext(TransferOrderAdapter.this), transferOrderProductBean.getImg());
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
        // Shipped, unshipped and stock counts are formatted with the QUANTITY precision and
        // BigDecimal.ZERO, the same way renderTotal formats them.
        holder.tv1.setText(PrecisionStrategyHelper.stringToString(transferOrderProductBean.getShipped_num(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        holder.tv2.setText(PrecisionStrategyHelper.stringToString(transferOrderProductBean.getUnshipped_num(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        // Orange is only ever set, never reset. Because isTransferOut is fixed for the adapter,
        // every holder gets the same treatment.
        if (isTransferOut) {
            holder.tv2.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        holder.tv3.setText(PrecisionStrategyHelper.stringToString(transferOrderProductBean.getStock_num(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * The total row shows the same three quantity columns as a product row, with no image,
     * reference or click handling.
     */
    private void renderTotal(final TransferOrderProductTotalHolder holder, final TransferOrderProductBean transferOrderProductBean) {
        holder.tv1.setText(PrecisionStrategyHelper.stringToString(transferOrderProductBean.getShipped_num(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        holder.tv2.setText(PrecisionStrategyHelper.stringToString(transferOrderProductBean.getUnshipped_num(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        if (isTransferOut) {
            holder.tv2.setTextColor(mContext.getResources().getColor(R.color.orange));
        }
        holder.tv3.setText(PrecisionStrategyHelper.stringToString(transferOrderProductBean.getStock_num(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
    }

    /**
     * isClearAll true replaces the contents and false appends them after the current rows.
     * notifyDataSetChanged then rebinds every row.
     */
    public void addTransferOrderList(List<TransferOrderProductBean> transferOrderProductBeans, boolean isClearAll) {
        if (isClearAll) {
            transferOrderProductBeanList.clear();
        }
        this.transferOrderProductBeanList.addAll(transferOrderProductBeans);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transferOrderProductBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This type chooses the holder in onCreateViewHolder, so a type 1 bean is always bound to
        // a total holder and the cast in onBindViewHolder holds.
        return transferOrderProductBeanList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransferOrderProductBean transferOrderProductBean = transferOrderProductBeanList.get(position);
        // type 1 is the total row
        if (1 == transferOrderProductBean.getType()) {
            renderTotal((TransferOrderProductTotalHolder) holder, transferOrderProductBean);

        } else {
            renderItem((TransferOrderProductItemHolder) holder, transferOrderProductBean);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every type other than 1 gets the product layout, which matches the else branch in
        // onBindViewHolder.
        if (1 == viewType) {
            View view = inflater.inflate(R.layout.item_transfer_order_product_total, viewGroup, false);
            return new TransferOrderProductTotalHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_transfer_order_product, viewGroup, false);
            return new TransferOrderProductItemHolder(view);
        }
    }

    private OnTransferOrderProductClickListener listener;

    public void setListener(OnTransferOrderProductClickListener listener) {
        this.listener = listener;
    }

    public interface OnTransferOrderProductClickListener {
        void onItemClick(String item);
    }
}
