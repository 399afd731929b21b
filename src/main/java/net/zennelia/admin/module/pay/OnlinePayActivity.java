/*
 * Shows an order payment screen for one of several flows chosen by the launching intent's action:
 * "pay", "pay.for.try", "pay_web", "buy.market", "commonType" or "renewal". The intent's "json"
 * extra is parsed into data, which is read per action for name, description and price, and is
 * changed by coupon and red-bag results before refreshPrice shows the amount due. On confirm, a
 * per-flow method sends request parameters to the presenter. Its result callback either finishes
 * at once on "success" or starts an Alipay or WeChat payment, whose outcome returns through
 * mHandler or an RxBus WXPayEvent.
 */
package net.zennelia.admin.module.pay;

import net.zennelia.admin.module.pay.scan.PaymentChannel;
import net.zennelia.admin.module.pay.scan.PaymentCreateRequest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.L;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.event.WXPayEvent;
import net.zennelia.admin.module.account.CouponActivity;
import net.zennelia.admin.module.account.PlanChooseActivity;
import net.zennelia.admin.module.account.SuccessActivity;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.more.RemainingTimeActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.AlertDialogHelper;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.RenewalLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.admin.wxapi.WXPay;
import net.zennelia.lib.core.bean.MarketBuyResponse;
import net.zennelia.lib.core.bean.RedBagResponse;

