/*
 * Binds Order rows to OrderItemHolder views and handles row clicks, long clicks and a multi-select
 * mode. The selection is kept as a list of order ids, and its meaning flips with allSelect. When
 * allSelect is false the list holds the checked ids; when it is true it holds the ids left out of
 * an all-select. getItemView, onItemClick and getShowCheckNum all read the list that way.
 * setAllSelect empties the list whenever the mode flips, and getShowCheckNum needs setTotalNum to
 * have been called first.
 */
package net.zennelia.admin.module.finance.order;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseHeadFooterAdapter;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.goods.IBaseGoodsCusAdapter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.lib.core.bean.Order;

import org.jetbrains.annotations.NotNull;

public class OrderAdapter extends BaseHeadFooterAdapter<Order, OrderItemHolder> implements IBaseGoodsCusAdapter {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CONTENT = 1;
    private OnOrderClickListener listener;
    private boolean isMultiSelectMode;
    /**
     * Order ids toggled by taps: checked ids when allSelect is false, excluded ids when it is
     * true.
     */
    private List<String> checkList;
    private boolean allSelect;
    /**
     * Same list reference passed to the base adapter; resetData walks it.
     */
    private List<Order> orders;
    /**
     * Count supplied by setTotalNum; read only by getShowCheckNum in all-select mode.
     */
    private int totalNum;
    private boolean showShopId;
    private boolean tradeHistory;

    public OrderAdapter(Context context, List<Order> list, OnOrderClickListener onOrderClickListener) {
        super(context, list);
        isMultiSelectMode = false;
        checkList = new ArrayList<>();
        allSelect = false;
        tradeHistory = false;
        this.listener = onOrderClickListener;
        this.orders = list;
    }

    private void resetData() {
        for (Order order : getOrders()) {
            order.setChecked(false);
        }
    }

    @NotNull
    @Override
    public List<String> getCheckList() {
        return checkList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order;
    }

    @Override
    public OrderItemHolder getHolder(@NonNull View rootView) {
        return new OrderItemHolder(rootView);
    }

    @Override
    public boolean useLongClick() {
        return true;
    }

    @Override
    public void getItemView(@NonNull OrderItemHolder holder, @NonNull final Order order, int position) {
        holder.radioButton.setVisibility(isMultiSelectMode ? View.VISIBLE : View.GONE);
        // Checked is allSelect XOR membership. For example, with allSelect true and the id in
        // checkList, the row shows unchecked because it was excluded.
        holder.radioButton.setChecked(allSelect && !checkList.contains(order.getId()) || !allSelect && checkList.contains(order.getId()));
        holder.setOrder(order, showShopId, tradeHistory);
        holder.imgFrom.setVisibility(order.isMicroStoreOrder() && AppTypeUtils.isForeign() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(@NonNull OrderItemHolder holder, @NonNull final Order order, int position) {
        // A rapid second tap is dropped entirely, so neither the selection nor the listener sees
        // it.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (isMultiSelectMode) {
            boolean isChecked = checkList.contains(order.getId());
            if (isChecked) {
                checkList.remove(order.getId());
            } else {
                checkList.add(order.getId());
            }
            // Same XOR rule as getItemView, applied to the new state. With allSelect false and the
            // id already listed, the id is removed and the radio turns off.
            holder.radioButton.setChecked(allSelect && isChecked || !allSelect && !isChecked);
        }
        // The listener is told about every tap, in both modes, and receives the mode flag.
        if (listener != null) {
            listener.onOrderClick(order, isMultiSelectMode);
        }
    }

    @Override
    public void onItemLongClick(OrderItemHolder holder, Order order, int position) {
        // A long click does nothing in multi-select mode, for inventory orders, or for orders
        // whose declaration is complete.
        if (!isMultiSelectMode && order.getType() != Order.TYPE_INVENTORY && !order.isCompletelyDeclaration()) {
            if (listener != null) {
                listener.onLongClick(holder.itemView, order, position);
            }
        }
    }

    public List<Order> getOrders() {
        return orders;
    }

    @Override
    public boolean isAllSelect() {
        return allSelect;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getShowCheckNum() {
        // For example, with a total of 50 and 3 excluded ids, 47 orders count as selected.
        if (allSelect) {
            return totalNum - checkList.size();
        } else {
            return checkList.size();
        }
    }

    @Override
    public void setAllSelect(boolean allSelect) {
        // Returning early keeps the exclusions when the same mode is set again.
        if (allSelect == this.allSelect) {
            return;
        }
        this.allSelect = allSelect;
        checkList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setMultiSelectMode(boolean multiSelectMode) {
        isMultiSelectMode = multiSelectMode;
        // Leaving multi-select drops both the id list and each Order's own checked flag.
        if (!multiSelectMode) {
            checkList.clear();
            resetData();

        }
    }

    public void resetShowShopId() {
        // Read at call time rather than in the constructor, so shop ids stay hidden until this is
        // called and more than one shop exists.
        showShopId = DataManager.getInstance().getShops().size() > 1;
    }

    public void setFromTradeHistory(boolean tradeHistory) {
        this.tradeHistory = tradeHistory;
    }

    /**
     * Implementers must also supply context-menu creation; onLongClick passes the row view, which
     * can serve as the menu anchor.
     */
    public interface OnOrderClickListener extends View.OnCreateContextMenuListener {
        void onOrderClick(Order order, boolean multiSelectMode);

        void onLongClick(View view, Order order, int pos);
    }
}
