/*
 * Edits one shop's stock warning. The sticky stock-info event fills the switch and the two limit
 * fields, and the toolbar's save action builds a StockWarning from them. Where the result goes
 * depends on whether the event carried a map, and the screen finishes in both cases. The map and
 * shop id taken from the event are the only state that receiving and saving share.
 */
package net.zennelia.admin.module.goods;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import java.util.HashMap;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.toolbar.DKToolbar;

/**
 * One shop's stock warning, reached from the shop choice. Sticky event 103 brings the goods'
 * warning map (keyed by shop id) and the shop: the edit screen's case writes the warning into that
 * map; the batch case (no map) posts it as event 104 to the batch edit screen.
 */
public class StockWarnSettingActivity extends BaseActivity {
    @BindView(R.id.dk_toolbar)
    DKToolbar dkToolbar;
    @BindView(R.id.switch_open)
    CompoundButton switchOpen;
    @BindView(R.id.et_goods_cordon)
    EditText etGoodsCordon;
    @BindView(R.id.et_sku_cordon)
    EditText etSkuCordon;

    private HashMap<String, StockWarning> stockWarnMap;
    private long shopId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_warn_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dkToolbar.setTitle(R.string.stock_warn_setting);
        dkToolbar.setLeftIconListener(v -> finish());
        dkToolbar.setRightText(R.string.Save);
        dkToolbar.setRightTextListener(v -> save());
        // The stock info arrives as a sticky event, so it can have been posted before this screen
        // subscribes.
        receiveEvent();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceiveStickyEvent(int code, @NonNull BaseEventSticky baseEvent) {
        super.onReceiveStickyEvent(code, baseEvent);
        if (code == Event.EVENT_STOCK_INFO) {
            Tuple2<HashMap<String, StockWarning>, Long> data = (Tuple2<HashMap<String, StockWarning>, Long>) baseEvent.getData();
            stockWarnMap = data._1;
            shopId = data._2;
            // A missing map, or no entry for this shop, leaves the switch and fields at their
            // layout defaults. The key is the shop id as a string, so shop 12 is looked up under
            // "12".
            StockWarning warning = stockWarnMap == null ? null : stockWarnMap.get(String.valueOf(shopId));
            if (warning != null) {
                switchOpen.setChecked(warning.isOpen());
                etGoodsCordon.setText(warning.getLimitStockQuantity());
                etSkuCordon.setText(warning.getLimitSingleStockQuantity());
            }
        }
    }

    private void save() {
        // The limits are kept as trimmed text and are not parsed, so an empty field saves an empty
        // string.
        StockWarning warning = new StockWarning(switchOpen.isChecked(),
                etGoodsCordon.getText().toString().trim(), etSkuCordon.getText().toString().trim());
        warning.setShopId(shopId);
        if (stockWarnMap != null) {
            // Changes the map object carried by the event in place; nothing is posted on the bus
            // in this case.
            stockWarnMap.put(String.valueOf(shopId), warning);
        } else {
            RxBus.getDefault().post(new BaseEvent(Event.EVENT_MODIFY_STOCK_INFO, warning));
        }
        finish();
    }
}
