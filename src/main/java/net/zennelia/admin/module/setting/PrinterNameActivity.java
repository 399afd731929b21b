/*
 * Edits the remark of a printer and returns the new text to the caller. The field is prefilled
 * from the "name" extra, and the toolbar's right text saves by sending the printer id and remark
 * to the presenter. On success the remark is returned under "printerName" with RESULT_OK and the
 * screen closes. On failure a warning dialog closes the screen when confirmed.
 */
package net.zennelia.admin.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.setting.presenter.PrinterNamePresenter;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;

public class PrinterNameActivity extends MvpBaseActivity<PrinterNamePresenter> implements PrinterNamePresenter.PrinterNameView {

    @BindView(R.id.et_printer_name)
    EditText etPrinterName;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    private String printerName;

    private void initView() {
        String remark = getIntent().getStringExtra("name");
        // A missing remark shows as an empty field instead of leaving the field as the layout set
        // it.
        if (remark == null) {
            remark = "";
        }
        etPrinterName.setText(remark);
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePrinterName();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_printer_name;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void savePrinterName() {
        showProgress(false);
        // Kept in a field so the success callback returns the text that was sent, even if the
        // field is edited while the request runs.
        printerName = etPrinterName.getText().toString();
        // The id is read as a String extra and passed through unchanged.
        String printerId = getIntent().getStringExtra("id");
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("id", printerId);
        builder.put("remark", printerName);
        mPresenter.userEditPrinterInfo(builder.build());
    }

    @Override
    public void userEditPrinterInfoSuccess(Response response) {
        Intent intent = new Intent();
        // The list screen reads this extra in its onActivityResult to update the row without
        // reloading.
        intent.putExtra("printerName", printerName);
        setResult(RESULT_OK, intent);
        toast(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_new_modifySuccess));
        finish();
    }

    @Override
    public void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.waring);
        builder.setMessage(R.string.modify_failed_try);
        builder.setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // After a failed save the screen closes only when the dialog is confirmed, with no
                // result set.
                finish();
            }
        });

        builder.create().show();

    }

    @Override
    public void onFinish() {
        finish();
    }
}
