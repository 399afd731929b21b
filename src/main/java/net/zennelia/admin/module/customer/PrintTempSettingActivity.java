/*
 * Edits one print template setting: the setting comes in through a sticky bus event, the screen
 * shows its name and two on/off flags, and when the screen is destroyed the edited values are
 * written back and posted as a return event. initToolbar and initView read the field that
 * onReceiveStickyEvent sets, so that event must arrive before they run.
 */
package net.zennelia.admin.module.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.PrintTempSetting;

public class PrintTempSettingActivity extends BaseActivity {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.sc_shop)
    SwitchCompat scShop;
    @BindView(R.id.sc_barcode)
    SwitchCompat scBarcode;


    /**
     * Set only by the sticky event; if none arrived it stays null, the views keep their layout
     * defaults, and onDestroy builds a new setting instead.
     */
    private PrintTempSetting printTempSetting;


    private void initToolbar() {
        mDKToolbar.setLeftIconListener(v -> finish());
        if (printTempSetting!=null) {
            mDKToolbar.setTitle(printTempSetting.getName());
        }
    }

    private void initView() {
        if (printTempSetting!=null) {
            etName.setText(printTempSetting.getName());
            // Moves the cursor after the last character; skipped for a null or empty name, where
            // there is nothing to move past.
            if (!TextUtils.isEmpty(printTempSetting.getName())) {
                etName.setSelection(printTempSetting.getName().length());
            }
            // Flags are stored as ints, and only exactly 1 turns a switch on, so 0 or any other
            // value shows it off.
            scShop.setChecked(printTempSetting.getIsShowShopInfo()==1);
            scBarcode.setChecked(printTempSetting.getIsShowBarCode()==1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_temp_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // receiveEvent is called before the init methods so that the setting they read can already
        // be in place.
        receiveEvent();
        initToolbar();
        initView();
    }

    @Override
    public void onReceiveStickyEvent(int code, BaseEventSticky centerEvent) {
        super.onReceiveStickyEvent(code, centerEvent);
        if (code== Event.EVENT_PRINT_TEMP_INFO) {
            printTempSetting = (PrintTempSetting) centerEvent.getData();
        }
    }

    @Override
    public void onDestroy() {
        // The write-back comes before super.onDestroy, while the views still hold their values,
        // and the event is posted even if nothing was received or changed.
        if (printTempSetting==null) {
            printTempSetting = new PrintTempSetting();
        }
        printTempSetting.setName(etName.getText().toString());
        // Converts each switch back to the 1/0 form that initView reads.
        printTempSetting.setIsShowShopInfo(scShop.isChecked()?1:0);
        printTempSetting.setIsShowBarCode(scBarcode.isChecked()?1:0);
        RxBus.getDefault().post(new BaseEvent(Event.EVENT_RETURN_PRINT_TEMP_INFO,printTempSetting));
        super.onDestroy();
    }
}
