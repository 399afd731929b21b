/*
 * Sets up printing of a delivery bill for one order, given by the "DOC_ID" extra.
 * refreshAdapterData rebuilds the list from three sources. The first is the logistics names read
 * from the plugin 186 setting. The second is the chosen address, whose id is kept in DataManager
 * and looked up among every shop's addresses loaded through the presenter. The third is fixed
 * header rows and a switch button. Tapping a logistics row selects it, and the switch button opens
 * SelectDeliveryAddressActivity, whose result re-picks the address. The toolbar print text is
 * enabled only once a name and an address are both chosen; it opens PrinterActivity, and the
 * returned printer serial triggers the print request.
 */
package net.zennelia.admin.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.setting.presenter.PrintLogisticsAlonePresenter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.DeliveryAddress;
import net.zennelia.lib.core.bean.DeliveryAddressResponse;

public class PrintLogisticsAloneActivity extends MvpBaseActivity<PrintLogisticsAlonePresenter> implements PrintLogisticsAlonePresenter.PrintLogisticsAloneView {
    /**
     * Flat row model for the adapter; cleared and refilled in a fixed order by refreshAdapterData.
     */
    List<HolderData> data = new ArrayList<>();
    PrintLogisticsAloneAdapter adapter;
    @BindView(R.id.list)
    RecyclerView list;
    long orderId;
    /**
     * Shop id to address list from the last load; passed to the address picker unchanged.
     */
    Map<Long, List<DeliveryAddress>> shopIdAddressMap = new HashMap<>();
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    /**
     * Logistics names in setting order; each becomes one VIEW_TYPE_SIM row.
     */
    List<String> simAddress = new ArrayList<>();
    String currentSelectSimAddress;//当前选择的第三方物流
    DeliveryAddress currentSelectDeliveryAddress;//当前选择的地址
    List<DeliveryAddress> allDeliveryAddress = new ArrayList<>();//所有店铺的所有地址

