/*
 * Edits a print count and a list of PrintTempSetting entries, which the number picker resizes to
 * the chosen count. The list arrives as the sticky EVENT_PRINT_TEMP_SETTING event. Tapping a row
 * posts that entry as a sticky event and opens PrintTempSettingActivity. An
 * EVENT_RETURN_PRINT_TEMP_INFO event puts the edited entry back at the tapped position. Leaving
 * returns the row texts as a JSON array in the result and posts the list as
 * EVENT_UPDATE_PRINT_TEMP_INFO.
 */
package net.zennelia.admin.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.wansir.lib.ui.widget.WithoutScrollListView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.module.customer.PrintTempSettingActivity;
import net.zennelia.admin.module.setting.adapter.PrintNumberSettingDataAdapter;
import net.zennelia.admin.util.AlertDialogHelper;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.NumberPickerDialog;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.PrintTempSetting;

public class PrintNumberSettingActivity extends BaseActivity {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.list)
    WithoutScrollListView listView;

    private List<PrintTempSetting> printTempSettings;
    private int printNum;
    private PrintNumberSettingDataAdapter adapter;
    private boolean printerNumForbid;

    /**
     * Index of the row last opened for editing; while it is -1, returned entries are ignored.
     */
    private int optionPosition = -1;

    private void initViews() {
        setToolbar();
        number.setText(String.valueOf(printNum));
        adapter = new PrintNumberSettingDataAdapter(mContext, printTempSettings);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener((adapterView, view, position, l) -> {
            PrintTempSetting item = printTempSettings.get(position);
            Intent intent = new Intent(mContext, PrintTempSettingActivity.class);
            startActivity(intent);
            optionPosition = position;
            // Posted as a sticky event, so PrintTempSettingActivity can still receive it after it
            // subscribes.
            RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_PRINT_TEMP_INFO, item));
        });
    }

    private void setToolbar() {
        mDKToolbar.setLeftIconListener(view -> onBackClick());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_printer_number_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews passes printTempSettings to the adapter, so the subscription is set up first.
        receiveEvent();
        // Missing extras default to type 1, a count of 1 and not forbidden. For type 1 the list is
        // hidden with INVISIBLE, which keeps its space in the layout.
        int printerType = getIntent().getIntExtra("printer.type", 1);
        printNum = getIntent().getIntExtra("printer_num", 1);
        printerNumForbid = getIntent().getBooleanExtra("printer_num_forbid", false);

        if (printerType == 1) {
            listView.setVisibility(View.INVISIBLE);
        }
        initViews();
    }

    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result comes from the rows currently attached to listView, read in order from each
        // row's R.id.text view.
        int count = listView.getChildCount();
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < count; i++) {
            View childView = listView.getChildAt(i);
            TextView textView = childView.findViewById(R.id.text);
            String data = textView.getText().toString();
            jsonArray.add(data);
        }
        Intent intent = new Intent();
        intent.putExtra("json", jsonArray.toString());
        setResult(RESULT_OK, intent);
        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_UPDATE_PRINT_TEMP_INFO, printTempSettings));
        finish();
    }

    @Override
    public void onReceiveEvent(int commandID, BaseEvent event) {
        super.onReceiveEvent(commandID, event);
        // The returned entry replaces the one at the last opened position, unless no row was
        // opened or the list is null.
        if (commandID == Event.EVENT_RETURN_PRINT_TEMP_INFO) {
            if (optionPosition != -1) {
                PrintTempSetting data = (PrintTempSetting) event.getData();
                if (printTempSettings != null) {
                    printTempSettings.set(optionPosition, data);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onReceiveStickyEvent(int commandID, BaseEventSticky event) {
        super.onReceiveStickyEvent(commandID, event);
        if (commandID == Event.EVENT_PRINT_TEMP_SETTING) {
            printTempSettings = (List<PrintTempSetting>) event.getData();
        }
    }

    @OnClick(R.id.setting)
    public void onPrinterNumberClick() {
        // When printerNumForbid is set, only an alert appears and the count can't change.
        if (printerNumForbid) {
            AlertDialogHelper.showAlertDialog(this, "", getString(R.string.sorry_sync_print_110_support_1_alliance), null, null);
            return;
        }

        NumberPickerDialog numberPickerDialog = new NumberPickerDialog(PrintNumberSettingActivity.this,
                (numberPicker, oldValue, newValue) -> {
                    // newValue is used as the new count; an unchanged value leaves the list alone.
                    if (oldValue == newValue) {
                        return;
                    }
                    number.setText(String.valueOf(newValue));

                    // Example: from 1 to 3, an Option_shoperPage entry is added at size 1, then a
                    // format_alliance entry numbered 3. From 3 to 1, the last two entries are
                    // dropped. For a given change only one of the two loops runs.
                    while (printTempSettings.size() > newValue) {
                        printTempSettings.remove(printTempSettings.size() - 1);
                    }
                    while (printTempSettings.size() < newValue) {
                        if (printTempSettings.size() == 1) {
                            printTempSettings.add(new PrintTempSetting(getString(R.string.Option_shoperPage), 1, 1));
                        } else {
                            String name = String.format(getString(R.string.format_alliance), String.valueOf(printTempSettings.size() + 1));
                            printTempSettings.add(new PrintTempSetting(name, 1, 1));
                        }
                    }
                    listView.invalidate();
                    adapter.notifyDataSetChanged();
                }, 4, 1, printTempSettings.size());
        numberPickerDialog.show();
    }
}
