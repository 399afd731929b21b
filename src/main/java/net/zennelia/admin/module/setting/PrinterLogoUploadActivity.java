/*
 * Lets the user send the image at the file path passed in the launching intent to one of their
 * printers at a chosen position, then return the upload result to the caller. A button click asks
 * the presenter for the printers of the shop id also taken from the intent. On success, a dialog
 * lists the printers, the chosen printer's serial is stored as the default, and a second dialog
 * picks a position from 1 to 10. The presenter then uploads, and userSetPrinterImageResult returns
 * the image details as JSON and closes the screen.
 */
package net.zennelia.admin.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.setting.presenter.PrinterLogoUploadPresenter;
import net.zennelia.lib.core.bean.PrinterImageResponse;
import net.zennelia.lib.core.bean.PrinterListResponse;

public class PrinterLogoUploadActivity extends MvpBaseActivity<PrinterLogoUploadPresenter> implements PrinterLogoUploadPresenter.PrinterLogoUploadView {

    @BindView(R.id.image)
    ImageView image;

    /**
     * Both are read from the launching intent in onCreate; shopId falls back to 0 when the extra
     * is absent.
     */
    long shopId;
    String filePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_printer_logo_upload;
    }

    private void initViews() {
    }

    /**
     * Asks for the printers of the current shop; the reply arrives in userPrintersSuccesss or
     * userPrintersFailed.
     */
    public void onButtonClick(View view) {
        ParamsBuilder params = new ParamsBuilder();
        params.put("shop_id", shopId);
        mPresenter.userPrinters(params.build());
    }

    /**
     * Only entries under the "thermal110" key are offered; when that key is missing the list is
     * empty and the dialog still opens with no items.
     */
    private void choosePrinter(JsonObject jsonObject) {
        final List<String> printers = new ArrayList<>();
        JsonElement jsonElement = jsonObject.get("thermal110");
        if (jsonElement != null) {
            JsonArray array = jsonElement.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonElement element = array.get(i);
                printers.add(element.getAsString());
            }
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.Option_chosePrint)
                .setItems(printers.toArray(new String[printers.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = printers.get(which);
                        // Keeps the text after the first colon, so "name:sn" gives "sn"; a name
                        // with no colon gives indexOf -1, plus 1 is 0, so the whole name is kept.
                        String sn = name.substring(name.indexOf(":") + 1);
                        // Choosing a printer also makes it the stored default printer before the
                        // position is asked.
                        DataCenterManager.INSTANCE.getUserSettingObject().set("printer_sn", sn);
                        dialog.dismiss();

                        returnSn(sn);
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    private void returnSn(final String sn) {
        String[] positions = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        new AlertDialog.Builder(this)
                .setTitle(R.string.photo_number)
                .setItems(positions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog index is 0-based, so adding 1 turns the tapped item into the
                        // same "1" to "10" text shown in the list.
                        mPresenter.userSetPrinterImage(filePath, sn, String.valueOf(which + 1));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("file.path");
        shopId = getIntent().getLongExtra("shop_id", 0L);
        // Without a file path the method returns before initViews, leaving nothing to upload.
        if (filePath == null) return;

        initViews();
    }

    @Override
    public void userPrintersSuccesss(PrinterListResponse response) {
        choosePrinter(response.getList());
    }

    @Override
    public void userPrintersFailed(String msg) {
        // If the printer list cannot be loaded, the screen closes without setting a result.
        finish();
    }

    @Override
    public void userSetPrinterImageResult(PrinterImageResponse resp, int height, int width, String fileName) {
        // Packs the uploaded image's url, file name, width and height into one JSON string under
        // the "json" extra, so the caller can read it as a RESULT_OK result.
        Intent intent = new Intent();
        JsonObject imageJO = new JsonObject();
        imageJO.addProperty("url", resp.getUrl());
        imageJO.addProperty("name", fileName);
        imageJO.addProperty("width", width);
        imageJO.addProperty("height", height);
        intent.putExtra("json", imageJO.toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