    /**
     * Hides the print text in the efolix environment and enables it only when both selections are
     * non-null. Called on create (nothing chosen yet, so disabled), after each list rebuild and
     * after a logistics tap; each call sets the listener again.
     */
    private void handlePrintBtnStatus() {
        boolean efolix = DataManager.getInstance().getEnvironment().isEfolix();//星启版不显示打印按钮
        mDKToolbar.setRightTextVisible(!efolix);
        mDKToolbar.setRightTextEnable(currentSelectDeliveryAddress != null && currentSelectSimAddress != null);
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPrint();
            }
        });
    }

    @Override
    public void userGetDeliveryAddress(DeliveryAddressResponse response) {
        // Flattens the per-shop lists into allDeliveryAddress, skipping shops whose list is null:
        // {1:[a,b], 2:null, 3:[c]} gives [a,b,c]. The rebuild then matches the stored address id
        // against this list.
        shopIdAddressMap = response.getResult();
        allDeliveryAddress.clear();
        Collection<List<DeliveryAddress>> values = shopIdAddressMap.values();
        for (List<DeliveryAddress> value : values) {
            if (value != null) {
                allDeliveryAddress.addAll(value);
            }
        }
        refreshAdapterData();
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * One list row: viewType picks the layout, and data holds a String for VIEW_TYPE_SIM, a
     * DeliveryAddress for VIEW_TYPE_ADDRESS and null for the headers and the switch row.
     */
    public class HolderData {
        static final int VIEW_TYPE_SIM_HEAD = 0;
        static final int VIEW_TYPE_SIM = 1;
        static final int VIEW_TYPE_ADDRESS_HEAD = 2;
        static final int VIEW_TYPE_ADDRESS = 3;
        static final int VIEW_TYPE_SWITCH_ADDRESS = 4;

        public HolderData(int viewType, Object data) {
            this.viewType = viewType;
            this.data = data;
        }

        int viewType;
        Object data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_logistics_alone;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 64 is the address picker started from the switch button. A missing id arrives as
        // -1 and leaves the stored id untouched, but the list is rebuilt either way.
        if (requestCode == 64 && resultCode == RESULT_OK) {
            long deliveryAddressId = data.getLongExtra("DELIVERY_ADDRESS_ID", -1);
            if (deliveryAddressId != -1) {
                DataManager.getInstance().setDeliveryAddressId(deliveryAddressId);
            }
            refreshAdapterData();
        } else if (requestCode == 24 && resultCode == RESULT_OK) {
            // Request 24 is the printer picker from onClickPrint; a result without "printer_sn"
            // shows a tip instead of printing.
            String printerSn = data.getStringExtra("printer_sn");
            if (printerSn == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.no_print_tip).setPositiveButton(R.string.Option_QR_sure, null).show();
            } else {
                showProgress(false);
                // Reached only through the print text, which is enabled only when both the address
                // and the logistics name are set. Order and address ids go as decimal strings and
                // the logistics name as delivery_type.
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                paramsBuilder.put("sn", printerSn);
                paramsBuilder.put("id", orderId + "");
                paramsBuilder.put("address_id", currentSelectDeliveryAddress.getId() + "");
                paramsBuilder.put("delivery_type", currentSelectSimAddress);
                mPresenter.orderPrintDeliveryOrder(paramsBuilder.build());
            }
        }
    }

    /**
     * Rows go in this order: logistics header, one row per name, address header, the chosen
     * address if any, then the switch button. For example, names ["A","B"] give six rows with an
     * address chosen and five without.
     */
    private void refreshAdapterData() {
        data.clear();
        data.add(new HolderData(HolderData.VIEW_TYPE_SIM_HEAD, null));
        for (String sim : simAddress) {
            data.add(new HolderData(HolderData.VIEW_TYPE_SIM, sim));
        }
        data.add(new HolderData(HolderData.VIEW_TYPE_ADDRESS_HEAD, null));

        // -1 is treated as no stored choice; an id not found among the loaded addresses leaves
        // currentSelectDeliveryAddress as it was.
        long id = DataManager.getInstance().getDeliveryAddressId();
        if (id != -1) {
            for (DeliveryAddress deliveryAddress : allDeliveryAddress) {
                if (deliveryAddress.getId() == id) {
                    currentSelectDeliveryAddress = deliveryAddress;
                    break;
                }
            }
        }

        if (currentSelectDeliveryAddress != null) {
            data.add(new HolderData(HolderData.VIEW_TYPE_ADDRESS, currentSelectDeliveryAddress));
        }
        data.add(new HolderData(HolderData.VIEW_TYPE_SWITCH_ADDRESS, null));

        // The rows are redrawn, then the print text is recomputed from the same selection.
        adapter.notifyDataSetChanged();
        handlePrintBtnStatus();
    }

    /**
     * Asks PrinterActivity for a needle-type printer; the answer comes back in onActivityResult
     * under request 24.
     */
    public void onClickPrint() {
        Intent intent = new Intent(this, PrinterActivity.class);
        intent.putExtra("CHOOSE_PRINTER_TYPE", PrinterActivity.CHOOSE_TYPE_NEEDLE);
        startActivityForResult(intent, 24);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the intent has no "DOC_ID".
        orderId = getIntent().getLongExtra("DOC_ID", 1L);//获取订单Id
        handlePrintBtnStatus();

        // The plugin 186 setting is read as a JSON array; each element is taken with getAsString
        // and becomes one logistics name.
        JsonArray setting = DataManager.getInstance().getPlugin(186).getSetting().getAsJsonArray();
        for (JsonElement jsonElement : setting) {
            simAddress.add(jsonElement.getAsString());
        }
        // The adapter is attached before the first load so the load callback's rebuild can notify
        // it.
        adapter = new PrintLogisticsAloneAdapter();
        list.setAdapter(adapter);
        list.addItemDecoration(new LineDivider(this, RecyclerView.VERTICAL));
        refreshAddressList();
    }

    private void refreshAddressList() {
        mPresenter.refreshAddressList();
    }

    public class PrintLogisticsAloneAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        public PrintLogisticsAloneAdapter() {
            this.inflater = LayoutInflater.from(PrintLogisticsAloneActivity.this);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public int getItemViewType(int position) {
            return data.get(position).viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both header kinds are built in code rather than inflated. Each is a full-width row
            // holding a 12sp label with 16dp padding (4dp at the bottom), pinned bottom-left so
            // the text sits just above the rows it titles. Their text is fixed here, which is why
            // onBindViewHolder does nothing for them.
            if (viewType == HolderData.VIEW_TYPE_SIM_HEAD || viewType == HolderData.VIEW_TYPE_ADDRESS_HEAD) {
                LinearLayout linearLayout = new LinearLayout(PrintLogisticsAloneActivity.this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                TextView textView = new TextView(PrintLogisticsAloneActivity.this);
                float sp = 12f;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);

                int padding = (int) AndroidUtil.dip2px(PrintLogisticsAloneActivity.this, 16);
                textView.setPadding(padding, padding, padding, (int) AndroidUtil.dip2px(PrintLogisticsAloneActivity.this, 4));

                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout.addView(textView);
                textView.setGravity(Gravity.LEFT | Gravity.BOTTOM);


                // The logistics header gets a 35dp minimum height, the address header 44dp.
                if (viewType == HolderData.VIEW_TYPE_SIM_HEAD) {
                    textView.setText(R.string.Option_deliveryBill);
                    float minHeight = AndroidUtil.dip2px(PrintLogisticsAloneActivity.this, 35);
                    linearLayout.setMinimumHeight((int) minHeight);
                } else {
                    textView.setText(R.string.Option_malingAdd);
                    float minHeight = AndroidUtil.dip2px(PrintLogisticsAloneActivity.this, 44);
                    linearLayout.setMinimumHeight((int) minHeight);
                }
                return new EmptyViewHolder(linearLayout);
            } else if (viewType == HolderData.VIEW_TYPE_SIM) {
                View view = inflater.inflate(R.layout.item_address, parent, false);
                return new ViewHolder1(view);
            } else if (viewType == HolderData.VIEW_TYPE_ADDRESS) {
                View view = inflater.inflate(R.layout.item_logistics_alone_print_address, parent, false);
                return new ViewHolder2(view);
            } else { //  VIEW_TYPE_SWITCH_ADDRESS
                // Any view type not matched above gets the switch button layout.
                View view = inflater.inflate(R.layout.item_switch_address, parent, false);
                return new ViewHolder3(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HolderData holderData = data.get(position);
            switch (holderData.viewType) {
                case HolderData.VIEW_TYPE_SIM_HEAD:
                    break;
                case HolderData.VIEW_TYPE_SIM:
                    final ViewHolder1 holder1 = (ViewHolder1) holder;
                    final String sim = (String) holderData.data;
                    // The chosen name is shown in blue with its row marked selected; all others
                    // are black and unselected, so rebinding every row after a tap moves the
                    // highlight.
                    if (sim.equals(currentSelectSimAddress)) {
                        holder1.tv.setTextColor(getResources().getColor(R.color.blue_normal));
                    } else {
                        holder1.tv.setTextColor(getResources().getColor(R.color.black));
                    }
                    holder1.itemView.setSelected(sim.equals(currentSelectSimAddress));
                    holder1.tv.setText(sim);
                    holder1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the name, redraws all rows, then refreshes the print text,
                            // since this tap may complete both selections.
                            currentSelectSimAddress = sim;
                            adapter.notifyDataSetChanged();
                            updatePrintBtnStatus(PrintLogisticsAloneActivity.this);
                        }
                    });
                    break;
                case HolderData.VIEW_TYPE_ADDRESS_HEAD:
                    break;
                case HolderData.VIEW_TYPE_ADDRESS:
                    ViewHolder2 holder2 = (ViewHolder2) holder;
                    DeliveryAddress deliveryAddress = (DeliveryAddress) holderData.data;
                    holder2.tvNamePhone.setText(String.format("%s  %s", deliveryAddress.getInfo().getName(), deliveryAddress.getInfo().getPhone()));
                    holder2.tvAddress.setText(deliveryAddress.getInfo().getAddress());
                    break;
                case HolderData.VIEW_TYPE_SWITCH_ADDRESS:

                    ViewHolder3 holder3 = (ViewHolder3) holder;
                    // The text asks for a first choice when no address is chosen, otherwise offers
                    // to pick another.
                    if (currentSelectDeliveryAddress == null) {
                        holder3.btn.setText(R.string.Option_chooseAddPlease);
                    } else {
                        holder3.btn.setText(R.string.Option_chooseOtherAdd);
                    }
                    holder3.btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The address map is handed over through ZenneliaUtil's temp object, not
                            // through the Intent.
                            ZenneliaUtil.setTempObject(shopIdAddressMap);
                            Intent intent = new Intent(PrintLogisticsAloneActivity.this, SelectDeliveryAddressActivity.class);
                            startActivityForResult(intent, 64);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Holds the code-built header rows, which have no bound fields.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Logistics name row inflated from item_address.
     */
    public static class ViewHolder1 extends RecyclerView.ViewHolder {

        @BindView(R.id.tv)
        TextView tv;

        public ViewHolder1(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Chosen address row, using the same item layout as the address management list.
     */
    public static class ViewHolder2 extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name_phone)
        TextView tvNamePhone;
        @BindView(R.id.tv_address)
        TextView tvAddress;

        public ViewHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row holding the button that opens the address picker.
     */
    public static class ViewHolder3 extends RecyclerView.ViewHolder {

        @BindView(R.id.btn)
        Button btn;

        public ViewHolder3(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Static bridge to the private handlePrintBtnStatus, used by the logistics row tap.
     */
    public static void updatePrintBtnStatus(PrintLogisticsAloneActivity printLogisticsAloneActivity) {
        printLogisticsAloneActivity.handlePrintBtnStatus();
    }
}
