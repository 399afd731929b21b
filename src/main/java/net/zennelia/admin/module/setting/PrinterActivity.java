/*
 * Lets the user pick a printer and returns its serial number to the calling activity as the
 * "printer_sn" result extra. onCreate reads the extras, then either returns an empty serial at
 * once or asks the presenter for the user's printers. On success,
 * choosePrinter(PrinterListResponse) turns each printer into a "label:sn" entry and filters the
 * entries by print type or by the chooseType bitmask. It then picks the saved default, the only
 * entry, or the entry the user taps in a dialog. returnSn ends every path, showing a no-printer
 * alert for null or setting RESULT_OK otherwise.
 */
package net.zennelia.admin.module.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.print.PrinterSceneHelper;
import net.zennelia.admin.module.setting.presenter.PrinterPresenter;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.lib.core.bean.Printer;
import net.zennelia.lib.core.bean.PrinterListResponse;

public class PrinterActivity extends MvpBaseActivity<PrinterPresenter> implements PrinterPresenter.PrinterView {

    public static final String LONG_CLICK = "long_click";
    public static final int CHOOSE_TYPE_THERMAL = 1;
    public static final int CHOOSE_TYPE_NEEDLE = 2;
    public static final int CHOOSE_TYPE_ALL = 3;
    public static final String PRINT_TYPE = "print_type";
    /**
     * A bitmask of CHOOSE_TYPE_THERMAL and CHOOSE_TYPE_NEEDLE; the default of 3 sets both bits.
     */
    int chooseType = CHOOSE_TYPE_ALL;

    /**
     * Returns no view binding and layout id 0; everything on screen comes from the AlertDialogs
     * built in this class.
     */
    @Override
    public boolean useBindView() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate adds any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The extra key "CHOOSE_PRINTER_TYPE" is a literal here, not one of the constants above.
        chooseType = getIntent().getIntExtra("CHOOSE_PRINTER_TYPE", CHOOSE_TYPE_ALL);
        printType = getIntent().getStringExtra(PRINT_TYPE);
        longClick = getIntent().getBooleanExtra(LONG_CLICK, false);

