/*
 * Feeds a ListView of trade-history orders and hands row drawing to OrderItemHolder. getView
 * reuses or inflates the item_order row and has the holder draw the order. It routes taps and long
 * presses to the hosting context, which is cast to IOnItemClickListener when the adapter is built.
 * Whether rows show a shop marker is decided once, from the number of shops known at construction.
 */
package net.zennelia.admin.module.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.dialog.IOnItemClickListener;
import net.zennelia.admin.module.finance.order.OrderItemHolder;
import net.zennelia.lib.core.bean.Order;

public class TradeHistoryDataAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Order> data;
    private Context context;
    private IOnItemClickListener listener;
    private final boolean showShopId;//是否显示多店铺标识
    private final boolean isSupplier;

    public TradeHistoryDataAdapter(Context context, List<Order> data, boolean isSupplier) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        // More than one shop means rows mark which shop each order belongs to. The count is never
        // rechecked after construction.
        showShopId = DataManager.getInstance().getShops().size() > 1;
        this.isSupplier = isSupplier;
        // The context must implement IOnItemClickListener, or this cast throws ClassCastException
        // during construction.
        listener = (IOnItemClickListener) context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Order getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, parent, false);
            convertView.setTag(new OrderItemHolder(convertView));
        }
        OrderItemHolder h = (OrderItemHolder) convertView.getTag();
        final Order order = getItem(position);
        // The third argument is true for every row drawn by this adapter.
        h.setOrder(order, showShopId, true);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIClick(v, order, position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null){
                    listener.onILongClick(v,order,position);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return convertView;
    }

    /**
     * This only swaps the list reference and does not call notifyDataSetChanged. The ListView
     * shows the new data only when a redraw is triggered elsewhere.
     */
    public void setData(List<Order> data) {
        this.data = data;
    }


}
