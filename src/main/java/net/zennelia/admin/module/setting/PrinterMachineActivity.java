/*
 * Shows the user's printers grouped by shop in a sectioned table and lets a row be made the
 * default, renamed or unbound. Each onResume reloads through the presenter, and
 * userPrinterDetailResult rebuilds printerMap and the sorted shops list. DataSource reads both:
 * the section index picks a shop, and the row index picks a printer in that shop's list. A row tap
 * stores the printer in the printer field and opens an action dialog. The default and rename
 * actions act on that field, as does onActivityResult when the rename screen returns. Unbinding
 * goes through the presenter and removes the row when userUnbindPrinterResult is called.
 */
package net.zennelia.admin.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.setting.presenter.PrinterMachinePresenter;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableView;
import net.zennelia.admin.widget.tableview.GMTableViewCell;
import net.zennelia.admin.widget.tableview.GMTableViewDataSource;
import net.zennelia.admin.widget.tableview.GMTableViewDelegate;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Printer;
import net.zennelia.lib.core.bean.PrinterListResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.Shop;

public class PrinterMachineActivity extends MvpBaseActivity<PrinterMachinePresenter> implements PrinterMachinePresenter.PrinterMachineView {
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.tabview)
    GMTableView tabview;

    private DataSource dataSource;
    private Delegate delegate;
    /**
     * Overwritten on every row render, so it only holds the printer most recently drawn.
     */
    private Printer mPrinter;
    /**
     * The printer of the last tapped row; the dialog actions and onActivityResult all work on
     * whatever this holds at that moment.
     */
    private Printer printer;

    /**
     * Marks the rename request so onActivityResult only handles results from PrinterNameActivity.
     */
    public final int REQUEST_CODE = 1;

    private void initViews() {
        setupToolBar();
    }

    private void loadData() {
        mPresenter.loadData();
    }

    /**
     * The order of shops defines the table sections, and each shop id in shops has a list in
     * printerMap because both are filled together; a list can become empty after unbinding.
     */
    private Map<Long, List<Printer>> printerMap = new HashMap<>();
    private List<Shop> shops = new ArrayList<>();

    public class Delegate extends GMTableViewDelegate {
        private AlertDialog dialog;

        @Override
        public void didSelectRowAtIndexPath(GMTableView tableView, GMIndexPath indexPath) {
            // Maps the section to a shop id, then the row to that shop's printer list, the same
            // lookup DataSource uses for rendering.
            printer = printerMap.get(shops.get(indexPath.section).getId()).get(indexPath.row);
            View view = View.inflate(PrinterMachineActivity.this, R.layout.dialog_printer, null);
            View viewLine = view.findViewById(R.id.view_line);
            TextView tvSetDefaultPrinter = (TextView) view.findViewById(R.id.tv_set_default_printer);
            TextView tvPrinterName = (TextView) view.findViewById(R.id.tv_printer_name);
            TextView tvUnbind = (TextView) view.findViewById(R.id.tv_unbind);
            //如果是标签打印或者已经是默认打印机，就不显示“设为默认打印机”选项
            if (printer.getType().equals("tag")
                    || printer.getSn().equals(DataCenterManager.INSTANCE.getUserSettingObject().get("printer_sn"))) {
                // Hides the divider together with the option so no separator is left over.
                viewLine.setVisibility(View.GONE);
                tvSetDefaultPrinter.setVisibility(View.GONE);
            }
            // A new dialog is built on each tap; it is kept in a field so the option listeners
            // below can hide it.
            dialog = new AlertDialog.Builder(PrinterMachineActivity.this).create();
            dialog.setView(view, 0, 0, 0, 0);
            dialog.show();
            if (tvSetDefaultPrinter != null) {
                tvSetDefaultPrinter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.hide();

                        setDefaultPrinterOnclick();
                    }
                });
            }
            if (tvPrinterName != null) {
                tvPrinterName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.hide();

                        setPrinterName();

                    }
                });
            }
            if (tvUnbind != null) {
                tvUnbind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.hide();

                        // Passes the tapped position along so the row can be removed once the
                        // server confirms the unbind.
                        setUnbind(indexPath);

                    }
                });
            }

        }

        private void setDefaultPrinterOnclick() {
            String sn = printer.getSn();
            // Saving the serial as printer_sn makes it the default; the refresh redraws the rows,
            // and renderForRowAtIndexPath moves the default mark to match.
            DataCenterManager.INSTANCE.getUserSettingObject().set("printer_sn", sn);
            tabview.notifyDataSetChanged();
        }

        private void setPrinterName() {

            Intent intent = new Intent(PrinterMachineActivity.this, PrinterNameActivity.class);
            // Sends the id and the current remark; the rename screen prefills its field from the
            // remark.
            intent.putExtra("id", printer.getId());
            intent.putExtra("name", printer.getRemark());
            startActivityForResult(intent, REQUEST_CODE);
        }

        private void setUnbind(final GMIndexPath indexPath) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PrinterMachineActivity.this);
            builder.setTitle(R.string.waring);
            builder.setMessage(R.string.sure_un_bind_print);
            // Only the confirm button sends the unbind; the cancel listener does nothing and the
            // dialog just closes.
            builder.setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    unbindPrinter(getActivity().tabview, indexPath);
                }
            });
            builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.create().show();
        }

        private void unbindPrinter(GMTableView tableView, final GMIndexPath indexPath) {
            ParamsBuilder params = new ParamsBuilder();
            params.put("sn", printer.getSn());
            // The index path travels through the presenter and comes back in
            // userUnbindPrinterResult.
            mPresenter.userUnbindPrinter(params.build(), indexPath);

        }

        /**
         * Lets the anonymous listeners reach the outer activity's table view.
         */
        final PrinterMachineActivity getActivity() {
            return PrinterMachineActivity.this;
        }

    }

    private void setupToolBar() {
        mDKToolbar.setRightIconAddResource();
        // Opens shop selection without waiting for a result; any new printer appears because
        // onResume reloads the list.
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrinterMachineActivity.this, SelectShopActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_printer_machine_new;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies the new remark to the printer selected before the rename screen opened; with no
        // printerName extra nothing changes.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            String remark = data.getStringExtra("printerName");
            if (remark != null) {
                printer.setRemark(remark);
                tabview.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        dataSource = new DataSource();
        delegate = new Delegate();
        tabview.setDataSource(dataSource);
        tabview.setDelegate(delegate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the rename or shop selection screens.
        loadData();
    }

    @Override
    public void userPrinterDetailResult(PrinterListResponse response) {
        // Both collections are cleared first so repeated loads do not duplicate sections or rows.
        printerMap.clear();
        shops.clear();
        String jsonArray = response.getDetail();

        java.lang.reflect.Type type = new TypeToken<List<Printer>>() {
        }.getType();
        List<Printer> printers = SimpleGson.getInstance().fromJson(jsonArray, type);

        for (Printer printer : printers) {

            long shopId = printer.getShop_id();

            // The first printer seen for a shop id creates both its list and its Shop, so the
            // shop's name and sync flag come from that first printer.
            if (!printerMap.containsKey(shopId)) {
                List<Printer> shopPrinters = new ArrayList<>();
                shopPrinters.add(printer);
                printerMap.put(shopId, shopPrinters);
                Shop shop = new Shop();
                shop.setId(shopId);
                // A sync printer gets a null name and sync_print 1, which makes the header show
                // the real-time printer label.
                if (printer.isSyncPrinter()) {
                    shop.setName(null);
                    shop.setSync_print(1);
                } else {
                    shop.setName(printer.getShop_name());
                }
                shops.add(shop);

            } else {
                printerMap.get(shopId).add(printer);
            }
        }
        Collections.sort(shops, new Comparator<Shop>() {
            @Override
            public int compare(Shop shop1, Shop shop2) {
                // Sorts sections by ascending shop id from the difference of the ids; for ids 3
                // and 10 the result is -7, so shop 3 comes first.
                return (int) (shop1.getId() - shop2.getId());
            }
        });
        tabview.notifyDataSetChanged();
    }

    @Override
    public void userUnbindPrinterResult(Response response, GMIndexPath indexPath) {
        // Only the row is removed; the shop stays as a section, and its header returns null once
        // its list is empty.
        printerMap.get(shops.get(indexPath.section).getId()).remove(indexPath.row);
        tabview.notifyDataSetChanged();

    }

    public class DataSource extends GMTableViewDataSource {

        private Shop getShop(int section) {
            return shops.get(section);
        }

        private Printer getPrinter(GMIndexPath indexPath) {
            return printerMap.get(getShopId(indexPath.section)).get(indexPath.row);
        }

        private long getShopId(int section) {
            return shops.get(section).getId();
        }

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int viewType) {
            // Every row uses the same item layout, matching the single view type 1.
            View view = getLayoutInflater().inflate(R.layout.item_printer, tableView, false);
            return new GMTableViewCell(view);
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            return printerMap.get(getShopId(section)).size();
        }

        @Override
        public int numberOfSectionsInTableView(GMTableView tableView) {
            return shops.size();
        }

        @Override
        public int viewTypeForRowAtIndexPath(GMIndexPath indexPath) {
            return 1;
        }

        @Override
        public String titleForHeaderInSection(GMTableView tableView, int section) {
            // A section whose printers have all been unbound gets no title.
            if (numberOfRowsInSection(tableView, section) == 0) {
                return null;
            }

            long shopId = getShop(section).getId();
            String shopName = getShop(section).getName();
            // A shop id of 0, a missing name or the sync flag all show the localized real-time
            // printer label instead of a shop name, and the case is logged.
            if (shopId == 0 || shopName == null || getShop(section).sync_print == 1) {
                L.e("同步打印机 找到section=" + section + ", shopId=" + shopId + ", shopName=" + shopName);
                shopName = getString(R.string.Option_realTimePrinter);
            }
            return shopName;
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath) {
            ImageView typeImage = (ImageView) cell.findViewById(R.id.type);
            TextView sn = (TextView) cell.findViewById(R.id.sn);
            View defaultMark = cell.findViewById(R.id.default_mark);
            TextView shop = (TextView) cell.findViewById(R.id.shop);
            TextView remark = (TextView) cell.findViewById(R.id.remark);
            TextView status = (TextView) cell.findViewById(R.id.status);
            mPrinter = getPrinter(indexPath);
            // Types other than these four leave the image view unchanged.
            switch (mPrinter.getType()) {
                case "thermal80":
                    typeImage.setImageResource(R.mipmap.printer_80);
                    break;
                case "thermal110":
                    typeImage.setImageResource(R.mipmap.printer_110);
                    break;
                case "tag":
                    typeImage.setImageResource(R.mipmap.printer_tag);
                    break;
                case "needle":
                    typeImage.setImageResource(R.mipmap.printer_needle);
                    break;
            }
            String snStr = mPrinter.getSn();
            sn.setText(snStr);
            // The default mark is shown only when this serial equals the stored printer_sn.
            defaultMark.setVisibility(snStr.equals(DataCenterManager.INSTANCE.getUserSettingObject().get("printer_sn")) ? View.VISIBLE : View.GONE);
            shop.setText(mPrinter.getShop_name());
            remark.setText(mPrinter.getRemark());
            // Online is 1; any other value shows the offline text in gray.
            boolean isOnLine = mPrinter.getOnline() == 1;
            status.setText(isOnLine ? getString(R.string.Option_onLine) : getString(R.string.Option_leaveLine));
            status.setTextColor(isOnLine ? Color.rgb(60, 214, 83) : Color.rgb(155, 155, 155));
        }
    }

}
