/*
 * Edits one customer price setting that arrives as a sticky RxBus event. A switch turns the
 * setting on or off and shows or hides a two-option list ("goods" or "sku"). Tapping an option
 * makes it the only checked one and writes its property into the setting. When the screen is
 * destroyed, the enable state is written into the setting, which is then posted back as a sticky
 * return event.
 */
package net.zennelia.admin.module.customer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.CustomerPriceSetting;
import net.zennelia.lib.core.bean.CustomerPriceSettingItem;

public class CustomerPriceDetailSettingActivity extends BaseActivity {
    /**
     * Filled by onReceiveStickyEvent; stays null if no matching event came, and then the option
     * list starts unchecked and nothing is posted on destroy.
     */
    private CustomerPriceSetting setting;
    private List<CustomerPriceSettingItem> items;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.switch_compat)
    SwitchCompat switchCompat;
    @BindView(R.id.tv_option_name)
    TextView tvOptionName;

    @BindView(R.id.listView)
    ListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_price_detail_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // receiveEvent is called before initViews, which reads setting.
        receiveEvent();
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initViews() {
        // Sets the list's visibility from the switch's initial state before any listener exists.
        childItemFresh(switchCompat.isChecked()); //初始化两个子项可见性

        // The listener is registered before setChecked below, so restoring the saved enable state
        // also shows or hides the list.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                childItemFresh(isChecked);
            }
        });

        if (items == null) {
            boolean chooseGoods = false;
            boolean chooseSku = false;
            boolean isPrice = false;

            if(setting!=null) {
                if (setting.getEnable()){
                    switchCompat.setChecked(true);
                }else {
                    switchCompat.setChecked(false);
                }

                // A property of "goods" checks the first option and "sku" the second; any other
                // value leaves both unchecked.
                if (setting.getProperty().equals("goods")) {
                    chooseGoods = true;
                } else if (setting.getProperty().equals("sku")) {
                    chooseSku = true;
                }

                mDKToolbar.setTitle(setting.getName());
                // A name containing the Price key text picks the history-price labels; otherwise
                // the history-discount labels are used.
                if(setting.getName() != null && setting.getName().contains(ConstantKeyManager.INSTANCE.getKeyText(R.string.Price))){
                    isPrice = true;
                }else {
                    isPrice = false;
                }
            }
            // Item order matters: position 0 is "goods" and position 1 is "sku", and the click
            // handler relies on this when copying the property.
            items = new ArrayList<CustomerPriceSettingItem>();
            items.add(new CustomerPriceSettingItem(isPrice?ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPrice_followGoods):
                    ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyDiscount_followGoods)
                    , "goods", chooseGoods));
            items.add(new CustomerPriceSettingItem(isPrice?ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPrice_followSku):
                    ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyDiscount_followSku)
                    , "sku", chooseSku));
        }
        Adapter adapter = new Adapter(items, mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Single choice: the tapped row becomes the only checked item before the list is
                // redrawn.
                resetData(position);
                adapter.notifyDataSetChanged();
                if (setting != null) {
                    setting.setProperty(items.get(position).getItemProprietary());
                }
            }
        });
        if (setting != null && setting.getName() != null) {
            tvOptionName.setText(setting.getName());
        }
    }


    private void childItemFresh(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        listView.setVisibility(visibility);
    }

    /**
     * Checks only the item at position and unchecks every other one.
     */
    private void resetData(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == position);
        }
    }


    @Override
    public void onDestroy() {
        //设置结果，传递给前页面
        if (setting != null) {
            // The boolean switch state is stored as 1 or 0. It is written only here, so the
            // returned setting carries the switch state at the moment the screen closes.
            setting.setEnable(switchCompat.isChecked() ? 1 : 0);
            // Posted sticky, so the previous screen can collect it even if it subscribes after
            // this one is gone.
            RxBus.getDefault().postSticky(new BaseEvent<>(Event.EVENT_CUSTOMER_PRICE_SETTING_RETURN, setting));
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveStickyEvent(int code, BaseEventSticky event) {
        super.onReceiveStickyEvent(code, event);
        if (code == Event.EVENT_CUSTOMER_PRICE_SETTING) {
            // Only EVENT_CUSTOMER_PRICE_SETTING is taken; any other code leaves setting unchanged.
            setting = (CustomerPriceSetting) event.getData();
        }
    }


    /**
     * Binds each item's name and shows the check icon only on the checked item.
     */
    public static class Adapter extends MBaseAdapter<CustomerPriceSettingItem, ViewHolder> {

        public Adapter(List<CustomerPriceSettingItem> items, Context context) {
            super(items, context, R.layout.item_customer_price_detail_setting);
        }

        @Override
        public ViewHolder getHolder(View view, int viewType) {
            return new ViewHolder(view);
        }

        @Override
        public void getItemView(ViewHolder holder, CustomerPriceSettingItem model) {
            holder.itemName.setText(model.getItemName());
            int visible = model.isChecked() ? View.VISIBLE : View.GONE;
            holder.rightCheck.setVisibility(visible);

        }
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.right_check)
        ImageView rightCheck;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