        if (DataManager.getInstance().getEnvironment().isEfolix()) {
            // An empty string is not null, so returnSn takes the result path and shows no dialog.
            returnSn("");
        } else {
            choosePrinter();
        }

    }

    private String printType;

    private void choosePrinter() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        String printScope = PrinterSceneHelper.getPrintScope(printType);
        if (!TextUtils.isEmpty(printScope)) {
            // The scope is sent as a one-element JSON array string, so a scope X becomes ["X"].
            paramsBuilder.put("print_scopes", String.format("[\"%s\"]", printScope));
        }
        mPresenter.userPrinters(paramsBuilder.build());
    }

    private boolean longClick = false;

    @Override
    public void userPrintersSuccess(PrinterListResponse response) {
        choosePrinter(response);
    }

    @Override
    public void userPrintersFailed(String reason) {
        // Finishes without setResult, so the caller receives no printer serial.
        finish();
    }

    /**
     * Matches the part after the last colon of each "label:sn" entry. For example, "Front:SN01"
     * yields "SN01", and an entry with no colon is compared whole because lastIndexOf returns -1.
     */
    private boolean printersContainSn(List<String> printers, String sn) {
        for (String printer : printers) {
            String savedPrinterSn = printer.substring(printer.lastIndexOf(":") + 1);
            if (TextUtils.equals(sn, savedPrinterSn)) {
                return true;
            }
        }
        return false;
    }

    private void choosePrinter(PrinterListResponse response) {
        if (response == null) {
            returnSn(null);
            return;
        }
        // The detail payload is turned back into JSON text and parsed by Gson into Printer
        // objects.
        List<Printer> printers = (List<Printer>) GsonUtils.getInstance().jsonToBean(response.getDetail().toString(), new TypeToken<List<Printer>>() {
        }.getType());

        List<String> thermal_Printer = new ArrayList<>();
        List<String> needle_Printer = new ArrayList<>();
        List<String> tag_Printer = new ArrayList<>();
        for (Printer printer : printers) {

            // Both thermal110 and thermal80 go into the thermal list, labelled with the remark or,
            // if it is empty, the generic thermal string.
            if (TextUtils.equals(printer.getType(), "thermal110") || TextUtils.equals(printer.getType(), "thermal80")) {
                String sn = printer.getSn();
                String remark = printer.getRemark();
                if (TextUtils.isEmpty(remark)) {
                    thermal_Printer.add(String.format("%s:%s", getString(R.string.thermal), sn));
                } else {
                    thermal_Printer.add(String.format("%s:%s", remark, sn));
                }

            }
            if (TextUtils.equals(printer.getType(), "needle")) {
                String sn = printer.getSn();
                String remark = printer.getRemark();
                if (TextUtils.isEmpty(remark)) {
                    needle_Printer.add(String.format("%s:%s", getString(R.string.needle), sn));
                } else {
                    needle_Printer.add(String.format("%s:%s", remark, sn));
                }

            }
            if (TextUtils.equals(printer.getType(), "tag")) {
                String sn = printer.getSn();
                String remark = printer.getRemark();
                if (TextUtils.isEmpty(remark)) {
                    tag_Printer.add(String.format("%s:%s", getString(R.string.public_tab), sn));
                } else {
                    tag_Printer.add(String.format("%s:%s", remark, sn));
                }
            }
        }


        final List<String> printer_list = new ArrayList<>();

        // A tag print type offers only tag printers and ignores chooseType.
        if (PrinterSceneHelper.isTagPrinterType(printType)) {
            printer_list.addAll(tag_Printer);
        } else {
            // With chooseType 3, 3&1 == 1 and 3&2 == 2, so thermal entries are listed first and
            // needle entries after them. With chooseType 2, only needle printers are listed.
            if ((chooseType & CHOOSE_TYPE_THERMAL) == CHOOSE_TYPE_THERMAL) {
                printer_list.addAll(thermal_Printer);
            }
            if ((chooseType & CHOOSE_TYPE_NEEDLE) == CHOOSE_TYPE_NEEDLE) {
                printer_list.addAll(needle_Printer);
            }
        }

        final String defaultPrinterKeyOrNull = PrinterSceneHelper.getDefaultPrinterKeyOrNull(printType);
        // A long click skips the saved default so that the user always gets the list.
        if (!longClick && !TextUtils.isEmpty(defaultPrinterKeyOrNull)) {
            // The saved serial is used only if it still appears among the filtered printers;
            // otherwise the code falls through to the normal choice.
            String theSavedPrinterSn = DataCenterManager.INSTANCE.getUserSettingObject().get(defaultPrinterKeyOrNull);
            if (!TextUtils.isEmpty(theSavedPrinterSn)) {
                //当保存的打印机sn在当前所有打印机列表里时，直接使用保存的sn
                if (printersContainSn(printer_list, theSavedPrinterSn)) {
                    returnSn(theSavedPrinterSn);
                    return;
                }
            }
        }

        if (printer_list.isEmpty()) {
            // 无可选打印机时置为空
            returnSn(null);
            return;
        }

        // A single candidate is returned without asking the user and without being saved as the
        // default.
        if (printer_list.size() == 1) {
            String printer = printer_list.get(0);
            returnSn(printer.substring(printer.lastIndexOf(":") + 1));
            return;
        }

        // Cancelling dismisses the dialog, which finishes the activity without a result.
        new AlertDialog.Builder(this)
                .setItems((CharSequence[]) printer_list.toArray(new String[printer_list.size()]), (dialog, index) -> {
                    String printer = printer_list.get(index);
                    String theChoosedPrinterSn = printer.substring(printer.lastIndexOf(":") + 1);
                    // Recomputes the settings key from printType, the same key that the lookup
                    // above read.
                    String defaultPrinterKey = PrinterSceneHelper.getDefaultPrinterKeyOrNull(getPrintType(PrinterActivity.this));
                    if (!TextUtils.isEmpty(defaultPrinterKey)) {
                        // Stores the chosen serial so that the next call can take it on the
                        // saved-default path.
                        DataCenterManager.INSTANCE.getUserSettingObject().set(defaultPrinterKey, theChoosedPrinterSn);
                    }
                    dialog.dismiss();
                    returnPrinterSn(PrinterActivity.this, theChoosedPrinterSn);
                })
                .setOnDismissListener(dialog -> finish())
                .setNegativeButton(R.string.Option_pay_cancel, null)
                .show();

    }

    /**
     * A null serial shows the no-printer alert and finishes without setting a result.
     */
    private void returnSn(String sn) {
        if (sn == null) {
            //无打印机的用户
            new AlertDialog.Builder(mContext).setTitle(getString(R.string.Option_noPrint)).setMessage(getString(R.string.Option_noPrintAleart))
                    .setPositiveButton(R.string.Login_Yes, (dialog, which) -> dialog.dismiss())
                    .setOnDismissListener(dialog -> finish())
                    .show();
        } else {
            // Reuses the launching intent, so its original extras go back to the caller along with
            // the serial.
            Intent intent = getIntent();
            intent.putExtra("printer_sn", sn);
            if (!TextUtils.isEmpty(printType)) {
                intent.putExtra(PRINT_TYPE, printType);
            }
            setResult(RESULT_OK, intent);
            finish();

        }


    }

    public static void returnPrinterSn(PrinterActivity activity, String sn) {
        activity.returnSn(sn);
    }

    /**
     * The dialog lambda reads printType through this static accessor.
     */
    public static String getPrintType(PrinterActivity activity) {
        return activity.printType;
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation so the transparent activity closes without a visible
        // transition.
        overridePendingTransition(0, 0);
    }
}
