/*
 * onCreate flattens the handed-over map into one list, in the map's iteration order, and then
 * binds a RecyclerView whose adapter reads that list. Each row's click listener captures its
 * address, and onAddressClick ends the screen with that address's id. The selection mark compares
 * ids against DataManager at bind time, so it shows the value current when a row is drawn.
 */
package net.zennelia.admin.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.lib.core.bean.DeliveryAddress;

/**
 * Picks the sender address for a logistics label. PrintLogisticsAloneActivity hands over its
 * shop-id-to-addresses map through ZenneliaUtil's temp object; every address of every shop is
 * listed, the current one (DataManager's delivery address id) marked. A tap returns its id under
 * "DELIVERY_ADDRESS_ID" with RESULT_OK.
 */
public class SelectDeliveryAddressActivity extends BaseActivity {

    @BindView(R.id.list)
    RecyclerView list;

    /**
     * A flat list of every address of every shop, filled once in onCreate. Nothing notifies the
     * adapter of changes, so the list is filled before setAdapter and left alone afterwards.
     */
    private final List<DeliveryAddress> addresses = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_delivery_address;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object temp = ZenneliaUtil.getTempObject();
        // Each level is checked by type. A temp object that is not a Map, values that are not
        // Lists and entries that are not DeliveryAddress are all skipped, so a missing or wrong
        // object yields an empty list.
        if (temp instanceof Map) {
            // Keys are ignored; example: one entry holding two addresses and another holding one
            // give three rows, in the map's iteration order.
            for (Object value : ((Map<?, ?>) temp).values()) {
                if (value instanceof List) {
                    for (Object address : (List<?>) value) {
                        if (address instanceof DeliveryAddress) {
                            addresses.add((DeliveryAddress) address);
                        }
                    }
                }
            }
        }
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new LineDivider(this, RecyclerView.VERTICAL));
        list.setAdapter(new AddressAdapter());
    }

    /**
     * Only hands the id back to the caller; DataManager's delivery address id is not changed here.
     */
    private void onAddressClick(DeliveryAddress address) {
        Intent intent = new Intent();
        intent.putExtra("DELIVERY_ADDRESS_ID", address.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    private class AddressAdapter extends RecyclerView.Adapter<AddressHolder> {

        @Override
        public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics_alone_print_address, parent, false);
            return new AddressHolder(view);
        }

        @Override
        public void onBindViewHolder(AddressHolder holder, int position) {
            final DeliveryAddress address = addresses.get(position);
            // Name and phone share one line, separated by two spaces.
            holder.tvNamePhone.setText(String.format("%s  %s", address.getInfo().getName(), address.getInfo().getPhone()));
            holder.tvAddress.setText(address.getInfo().getAddress());
            // Selected is set to true or false on every bind because holders are recycled; a
            // reused row would otherwise keep the mark of the address it showed before.
            holder.itemView.setSelected(address.getId() == DataManager.getInstance().getDeliveryAddressId());
            // The listener is set on each bind, so it captures this position's address rather than
            // the one the recycled holder showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddressClick(address);
                }
            });
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }
    }

    /**
     * Caches the two text views of a row so binding does not look them up again.
     */
    static class AddressHolder extends RecyclerView.ViewHolder {
        final TextView tvNamePhone;
        final TextView tvAddress;

        AddressHolder(View view) {
            super(view);
            tvNamePhone = view.findViewById(R.id.tv_name_phone);
            tvAddress = view.findViewById(R.id.tv_address);
        }
    }
}
