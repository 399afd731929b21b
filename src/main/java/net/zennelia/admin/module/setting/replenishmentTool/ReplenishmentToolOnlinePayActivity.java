/*
 * Checkout screen for a replenishment package or a renewal: it reads the package JSON from the
 * launching intent, shows its name, icon and price, and on confirm builds a payment request whose
 * channel follows the WeChat and Alipay checkboxes. The presenter's reply either reports immediate
 * success, carries an Alipay order string that is paid on a worker thread and reported back
 * through mHandler, or carries WeChat parameters handed to WXPay. WXPayEvent codes arriving on
 * RxBus are mapped to success or failure. Success opens the success screen and finishes with
 * RESULT_OK, and failure shows a dialog. The static open methods start it with request code 51.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import net.zennelia.admin.module.pay.scan.PaymentChannel;
import net.zennelia.admin.module.pay.scan.PaymentCreateRequest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wansir.lib.logger.Logger;

import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.callback.BaseRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.event.WXPayEvent;
import net.zennelia.admin.module.account.CouponActivity;
import net.zennelia.admin.module.account.PlanChooseActivity;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.setting.presenter.ReplenishmentToolOnlinePayPresenter;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.admin.wxapi.WXPay;
import net.zennelia.lib.core.bean.BuhuobaoPackage;
import net.zennelia.lib.core.bean.MarketBuyResponse;

import org.jetbrains.annotations.Nullable;

public class ReplenishmentToolOnlinePayActivity extends MvpBaseActivity<ReplenishmentToolOnlinePayPresenter> implements ReplenishmentToolOnlinePayPresenter.ReplenishmentToolOnlinePayView {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.img_icon)
    ImageView iconImageView;
    @BindView(R.id.buy_time)
    TextView buyTime;
    @BindView(R.id.alipay)
    CheckBox alipay;
    @BindView(R.id.weixin_pay)
    CheckBox weixinPay;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.layout_contract)
    LinearLayout layoutContract;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    /**
     * Parsed from the "json" extra in onCreate; every later use of the price, goods id and type
     * reads this object.
     */
    private BuhuobaoPackage data;

    @BindView(R.id.tv_pay_msg)
    TextView tvPayMsg;
    @BindView(R.id.total_price)
    TextView totalPrice;

    private WXPay wxPay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_replenishment_tool_online_pay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("json");
        // Without the package JSON the screen cannot price anything, so it finishes before any
        // view setup; the return keeps initViews and the bus subscription from running.
        if (TextUtils.isEmpty(json)) {
            Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        data = SimpleGson.getInstance().fromJson(json, BuhuobaoPackage.class);
        wxPay = new WXPay(this);
        initViews();
        // The bus delivers every event type, so only WXPayEvent is handled; code 0 counts as
        // success and any other code as failure.
        RxBus.getDefault().toObservable().subscribe(new BaseRequestCallback<Object>() {
            @Override
            public void onResponse(@Nullable Object event) {
                if (event instanceof WXPayEvent) {
                    WXPayEvent wxPayEvent = (WXPayEvent) event;
                    int code = wxPayEvent.getCode();
                    if (code == 0) {
                        showPaySuccess(ReplenishmentToolOnlinePayActivity.this);
                    } else {
                        showPayFailed(ReplenishmentToolOnlinePayActivity.this, getString(R.string.pay_failed));
                    }
                }
            }
        });

        // Foreign builds always use the micro store message; otherwise the text depends on whether
        // the package is a replenishment purchase or a renewal.
        tvPayMsg.setText(AppTypeUtils.isForeign() ? R.string.Option_micro_store_pay_msgStr : (data.isBHB() ? R.string.Option_replent_payMsgStr : R.string.warehouse_manage_renewal));
    }

    private void initViews() {
        if (data == null) return;
        buyTime.setText(data.getName());
        getResources().getDimension(R.dimen.dp16);

        // The screen opens with WeChat selected and the contract accepted, so confirm starts
        // enabled.
        weixinPay.setChecked(true);
        checkbox.setChecked(true);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Confirm is usable only while the contract box is ticked.
                btnConfirm.setEnabled(b);
            }
        });
        iconImageView.setImageResource(data.isBHB() ? R.mipmap.buhuobao_pay_icon : R.mipmap.warehouse_pay_icon);
        refreshPrice();
    }

    private void refreshPrice() {
        // The price is formatted with the PRICE precision strategy, and the same string fills both
        // the button and the total.
        btnConfirm.setText(getString(R.string.payment_confirm, PrecisionStrategyHelper.bigDecimalToString(data.getPrice(), PrecisionAndStrategy.getPRICE())));
        String price = PrecisionStrategyHelper.bigDecimalToString(data.getPrice(), PrecisionAndStrategy.getPRICE());
        // Example: a formatted price of "12.50" is shown as "¥12.50".
        String priceStr = String.format("¥%s", price);
        totalPrice.setText(priceStr);
    }

    public void onCouponClick(View view) {
        Intent intent = new Intent(this, CouponActivity.class);
        // Passes the package's toString output as the coupon screen's json extra, under request
        // code 54.
        intent.putExtra("json", data.toString());
        startActivityForResult(intent, 54);
    }

    public void onWeixinPaySelect(View view) {
        // The two payment boxes are kept mutually exclusive by these handlers, which set one and
        // clear the other.
        weixinPay.setChecked(true);
        alipay.setChecked(false);
    }

    public void onAlipaySelect(View view) {
        alipay.setChecked(true);
        weixinPay.setChecked(false);
    }

    /**
     * 查看合同
     */
    public void viewContract(View view) {
        // Used when the package has no contract type of its own.
        String contract_type = "buhuobao_contract";
        if (data != null && !TextUtils.isEmpty(data.getContract_type())) {
            contract_type = data.getContract_type();
        }
        // 1. 加载合同页面
        String uriStr = String.format("%sweb/view_contract?contract_type=%s", DataManager.getInstance().getBaseDomain(), contract_type);
        // The contract page is served from the current base domain with the contract type as a
        // query parameter.
        startActivity(NWebActivity.viewUrl(this, getString(R.string.Option_pay_zenneliaContract), uriStr, "0"));

    }

    @OnClick(R.id.btn_confirm)
    public void onConfirm() {
        planBuy();
    }

    /**
     * plan购买
     */
    private void planBuy() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        JsonObject jsonObject = new JsonObject();
        // pay_channel 1 means WeChat and 2 means Alipay, matching the PaymentChannel chosen for
        // the request just below.
        jsonObject.addProperty("total_price", data.getPrice());
        jsonObject.addProperty("goods_id", data.getGoods_id());
        jsonObject.addProperty("pay_channel", weixinPay.isChecked() ? 1 : 2);
        paramsBuilder.append(jsonObject);
        Map<String, String> stringMap = paramsBuilder.build();
        // Added to the built map rather than to the JSON object, so it travels as a separate
        // parameter.
        stringMap.put("support_wxpay_partner_id", "1");
        // 区分是续费还是补货宝的购买
        PaymentCreateRequest request = new PaymentCreateRequest(0, weixinPay.isChecked() ? PaymentChannel.WECHAT_DIRECT : PaymentChannel.ALIPAY_DIRECT, stringMap);
        // Replenishment packages and renewals call different presenter methods with the same
        // request.
        if (data.isBHB()) {
            mPresenter.userBuyBuhuobaoPackage(request);
        } else {
            mPresenter.renewalByGoods(request);
        }
    }

    /**
     * 市场购买
     */
    public static void openFromMarket(NWebActivity activity, String json) {
        // Each launcher sends the JSON under the same "json" key and uses request code 51; they
        // differ in the intent action and the caller type.
        Intent intent = new Intent(activity, ReplenishmentToolOnlinePayActivity.class);
        intent.setAction("buy.market");
        intent.putExtra("json", json);
        activity.startActivityForResult(intent, 51);
    }

    /**
     * plan购买
     */
    public static void openFromPlan(PlanChooseActivity activity, String json, String action) {
        Intent intent = new Intent(activity, ReplenishmentToolOnlinePayActivity.class);
        intent.setAction(action);
        intent.putExtra("json", json);
        activity.startActivityForResult(intent, 51);
    }

    /**
     * 续费购买
     */
    public static void openForRenewal(Activity activity, JsonObject json) {
        Intent intent = new Intent(activity, ReplenishmentToolOnlinePayActivity.class);
        // The renewal caller passes a JsonObject, which is serialized here so onCreate can parse
        // it like the other launchers.
        intent.putExtra("json", json.toString());
        intent.setAction("renewal");
        activity.startActivityForResult(intent, 51);
    }

    /**
     * 创建订单
     */
    @Override
    public void paymentCreateRequestFinished(PaymentCreateRequest request) {
        // Only the scan channels keep a session per request; this screen pays directly.
    }

    /**
     * Checked in order: an already successful status ends at once, an order_str in info means
     * Alipay, and anything else is treated as WeChat parameters.
     */
    @Override
    public void userBuyBuhuobaoPackageResult(PaymentCreateRequest request, MarketBuyResponse response) {
        if (response.getStatus().equals("success")) {
            onPaySuccess();
            return;
        }
        // 支付宝订单
        JsonElement alipayOrderStrElement = response.getInfo().get("order_str");
        if (alipayOrderStrElement != null) {

            waitingForAliPay(alipayOrderStrElement.getAsString());
            return;
        }
        waitingForWeixinPay(response.getInfo());

    }

    private void waitingForWeixinPay(JsonObject info) {
        wxPay.waitingForWeixinpay(info);
    }

    /**
     * Created while the activity is constructed on the main thread, so the Alipay result is
     * handled on the main thread even though the payment runs on a worker.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String resultStatus = map.get("resultStatus");
                    // "9000" is the Alipay SDK's success status; any other status shows the SDK's
                    // memo text in the failure dialog.
                    if (resultStatus.equals("9000")) {
                        showPaySuccess(ReplenishmentToolOnlinePayActivity.this);
                        break;
                    }
                    showPayFailed(ReplenishmentToolOnlinePayActivity.this, map.get("memo"));
                    break;
                }
                default:
                    break;
            }
        }
    };
    private static final int SDK_PAY_FLAG = 1;

    public void waitingForAliPay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment UI returns, which is why it runs on its own
                // thread; true asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(ReplenishmentToolOnlinePayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Logger.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void onPaySuccess() {
        Intent intent = new Intent(this, ReplenishmentToolOnlinePaySuccessActivity.class);
        startActivity(intent);
        // The result is set before finishing so the caller that used request code 51 receives
        // RESULT_OK.
        setResult(RESULT_OK);
        this.finish();
    }

    private void onPayFailed(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton(R.string.Option_QR_sure, null).show();
    }

    /**
     * These static wrappers and getHandler let code outside this class report outcomes or post
     * Alipay results into this activity.
     */
    public static void showPaySuccess(ReplenishmentToolOnlinePayActivity replenishmentToolOnlinePayActivity) {
        replenishmentToolOnlinePayActivity.onPaySuccess();
    }

    public static void showPayFailed(ReplenishmentToolOnlinePayActivity replenishmentToolOnlinePayActivity, String memo) {
        replenishmentToolOnlinePayActivity.onPayFailed(memo);
    }

    public static Handler getHandler(ReplenishmentToolOnlinePayActivity replenishmentToolOnlinePayActivity) {
        return replenishmentToolOnlinePayActivity.mHandler;
    }

    @Override
    public void onDestroy() {
        // WXPay is detached and dropped before the activity is torn down.
        if (wxPay != null) {
            wxPay.detach();
            wxPay = null;
        }
        super.onDestroy();
    }
}
