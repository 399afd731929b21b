/*
 * Lets the user pick what to print for an order from a list dialog and reports the choice,
 * together with a shop id, to a PrintModeClickListener. The selected shop starts as the
 * environment's current shop. When more than one shop exists, show() puts the shop name in a
 * clickable title; clicking it dismisses the dialog and opens selectShop(), whose list calls
 * show() again with the new shop. selectShopId is the state shared by the two dialogs, so the last
 * chosen shop is kept across reopenings. Sale orders offer four print modes and other orders offer
 * two.
 */
package net.zennelia.admin.module.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.core.DataManager;
import net.zennelia.lib.core.bean.Shop;

/**
 * 订单打印模式选择对话框
 */

public class OrderPrintModeDialog {

    /**
     * Last print-mode dialog returned by show(), kept so the title click can dismiss it.
     */
    private AlertDialog dialog;
    private boolean isSaleOrder = true;
    private PrintModeClickListener listener;
    private Context context;
    private long shopId;
    private long selectShopId;

    /**
     * Every title view that show() inflates shares this listener. Dismissing first keeps the
     * print-mode dialog from staying open under the shop list.
     */
    View.OnClickListener titleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            selectShop();
        }
    };

    public OrderPrintModeDialog(Context context, boolean isSaleOrder, PrintModeClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.isSaleOrder = isSaleOrder;
        // The environment's shop is read once here. selectShopId starts from it, and only the shop
        // list changes it afterwards.
        shopId = DataManager.getInstance().getEnvironment().getShopId();
        this.selectShopId = shopId;
    }

    private String getResourceString(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 选择店铺
     */
    public void selectShop() {
        // Titles are built in the same order as shops, so a row index is also an index into shops
        // in the click handler.
        List<Shop> shops = DataManager.getInstance().getShops();
        List<String> titles = new ArrayList<>();
        for (Shop shop : shops) {
            titles.add(shop.getName());
        }
        String[] title = titles.toArray(new String[titles.size()]);
        new AlertDialog.Builder(context).setItems(title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, tapping the second row picks shops.get(1), stores its id and
                // reopens the print-mode dialog for that shop.
                Shop shop = shops.get(which);
                selectShopId = shop.getId();
                show();
            }
        })
                .setPositiveButton(R.string.public_cancel, null).show();

    }


    public void show() {
        List<Shop> shops = DataManager.getInstance().getShops();
        // The shop title is only shown when there is another shop to switch to, so with one shop
        // or none the dialog is a plain list.
        boolean showTitleBar = shops != null && shops.size() > 1;
        // Item order here must match the which branches below. For sale orders it is 0 order, 1
        // waybill, 2 picking list, 3 invoice. Otherwise it is 0 order, 1 picking list.
        String[] arrPrintMode = isSaleOrder ? new String[]{getResourceString(R.string.Order), getResourceString(R.string.Order_waybill), getResourceString(R.string.Order_picking),getResourceString(R.string.Order_invoice)} : new String[]{getResourceString(R.string.Order), getResourceString(R.string.Order_picking)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setItems(arrPrintMode,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isSaleOrder) {
                            if (which == 0) {
                                listener.printMode(PrintTypeHelper.SALEORDER,selectShopId);
                            } else if (which == 1) {
                                listener.printMode(PrintTypeHelper.WAYBILL,selectShopId);
                            }else if (which == 2) {
                                listener.printMode(PrintTypeHelper.PICKINGLIST,selectShopId);
                            } else if (which == 3) {
                                listener.printMode(PrintTypeHelper.INVOICE,selectShopId);
                            }
                        } else {
                            // For a non-sale order, the second row (which == 1) sends PICKINGLIST
                            // rather than WAYBILL, because the shorter array has no waybill entry.
                            if (which == 0) {
                                listener.printMode(PrintTypeHelper.SALEORDER,selectShopId);
                            } else if (which == 1) {
                                listener.printMode(PrintTypeHelper.PICKINGLIST,selectShopId);
                            }
                        }
                    }
                }).setPositiveButton(R.string.public_cancel, null);
        if (showTitleBar) {
            // Gives an empty name when the selected id matches no shop in the list.
            String shopName = getSelectShopName(shops);
            View customerTitleView = View.inflate(context, R.layout.dialog_customer_title, null);
            TextView tvName = (TextView) customerTitleView.findViewById(R.id.tv_name);
            tvName.setText(shopName);


            tvName.setOnClickListener(titleListener);
            builder.setCustomTitle(customerTitleView);
        }
        // Stored so titleListener can dismiss this exact instance.
        dialog = builder.show();

    }

    /**
     * Scans the list by id and returns the first match's name, or "" when nothing matches.
     */
    private String getSelectShopName(List<Shop> shops) {
        for (Shop shop : shops) {
            if (selectShopId == shop.getId()) {
                return shop.getName();
            }
        }
        return "";
    }

    /**
     * Receives the chosen PrintTypeHelper constant and the shop id selected in the dialog.
     */
    public interface PrintModeClickListener {
        /**
         * @param from 1 订单 3 发票打印 5 拣货单打印 7 快递单打印
         */
        void printMode(int from,long shopId);
    }
}