public class OnlinePayActivity extends MvpBaseActivity<OnlinePayPresenter> implements OnlinePayPresenter.OnlinePayView {

    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.alipay)
    CheckBox alipay;
    @BindView(R.id.weixin_pay)
    CheckBox weixinPay;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.layout_desc)
    LinearLayout layoutDesc;
    @BindView(R.id.layout_contract)
    LinearLayout layoutContract;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.coupon)
    TextView coupon;
    @BindView(R.id.calc_price)
    TextView calcPrice;
    @BindView(R.id.red_envelope_layout)
    RelativeLayout redEnvelopeLayout;
    @BindView(R.id.red_envelope_content)
    TextView tvRedEnvelopeContent;
    @BindView(R.id.red_envelope_price)
    TextView tvRedEnvelopePrice;

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Parsed copy of the intent's "json" extra, edited in place as the user works: refreshPrice
     * writes "total_price", the coupon result adds or removes "discount" and "coupon_code", and
     * the buy methods add "account_key" and "pay_channel".
     */
    private JsonObject data;
    private WXPay wxPay;
    /**
     * Set only by redBagResult from the first red bag returned; until then redBagCode stays null
     * and redBagPrice stays 0, so no red bag is sent and nothing is subtracted.
     */
    private String redBagCode;
    private double redBagPrice;
    /**
     * 实际总价格
     */
    private double realTotalPrice = 0;
    /**
     * Intent action that picks the branch in nearly every method here; it is not checked for null
     * before the equals calls in initViews.
     */
    private String action;

    /**
     * Created on the main thread while the activity is constructed, so the Alipay result posted
     * from the worker thread is handled where views and finish can be used.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    // Only a resultStatus of "9000" takes the success path; any other status is
                    // treated as a failure, and memo is passed to the failure dialog.
                    String resultCode = result.get("resultStatus");
                    String resultMsg = result.get("memo");
                    if (resultCode.equals("9000")) {
                        // A web-launched payment returns the original intent, with RESULT_OK or
                        // RESULT_CANCELED, and closes. Other flows go to onPaySuccess, or stay
                        // open after a failure dialog.
                        if (TextUtils.equals(getActionName(OnlinePayActivity.this), "pay_web")) {
                            setResult(RESULT_OK, getIntent());
                            finish();
                        } else {
                            OnlinePayActivity.notifyPaySuccess(OnlinePayActivity.this);
                        }
                    } else {
                        if (TextUtils.equals(getActionName(OnlinePayActivity.this), "pay_web")) {
                            setResult(RESULT_CANCELED, getIntent());
                            finish();
                        } else {
                            OnlinePayActivity.notifyPayFailed(OnlinePayActivity.this, resultMsg);
                        }
                    }
                    break;
                }

                default:
                    break;

            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_pay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action must be read before initViews and getPrice, because both switch on it.
        action = getIntent().getAction();
        String json = getIntent().getStringExtra("json");
        // With no json the screen stops here after a toast, so views, the WeChat helper and the
        // event subscription are not set up.
        if(TextUtils.isEmpty(json)) {
            toast(R.string.data_error);
            return;
        }
        data = SimpleGson.getInstance().fromJson(json, JsonObject.class);
        // Must come before initViews, whose call to refreshPrice uses realTotalPrice.
        realTotalPrice = getPrice();
        initViews();
        initWXAPI();
        // Receives the WeChat payment outcome started by waitingForWeixinPay. Code 0 counts as
        // success; any other code is a failure, handled the same way as the Alipay result in
        // mHandler.
        addDisposable(RxBus.getDefault().toObservable().subscribe(o -> {
            if (o instanceof WXPayEvent) {
                int code = ((WXPayEvent) o).getCode();
                if (code == 0) {
                    if (TextUtils.equals(getActionName(OnlinePayActivity.this), "pay_web")) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        notifyPaySuccess(OnlinePayActivity.this);
                    }
                } else {
                    if (TextUtils.equals(getActionName(OnlinePayActivity.this), "pay_web")) {
                        setResult(RESULT_CANCELED, getIntent());
                        finish();
                    } else {
                        notifyPayFailed(OnlinePayActivity.this, getString(R.string.pay_failed));
                    }
                }
            }
        }, throwable -> L.e("接收事件异常:" + throwable.getMessage())));
    }

    private void initViews() {
        if (data == null) {
            return;
        }
        mDKToolbar.setTitle(R.string.Option_pay_payOrder);
        mDKToolbar.setLeftIconListener(v -> onBackPressed());
        int dp16 = (int) getResources().getDimension(R.dimen.dp16);
        // WeChat Pay is preselected, so pay_channel defaults to 1 and the WeChat channel unless
        // the user picks Alipay.
        weixinPay.setChecked(true);
        name.setText(getName());
        // Renewal lists one RenewalLayout per shop in shop_list. endtime and new_expire_time are
        // seconds, multiplied by 1000 to give the milliseconds Date expects, then shown as a
        // range.
        if (action.equals("renewal")) {
            JsonArray shopList = data.get("shop_list").getAsJsonArray();
            if (shopList.size() > 0) {
                for (JsonElement o : shopList) {
                    String shopName = o.getAsJsonObject().get("name").getAsString();
                    BigDecimal price = o.getAsJsonObject().get("renewal_price").getAsBigDecimal();
                    String renewalDays = o.getAsJsonObject().get("renewal_days").getAsString();
                    String date = DateUtils.formatDateWithYear(new Date((long)o.getAsJsonObject().get("endtime").getAsLong() * 1000),new Date((long)o.getAsJsonObject().get("new_expire_time").getAsLong() * 1000));
                    RenewalLayout renewalLayout = new RenewalLayout(mContext);
                    renewalLayout.setData(shopName, date
                            , renewalDays, price.toString());
                    layoutDesc.addView(renewalLayout);
                }
            } else {
                layoutDesc.setVisibility(View.GONE);
            }
        } else {
            String desc = getDesc();
            if (!TextUtils.isEmpty(desc)) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.rgb(155, 155, 155));
                textView.setPadding(dp16, 0, dp16, 0);
                textView.setTextSize(14);
                textView.setText(desc);
                layoutDesc.addView(textView);
            } else {
                layoutDesc.setVisibility(View.GONE);
            }
        }
        // These flows hide the contract row and pre-check the box, so onConfirm's contract check
        // passes. "pay" and "pay.for.try" start unchecked, and the user must tick it first.
        if (action.equals("pay_web") ||
                action.equals("buy.market") ||
                action.equals("renewal") ||
                "commonType".equals(action)) {
            layoutContract.setVisibility(View.GONE);
            checkbox.setChecked(true);
        } else {
            layoutContract.setVisibility(View.VISIBLE);
            checkbox.setChecked(false);
            if (TextUtils.equals("pay", action)) {
                btnConfirm.setBackgroundColor(getResources().getColor(R.color.gray_light));
            }
        }
        // Only the "pay" flow recolours the button as the box changes; other flows keep their
        // button background.
        checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (TextUtils.equals("pay", getActionName(OnlinePayActivity.this))) {
                if (isChecked) {
                    btnConfirm.setBackgroundResource(R.drawable.blue_round_selector);
                } else {
                    btnConfirm.setBackgroundColor(getResources().getColor(R.color.gray_light));
                }
            }
        });
        refreshPrice();
        // The goods id comes from "goods_id", or else from goods.id parsed from a string. A
        // missing key or a bad number is caught and logged, so the red bag lookup is skipped and
        // the page still shows.
        try {
            long goodsId = data.has("goods_id") ? data.get("goods_id").getAsLong()
                    : Long.valueOf(data.get("goods").getAsJsonObject().get("id").getAsString());
            mPresenter.getRedEnvelop(goodsId);
        } catch (Exception e) {
            L.e("获取红包信息出错：" + e.getMessage());
        }
    }

    /**
     * Returns 0 when data has no "discount", which onActivityResult removes when the chosen coupon
     * has none.
     */
    public double getDiscount() {
        if (data.get("discount") != null) {
            return data.get("discount").getAsDouble();
        }
        return 0;
    }

    /**
     * Subtracts discount and red bag from the fixed base and rounds half up to two decimals. It is
     * clamped at zero: 100 - 10 - 5 gives 85.0, while 30 - 20 - 15 gives -5 and returns 0.
     */
    private double getCalcPrice() {
        double newMoney = BigDecimal.valueOf(realTotalPrice - getDiscount() - redBagPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return newMoney < 0 ? 0 : newMoney;
    }

    /**
     * Called after any change to discount or red bag. It updates the button, the original and
     * reduced prices and the coupon label, and stores the reduced price in data as "total_price".
     */
    private void refreshPrice() {
        btnConfirm.setText(getString(R.string.payment_confirm, PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils
                .doubleToBigDecimal(getCalcPrice()), PrecisionAndStrategy.getPRICE())));
        totalPrice.setText(String.format("¥%s", PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils
                .doubleToBigDecimal(realTotalPrice), PrecisionAndStrategy.getPRICE())));
        calcPrice.setText(String.format("¥%s", PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils
                .doubleToBigDecimal(getCalcPrice()), PrecisionAndStrategy.getPRICE())));
        // Stored so that CouponActivity, which receives data as json, and the market and web
        // requests built from data see the reduced amount.
        data.addProperty("total_price", getCalcPrice());
        double discount = getDiscount();
        // A non-zero discount is shown as a negative amount on the discount badge; zero restores
        // the plain "none" label.
        if (discount != 0) {
            coupon.setTextColor(0xffffffff);
            coupon.setText(String.format("-%s", PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils
                    .doubleToBigDecimal(discount), PrecisionAndStrategy.getPRICE())));
            coupon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            coupon.setBackgroundResource(R.mipmap.discount_bg);
        } else {
            coupon.setText(R.string.none);
            coupon.setTextColor(0xff000000);
            coupon.setTextSize(16);
            coupon.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * "pay" and "pay.for.try" read "price", the other known flows read "total_price", and an
     * unknown action yields 0.
     */
    private double getPrice() {
        switch (action) {
            case "pay_web":
            case "renewal":
            case "buy.market":
            case "commonType":
                return data.get("total_price").getAsDouble();
            case "pay.for.try":
            case "pay":
                return data.get("price").getAsDouble();
            default:
                return 0;

        }
    }

    private String getDesc() {
        switch (action) {
            case "renewal":
                // Renewal reads name and description from the nested goods object, not from the
                // top level.
                return data.get("goods").getAsJsonObject().get("desc").getAsString();
            case "buy.market":
            case "commonType":
                JsonElement desc = data.get("total_desc");
                if (desc != null) {
                    return desc.getAsString();
                }
                // falls back to "desc" when there is no "total_desc"
            case "pay_web":
            case "pay.for.try":
            case "pay":
                return data.get("desc").getAsString();
            default:
                return "";
        }
    }

    private String getName() {
        switch (action) {
            case "renewal":
                return data.get("goods").getAsJsonObject().get("name").getAsString();
            case "pay_web":
            case "buy.market":
            case "commonType":
                return data.get("name").getAsString();
            case "pay.for.try":
            case "pay":
                return data.get("name").getAsString();
            default:
                return "";
        }
    }

    private void initWXAPI() {
        wxPay = new WXPay(this);
    }

    /**
     * Each opener sets the action that selects the flow and passes the order as the "json" extra.
     * The caller gets the result for request code 51.
     */
    public static void openFromPlan(PlanChooseActivity planChooseActivity, String json, String action) {
        Intent intent = new Intent(planChooseActivity, OnlinePayActivity.class);
        intent.setAction(action);
        intent.putExtra("json", json);
        planChooseActivity.startActivityForResult(intent, 51);
    }

    public static void openFromWeb(NWebActivity activity, String json, String remark) {
        Intent intent = new Intent(activity, OnlinePayActivity.class);
        intent.setAction("pay_web");
        intent.putExtra("json", json);
        // REMARK is put on the intent here but not read anywhere on this screen.
        intent.putExtra("REMARK", remark);
        activity.startActivityForResult(intent, 51);
    }

    public static void openFromMarket(NWebActivity activity, String json) {
        Intent intent = new Intent(activity, OnlinePayActivity.class);
        intent.setAction("buy.market");
        intent.putExtra("json", json);
        activity.startActivityForResult(intent, 51);
    }

    public static void openForRenewal(RemainingTimeActivity activity, JsonObject data) {
        Intent intent = new Intent(activity, OnlinePayActivity.class);
        intent.putExtra("json", data.toString());
        intent.setAction("renewal");
        activity.startActivityForResult(intent, 51);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 54 matches onCouponClick. Each key the coupon result lacks is removed from
        // data, so clearing a coupon also clears its discount and code before the price is
        // refreshed.
        if (requestCode == 54 && resultCode == RESULT_OK) {
            String json = data.getStringExtra("json");
            JsonObject jsonObject = SimpleGson.getInstance().fromJson(json, JsonObject.class);
            JsonElement discount = jsonObject.get("discount");
            if (discount != null) {
                this.data.add("discount", discount);
            } else {
                this.data.remove("discount");
            }
            JsonElement couponCode = jsonObject.get("coupon_code");
            if (couponCode != null) {
                this.data.add("coupon_code", couponCode);
            } else {
                this.data.remove("coupon_code");
            }
            refreshPrice();
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirm() {
        // With the box unticked only a notice is shown and nothing is sent. After this check, an
        // action outside the cases below does nothing.
        if (!checkbox.isChecked()) {
            AlertDialogHelper.showAlertDialog(mContext,
                    ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_clientAleart),
                    ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_pay_contractAlert),
                    null,
                    ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_know),
                    null, null, false);
            return;
        }
        switch (action) {
            case "commonType":
            case "buy.market":
                marketBuy();
                break;
            case "pay_web":
                payWeb();
                break;
            case "pay.for.try":
            case "pay":
                planBuy();
                break;
            case "renewal":
                renewal();
                break;
        }
    }

    private void marketBuy() {
        data.addProperty("account_key", DataManager.getInstance().getAccountKey());
        // pay_channel 1 pairs with the WeChat channel and 2 with Alipay, both taken from the same
        // checkbox.
        data.addProperty("pay_channel", weixinPay.isChecked() ? 1 : 2);
        ParamsBuilder builder = new ParamsBuilder();
        // Every field of data is copied into the parameters, plus coupon_code. When the built map
        // has no coupon_code, any "code" entry is dropped.
        builder.append(data).put("coupon_code", data.get("coupon_code"));
        Map<String, String> params = builder.build();
        if (!params.containsKey("coupon_code")) {
            params.remove("code");
        }
        if (!TextUtils.isEmpty(redBagCode)) {
            params.put("redbag_code", redBagCode);
        }
        params.put("support_wxpay_partner_id", "1");
        // The presenter answers through marketBuyResult.
        mPresenter.marketBuy(new PaymentCreateRequest(0, weixinPay.isChecked() ? PaymentChannel.WECHAT_DIRECT : PaymentChannel.ALIPAY_DIRECT, params));
    }

    private void payWeb() {
        data.addProperty("account_key", DataManager.getInstance().getAccountKey());
        data.addProperty("pay_channel", weixinPay.isChecked() ? 1 : 2);
        ParamsBuilder builder = new ParamsBuilder();
        // Same as marketBuy, but seller_code is also passed, and the presenter answers through
        // payWebResult.
        builder.append(data).put("coupon_code", data.get("coupon_code")).put("seller_code",data.get("seller_code"));
        Map<String, String> params = builder.build();
        if (!params.containsKey("coupon_code")) {
            params.remove("code");
        }
        if (!TextUtils.isEmpty(redBagCode)) {
            params.put("redbag_code", redBagCode);
        }
        params.put("support_wxpay_partner_id", "1");
        mPresenter.payWeb(new PaymentCreateRequest(0, weixinPay.isChecked() ? PaymentChannel.WECHAT_DIRECT : PaymentChannel.ALIPAY_DIRECT, params));
    }

    private void renewal() {
        // Builds a new request rather than sending data. goods_quantity is the number of shops
        // renewed, so three shops in shop_list send 3, all under the goods id from goods.
        JsonObject goods = data.get("goods").getAsJsonObject();
        JsonObject json = new JsonObject();
        json.addProperty("total_price", getCalcPrice());
        json.add("goods_id", goods.get("id"));
        json.addProperty("goods_quantity", data.get("shop_list").getAsJsonArray().size());
        json.addProperty("account_key", DataManager.getInstance().getAccountKey());
        json.addProperty("pay_channel", weixinPay.isChecked() ? 1 : 2);
        JsonElement couponCode = data.get("coupon_code");
        if (couponCode != null) {
            json.addProperty("coupon_code", couponCode.getAsString());
        }
        if (!TextUtils.isEmpty(redBagCode)) {
            json.addProperty("redbag_code", redBagCode);
        }
        json.addProperty("support_wxpay_partner_id", "1");
        // The presenter answers through renewalResult.
        mPresenter.renewal(new PaymentCreateRequest(0, weixinPay.isChecked() ? PaymentChannel.WECHAT_DIRECT : PaymentChannel.ALIPAY_DIRECT, new ParamsBuilder().append(json).build()));
    }

    private void planBuy() {
        JsonObject request;
        int payType = 1;
        // Both cases edit the "request" object inside data itself, not a copy, so a second confirm
        // sends the same object with its fields set again. The default branch can't be reached
        // from onConfirm.
        switch (action) {
            case "pay":
                request = data.get("request").getAsJsonObject();
                request.addProperty("account_key", DataManager.getInstance().getAccountKey());
                request.addProperty("type", payType);
                break;
            case "pay.for.try":
                request = data.get("request").getAsJsonObject();
                request.addProperty("user_key", DataManager.getInstance().getUserKey());
                break;
            default:
                throw new RuntimeException("action not support");
        }
        // Uses the reduced price, so coupon discount and red bag are already taken off what is
        // sent.
        request.addProperty("total_price", getCalcPrice());
        request.add("goods_id", data.get("goods_id"));
        request.addProperty("pay_channel", weixinPay.isChecked() ? 1 : 2);
        ParamsBuilder builder = new ParamsBuilder();
        builder.append(request).put("coupon_code", data.get("coupon_code"));
        Map<String, String> params = builder.build();
        if (!params.containsKey("coupon_code")) {
            params.remove("code");
        }
        if (!TextUtils.isEmpty(redBagCode)) {
            params.put("redbag_code", redBagCode);
        }
        params.put("support_wxpay_partner_id", "1");
        // The presenter answers through planBuyResult.
        mPresenter.planBuy(new PaymentCreateRequest(0, weixinPay.isChecked() ? PaymentChannel.WECHAT_DIRECT : PaymentChannel.ALIPAY_DIRECT, params));
    }

    @Override
    public void marketBuyResult(PaymentCreateRequest request, MarketBuyResponse response) {
        // "success" means nothing is left to pay, so the screen finishes at once. Otherwise an
        // "order_str" in info starts Alipay, and its absence means info is handed to the WeChat
        // helper.
        if (response.getStatus().equals("success")) {
            onPaySuccess();
        } else {
            JsonElement order = response.getInfo().get("order_str");
            if (order != null) {
                waitingForAliPay(order.getAsString());
            } else {
                waitingForWeixinPay(response.getInfo());
            }
        }
    }

    @Override
    public void renewalResult(PaymentCreateRequest request, MarketBuyResponse response) {
        if (response.getStatus().equals("success")) {
            onPaySuccess();
        } else {
            JsonElement order = response.getInfo().get("order_str");
            if (order != null) {
                waitingForAliPay(order.getAsString());
            } else {
                waitingForWeixinPay(response.getInfo());
            }
        }
    }

    /**
     * Keeps the two channel boxes mutually exclusive; the confirm methods read only weixinPay, so
     * Alipay is used whenever it is unticked.
     */
    public void onAlipaySelect(View view) {
        alipay.setChecked(true);
        weixinPay.setChecked(false);
    }

    public void onWeixinPaySelect(View view) {
        weixinPay.setChecked(true);
        alipay.setChecked(false);
    }

    public void waitingForAliPay(String json) {
        Runnable payRunnable = () -> {

            PayTask alipay = new PayTask(OnlinePayActivity.this);
            // payV2 blocks until the Alipay flow ends, so it runs on its own thread. Its result
            // map is posted to mHandler as SDK_PAY_FLAG, and the screen is handled on the main
            // thread.
            Map<String, String> result = alipay.payV2(json, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            getHandler(OnlinePayActivity.this).sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void waitingForWeixinPay(JsonObject response) {
        wxPay.waitingForWeixinpay(response);
    }

    /**
     * A failure leaves the screen open for another attempt. If the dialog can't be shown, the
     * exception is reported instead of crashing.
     */
    private void onPayFailed(String msg) {
        try {
            new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setPositiveButton(R.string.Option_QR_sure, null).show();
        } catch (Exception e) {
            CrashReportUtil.recErrorMsg(e);
        }
    }

    private void onPaySuccess() {
        // Market purchases open SuccessActivity and hand back that same intent, with the action
        // copied. commonType hands back a map with pay_status 1 and the channel used, and other
        // flows return an empty RESULT_OK intent.
        if ("buy.market".equals(action)) {
            Intent intent = new Intent(OnlinePayActivity.this, SuccessActivity.class);
            intent.setAction(getIntent().getAction());
            startActivity(intent);
            setResult(RESULT_OK, intent);
        } else if ("commonType".equals(action)) {
            Intent intent = new Intent();
            intent.putExtra("_flutter_result_", (Serializable) getCommonPayMap(true));
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Detached and cleared before super, so no WeChat callback is left pointing at a destroyed
        // screen.
        if (wxPay != null) {
            wxPay.detach();
            wxPay = null;
        }
        super.onDestroy();
    }

    @Override
    public void planBuyResult(PaymentCreateRequest request, MarketBuyResponse response) {
        if (response.getStatus().equals("success")) {
            onPaySuccess();
        } else {
            JsonElement order = response.getInfo().get("order_str");
            if (order != null) {
                waitingForAliPay(order.getAsString());
            } else {
                waitingForWeixinPay(response.getInfo());
            }
        }
    }

    @Override
    public void redBagResult(List<RedBagResponse.RedBag> redBagList) {
        // Only the first red bag is used; a null or empty list changes nothing, and the section
        // stays hidden.
        if (redBagList != null && redBagList.size() > 0 && redBagList.get(0) != null) {
            RedBagResponse.RedBag redBag = redBagList.get(0);
            this.redBagCode = redBag.getCode();
            this.redBagPrice = redBag.getPrice();
            tvRedEnvelopePrice.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils
                    .doubleToBigDecimal(redBagPrice), PrecisionAndStrategy.getPRICE()));
            // The content line is set only when both group and coupon info are present; otherwise
            // it keeps its layout text.
            if (redBag.getCoupongroup() != null && redBag.getCouponInfo() != null) {
                tvRedEnvelopeContent.setText(redBag.getCoupongroup().getName() + " - " + redBag.getCouponInfo().getName());
            }
            redEnvelopeLayout.setVisibility(View.VISIBLE);
            // Refreshing now takes redBagPrice off the amount due, and the button text shows the
            // new total.
            refreshPrice();
        }
    }

    /**
     * pay_way uses the same mapping as pay_channel: 1 for WeChat, 2 for Alipay. pay_status is 1 on
     * success and 0 when the user backs out.
     */
    private Map<String, Integer> getCommonPayMap(boolean isSuccess) {
        Map<String, Integer> result = new HashMap<>();
        result.put("pay_status", isSuccess?1:0);
        result.put("pay_way", weixinPay.isChecked()?1:2);
        return result;
    }

    /**
     * These static accessors let the handler and the event lambda reach the activity's private
     * state and methods.
     */
    public static String getActionName(OnlinePayActivity onlinePayActivity) {
        return onlinePayActivity.action;
    }

    public static void notifyPaySuccess(OnlinePayActivity onlinePayActivity) {
        onlinePayActivity.onPaySuccess();
    }

    public static Handler getHandler(OnlinePayActivity onlinePayActivity) {
        return onlinePayActivity.mHandler;
    }

    public static void notifyPayFailed(OnlinePayActivity onlinePayActivity, String msg) {
        onlinePayActivity.onPayFailed(msg);
    }

    @Override
    public void onBackPressed() {
        // Backing out of a web payment returns RESULT_CANCELED with the original intent.
        // commonType reports RESULT_OK with pay_status 0, so the caller reads the outcome from the
        // map. Other flows set no result here.
        if (TextUtils.equals(action, "pay_web")) {
            setResult(RESULT_CANCELED, getIntent());
        } else if(TextUtils.equals("commonType", action)) {
            Intent intent = new Intent();
            intent.putExtra("_flutter_result_", (Serializable) getCommonPayMap(false));
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void paymentCreateRequestFinished(PaymentCreateRequest paymentCreateReq) {
        // Only the scan channels keep a session per request; this screen pays directly.
    }

    @Override
    public void payWebResult(PaymentCreateRequest request, MarketBuyResponse response) {
        // Same branching as marketBuyResult. A "success" here goes through onPaySuccess, which for
        // pay_web returns an empty intent rather than the original one.
        if (response.getStatus().equals("success")) {
            onPaySuccess();
        } else {
            JsonElement order = response.getInfo().get("order_str");
            if (order != null) {
                waitingForAliPay(order.getAsString());
            } else {
                waitingForWeixinPay(response.getInfo());
            }
        }
    }

    public void onCouponClick(View view) {
        Intent intent = new Intent(this, CouponActivity.class);
        // CouponActivity gets the current data, including the reduced total_price, and answers on
        // request code 54 in onActivityResult.
        intent.putExtra("json", data.toString());
        startActivityForResult(intent, 54);
    }

    public void viewContract(View view) {
        String contractType;
        // Renewal always uses the fixed "300_contract" type; every other action reads
        // contract_type from data.
        switch (action) {
            case "pay":
            case "pay.for.try":
                contractType = data.get("contract_type").getAsString();
                break;
            case "renewal":
                contractType = "300_contract";
                break;
            case "buy.market":
                contractType = data.get("contract_type").getAsString();
                break;
            default:
                contractType = data.get("contract_type").getAsString();
                break;
        }
        String url = String.format("%sweb/view_contract?contract_type=%s",
                DataManager.getInstance().getBaseDomain(),
                contractType);
        startActivity(NWebActivity.viewUrl(this, getString(R.string.Option_pay_zenneliaContract), url, "0"));
    }
}
