/*
 * Manages the delivery addresses of one shop, picked by the "shop_id" extra. The presenter loads
 * the list, which is shown in a RecyclerView. The toolbar add icon and a row tap open the same
 * dialog: with null it creates an address, with a row's address it edits that one. A long press
 * stores the row position in select and offers deletion. The presenter callbacks then drop that
 * row, reload the list after a save, or close the screen on failure. The adapter reads the
 * activity's data field directly, so each change to data is followed by notifyDataSetChanged.
 */
package net.zennelia.admin.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.dialog.IOnItemLongClickListener;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.module.setting.presenter.LogisticsAlonePrintSettingPresenter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.DeliveryAddress;
import net.zennelia.lib.core.bean.DeliveryAddressResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

public class LogisticsAlonePrintSettingActivity extends MvpBaseActivity<LogisticsAlonePrintSettingPresenter> implements LogisticsAlonePrintSettingPresenter.LogisticsAlonePrintSettingView, IOnItemLongClickListener<DeliveryAddress> {

    /**
     * Rows shown by the adapter; replaced as a whole when a load returns addresses for this shop.
     */
    List<DeliveryAddress> data = new ArrayList<>();
    LogisticsAlonePrintSettingAdapter adapter;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    /**
     * Position of the last long-pressed row; the delete success callback removes this index from
     * data.
     */
    int select;//可能需要删除的地址
    private LongClickDialog longClickDialog;
    /**
     * Menu entries for the long-press dialog, cleared and rebuilt on each long press.
     */
    ArrayList<LongClickData> longClickData = new ArrayList<>();
    private String msg;
    /**
     * Key used to pick this shop's list out of the per-shop map returned by the address query.
     */
    long shopId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics_alone_print;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        longClickDialog = new LongClickDialog(mContext);
        adapter = new LogisticsAlonePrintSettingAdapter(this);
        list.setAdapter(adapter);
        list.addItemDecoration(new LineDivider(this, RecyclerView.VERTICAL));
        // Falls back to 1 when the intent has no "shop_id"; it must be set before the first load,
        // whose result is looked up by this id.
        shopId = getIntent().getLongExtra("shop_id", 1L);
        refreshAddressList();
    }

    private void initToolbar() {
        mDKToolbar.setRightIconAddResource();
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateClick();
            }
        });
    }

    /**
     * Passing null makes the dialog a blank create form.
     */
    public void onCreateClick() {
        editAddress(null);
    }

    /**
     * With dAddress non-null the fields are prefilled and saving sends that address's id along
     * with the new values; with null no id is sent.
     */
    private void editAddress(final DeliveryAddress dAddress) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_edit_delivery_address, null);
        final EditText etName = view.findViewById(R.id.et_1);
        final EditText etPhone = view.findViewById(R.id.et_2);
        final EditText etAddress = view.findViewById(R.id.et_3);
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.add_address)
                .setView(view)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.Option_QR_sure, null)
                .create();

        // The positive button gets its listener only after the dialog is shown, replacing the
        // builder's null one, so a failed check returns without the dialog closing; it is
        // dismissed explicitly only once the request has been sent.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = etName.getText().toString();
                        String phone = etPhone.getText().toString();
                        String address = etAddress.getText().toString();
                        // Fields are checked in order name, phone, address; the first one that is
                        // blank after trimming shows its toast and stops. So "   " counts as
                        // empty, while the untrimmed text is what gets sent.
                        if (name.trim().equals("")) {
                            toast(getString(R.string.empty_name));
                            return;
                        }
                        if (phone.trim().equals("")) {
                            toast(getString(R.string.empty_phone));
                            return;
                        }
                        if (address.trim().equals("")) {
                            toast(getString(R.string.empty_address));
                            return;
                        }
                        if (dAddress == null) {
                            startEditAddressRequest(LogisticsAlonePrintSettingActivity.this, null, name, phone, address);
                        } else {
                            startEditAddressRequest(LogisticsAlonePrintSettingActivity.this, dAddress.getId(), name, phone, address);
                        }
                        alertDialog.dismiss();
                    }
                });
            }
        });

        if (dAddress != null) {
            etName.setText(dAddress.getInfo().getName());
            etPhone.setText(dAddress.getInfo().getPhone());
            etAddress.setText(dAddress.getInfo().getAddress());
        }

        alertDialog.show();
        AndroidUtil.showKeyBoardWidthDelay(etName);
    }

    /**
     * Builds the save request: shop_id, a "title" key, "id" only when editing, and "info" holding
     * the three fields as one JSON string. For example, name "A", phone "1" and address "B" become
     * an object with keys name, phone and address, in HashMap order. The list is not touched here;
     * userSetDeliveryAddressSuccess reloads it.
     */
    private void editAddressRequest(Long id, String name, String phone, String address) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("shop_id", shopId);
        paramsBuilder.put("title", "");
        if (id != null) {
            paramsBuilder.put("id", id.toString());
        }
        Map<String, String> info = new HashMap<>();
        info.put("name", name);
        info.put("phone", phone);
        info.put("address", address);

        paramsBuilder.put("info", SimpleGson.getInstance().toJson(info));
        mPresenter.userSetDeliveryAddress(paramsBuilder.build());
    }

    private void refreshAddressList() {//获取寄件地址列表
        mPresenter.refreshAddressList();
    }

    @Override
    public void userDelDeliveryAddressSuccess(Response response) {
        // Uses the position stored by the long press that started this delete; the whole list is
        // redrawn because removal shifts every later position.
        data.remove(select);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void userDeliveryAddressFailed(String info) {
        // Any failure reported here closes the screen; the text is only kept in msg.
        this.msg = info;
        finish();
    }

    @Override
    public void userGetDeliveryAddressSuccess(DeliveryAddressResponse response) {
        //刷新地址列表
        List<DeliveryAddress> dAddress = response.getResult().get(shopId);
        if (dAddress != null) {
            data = dAddress;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void userSetDeliveryAddressSuccess(Response response) {
        // Reloads from the server instead of patching data, so created and edited addresses both
        // appear as stored.
        refreshAddressList();
    }

    @Override
    public void onILongClick(View v, DeliveryAddress deliveryAddress, int position) {
        // Remembered for userDelDeliveryAddressSuccess, which removes this position after the
        // server confirms.
        select = position;
        longClickData.clear();
        longClickData.add(new LongClickData("delete",getString(R.string.Login_Admin_delete)));
        longClickDialog.showDialog(v, longClickData, new OnLongClickDialogListener() {
            @Override
            public void onClick(@NotNull String tag) {
                // The tag is not checked: the only entry is "delete", so choosing it sends a
                // delete request carrying just this address's id.
                long id = deliveryAddress.getId();
                ParamsBuilder paramsBuilder = new ParamsBuilder();
                paramsBuilder.put("id", id);
                mPresenter.userDelDeliveryAddress(paramsBuilder.build());
            }
        });
    }

    /**
     * Binds rows of data to a name/phone line and an address line; a tap edits the address and a
     * long press is forwarded to the activity.
     */
    public class LogisticsAlonePrintSettingAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private IOnItemLongClickListener listener;


        public LogisticsAlonePrintSettingAdapter(Context context) {
            this.inflater = LayoutInflater.from(LogisticsAlonePrintSettingActivity.this);
            // The context must implement IOnItemLongClickListener or this cast throws; the
            // activity passes itself.
            this.listener = (IOnItemLongClickListener) context;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_logistics_alone_print_address, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final DeliveryAddress address = data.get(position);
            ViewHolder holder_ = (ViewHolder) holder;
            // Name and phone share one line separated by two spaces, e.g. "A  1".
            holder_.tvNamePhone.setText(String.format("%s  %s", address.getInfo().getName(), address.getInfo().getPhone()));
            holder_.tvAddress.setText(address.getInfo().getAddress());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startEditAddress(LogisticsAlonePrintSettingActivity.this, address);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getListener() != null) {
                        getListener().onILongClick(v, address, position);
                    }
                    // Returning true consumes the long press, so the row's tap listener does not
                    // also fire.
                    return true;
                }
            });
        }

        public IOnItemLongClickListener getListener() {
            return listener;
        }
    }

    /**
     * Row fields are bound by ButterKnife from item_logistics_alone_print_address.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name_phone)
        TextView tvNamePhone;
        @BindView(R.id.tv_address)
        TextView tvAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Static helpers that forward to the private edit methods of the given activity; the row tap
     * and the dialog's save button go through them.
     */
    public static void startEditAddress(LogisticsAlonePrintSettingActivity logisticsAlonePrintSettingActivity, DeliveryAddress deliveryAddress) {
        logisticsAlonePrintSettingActivity.editAddress(deliveryAddress);
    }

    public static void startEditAddressRequest(LogisticsAlonePrintSettingActivity logisticsAlonePrintSettingActivity, Long id, String name, String phone, String address) {
        logisticsAlonePrintSettingActivity.editAddressRequest(id, name, phone, address);
    }

}
