/*
 * Invisible, transparent activity that guards a delete request and reports approval to its caller.
 * The intent action names the delete type, and extras carry a title, a batch flag, a supplier flag
 * and a DeleteCheckConfig. onCreate reads these and runs a chain of dialogs: checkForPower blocks
 * demo accounts and users without permission, checkForNotice asks for confirmation, and
 * checkForPassword demands or checks the security password. Only the final pass sets RESULT_OK
 * with the possibly updated config; every other exit just finishes.
 */
package net.zennelia.admin.module.security;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.finance.OrderDeleteDialog;
import net.zennelia.lib.core.bean.intent.DeleteCheckConfig;

public class DeleteCheckActivity extends BaseActivity {
    /**
     * Delete type from the intent action, such as "delete_goods" or "delete_order"; it selects
     * permissions, messages and lock checks.
     */
    String action;
    private String title;
    private boolean fromBatch;
    private boolean isSupplier;//供应商 or 客户
    /**
     * Carries the coupon-return choices; a default is created when the caller sends none, so later
     * getters never see null.
     */
    private DeleteCheckConfig deleteCheckConfig;

    @Override
    public int getLayoutId() {
        // No layout: this screen shows only dialogs over a transparent window.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fade-in is set before super.onCreate; finish() pairs it with a fade-out.
        overridePendingTransition(R.anim.fade_in, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Portrait is requested on every API level except Android 8.0 (O).
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        action = getIntent().getAction();
        title = getIntent().getStringExtra("title");
        fromBatch = getIntent().getBooleanExtra("BATCH", false);
        isSupplier = getIntent().getBooleanExtra("is_supplier", false);
        deleteCheckConfig = (DeleteCheckConfig) getIntent().getSerializableExtra("delete_check_config");
        if (deleteCheckConfig == null) deleteCheckConfig = new DeleteCheckConfig();
        checkForPower();
    }

    //1.判断是否是测试账号
    //2.判断是否需要二次确认按钮
    //3.判断是否需要安全密码
    //4.判断是否需要通行密码
    private void checkForPower() {
        // Demo accounts are always refused, whatever their permissions; dismissing the notice
        // closes the activity.
        if (DataManager.getInstance().getEnvironment().isDemoAccount()) {
            new AlertDialog.Builder(this)
                    .setMessage(getIsDemoErrorNotice(action))
                    .setPositiveButton(R.string.Option_QR_sure, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        } else if (DataManager.getInstance().getEnvironment().getType() != 0 && checkDeleteEnable()) {
            checkForNotice();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(getErrorNotice(action))
                    .setPositiveButton(R.string.public_Iknow, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    private void checkForNotice() {
        // When DataManager reports that notice is already handled for this action, confirmation is
        // skipped and the password check runs at once.
        if (DataManager.getInstance().checkForNotice(action)) {
            checkForPassword();
        } else if (!AppTypeUtils.isForeign() && "delete_order".equals(action) && !fromBatch) {
            new OrderDeleteDialog(this,
                    title,
                    deleteCheckConfig.isReturnUsedCoupon(),
                    deleteCheckConfig.isReturnGiveCoupon(),
                    new OrderDeleteDialog.OnOrderDeleteDialogListener() {

                        @Override
                        public void delete(boolean returnUsedCoupon, boolean returnGiveCoupon) {
                            // The user's coupon choices are saved into the config that goes back
                            // with RESULT_OK.
                            deleteCheckConfig.setReturnUsedCoupon(returnUsedCoupon);
                            deleteCheckConfig.setReturnGiveCoupon(returnGiveCoupon);
                            checkForPassword();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
        } else {
            // The positive button is labelled cancel and finishes; the negative one is labelled
            // delete and continues to the password check.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.Client_clientAleart)
                    .setMessage(getNotice(action))
                    .setPositiveButton(R.string.Option_pay_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.Login_Admin_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkForPassword();
                        }
                    })
                    .setCancelable(false)
                    .show();
            // Buttons exist only after show(), so colouring must come afterwards: delete red,
            // cancel blue.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.dark_red));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.primaryBlue));
        }
    }

    /**
     * Maps each delete type to its permission; "delete_payment_terms" is always allowed, and any
     * unlisted action returns false.
     */
    private boolean checkDeleteEnable() {
        switch (action) {
            case "delete_goods":
                return ConfigCenterManager.INSTANCE.getPermission().isDeleteGoodsEnable();
            case "delete_customer":
                return ConfigCenterManager.INSTANCE.getPermission().isDeleteCustomerEnable();
            case "delete_supplier":
                return ConfigCenterManager.INSTANCE.getPermission().isDeleteSupplierEnable();
            case "delete_order":
                return ConfigCenterManager.INSTANCE.getPermission().isDeleteOrderEnable();
            case "delete_flow":
            case "delete_cash_history":
                return ConfigCenterManager.INSTANCE.getPermission().isDeletePaymentEnable();
            case "delete_payment_terms":
                return true;
        }
        return false;
    }


    /**
     * Actions without a message, including "delete_payment_terms", produce an empty string.
     */
    private String getErrorNotice(String action) {
        switch (action) {
            case "delete_goods":
                return getString(R.string.Option_sorryProductAleart);
            case "delete_customer":
                return getString(R.string.Option_sorryClientAleart);
            case "delete_supplier":
                return getString(R.string.Option_sorrySupplierAleart);
            case "delete_order":
                return getString(R.string.Option_sorryOrderAleart);
            case "delete_flow":
            case "delete_cash_history":
                return getString(R.string.Option_sorryTurnoverAleart);
        }
        return "";
    }

    /**
     * The action is ignored; every demo refusal shows the same text.
     */
    private String getIsDemoErrorNotice(String action) {
        return getString(R.string.System_experiencementTips);
    }

    @SuppressLint("StringFormatInvalid")
    private String getNotice(String action) {
        boolean isForeign = AppTypeUtils.isForeign();
        StringBuffer buffer = new StringBuffer(getString(R.string.about_to_delete));
        switch (action) {
            case "delete_goods":
                if (fromBatch) {
                    buffer.append(String.format(getString(R.string.public_several_goods), title));
                } else {
                    buffer.append(getString(R.string.Stock)).append(title);
                }
                if (!isForeign) {
                    buffer.append(getString(R.string.public_delete_goods_or_customer_tip));
                }
                break;
            case "delete_customer":
            case "delete_supplier":
                if (fromBatch) {
                    // The supplier flag, not the action, picks supplier or client wording.
                    buffer.append(String.format(getString(isSupplier ? R.string.public_several_supplier : R.string.public_several_client), title));
                } else {
                    buffer.append(getString(isSupplier ? R.string.Client_supplierClient : R.string.Client)).append(title);
                }
                if (!isForeign) {
                    buffer.append(getString(R.string.public_delete_goods_or_customer_tip));
                }
                break;
            case "delete_order":
                if (fromBatch) {
                    buffer.append(String.format(getString(R.string.public_several_order), title));
                } else {
                    buffer.append(getString(R.string.Order_bills)).append(title);
                }
                if (!isForeign) {
                    buffer.append(getString(R.string.public_delete_order_tip));
                }
                break;
            case "delete_flow":
            case "delete_cash_history":
                if (fromBatch) {
                    buffer.append(String.format(getString(R.string.public_several_flow), title));
                } else {
                    buffer.append(getString(R.string.Nav_turnoverTitle)).append(title);
                }
                if (!isForeign) {
                    buffer.append(getString(R.string.public_delete_flow_tip));
                }
                break;
        }
        return buffer.toString();
    }

    private void checkForPassword() {
        // With no security password set, the user is offered the security screen; either button
        // finishes without RESULT_OK, so the delete does not proceed.
        if (DataManager.getInstance().isSecurityPasswordEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.Option_setPsw_setAleart1)
                    .setPositiveButton(getString(R.string.Option_setPsw_nowGo), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(DeleteCheckActivity.this, SecurityActivity.class));
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.Option_setPsw_late), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else if (DataManager.getInstance().isLock(getIntent().getAction())) {
            new SecurityValidateDialog(this, new SecurityValidateDialog.Listener() {
                @Override
                public void fail() {
                    finish();
                }

                @Override
                public void pass() {
                    Intent intent = new Intent();
                    // Only a passed validation or an unlocked action returns the config with
                    // RESULT_OK.
                    intent.putExtra("delete_check_config", deleteCheckConfig);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("delete_check_config", deleteCheckConfig);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so every exit path fades out.
        overridePendingTransition(0, R.anim.fade_out);
    }
}
