/*
 * Turns a flat list of unpaid orders into the header and order rows that UnPaidAdapter shows,
 * refilling the caller's list in place. Orders are sorted by ctime, and in debt lists the
 * carried-in debts are moved to the front. A header row is added whenever the day text differs
 * from the previous order's. isAllSelect checks every order to back a select-all state.
 */
package net.zennelia.admin.module.customer.checkout;

import android.text.TextUtils;

import com.solriro.zennelia.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.lib.core.bean.UnPaidOrder;

/**
 * Builds the rows of the unpaid-order lists: the orders sorted by time, under one header a day.
 */
public class BusinessDataUtil {

    private BusinessDataUtil() {
    }

    /** True when there are orders and every one of them is checked. */
    public static boolean isAllSelect(List<UnPaidOrder> orders) {
        // A null or empty list counts as not all selected, so select-all never shows as on when
        // there is nothing to select.
        if (orders == null || orders.isEmpty()) {
            return false;
        }
        for (UnPaidOrder order : orders) {
            if (!order.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public static void getUnPaidItem(List<UnPaidAdapter.UnPaidItem> items, List<UnPaidOrder> orders, boolean newToOld) {
        // This overload treats the list as debts, so carried-in debts are moved to the front.
        getUnPaidItem(items, orders, newToOld, false);
    }

    /**
     * Refills items from orders, newest first when newToOld. In a debt list (isReturn false) the
     * debts carried in from before (is_before) come first, under their own header; return orders
     * have none.
     */
    public static void getUnPaidItem(List<UnPaidAdapter.UnPaidItem> items, List<UnPaidOrder> orders, boolean newToOld,
                                     boolean isReturn) {
        if (items == null) {
            return;
        }
        items.clear();
        if (orders == null) {
            return;
        }
        // Sorts a copy, so the caller's orders list keeps its own order.
        List<UnPaidOrder> sorted = new ArrayList<>(orders);
        Collections.sort(sorted, (a, b) -> newToOld ? Long.compare(b.getCtime(), a.getCtime()) : Long.compare(a.getCtime(), b.getCtime()));
        if (!isReturn) {
            List<UnPaidOrder> before = new ArrayList<>();
            for (UnPaidOrder order : sorted) {
                if (order.isBefore()) {
                    before.add(order);
                }
            }
            sorted.removeAll(before);
            // removeAll followed by addAll at index 0 keeps both groups in sorted order; for
            // example A, B(before), C becomes B, A, C.
            sorted.addAll(0, before);
        }
        String lastTitle = null;
        for (UnPaidOrder order : sorted) {
            String title = dayOf(order);
            // A header is added whenever the day changes, not once per unique day. A day that
            // reappears after a different one, for example after the carried-in debts were moved
            // forward, gets a second header.
            if (!title.equals(lastTitle)) {
                items.add(new UnPaidAdapter.UnPaidItem(UnPaidAdapter.TYPE_HEADER, title, null));
                lastTitle = title;
            }
            items.add(new UnPaidAdapter.UnPaidItem(UnPaidAdapter.TYPE_ORDER, title, order));
        }
    }

    /** The order's day as the server wrote it (cTimeStr), else from ctime (seconds). */
    private static String dayOf(UnPaidOrder order) {
        if (!TextUtils.isEmpty(order.getcTimeStr())) {
            return order.getcTimeStr();
        }
        return DateUtils.formatDate(order.getCtime() * 1000L, AppTypeUtils.isForeign());
    }
}
