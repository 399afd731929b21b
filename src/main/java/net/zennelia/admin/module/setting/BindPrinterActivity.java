/*
 * Takes a printer number typed by the user and hands it, with the shop id from the launching
 * intent, to the presenter to bind that printer to the shop. The presenter reports back through
 * userBindPrinter. onCreate reads the intent extras before the bind button can be pressed, so
 * onBindClicked sends whatever shopId was read. On success the printer list screen opens; on
 * failure the server's message appears in a dialog.
 */
package net.zennelia.admin.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.setting.presenter.BindPrinterPresenter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;

/**
 * 打印机绑定设备
 */
public class BindPrinterActivity extends MvpBaseActivity<BindPrinterPresenter> implements BindPrinterPresenter.BindPrinterView {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.et_printer_num)
    EditText et_PrinterNum;
    @BindView(R.id.tv_bind)
    TextView tv_Bind;

    /**
     * Read from the "shopId" extra in initView. It is null if the intent lacks that extra, and it
     * is passed to the presenter unchanged.
     */
    private String shopId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_binde_printer;
    }

    private void initView(){
        Intent intent = this.getIntent();
        String shopName = intent.getStringExtra("shopName");
        shopId = intent.getStringExtra("shopId");

        mDKToolbar.setTitle(shopName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The keyboard request is posted on the field with a 100 ms delay, so it runs after
        // onCreate returns instead of during it.
        et_PrinterNum.postDelayed(new Runnable() {
            @Override
            public void run() {
                AndroidUtil.showKeyBoard(et_PrinterNum, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100L);
    }

    @OnClick(R.id.tv_bind)
    public void onBindClicked() {
        String str_PrinterNum = et_PrinterNum.getText().toString();
        // Empty input stops here with a toast, and the presenter is not called. Input of only
        // spaces still passes, because isEmpty only checks for length zero.
        if(TextUtils.isEmpty(str_PrinterNum)){
            Toast.makeText(this, R.string.print_tip_for_number, Toast.LENGTH_SHORT).show();
            return;
        }
        mPresenter.onBindClick(str_PrinterNum, shopId);
    }

    @Override
    public void userBindPrinter(Response response) {
        // Both branches hide the progress indicator before acting on the result.
        if(response.isSuccess()){
            hideProgress();
            startActivity(new Intent(this, PrinterMachineActivity.class));
        }else{
            hideProgress();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.Option_bindFailTips));
            builder.setMessage(response.getMessage());
            // The listener is empty, so tapping the button only closes the dialog, which
            // AlertDialog buttons do by default.
            builder.setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
        }
    }
}
