/*
 * Hosts a web page in a WebView and bridges it to native screens in both directions. Pages signal
 * the app by navigating to "obj-c::op::args" or "native-asyn::ns::arg1::arg2::arg3" URLs, which
 * shouldOverrideUrlLoading splits on "::" and dispatches. Native code answers by evaluating
 * nativeCallback('callbackId', json) in the page. When opened through the order factories (action
 * "order_detail" or "inventory_info"), onCreate asks the presenter for the order, onDetailLoad
 * stores it, and onOptionClick routes each bottom-sheet choice to printing, sharing, shipping
 * status, tags, remarks and other flows. Child-activity results return through onActivityResult by
 * request code, and bus events through onReceiveEvent.
 */
package net.zennelia.admin.module.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.zennelia.moudle.product.create.TextActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solriro.alivideo.manager.OnOperationListener;
import com.solriro.alivideo.manager.VideoManager;
import com.solriro.common.datepicker.DatePickerDialog;
import com.solriro.common.datepicker.DateProperty;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.common.letterSearch.comment.SearchConfig;
import com.solriro.common.letterSearch.comment.SearchDataManager;
import com.solriro.common.letterSearch.comment.SearchListener;
import com.solriro.common.letterSearch.comment.SortModel;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.ClipboardUtils;
import com.solriro.zennelia.common.utils.DateUtils;
import com.solriro.zennelia.common.utils.FileUtils;
import com.solriro.zennelia.common.utils.JsonUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.common.utils.StringUtils;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wansir.lib.logger.Logger;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.widget.webview.BackForwardLayout;
import net.selderix.mcxd.ui.widget.webview.BackForwardListener;
import net.zennelia.admin.App;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.SDKHelper;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.EnableHelper;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.PluginManager;
import net.zennelia.admin.helper.DKScanHelper;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.helper.ScanResultCallback;
import net.zennelia.admin.module.catchingeye.imagepicker.util.BitmapUtil;
import net.zennelia.admin.module.feedback.TransparentEmptyActivity;
import net.zennelia.admin.module.finance.flow.FlowDetailActivity;
import net.zennelia.admin.module.flutter.FlutterCashManager;
import net.zennelia.admin.module.flutter.base.FlutterCloseAction;
import net.zennelia.admin.module.flutter.base.FlutterPageKey;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.io.BackgroundService;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.more.BottomSheet;
import net.zennelia.admin.module.more.DeliveryShareBottomSheet;
import net.zennelia.admin.module.more.Option;
import net.zennelia.admin.module.more.OrderPrintModeDialog;
import net.zennelia.admin.module.more.PrintTypeHelper;
import net.zennelia.admin.module.pay.CashierActivity;
import net.zennelia.admin.module.pay.OnlinePayActivity;
import net.zennelia.admin.module.print.PrintOption;
import net.zennelia.admin.module.print.PrintOrderHelper;
import net.zennelia.admin.module.search.abcdsearch.ChooseDataActivity;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.module.setting.PrintLogisticsAloneActivity;
import net.zennelia.admin.module.setting.PrinterActivity;
import net.zennelia.admin.module.setting.replenishmentTool.ShareReplenishmentToolBarcodeActivity;
import net.zennelia.admin.util.AlertDialogHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.FileUtil;
import net.zennelia.admin.util.PictureFileUtils;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.ImageUtil;
import net.zennelia.admin.util.ImgDonwloads;
import net.zennelia.admin.util.InstallUtils;
import net.zennelia.admin.util.NetUtils;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.SpanUtils;
import net.zennelia.admin.util.StatusBarUtils;
import net.zennelia.admin.util.StringConverter;
import net.zennelia.admin.util.VideoDownloads;
import net.zennelia.admin.util.emptyFragment.ShareController;
import net.zennelia.admin.util.emptyFragment.WXLaunchMiniProgramControllerConfig;
import net.zennelia.admin.util.emptyFragment.WXMiniProgramControllerConfig;
import net.zennelia.admin.util.emptyFragment.WebShareControllConfig;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.widget.PrintDialog;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.admin.wxapi.WXLaunchMiniProgram;
import net.zennelia.admin.wxapi.WXShareMiniProgram;
import net.zennelia.lib.core.bean.AnnexBean;
import net.zennelia.lib.core.bean.AppbarTrailing;
import net.zennelia.lib.core.bean.AttachmentBean;
import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.FunShareBean;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.GoodsInfo;
import net.zennelia.lib.core.bean.HelpCenterBean;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.OrderBean;
import net.zennelia.lib.core.bean.OrderTagBean;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.ShareBean;
import net.zennelia.lib.core.bean.ShareUrlResponse;
import net.zennelia.lib.core.bean.Shop;
import net.zennelia.lib.core.bean.V2;
import net.zennelia.lib.core.bean.WebOption;
import net.zennelia.lib.core.bean.WebViewStyleBean;
import net.zennelia.lib.core.bean.intent.DeleteCheckConfig;
import net.zennelia.lib.core.bean.web.StatusBarStyleBean;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class NWebActivity extends MvpBaseActivity<WebPresenter> implements BottomSheet.OnOptionClickListener, WebPresenter.WebView {

    /**
     * Values of the "type" extra: "0" keeps the toolbar, while "1" and "2" hide it in setupToolBar
     * and stop navigateWebHistory from going back through the page history; exitPage and onKeyDown
     * also treat "-1" as a caller that wants RESULT_OK.
     */
    public static final String TYPE_WITH_NO_TITLE_LEFR_RIGHT = "2";
    public static final String TYPE_WITH_NO_TITLE_DOWN_UP = "1";
    /**
     * Script calls passed to withJavascript, which adds the "javascript:" prefix; the toolbar
     * buttons installed by the showNext, showComplete and showConfirm bridge operations run them
     * in the page.
     */
    public static final String CLICK_COMPLETE = "clickComplete()";
    public static final String CLICK_NEXT = "clickNext()";
    public static final String PERMIUM_STOP = "premiumStop()";
    public static final String TYPE_WITH_TITLE = "0";
    /**
     * Package whose presence launchapp checks before rewriting a wireless1688 link; with the
     * package absent, such links do nothing.
     */
    public static final String APP_1688_PACKAGE_NAME = "com.alibaba.wireless";
    /**
     * Request code for the page's file chooser; onActivityResult handles it before any result-code
     * check, so a cancelled pick still answers uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    // 直接加载完整的URL
    public static final String IS_LOAD_FULL_URL = "IS_LOAD_FULL_URL";
    /**
     * Extras carrying the order's shop id and client type; onCreate reads them with -1 as the "not
     * given" value, which initPrintHelper and onPrintSuccess test for.
     */
    public static final String ORDER_SHOP_ID = "ORDER_SHOP_ID";
    public static final String ORDER_CLIENT_TYPE = "ORDER_CLIENT_TYPE";
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.root)
    LinearLayout root;
    //web加载页面
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.layout_back_forward)
    BackForwardLayout backForwardLayout;

    /**
     * Page address from the intent data; setupWebView adds query parameters to it and loads it,
     * and setupToolBar checks it for "company-card.html".
     */
    private Uri uri;
    /**
     * Order loaded by the presenter and stored by onDetailLoad; null until then. setupToolBar
     * disables the more icon and onDetailLoad is where it is enabled, which keeps the bottom sheet
     * closed until this is set.
     */
    private OrderBean orderDetail;
    /**
     * Raw JSON from the "mask_data" extra, returned unchanged to the page when it asks for
     * "generalData".
     */
    private String maskJson;
    /**
     * Intent action, or an empty string when there is none; it picks the toolbar layout and
     * decides whether requestOrderDetail fetches an order.
     */
    private String action;
    /**
     * Set by a "newWebview" request whose back_unreload value is 1; onResume then reloads this
     * page once and clears the flag.
     */
    private boolean backReload;
    private String titleString = "";//标题
    private PluginCheckHelper pluginCheckHelper;
    /**
     * Document id from the "orderId" extra, -1 when absent; every order request made through the
     * presenter uses it.
     */
    private long orderId;
    /**
     * Last share response, kept so the hidden cover page's native-asyn callback in
     * shareMiniProgram can build the share once the page answers.
     */
    private ShareUrlResponse response;
    private String type;// type 表示跳转的类型 0 单行  1 上下的话 2 左右
    /**
     * Order id string for the pending logistics print, saved by printLogistics so that request 89
     * in onActivityResult and selectShop can parse it as a long.
     */
    private String logisticsOrderId;
    /**
     * Starts at 1; only a confirmed entry in showPrintLogisticOrderNumberDialog changes it.
     */
    private int printLogisticOrderNumber = 1;// 物流单打印份数
    /**
     * Sent to PrinterActivity as "long_click"; printLogisticsErr forces it true after clearing the
     * saved printer.
     */
    private boolean printLogisticsLongClick = false;
    private boolean isShowAppBar = true;
    private ShareController shareController;//分享功能
    private ShareController shareMiniProgramController; //微信分享 小程序卡片
    private ShareController shareLaunchMiniProgramController; //微信 打开小程序
    /**
     * Created once by initPrintHelper and reconfigured each time the order detail arrives, so its
     * shop id and order type follow the loaded order.
     */
    private PrintOrderHelper printOrderHelper;
    /**
     * Set when the page registers a back callback; from then on onBackPressed and onKeyDown hand
     * control to the page through dispatchRegisteredBackCallback instead of leaving.
     */
    private boolean registerCB;

    /**
     * Quoted "'ns::fn'" string built from the registerCB JSON and passed to the page's nativeCall
     * on back.
     */
    private String registerCBCode;
    private static final String filePath = "statement.xls";
    private int CHOOSE_DATA_ITEM_POSITION = -1;
    /**
     * Callback id of the last scanCode request; the scan result, or an empty object when event 141
     * arrives, is sent back to it.
     */
    private String qrcode_js;
    /**
     * 安装包文件
     */
    private File apkFile;
    /**
     * True only between opening the unknown-sources settings screen and the next onResume, which
     * then retries installApp with apkFile (set from EVENT_INSTALL_APP) if the permission was
     * granted and the file still exists.
     */
    private boolean toInstallSetting = false;
    /**
     * Whether the logistics print came from the page's print menu (true) or from the bottom sheet
     * (false); forwarded to printLogisticsOrder.
     */
    private boolean fromWebLogistic = false;
    private boolean isShowBackFroward = false;//是否展示上面导航
    /**
     * Thumbnail delivered after a "sendThumbImage" request; shareWX passes it along, and it stays
     * null until that download reports back.
     */
    private Bitmap shareBitmap;
    /**
     * Client type from the intent, overwritten by onDetailLoad for non-inventory orders; -1 means
     * unknown and blocks the alternate print path in onPrintSuccess.
     */
    private int clientType;
    /**
     * Shop id from the intent, -1 when absent; initPrintHelper uses the loaded order's shop in
     * preference to it.
     */
    private long shopId;
    /**
     * When true, setupWebView loads the URL as given, without adding key, version, project or lang
     * parameters.
     */
    private boolean isLoadFullUrl = false;
    /**
     * Pending file-chooser callback from the page. Each request must be answered once, so
     * onShowFileChooser answers an older one with null before storing the new one, and
     * onActivityResult clears it after answering.
     */
    public ValueCallback<Uri[]> uploadMessage;

    /**
     * Opens MainActivity with a "replenishmentPro" route extra for the batch goods setting page;
     * reached from the page's goToBatchEdit request.
     */
    private void batchSettingGood() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("replenishmentPro", "batch/setting/goods");
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nweb;
    }

    /**
     * Applies the page's statusBarStyle request, using bgColor for both colour arguments of
     * setStatusBar and isLigntMode for the icon mode. Color.parseColor throws on an empty or
     * unknown colour string, and any exception here, including bad JSON, is swallowed, so the
     * status bar then stays as it was.
     */
    private void changeStatusBarStyle(String json) {
        try {
            StatusBarStyleBean jsonBean = GsonUtils.getInstance().jsonToBean(json, StatusBarStyleBean.class);
            if (jsonBean != null) {
                //更改状态栏
                int bgColor = Color.parseColor(jsonBean.getBgColor());
                int color = Color.parseColor(jsonBean.getColor());
                StatusBarUtils.setStatusBar(getWindow(), bgColor, bgColor, jsonBean.isLigntMode());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        super.onCreate(savedInstanceState);
        getIntent().getBooleanExtra("is_full_screen", false);

        receiveEvent();
        // The back and forward arrows act on the web history only when a step in that direction
        // exists; onPageFinished refreshes their enabled state.
        backForwardLayout.setBackForwardListener(new BackForwardListener() {
            @Override
            public void onLeftClick() {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }

            @Override
            public void onRightClick() {
                if (webView.canGoForward()) {
                    webView.goForward();

                }
            }
        });
        pluginCheckHelper = new PluginCheckHelper();
        Intent intent = getIntent();
        isLoadFullUrl = intent.getBooleanExtra(IS_LOAD_FULL_URL, false);
        isShowBackFroward = intent.getBooleanExtra("WEB_SHOW_BACK_FORWARD", false);
        uri = intent.getData();
        // A missing "type" becomes TYPE_WITH_TITLE, so later equals calls on type never see null.
        type = intent.getStringExtra("type") == null ? TYPE_WITH_TITLE : intent.getStringExtra("type");
        titleString = intent.getStringExtra("title");
        isShowAppBar = intent.getBooleanExtra("show_web_view_app_bar", true);
        isNeedAutoReadClipBoard = intent.getBooleanExtra("need_auto_read_clipboard", true);// 需要弹出剪贴板获取内容
        maskJson = intent.getStringExtra("mask_data");
        // An empty string instead of null keeps the switch in setupToolBar and the equals calls in
        // requestOrderDetail from throwing.
        action = intent.getAction() == null ? "" : intent.getAction();
        // -1 marks no order; requestOrderDetail still fetches for "order_detail" even at -1, but
        // "inventory_info" needs an id other than -1.
        orderId = intent.getLongExtra("orderId", -1);
        shopId = intent.getLongExtra(ORDER_SHOP_ID, -1);
        clientType = intent.getIntExtra(ORDER_CLIENT_TYPE, -1);
        // setupToolBar and setupWebView must come after the extras above are read, since they use
        // every one of these fields.
        setupToolBar();
        setupWebView();
        requestOrderDetail();
        shareController = new ShareController(this, new WebShareControllConfig());
        shareMiniProgramController = new ShareController(this, new WXMiniProgramControllerConfig());
        shareLaunchMiniProgramController = new ShareController(this, new WXLaunchMiniProgramControllerConfig());
        // Calls from the Flutter annex page land here: "bind" attaches uploaded files to the
        // loaded order and "delete" removes one by id. Each passes the MethodChannel result on to
        // the presenter, which answers it once the request completes. "bind" reads orderDetail, so
        // it works only after onDetailLoad.
        FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodHandler().bindAnnex(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                switch (call.method) {
                    case "bind":
                        Map bindArguments = (HashMap) call.arguments;
                        // Defaults are type "image" and index "1" when the arguments omit them;
                        // "url" is passed through as a list.
                        mPresenter.addAttachment(orderDetail.getId(), bindArguments.get("type") == null ? "image" : bindArguments.get("type").toString(), (List) bindArguments.get("url"), bindArguments.get("index") == null ? "1" : bindArguments.get("index").toString(), result);
                        break;
                    case "delete":
                        Map deleteArguments = (HashMap) call.arguments;
                        mPresenter.delAttachMent(deleteArguments.get("id").toString(), result);
                        break;
                }
            }
        });

        // Video upload callbacks: an expired mask token triggers a new token request, answered in
        // getMaskTokenSuccess. A finished upload sets insideTakePhoto so the attachment refresh
        // that follows does not open the annex page again, and sends the video id to Flutter.
        VideoManager.INSTANCE.setOperationListener(new OnOperationListener() {
            @Override
            public void maskTokenOverdue() {
                mPresenter.getMaskToken();
            }

            @Override
            public void onVideoUpLoad(@NotNull String s, boolean b) {
                L.e("s" + s + " b: " + b);
                insideTakePhoto = true;
                VideoManager.INSTANCE.notifyBindSuccess();
                //通知flutter vid
                FlutterMethodHandlerHelper.INSTANCE.getFlutterAnnexMethodHandler().sendVideoId(s);
            }
        });
        // Runs here with the shop and order ids from the intent; onDetailLoad runs it again once
        // the order has loaded.
        initPrintHelper();

    }


    /**
     * Set after a video upload; getAttachMentSuccess clears it the next time a refresh comes back
     * without a MethodChannel result, and skips opening the annex page that time.
     */
    private boolean insideTakePhoto = false;


    /**
     * Builds or reuses printOrderHelper. The shop id comes from the loaded order when it has one
     * other than -1, otherwise from the intent. The order type is set only once orderDetail
     * exists, so a call before the detail loads leaves it unset.
     */
    private void initPrintHelper() {
        int shopId = (int) this.shopId;
        if (orderDetail != null && orderDetail.getShopId() != -1) {
            shopId = (int) orderDetail.getShopId();
        }

        if (printOrderHelper == null) {
            printOrderHelper = new PrintOrderHelper();
        }
        printOrderHelper.setContext(mContext)
                .setOrderId(String.valueOf(orderId))
                .setClientType(clientType)
                .setShopId(shopId);

        if (orderDetail != null) {
            printOrderHelper.setOrderType(orderDetail.getType());
        }
    }

    /**
     * Sets up the toolbar from the extras. Order and inventory screens get a disabled more icon
     * that opens the bottom sheet, and "app.version" gets a hidden info icon. Types "1" and "2"
     * hide the toolbar even when show_web_view_app_bar was true, and pages whose URL contains
     * company-card.html get the save icon at once.
     */
    private void setupToolBar() {
        mDKToolbar.setVisibility(isShowAppBar ? View.VISIBLE : View.GONE);
        mDKToolbar.setTitle(titleString);
        mDKToolbar.setLeftIconListener(view1 -> onBackClick());

        switch (action) {
            case "inventory_info":
            case "order_detail":
                mDKToolbar.setRightIconMoreResource();
                mDKToolbar.setRightIconTag("more");
                mDKToolbar.setRightIconEnable(false);
                // Exceptions from building or showing the sheet are logged and reported instead of
                // ending the screen.
                mDKToolbar.setRightIconListener(view -> {
                    try {
                        showBottomSheet();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReportUtil.recErrorMsg(e);
                    }
                });
                break;
            case "app.version": {
                mDKToolbar.setRightIconInfoResource();
                mDKToolbar.setRightIconTag("info");
                mDKToolbar.setRightIconVisible(false);
                break;
            }
        }

        if (type.equals(TYPE_WITH_NO_TITLE_DOWN_UP) || type.equals(TYPE_WITH_NO_TITLE_LEFR_RIGHT)) {
            mDKToolbar.setVisibility(View.GONE);
        }
        if (uri != null && uri.toString().contains("company-card.html")) {
            showSave();
        }
    }

    /**
     * Sums getCanShipQuantity over the order's goods as BigDecimal, skipping null rows, and prints
     * the total without trailing zeros or an exponent. Example: "2.50" and "1.500" add to 4.000,
     * which prints as "4". With no order or no goods the result is "0".
     */
    private String calculateTransferInCanReceiveQuantity() {
        BigDecimal total = BigDecimal.ZERO;
        if (orderDetail != null && orderDetail.getGoodsInfo() != null) {
            for (GoodsInfo goodsInfo : orderDetail.getGoodsInfo()) {
                if (goodsInfo != null) {
                    total = BigDecimalUtils.safeAdd(total, BigDecimalUtils.stringToBigdecimal(goodsInfo.getCanShipQuantity()));
                }
            }
        }
        return total.stripTrailingZeros().toPlainString();
    }

    /**
     * Confirms the all-received change for an inbound transfer and shows the receivable total in
     * the message; confirming sends status "all" without deduction.
     */
    private void showTransferInAllReceiveDialog() {
        String text = String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.transfer_receive_available_all_confirm), calculateTransferInCanReceiveQuantity());
        new AlertDialog.Builder(this).setMessage(text)
                .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> mPresenter.shipStatus(orderId, "all", false))
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    /**
     * Hands partial shipping to another app through an implicit action. Its JSON extra carries the
     * user key, the account, the goods group of the order's shop and the order id, and the result
     * returns as request 10002. If no app handles the action, the user is offered the download
     * from getSaleUrl.
     */
    private void partShipping() {
        try {
            Intent intent = new Intent("net.zennelia.action.part.shipping");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", DataManager.getInstance().getUserKey());
            jsonObject.put("account", DataManager.getInstance().getEnvironment().getAccount());
            long shopId = orderDetail.getShopId();
            long groupId = 0;
            // Linear search for the order's shop, where the first match wins; the goods group
            // stays 0 when no shop matches.
            for (Shop shop : DataManager.getInstance().getShops()) {
                if (shop.getId() == shopId) {
                    groupId = shop.getGoodsGroupId();
                    break;
                }
            }
            jsonObject.put("goods_group_id", groupId);
            jsonObject.put("order_id", orderId);
            intent.putExtra("json", jsonObject.toString());
            startActivityForResult(intent, 10002);
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(this).setMessage(R.string.Order_set_sorryAleartmsg)
                    .setPositiveButton(R.string.Option_setPsw_nowGoNew, (dialog, which) -> {
                        String downUrl = DataManager.getInstance().getSaleUrl();
                        if (!TextUtils.isEmpty(downUrl)) {
                            downloadApk(downUrl, false);
                        }
                    }).setNegativeButton(R.string.Option_pay_cancel, null).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same hand-off as partShipping, for the ship action (true) or the receive action (false),
     * with shop_id added. The result returns as request 10001, which onActivityResult answers with
     * a reload alone.
     */
    private void preOrderAction(boolean shipping) {
        try {
            String action = shipping ? "net.zennelia.action.order.ship" : "net.zennelia.action.order.receive";
            Intent intent = new Intent(action);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", DataManager.getInstance().getUserKey());
            jsonObject.put("account", DataManager.getInstance().getEnvironment().getAccount());
            long shopId = orderDetail.getShopId();
            long groupId = 0;
            for (Shop shop : DataManager.getInstance().getShops()) {
                if (shop.getId() == shopId) {
                    groupId = shop.getGoodsGroupId();
                    break;
                }
            }
            jsonObject.put("goods_group_id", groupId);
            jsonObject.put("order_id", orderId);
            jsonObject.put("shop_id", shopId);
            intent.putExtra("json", jsonObject.toString());
            startActivityForResult(intent, 10001);
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(this).setMessage(R.string.Order_set_sorryAleartmsg)
                    .setPositiveButton(R.string.Option_setPsw_nowGoNew, (dialog, which) -> {
                        String downUrl = DataManager.getInstance().getSaleUrl();
                        if (!TextUtils.isEmpty(downUrl)) {
                            downloadApk(downUrl, false);
                        }
                    }).setNegativeButton(R.string.Option_pay_cancel, null).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Presenter callback with share data. "mini_program" renders a cover page when
     * isShowCoverDetail is on and otherwise uses a built-in image. "wechat" fills in a default
     * bitmap when none came back. Any other channel goes to the system share, with the flag true
     * only for "receipt_png".
     */
    @Override
    public void share(ShareUrlResponse response, String channel) {
        this.response = response;
        if (TextUtils.equals(channel, "mini_program")) {
            if (PluginManager.INSTANCE.isShowCoverDetail()) {
                shareMiniProgram();
            } else {
                shareProgramWithBimap(BitmapFactory.decodeResource(ResourceUtil.getResource(), R.mipmap.doc_share_mini_program), response);
            }
        } else if (TextUtils.equals(channel, "wechat")) {
            if (response.getBitmap() == null) {
                response.setBitmap(BitmapFactory.decodeResource(ResourceUtil.getResource(), R.mipmap.ic_default));
            }
            mPresenter.share(response, orderId);
        } else {
            mPresenter.nativeShare(this, response, "receipt_png".equals(channel));
        }
    }

    /**
     * Receives the thumbnail from the presenter's downPic download and hides the progress
     * indicator.
     */
    @Override
    public void shareBitmap(Bitmap bitmap) {
        this.shareBitmap = bitmap;
        hideProgress();
    }

    /**
     * Renders a share cover by loading the configured share_detail_cover page, with the order id
     * and a timestamp, in a WebView that is never attached to a layout. The page answers by
     * navigating to "native-asyn::system::base64::<id>::<json>", which becomes the share
     * thumbnail; it can also ask for userData. With no configured URL the default image is shared
     * at once.
     */
    public void shareMiniProgram() {
        DataCenterManager dataCenterManager = DataCenterManager.INSTANCE;
        String h5url = dataCenterManager.getH5ConfigArray().getH5UrlByCode("share_detail_cover");
        if (h5url.isEmpty()) {
            L.e("配置的获取网页地址为空，取默认图片分享");
            shareProgramWithBimap(BitmapFactory.decodeResource(ResourceUtil.getResource(), R.mipmap.doc_share_mini_program), response);
            return;
        }
        // 用一个不显示的 WebView 加载封面页，页面通过 native-asyn 回传 base64 图片
        WebView webViewShare = new WebView(mContext);
        WebSettings setting = webViewShare.getSettings();
        // 设置是否能够执行Javascript
        setting.setJavaScriptEnabled(true);
        // 开启 DOM 存储功能
        setting.setDomStorageEnabled(true);
        webViewShare.setVisibility(View.VISIBLE);
        // The timestamp makes each cover URL distinct.
        String curMillis = String.valueOf(System.currentTimeMillis());
        webViewShare.loadUrl(h5url + "?id=" + orderId + "&timestamp=" + curMillis);
        // The client is set after loadUrl is called. It uses the main progress bar and
        // back/forward bar, so loads of the hidden page also show and hide the visible progress.
        webViewShare.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.e("onReceivedError1");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.animate().alpha(0).setDuration(400).start();
                progress.setVisibility(View.GONE);

                if (isShowBackFroward) {
                    if (!webView.canGoBack() && !webView.canGoForward()) {
                        backForwardLayout.setVisibility(View.GONE);
                    } else {
                        backForwardLayout.setVisibility(View.VISIBLE);
                        backForwardLayout.getLeftImg().setEnabled(webView.canGoBack());
                        backForwardLayout.getRightImg().setEnabled(webView.canGoForward());
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.i("load url : " + url);
                progress.setProgress(0);
                progress.setAlpha(1f);
                progress.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("webViewShare shouldOverrideUrlLoading : " + url);

                // Every URL is consumed (true is returned), and only the "system" namespace of
                // native-asyn URLs is acted on.
                if (url.startsWith("native-asyn")) {
                    String[] split = url.split("::");
                    String objc = split[0];
                    String operate = split[1];
                    Logger.t(TAG).i("native-asyn:" + objc + " operate:" + operate);
                    String arg1 = null, arg2 = null, arg3 = null;
                    if (split.length > 2) {
                        arg1 = split[2];
                        Logger.t(TAG).i("arg1:" + arg1);
                    }
                    if (split.length > 3) {
                        arg2 = split[3];
                        Logger.t(TAG).i("arg2:" + arg2);
                    }
                    if (split.length > 4) {
                        arg3 = split[4];
                        Logger.t(TAG).i("arg3:" + arg3);
                    }

                    switch (operate) {
                        case "system":
                            // "base64" needs the JSON in arg3, and "userData" answers the callback
                            // id in arg2 on the hidden view.
                            if (TextUtils.equals("base64", arg1) && !TextUtils.isEmpty(arg3)) {
                                shareProgramWithPic(arg3, response);
                            } else if (TextUtils.equals("userData", arg1) && !TextUtils.isEmpty(arg2)) {
                                updataUserData(arg2, webViewShare);
                            }
                            break;
                        default:
                            break;
                    }
                }
                return true;

            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.e("onReceivedError2");
                showWebError(String.valueOf(error.getDescription()));
            }

        });


    }

    /**
     * Copies the response's mini-program fields into a builder with the given thumbnail and hands
     * it to the mini-program controller. Each mini-program share path in this class ends here.
     */
    private void shareProgramWithBimap(Bitmap iconBitmap, ShareUrlResponse response) {
        WXShareMiniProgram.Builder builder = new WXShareMiniProgram.Builder();
        builder.setWebpageUrl(response.getWebpageUrl());
        builder.setUserName(response.getUserName());
        builder.setPath(response.getPath());
        builder.setTitle(response.getTitle());
        builder.setMiniprogramType(response.getMiniprogramType());
        builder.setThumbData(iconBitmap);
        builder.setDescription(response.getDesc());
        shareMiniProgramController.share(builder);
    }


    private void getAttachmentData() {
        askAttachmentPermission();
    }

    /**
     * On Android 11 and later, non-foreign builds that still need broad storage access show a
     * dialog that leads to the grant and stop there, so the user must pick the menu item again.
     * Otherwise camera, audio and storage permissions are requested. Once they are granted, the
     * attachments are fetched with a null result, so getAttachMentSuccess opens the annex page.
     */
    private void askAttachmentPermission() {
        if (!AppTypeUtils.isForeign() && RxPermissionUtil.INSTANCE.isNeedRequestExternalStorage() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            new AlertDialog.Builder(mContext)
                    .setMessage(getString(R.string.public_permission_storage))
                    .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RxPermissionUtil.INSTANCE.requestExternalStorage(mContext);
                        }
                    })
                    .setNegativeButton(R.string.public_cancel, null)
                    .create().show();
            return;
        }
        //摄像头权限+内存读取写入权限+录音
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(this, getString(R.string.public_permission_camera), new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... permission) {
                if (orderDetail != null) {
                    mPresenter.getAttachment(orderDetail.getId(), null);
                }
            }

            @Override
            public void doAfterDenied(@NonNull String... permission) {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The sheet builds its options from orderDetail and calls back onOptionClick on this activity.
     */
    private void showBottomSheet() {
        BottomSheet bottomSheet = new BottomSheet(this, this, orderDetail);
        bottomSheet.show();
    }

    /**
     * Stores the target order, its source and the long-click flag for the later print result. It
     * then asks for a copy count when the allow_logistic_num user setting is on, or goes straight
     * to choosing a printer or shop.
     */
    private void printLogistics(String orderId, boolean fromWebLogistic, boolean longClick) {
        this.fromWebLogistic = fromWebLogistic;
        logisticsOrderId = orderId;
        printLogisticsLongClick = longClick;
        if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen("allow_logistic_num")) {
            showPrintLogisticOrderNumberDialog();
        } else {
            choosePrinterForLogisticsOrder();
        }
    }

    /**
     * Builds a number-only EditText with 16dp side margins inside a FrameLayout. The positive
     * button's listener is replaced after show(), so an empty entry shows a toast and leaves the
     * dialog open instead of closing it.
     */
    private void showPrintLogisticOrderNumberDialog() {
        ViewGroup parent = new FrameLayout(this);
        EditText etCustomNum = new EditText(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins((int) AndroidUtil.dip2px(this, 16), 0, (int) AndroidUtil.dip2px(this, 16), 0);
        etCustomNum.setLayoutParams(layoutParams);
        parent.addView(etCustomNum);
        etCustomNum.setText("1");
        etCustomNum.setSelectAllOnFocus(true);
        etCustomNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        etCustomNum.setHint(R.string.logistics_order_printNum);
        AlertDialog customNumDialog = new AlertDialog.Builder(this).setTitle(R.string.logistics_order_printNum)
                .setView(parent)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.Confirm, null)
                .create();
        customNumDialog.show();
        customNumDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = etCustomNum.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    toast(R.string.logistics_order_NoNum);
                } else {
                    // The digits must fit in an int; "0" is accepted as is.
                    int logisticPrintCount = Integer.valueOf(num);
                    printLogisticOrderNumber = logisticPrintCount;
                    choosePrinterForLogisticsOrder();
                    customNumDialog.dismiss();
                }
            }
        });
        // Delayed by 100 ms so the keyboard request runs after the dialog window is up.
        etCustomNum.postDelayed(() -> AndroidUtil.showKeyBoard(etCustomNum, 0), 100);
    }


    /**
     * Foreign builds choose a shop and print with no printer sn. Other builds pick a printer in
     * PrinterActivity, and its result arrives as request 89.
     */
    private void choosePrinterForLogisticsOrder() {
        if (AppTypeUtils.isForeign()) {
            selectShop();
        } else {
            printLogisticsToPrinter();
        }
    }

    private void printLogisticsToPrinter() {
        Intent listPrinters = new Intent(this, PrinterActivity.class);
        listPrinters.putExtra("print_type", "logistics");
        listPrinters.putExtra("long_click", printLogisticsLongClick);
        startActivityForResult(listPrinters, 89);
        overridePendingTransition(0, 0);
    }

    /**
     * True when returned-item deduction is configured and some line of a non-retail customer's
     * default or retail order has a negative quantity whose shipped quantity is below its absolute
     * value. Example: quantity -5 with 2 shipped gives 2 < 5, so the warning applies; with 5
     * shipped it does not.
     */
    private boolean isNeedShowDeductWarning(OrderBean order) {
        if (ConfigCenterManager.INSTANCE.getConfig().isReturnedItemsDeduction()) {
            for (GoodsInfo goodsInfo : order.getGoodsInfo()) {
                if (goodsInfo != null && order.getCustomer().isNotRetailCustomer() && order.isDefaultOrRetailOrder()
                        && BigDecimalUtils.lessThanZero(BigDecimalUtils.stringToBigdecimal(goodsInfo.getQuantity()))
                        && BigDecimalUtils.lessThan(BigDecimalUtils.stringToBigdecimal(goodsInfo.getShippedQuantity()),
                        BigDecimalUtils.stringToBigdecimal(goodsInfo.getQuantity()).abs())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the order all shipped. When the warning applies, the user chooses whether the unissued
     * returned goods are deducted, and that choice is the third shipStatus argument.
     */
    private void modifyWithOrderDetail(OrderBean order) {
        if (isNeedShowDeductWarning(order)) {
            new AlertDialog.Builder(mContext)
                    .setMessage(mContext.getResources().getString(R.string.want_to_deduct_unissued_goods))
                    .setPositiveButton(R.string.yes_deduction, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mPresenter.shipStatus(orderId, "all", true);
                        }
                    })
                    .setNegativeButton(R.string.no_deduction, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mPresenter.shipStatus(orderId, "all", false);
                        }
                    }).show();
            return;
        }
        mPresenter.shipStatus(orderId, "all", false);
    }

    /**
     * Opens the printer list for an order print with request 24;
     * printOrderHelper.handleActivityResult takes the result.
     */
    private void printOrder(boolean isLongClickPrinter) {
        Intent listPrinters = new Intent(this, PrinterActivity.class);
        listPrinters.putExtra("long_click", isLongClickPrinter);
        startActivityForResult(listPrinters, 24);
        overridePendingTransition(0, 0);
    }

    /**
     * Opens payment collection either in Flutter or in CashierActivity, which gets the order as
     * JSON. Both use request 37, after which onActivityResult fetches the order again and reloads
     * the page.
     */
    private void cash() {
        //流水
        if (DataManager.getInstance().isFlutterCashEnable()) {
            FlutterJumpHelper.jumpCash(mContext, FlutterCashManager.getFlutterDataModel("from_updated_order", orderDetail, null), 37);
        } else {
            Intent intent = new Intent(this, CashierActivity.class);
            intent.putExtra("json", GsonUtils.getInstance().beanToJson(orderDetail));
            startActivityForResult(intent, 37);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * Edits the remark in TextActivity; request 116 returns TEXT_CONTENT, which the presenter
     * saves.
     */
    private void setRemark() {
        startActivityForResult(TextActivity.getTextIntent(mContext, orderDetail.getRemark(), getResources().getString(R.string.Order_set_orderRemark)), 116);
    }

    /**
     * Offers three states: not shipped, part and all. Transfer orders map them directly. Purchase
     * orders show receive wording, and for an inbound transfer (see isTransferInOrder) "all" asks
     * for confirmation with the receivable total, while other orders go through the deduction
     * check. "Part" always hands off to the external app through partShipping.
     */
    private void setShippingStatus() {
        if (orderDetail.typeIsTransfer()) {
            //调拨单特殊
            new AlertDialog.Builder(this).setItems(new String[]{ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_unShopping), ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_partShopping), ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allShipped)}, (dialog, which) -> {
                switch (which) {
                    case 0:
                        mPresenter.shipStatus(orderId, "none", false);
                        break;
                    case 1:
                        partShipping();
                        break;
                    case 2:
                        mPresenter.shipStatus(orderId, "all", false);
                        break;
                }
            }).setNegativeButton(R.string.Option_pay_cancel, null).show();
        } else {
            String[] stringArray;

            if (orderDetail.typeIsPurchase()) {
                //采购单特殊
                stringArray = new String[]{getString(R.string.order_haveNotReceive), getString(R.string.order_partReceive), getString(R.string.order_allReceive)};
            } else {
                stringArray = new String[]{ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_unShopping), ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_partShopping), ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allShipped)};
            }
            new AlertDialog.Builder(this)
                    .setItems(stringArray, (dialog, which) -> {

                        switch (which) {
                            case 0:
                                mPresenter.shipStatus(orderId, "none", false);
                                break;
                            case 1:
                                partShipping();
                                break;
                            case 2:
                                if (isTransferInOrder()) {
                                    showTransferInAllReceiveDialog();
                                    break;
                                }
                                modifyWithOrderDetail(orderDetail);
                                break;
                        }
                    })
                    .setNegativeButton(R.string.Cancel, null)
                    .show();
        }
    }

    /**
     * A purchase order linked to a transfer: the trans id is non-empty and not "0".
     */
    private boolean isTransferInOrder() {
        return orderDetail != null && orderDetail.typeIsPurchase()&&!TextUtils.isEmpty(orderDetail.getTransId()) && !"0".equals(orderDetail.getTransId());
    }

    /**
     * Builds the tag list from plugin 124's settings, which map numeric tag ids to names, and
     * marks the ids already in the order's comma-separated tag string. It then opens
     * ChooseDataActivity through the shared SearchDataManager config. Example: order tags "3,7"
     * and settings {"3":"A","x":"B"} give one selected tag with id 3, while "x" is dropped as
     * non-numeric.
     */
    private void setTag() {
        orderTagBeans = new ArrayList<>();
        Plugin colorPlugin = DataManager.getInstance().getPlugin(124);
        if (null != colorPlugin && colorPlugin.isEnable()) {
            JsonObject jsonObject = colorPlugin.getSetting().getAsJsonObject();
            // An empty order tag string splits into one empty element, which matches no key.
            List<String> stringList = Arrays.asList(orderDetail.getTag().split(","));
            for (Map.Entry<String, JsonElement> set : jsonObject.entrySet()) {
                String name = set.getValue().getAsString();
                String key = set.getKey();
                // -1 marks a key that failed to parse, and such entries are skipped.
                Integer id = -1;
                try {
                    id = Integer.valueOf(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(name) && id != -1) {
                    OrderTagBean tag = new OrderTagBean();
                    tag.setName(name);
                    tag.setId(id);
                    if (stringList.contains(set.getKey())) {
                        tag.setSelected(true);
                    }
                    orderTagBeans.add(tag);
                }
            }
        }
        initSearchConfig(orderTagBeans, getString(R.string.choose_tag));
        Intent intent = new Intent(mContext, ChooseDataActivity.class);
        startActivity(intent);
    }

    /**
     * Filled by setTag and read by the tag-select event in onReceiveEvent; the chooser toggles the
     * items in place.
     */
    private List<OrderTagBean> orderTagBeans;

    /**
     * Publishes a multi-select config to the SearchDataManager singleton, which ChooseDataActivity
     * reads. Items are sorted by tag id and labelled by name. Clicking a row flips that
     * OrderTagBean's selected flag in place and redraws, which is how the choice reaches
     * orderTagBeans.
     */
    private void initSearchConfig(List objects, String title) {
        SearchConfig config = new SearchConfig.Builder<>()
                .setLayoutId(R.layout.item_tags)
                .showSearchView(true)
                .setSearchHint(getString(R.string.Search))
                .setTitle(title)
                .setRightTitle(getString(R.string.Option_QR_sure))
                .setSearchItemFinish(false)
                .setSearchDetailItemFinish(false)
                .setInitData(objects)
                .showSideBar(false)
                .canRefresh(false)
                .canLoadMore(false)
                .setShowLableFirstLetter(false)
                .setMultiSelectMode(true)
                .setSearchViewBackground(R.color.white)
                .setToolbarTitleTextColor(R.color.white)
                .setToolbarBackgroundColor(R.color.gray_nav_bar)
                .setToolbarNavigationIcon(R.mipmap.back_button_inverse)
                .setToolbarRightTitleTextColor(Color.WHITE)
                .setDefaultComparator(new Comparator<SortModel>() {
                    @Override
                    public int compare(SortModel o1, SortModel o2) {
                        Object object = o1.getData();
                        Object object2 = o2.getData();
                        if (object instanceof OrderTagBean && object2 instanceof OrderTagBean) {
                            // Tags sort by ascending id; items that are not tags compare as equal.
                            return (int) (((OrderTagBean) object).getId() - ((OrderTagBean) object2).getId());
                        } else {
                            return 0;
                        }
                    }
                })
                .setListener(new SearchListener<Object>() {

                    @Override
                    public String sortBy(Object item) {
                        String letter = "";
                        if (item instanceof OrderTagBean) {
                            letter = String.valueOf(((OrderTagBean) item).getName());
                        }
                        return letter;
                    }

                    @Override
                    public void setItemView(View itemView, Object item, int position, String searchKey, boolean isSearch, BaseAdapter adapter) {
                        if (itemView == null) {
                            return;
                        }
                        if (item == null) {
                            return;
                        }
                        if (item instanceof OrderTagBean) {
                            final OrderTagBean orderTagBean = (OrderTagBean) item;
                            TextView tv_tag = itemView.findViewById(R.id.tv_tag);
                            ImageView iconView = itemView.findViewById(R.id.icon);
                            ImageView iv_right = itemView.findViewById(R.id.iv_right);
                            L.e("是否选中 " + orderTagBean.getSelected());
                            iv_right.setVisibility(orderTagBean.getSelected() ? View.VISIBLE : View.GONE);
                                // A fresh listener is bound on every call, so a reused row view
                                // toggles the tag it now shows.
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //标签是复选的
                                        boolean isSelect = !orderTagBean.getSelected();
                                        orderTagBean.setSelected(isSelect);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            if (position == CHOOSE_DATA_ITEM_POSITION) {
                                iconView.setVisibility(View.VISIBLE);
                                tv_tag.setText(SpanUtils.setForeground(stringConverter.toString(item), stringConverter.toString(item), ContextCompat.getColor(mContext, R.color.alipay_background)));
                            } else {
                                iconView.setVisibility(View.VISIBLE);
                                // Outside search, the row shows the plain name, the tick and the
                                // colour icon for the tag id; in search, the matching part of the
                                // name is coloured.
                                if (!isSearch) {
                                    Logger.e("initSearchConfig setItemView title text" + orderTagBean.getName() +
                                            " orderTagBean.getId():" + orderTagBean.getId());
                                    tv_tag.setText(orderTagBean.getName());
                                    iv_right.setVisibility(orderTagBean.getSelected() ? View.VISIBLE : View.GONE);
                                    int id = ZenneliaUtil.getTagColor(orderTagBean.getId());
                                    iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), id));
                                } else {
                                    tv_tag.setText(SpanUtils.setForeground(stringConverter.toString(item), searchKey, ContextCompat.getColor(mContext, R.color.alipay_background)));
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemClick(Object item, boolean isSuccess, int position) {

                    }

                    @Override
                    public String checkedUniqueness(Object items) {
                        return "";
                    }

                })
                .build();
        SearchDataManager.getInstance().setConfig(config);
    }


    /**
     * Gives the display text for search highlighting: the string itself, a tag's name, or an empty
     * string for anything else.
     */
    StringConverter stringConverter = new StringConverter() {
        @Override
        public String toString(Object item) {
            String name = "";
            if (item instanceof String) {
                name = (String) item;
            } else if (item instanceof OrderTagBean) {
                name = ((OrderTagBean) item).getName();
            }
            return name;
        }
    };


    /**
     * Reached by "showWX" with arg1 as subtitle, arg2 as image URL and arg3 as page URL;
     * shareBitmap is passed as it stands, null if no thumbnail came back.
     */
    private void shareWX(String subTitle, String imageUrl, String url) {
        mPresenter.share(url, subTitle, imageUrl, shareBitmap);
    }


    /**
     * ctime is in seconds; multiplying by 1000L as a long keeps large values whole, e.g.
     * 2000000000 becomes 2000000000000 ms, past int range.
     */
    private void setCtime() {
        showDateDialog(new Date(orderDetail.getCtime() * 1000L));
    }

    /**
     * Query parameters added to order detail URLs: is_admin_new=1 and the document id.
     */
    private static Map<String, String> getOrderUriQueryParamsMap(String docId) {
        Map<String, String> params = new HashMap<>();
        params.put("is_admin_new", "1");
        params.put("doc_id", docId);
        return params;
    }

    /**
     * Appends each entry as an encoded query parameter after any the URL already has, in HashMap
     * iteration order. Example: a URL ending in "?x=1" with the order map gains doc_id and
     * is_admin_new after x=1.
     */
    public static String translateUrlWithQueryParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue()).build();
        }
        return builder.build().toString();
    }

    /**
     * Intent for an inventory document: inventory detail URL, "#number" title, and action
     * "inventory_info" so setupToolBar shows the more menu. A non-numeric id is reported and
     * stored as 0, which requestOrderDetail still fetches, since only -1 is skipped.
     */
    public static Intent viewOrderInventory(Context context, Order order) {
        Intent intent = viewUrl(context, String.format("#%s", order.getNumber()), translateUrlWithQueryParams(DataManager.getInstance().getEnvironment().getWebUrl().getInventoryDetail().getUrl(), getOrderUriQueryParamsMap(order.getId())), TYPE_WITH_TITLE);
        long doctId;
        try {
            doctId = Long.valueOf(order.getId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
            doctId = 0;
        }
        intent.putExtra("orderId", doctId);
        intent.putExtra(ORDER_SHOP_ID, order.shop_id);
        intent.putExtra(ORDER_CLIENT_TYPE, order.client_id);
        intent.setAction("inventory_info");
        return intent;
    }

    /**
     * Inventory orders go to viewOrderInventory; other orders load the document detail URL with
     * action "order_detail". Long.valueOf here has no fallback, so the id must be numeric.
     */
    public static Intent viewOrder(Context context, Order order) {
        if (order.getType() == Order.TYPE_INVENTORY) {
            //盘点单单独跳转
            return viewOrderInventory(context, order);
        }
        Intent intent = viewUrl(context, String.format("#%s", order.getNumber()), translateUrlWithQueryParams(DataManager.getInstance().getEnvironment().getWebUrl().getDocDetailUrl(), getOrderUriQueryParamsMap(order.getId())), TYPE_WITH_TITLE);
        intent.putExtra("showAttachment", order.getShowAttachmentTag());
        intent.putExtra("orderId", Long.valueOf(order.getId()));
        intent.putExtra(ORDER_SHOP_ID, order.shop_id);
        intent.putExtra(ORDER_CLIENT_TYPE, order.getClientType());
        intent.setAction("order_detail");
        return intent;
    }

    /**
     * Variant without shop or client type extras, so onCreate sees -1 for both until the order
     * loads.
     */
    public static Intent viewOrder(Context context, String number, long orderId) {
        Intent intent = viewUrl(context, String.format("#%s", number), translateUrlWithQueryParams(DataManager.getInstance().getEnvironment().getWebUrl().getDocDetailUrl(), getOrderUriQueryParamsMap(String.valueOf(orderId))), TYPE_WITH_TITLE);
        intent.putExtra("orderId", orderId);
        intent.setAction("order_detail");
        return intent;
    }

    /**
     * String-id variant used by the page's navigation requests; a non-numeric id becomes 0.
     */
    public static Intent viewOrder(Context context, String orderId, String number) {
        Intent intent = viewUrl(context, String.format("#%s", number), translateUrlWithQueryParams(DataManager.getInstance().getEnvironment().getWebUrl().getDocDetailUrl(), getOrderUriQueryParamsMap(String.valueOf(orderId))), TYPE_WITH_TITLE);
        long docId;
        try {
            docId = Long.valueOf(orderId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            docId = 0;
        }
        intent.putExtra("orderId", docId);
        intent.setAction("order_detail");
        return intent;
    }

    /**
     * params is inserted as given, so callers pass it already URL-encoded, as toProfitDetail does.
     */
    public static Intent viewProfitDetail(Context context, String params, String from) {
        String url = String.format(DataManager.getInstance().getEnvironment().getWebUrl().getProfitsDetail().getUrl() + "?params=%s&from=%s", params, from);
        return viewUrl(context, context.getString(R.string.public_profitDetail), url, TYPE_WITH_TITLE);
    }

    /**
     * Opens a URL exactly as given: IS_LOAD_FULL_URL stops setupWebView from adding key, version,
     * project and lang, and automatic clipboard reading is off.
     */
    public static Intent viewFullUrl(Context context, String url, boolean showAppBar) {
        Intent intent = new Intent(context, NWebActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("show_web_view_app_bar", showAppBar);
        intent.putExtra("need_auto_read_clipboard", false);
        intent.putExtra(IS_LOAD_FULL_URL, true);
        intent.setData(Uri.parse(url));
        intent.putExtra("type", TYPE_WITH_TITLE);
        return intent;
    }

    /**
     * Opens a page without a toolbar (type "1") along with mask data, which the page later fetches
     * through its generalData request.
     */
    public static Intent viewMask(Context context, String url, String maskData) {
        Intent intent = new Intent(context, NWebActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("mask_data", maskData);
        intent.putExtra("type", TYPE_WITH_NO_TITLE_DOWN_UP);
        return intent;
    }

    /**
     * True when some installed activity resolves the alipays platform URI.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {

        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // 设置是否能够执行Javascript
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        // 删除系统隐藏的接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
        webView.addJavascriptInterface(this, "android");
        // 设置是否支持缩放，HTML 页面的获得焦点的控件会尽量居中显示。
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // 开启 DOM 存储功能
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 混合内容使用兼容模式
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // 增加 UA
        String userAgent = settings.getUserAgentString();

        settings.setUserAgentString(userAgent + "Authorization: Basic <BASIC_AUTH_PLACEHOLDER> Android Zennelia Admin v2.82.1");
        L.e("AGENT: " + userAgent);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            // Fades out and hides the progress bar. When the back/forward bar is enabled, it is
            // hidden if there is no history in either direction; otherwise each arrow is enabled
            // only if that direction exists.
            @Override
            public void onPageFinished(WebView view, String url) {
                progress.animate().alpha(0).setDuration(400).start();
                progress.setVisibility(View.GONE);
                if (isShowBackFroward) {
                    if (!webView.canGoBack() && !webView.canGoForward()) {
                        backForwardLayout.setVisibility(View.GONE);
                    } else {
                        backForwardLayout.setVisibility(View.VISIBLE);
                        backForwardLayout.getLeftImg().setEnabled(webView.canGoBack());
                        backForwardLayout.getRightImg().setEnabled(webView.canGoForward());
                    }
                }
                super.onPageFinished(view, url);
            }

            // Resets the bar to 0 and full opacity, so the fade from the previous page does not
            // carry over.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.i("load url : " + url);
                progress.setProgress(0);
                progress.setAlpha(1f);
                progress.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.e("onReceivedError1");
            }

            // Routes custom schemes. "obj-c::op::a1::a2::a3" runs UI and navigation operations;
            // "native-asyn::ns::a1::a2::a3" runs callback-based ones, where a2 is usually the
            // callback id. wireless1688 links go to launchapp and tel: links to telClick. Other
            // URLs load in this view unless they contain the alipays platform marker. Example:
            // "native-asyn::system::close" gives ns "system" and a1 "close", and finishes the
            // activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("shouldOverrideUrlLoading : " + url);
                if (url.startsWith("obj-c")) {
                    // Arguments past the operate part stay null when absent; "obj-c::showSave" has
                    // only objc and operate.
                    String[] split = url.split("::");
                    String objc = split[0];
                    String operate = split[1];
                    Logger.t(TAG).i("objc:" + objc + " operate:" + operate);
                    String arg1 = null, arg2 = null, arg3 = null;
                    if (split.length > 2) {
                        arg1 = split[2];
                        Logger.t(TAG).i("arg1:" + arg1);
                    }
                    if (split.length > 3) {
                        arg2 = split[3];
                        Logger.t(TAG).i("arg2:" + arg2);
                    }
                    if (split.length > 4) {
                        arg3 = split[4];
                        Logger.t(TAG).i("arg3:" + arg3);
                    }

                    switch (operate) {
                        // An arg2 other than null or "0" closes the screen after the success
                        // toast.
                        case "showSuccess":
                            hideProgress();
                            toast(getString(R.string.public_success));
                            if (arg2 != null && !arg2.equals("0")) {
                                finish();
                            }
                            break;
                        // showNext and showComplete turn the toolbar's right text into a button
                        // that calls the page's clickNext() or clickComplete().
                        case "showNext":

                            mDKToolbar.setRightText(R.string.public_option_next);
                            mDKToolbar.setRightTextListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    withJavascript(CLICK_NEXT);
                                }
                            });
                            break;
                        case "showComplete":
                            mDKToolbar.setRightText(R.string.Done);
                            mDKToolbar.setRightTextListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    withJavascript(CLICK_COMPLETE);
                                }
                            });
                            break;
                        // arg1 arrives URL-encoded and is decoded as UTF-8 before the market
                        // payment opens.
                        case "confirm_buy":
                            if (!TextUtils.isEmpty(arg1)) {
                                try {
                                    OnlinePayActivity.openFromMarket(NWebActivity.this, URLDecoder.decode(arg1, "utf-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "showSave":
                            showSave();
                            break;
                        // Opens arg1 with ACTION_VIEW in whatever app handles it, outside this
                        // activity.
                        case "showWebPage":
                            if (!TextUtils.isEmpty(arg1)) {
                                openSelfWeb(arg1);
                            }
                            break;
                        case "hideLoading":
                            hideProgress();
                            break;
                        case "showLoading":
                            showProgress(false);
                            break;
                        case "showConfirm":
                            new AlertDialog.Builder(mContext)
                                    .setMessage(R.string.Option_stopVIP)
                                    .setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            withJavascript(PERMIUM_STOP);
                                        }
                                    }).setNegativeButton(R.string.cancel, null).show();

                            break;
                        // Downloads a thumbnail through the presenter; it comes back through
                        // shareBitmap() for a later showWX share.
                        case "sendThumbImage":
                            if (!TextUtils.isEmpty(arg1)) {
                                mPresenter.downPic(arg1);
                            }
                            break;
                        case "goods_info":
                            goToGoodsAnalysis(arg1);
                            break;
                        // Needs at least arg1, the document id parsed as a long; arg2 is read as
                        // the number and may be null.
                        case "payment_serial":
                        case "cash_info":
                            if (split.length >= 3) {
                                Intent intent = new Intent(NWebActivity.this, FlowDetailActivity.class);
                                intent.putExtra("DOC_ID", Long.valueOf(arg1));
                                intent.putExtra("DOC_NUMBER", arg2);
                                NWebActivity.this.startActivity(intent);
                            }
                            break;
                        case "showFail":
                            hideProgress();
                            toast(arg1);
                            break;
                        case "ok":
                            //将转化后的pdf保存到本地
                            nativeGetBlob();
                            break;
                        // arg1 is the download URL, and true is passed as isForced.
                        case "update":
                            downloadApk(arg1, true);
                            break;
                        case "closeWindows":
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case "order_empty":
                            // 订单不存在
                            toast(getString(R.string.Order_orderIsNo));
                            break;
                        case "buhuobaoWXShare":
                            startActivity(new Intent(NWebActivity.this, ShareReplenishmentToolBarcodeActivity.class));
                            break;
                        // Each option name installs a different toolbar action: funcPrint a print
                        // text button, funDeliveryShare a second share icon, funcShare the share
                        // icon, and funShareWebviewCapture a capture-and-share button. An empty
                        // arg1 ends handling early but still consumes the URL.
                        case "showOption":
                            //右上角点击扩展信息显示
                            if (TextUtils.isEmpty(arg1)) {
                                return true;
                            }
                            if ("funcPrint".equals(arg1)) {
                                showToolbarRightPrint();

                            } else if ("funDeliveryShare".equals(arg1)) {
                                showToolbarRightSecondShare();
                            } else if ("funcShare".equals(arg1)) {
                                showShare();
                            } else if ("funShareWebviewCapture".equals(arg1)) {
                                showToolbarRightWebCapture();
                            }
                            // The tag becomes "info" for any non-empty arg1, including names not
                            // listed above.
                            mDKToolbar.setRightIconTag("info");
                            break;
                        // A non-numeric id is logged and ignored; a successful lookup arrives in
                        // getClientDetailSuccess.
                        case "client_info":
                            //跳转到顾客详情
                            try {
                                long clientId = Long.parseLong(arg1);
                                mPresenter.getClientDetail(clientId);
                            } catch (Exception e) {
                                L.e("clientId error " + e.getMessage());
                            }
                            break;
                        // Posts the customer edit event and closes this page.
                        case "showClientDetail":
                            //详情跳转到编辑
                            toClientEdit();
                            break;
                        case "showWX":
                            shareWX(arg1, arg2, arg3);
                            break;
                        // Opens another instance of this activity for arg1, with title, toolbar
                        // type ("noNavbar") and back_unreload read from the JSON in arg2.
                        // back_unreload=1 sets backReload here, so this page reloads when the user
                        // returns to it. On a JSON error, fields read before the failing key keep
                        // their parsed values and the rest keep their defaults.
                        case "newWebview":
                            String type = TYPE_WITH_TITLE;
                            String title = null;
                            if (arg2 != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(arg2);
                                    title = jsonObject.getString("title");
                                    backReload = jsonObject.getInt("back_unreload") == 1;
                                    type = jsonObject.getString("noNavbar");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            Intent newWebViewIntent = new Intent(NWebActivity.this, NWebActivity.class);
                            newWebViewIntent.putExtra("title", title);
                            newWebViewIntent.setData(Uri.parse(arg1));
                            newWebViewIntent.putExtra("type", type);
                            NWebActivity.this.startActivity(newWebViewIntent);
                            break;
                        // A present, decodable arg2 replaces this page's own titleString before it
                        // becomes the new page's title; the new page gets this orderId.
                        case "newWindows":
                            if (!TextUtils.isEmpty(arg1)) {
                                if (!TextUtils.isEmpty(arg2)) {
                                    String decoderTitle = NetUtils.getURLDecoderString(arg2);
                                    if (!TextUtils.isEmpty(decoderTitle)) {
                                        titleString = decoderTitle;
                                    }
                                }
                                Intent intent = viewUrl(mContext, titleString, arg1);
                                intent.putExtra("orderId", orderId);
                                NWebActivity.this.startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (url.startsWith("wireless1688")) {
                    launchapp(url);
                } else if (url.startsWith("native-asyn")) {
                    //主动请求web fun 异步回调
                    String[] split = url.split("::");
                    String objc = split[0];
                    String operate = split[1];
                    Logger.t(TAG).i("native-asyn:" + objc + " operate:" + operate);
                    String arg1 = null, arg2 = null, arg3 = null;
                    if (split.length > 2) {
                        arg1 = split[2];
                        Logger.t(TAG).i("arg1:" + arg1);
                    }
                    if (split.length > 3) {
                        arg2 = split[3];
                        Logger.t(TAG).i("arg2:" + arg2);
                    }
                    if (split.length > 4) {
                        arg3 = split[4];
                        Logger.t(TAG).i("arg3:" + arg3);
                    }
                    // Asks the presenter for a new mask token; getMaskTokenSuccess passes it to
                    // the video manager.
                    switch (operate) {
                        case "maskTokenExpired": {
                            //token过期了。请求token。
                            mPresenter.getMaskToken();
                        }
                        break;

                        // The "system" namespace keys on arg1, and most actions need arg2
                        // (callback id) or arg3 (payload), skipping the request when that part is
                        // empty.
                        case "system":
                            // arg3 is URL-decoded JSON for showWebViewStyle.
                            if (TextUtils.equals("webViewStyle", arg1)) {
                                if (!TextUtils.isEmpty(arg3)) {
                                    String decoder = NetUtils.getURLDecoderString(arg3);
                                    showWebViewStyle(decoder);
                                }
                            } else if (TextUtils.equals("userData", arg1) && !TextUtils.isEmpty(arg2)) {
                                // Answers on the main view; updataUserData sends nothing unless
                                // isTrustedHost accepts the view's current URL.
                                updataUserData(arg2, webView);
                            } else if (TextUtils.equals("clipboardData", arg1) && !TextUtils.isEmpty(arg2)) {
                                // Sends the clipboard text to callback arg2 and then clears the
                                // clipboard.
                                callClipBoardSuccess(arg2);
                            } else if (TextUtils.equals("generalData", arg1) && !TextUtils.isEmpty(arg2)) {
                                updataMaskData(arg2);
                            } else if (TextUtils.equals("close", arg1)) {
                                finish();
                            } else if (TextUtils.equals("scanCode", arg1) && !TextUtils.isEmpty(arg2)) {
                                // arg2 is the callback id that receives the scan result.
                                startCapture(arg2);
                            } else if (TextUtils.equals("registerCB", arg1) && !TextUtils.isEmpty(arg3)) {
                                //注册当前页 返回之后要调用的js fun
                                registerCB = true;
                                // Example: {"ns":"page","fn":"back"} stores "'page::back'", so
                                // back presses run nativeCall('page::back').
                                try {
                                    JSONObject jsonObject = new JSONObject(arg3);
                                    String ns = jsonObject.getString("ns");
                                    String fn = jsonObject.getString("fn");
                                    registerCBCode = "'" + ns + "::" + fn + "'";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (TextUtils.equals("saveImage", arg1) && !TextUtils.isEmpty(arg3)) {
                                // saveImage reads the save type from arg3 and answers callback
                                // arg2.
                                saveImage(arg1, arg2, arg3);
                            } else if (TextUtils.equals("saveVideo", arg1) && !TextUtils.isEmpty(arg3)) {
                                saveVideo(arg2, arg3);
                            } else if (TextUtils.equals("payment", arg1)) {
                                String decoder = NetUtils.getURLDecoderString(arg3);
                                payment(arg1, arg2, decoder);
                            } else if (TextUtils.equals("viewPurchaseOrder", arg1) && !TextUtils.isEmpty(arg3)) {
                                //跳转到采购订单详情
                                try {
                                    JSONObject jsonObject = new JSONObject(arg3);
                                    // String.valueOf turns a JSON null into "null";
                                    // toPurchaseOrder ignores an empty order id.
                                    toPurchaseOrder(String.valueOf(jsonObject.get("orderId")), String.valueOf(jsonObject.get("orderNumber")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (TextUtils.equals("clientDetail", arg1) && !TextUtils.isEmpty(arg3)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(arg3);
                                    long clientId = jsonObject.getLong("id");
                                    mPresenter.getClientDetail(clientId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else if (TextUtils.equals("goToBatchEdit", arg1)) {
                                batchSettingGood();
                            } else if (TextUtils.equals("paste2clipboard", arg1) && !TextUtils.isEmpty(arg3)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(arg3);
                                    // The context value is URL-decoded before copying, and the
                                    // copied toast shows even when the value is empty.
                                    String context = jsonObject.getString("context");
                                    if (!TextUtils.isEmpty(context)) {
                                        String decoder = NetUtils.getURLDecoderString(context);
                                        copyClip(decoder);
                                    }
                                    toast(getString(R.string.public_copyed));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (TextUtils.equals("previewPicture", arg1) && !TextUtils.isEmpty(arg3)) {
                                // Opens the image browser with one URL, or none when content is
                                // empty, and reports success to arg2 right away.
                                try {
                                    JSONObject jsonObject = new JSONObject(arg3);
                                    String content = jsonObject.getString("content");
                                    ArrayList<String> imgs = new ArrayList<>();
                                    if (!TextUtils.isEmpty(content)) {
                                        imgs.add(content);
                                    }
                                    FlutterJumpHelper.jumpImageBrowser(NWebActivity.this, imgs, "", 0);
                                    callSaveImageSuccess(true, arg2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callSaveImageSuccess(false, arg2);
                                }
                            } else if (TextUtils.equals("savePicture", arg1) && !TextUtils.isEmpty(arg3)) {
                                savePic(arg2, arg3);
                            } else if (TextUtils.equals("profitsView", arg1)) {
                                toProfitDetail(arg2, arg3);
                            } else if (TextUtils.equals("orderDetail", arg1)) {
                                toOrderDetail(arg3);
                            } else if (TextUtils.equals("openWindow", arg1) && !TextUtils.isEmpty(arg3)) {
                                openWindow(arg2, arg3);
                            } else if (TextUtils.equals("statusBarStyle", arg1) && !TextUtils.isEmpty(arg3)) {
                                changeStatusBarStyle(arg3);
                            }
                            break;
                        // Launches the mini program described in arg3 and reports success to arg2
                        // at once, before the outcome of the launch is known.
                        case "mini":
                            if (TextUtils.equals("jumpToMiniProgram", arg1) && !TextUtils.isEmpty(arg3)) {
                                jumpToMiniProgram(arg3);
                                callSaveImageSuccess(true, arg2);
                            }
                            break;
                        case "alert":
                            // The callback id is kept on shareController, so both dismissing the
                            // share panel (failure) and EVENT_SHARE_SUCCESS (success) can answer
                            // it.
                            if (TextUtils.equals("share", arg1) && !TextUtils.isEmpty(arg3)) {
                                shareController.arg2 = arg2;
                                youmengShare(arg3, new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        callSaveImageSuccess(false, shareController.arg2);
                                    }
                                });
                            }
                            break;
                        case "navigation":
                            if (TextUtils.equals("customerService", arg1)) {
                                SDKHelper.INSTANCE.toCustomerService(mContext);
                            } else if (TextUtils.equals("general", arg1) && !TextUtils.isEmpty(arg3)) {
                                toFlutter(arg3);
                                callSaveImageSuccess(true, arg2);
                            } else if (TextUtils.equals("associationOrder", arg1) && !TextUtils.isEmpty(arg3)) {
                                // arg3 and the title inside it are each URL-decoded; doc_id opens
                                // the order detail.
                                try {
                                    JSONObject jsonObject = new JSONObject(NetUtils.getURLDecoderString(arg3));
                                    String title = NetUtils.getURLDecoderString(jsonObject.getString("title"));
                                    NWebActivity.this.startActivity(viewOrder(mContext, jsonObject.getString("doc_id"), title));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                } else if (url.startsWith("tel:")) {
                    try {
                        url = url.substring(url.indexOf(":") + 1);
                        telClick(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (!url.contains("alipays://platformapi")) {
                    //支付宝链接不在 WebView 中加载
                    view.loadUrl(url);
                }

                // Returning true for every URL means the WebView never navigates on its own;
                // ordinary links are loaded explicitly above.
                return true;
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.e("onReceivedError2");
                showWebError(String.valueOf(error.getDescription()));
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
                AlertDialogHelper.showAlertDialog(mContext, "", s1, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.confirm();
                    }
                }, false);
                return true;
            }

            // Maps one button to cancel() and the other to confirm(), so the page's confirm()
            // returns false or true.
            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, final JsResult jsResult) {
                AlertDialogHelper.showAlertDialog(mContext, "", s1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.cancel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.confirm();
                    }
                }, false);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progress != null) {
                    progress.setProgress(newProgress);
                }
            }

            // Starts the system chooser built from the page's parameters, with request
            // REQUEST_SELECT_FILE. An earlier callback still pending is answered with null first.
            // If no chooser app exists, the callback is dropped and false is returned, which tells
            // the WebView the request was not handled.
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    toast("Cannot Open File Chooser");
                    return false;
                }
                return true;
            }
        });

        // A URI without a scheme gets https.
        if (uri != null) {
            Uri.Builder builder = uri.buildUpon();
            if (uri.getScheme() == null) {
                builder.scheme("https");
            }
            // Unless isLoadFullUrl is set, the URL gets the user key (only for a base-domain host
            // and only if it has no key yet), version and project, and lang when missing. Key and
            // lang values already in the URL are kept.
            if (!isLoadFullUrl) {
                String key = uri.getQueryParameter("key");
                // The user's key goes only to a page on the app's own server.
                if (TextUtils.isEmpty(key) && isTrustedHost(uri.toString())) {
                    builder.appendQueryParameter("key", DataManager.getInstance().getUserKey());
                }
                builder.appendQueryParameter("version", "2.82.1");
                builder.appendQueryParameter("project", "41");
                String lang = uri.getQueryParameter("lang");
                if (TextUtils.isEmpty(lang)) {
                    // lang comes from the app data's language_key.
                    lang = DataCenterManager.INSTANCE.getAppDataObject().get("language_key");
                    builder.appendQueryParameter("lang", lang);//当前语言类型
                }
            }
            webView.loadUrl(builder.build().toString());
        }
    }

    /**
     * Handles the page's openWindow request by its JSON "type": problemFeedback opens the
     * help-center feedback page and bugtraceFeedback a transparent activity. Other types, and
     * arg2, are ignored.
     */
    private void openWindow(String arg2, String arg3) {
        try {
            JSONObject jsonObject = new JSONObject(arg3);
            String type = jsonObject.getString("type");
            if (!TextUtils.isEmpty(type)) {
                if (TextUtils.equals(type, "problemFeedback")) {
                    toFeedBack();
                } else if (TextUtils.equals(type, "bugtraceFeedback")) {
                    startActivity(new Intent(mContext, TransparentEmptyActivity.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }

    }

    /**
     * Reads user_name, path and mini_program_type from arg3; a missing key ends with only a logged
     * exception, and no launch is attempted.
     */
    private void jumpToMiniProgram(String arg3) {
        try {
            JSONObject jsonObject = new JSONObject(arg3);
            WXLaunchMiniProgram.Builder builder = new WXLaunchMiniProgram.Builder();
            builder.setUserName(jsonObject.getString("user_name"));
            builder.setPath(jsonObject.getString("path"));
            builder.setMiniprogramType(jsonObject.getInt("mini_program_type"));
            shareLaunchMiniProgramController.share(builder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps doc_id into {"doc_id": …} JSON and URL-encodes it as the params value. It then opens
     * the profit detail with from=order, reloads this page and reports success to callback arg2.
     */
    private void toProfitDetail(String arg2, String arg3) {
        try {
            JSONObject jsonObject = new JSONObject(arg3);
            String doc_id = jsonObject.getString("doc_id");
            String url = NetUtils.getURLEncoderString(GsonUtils.getInstance().beanToJson(new ParamsBuilder().put("doc_id", doc_id).build()));
            startActivity(viewProfitDetail(mContext, url, "order"));
            reload();
            callSaveImageSuccess(true, arg2);
        } catch (JSONException e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }
    }

    /**
     * Takes "data" from arg3: an http URL is downloaded, and anything else is treated as base64
     * PNG with its data-URI prefix removed. ImageUtil.longClick asks the user first, and only when
     * its listener fires is the image saved and the callback answered. Base64 images go to the
     * app's external pic/zenneliaPic folder, named by an md5 of the account key plus the current
     * time.
     */
    private void savePic(String arg2, String arg3) {
        try {
            JSONObject jsonObject = new JSONObject(arg3);
            String url = jsonObject.getString("data");
            if (!TextUtils.isEmpty(url)) {
                boolean isImageUrl = false;
                if (url.startsWith("http")) {
                    isImageUrl = true;
                } else {
                    url = url.replace("data:image/png;base64,", "");
                }
                String finalImageUrl = url;
                boolean finalIsImageUrl = isImageUrl;
                ImageUtil.getInstance().longClick(mContext, url, new ImageUtil.SaveImageListener() {
                    @Override
                    public void saveImage(String message) {
                        if (finalIsImageUrl) {
                            new ImgDonwloads().donwloadImg(mContext, finalImageUrl, new ImgDonwloads.OnImgDownloadAndUpdate() {
                                @Override
                                public void onSuccess() {
                                    toast(getString(R.string.Public_saveImgSuccess));
                                    callSaveImageSuccess(true, arg2);
                                }

                                @Override
                                public void onFailed() {
                                    toast(getString(R.string.Public_saveImgFailure));
                                    callSaveImageSuccess(false, arg2);
                                }
                            });
                        } else {
                            if (!TextUtils.isEmpty(finalImageUrl)) {
                                PictureFileUtils.decoderBase64File(finalImageUrl, mContext.getExternalFilesDir("pic").getPath() + "/zenneliaPic/", FileUtils.md5(DataManager.getInstance().getAccountKey() + System.currentTimeMillis()) + ".png", false);
                                callSaveImageSuccess(true, arg2);
                                toast(getString(R.string.Public_saveImgSuccess));
                            }
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
            toast(getString(R.string.Public_saveImgFailure));
            callSaveImageSuccess(false, arg2);
        }

    }

    /**
     * Opens an inventory document or an ordinary order depending on the JSON type, and needs both
     * id and type; the inventory branch builds an Order with only id and number set.
     */
    private void toOrderDetail(String arg3) {
        try {
            JSONObject jsonObject = new JSONObject(arg3);
            String id = jsonObject.getString("id");
            String number = jsonObject.getString("number");
            String type = jsonObject.getString("type");
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
                if (TextUtils.equals(type, String.valueOf(Order.TYPE_INVENTORY))) {
                    Order order = new Order(id);
                    order.setNumber(number);
                    startActivity(viewOrderInventory(this, order));
                } else {
                    startActivity(viewOrder(this, id, number));
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
        }


    }

    /**
     * arg3 is URL-decoded JSON with a route and a params JSON string, which Gson turns into a map
     * for PageRouter.
     */
    private void toFlutter(String arg3) {
        try {
            String decode = NetUtils.getURLDecoderString(arg3);
            JSONObject jsonObject = new JSONObject(decode);
            String route = jsonObject.getString("route");
            HashMap<String, Object> map = SimpleGson.getInstance().fromJson(jsonObject.getString("params"), new TypeToken<HashMap<String, Object>>() {
            }.getType());
            PageRouter.INSTANCE.openPageByUrl(route, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the package in APP_1688_PACKAGE_NAME is installed, the link's scheme becomes http and
     * the result is nested as the tonative parameter of a fixed app link; with the package missing
     * nothing happens.
     */
    private void launchapp(String url) {
        if (isAppInstalled(this, APP_1688_PACKAGE_NAME)) {
            String openurl = url.replace("wireless1688://", "http://");
            url = "wireless1688://ma.m.1688.com/fromwap?tonative=" + openurl;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * getPackageInfo throws when the package is absent, and any exception counts as not installed.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        try {

            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Puts a confirm icon on the toolbar that calls the page's clickSave(). Page script can reach
     * it through the "android" interface, and setupToolBar uses it for company-card pages.
     */
    @JavascriptInterface
    public void showSave() {
        mDKToolbar.setRightIconComfirmResource();
        mDKToolbar.setRightIconTag("save");
        mDKToolbar.setRightIconListener(view -> webView.loadUrl("javascript:clickSave()"));

    }

    @JavascriptInterface
    public void hideSave() {
        mDKToolbar.setRightIconVisible(false);
        Logger.t("js").i("hideSave");
    }

    /**
     * Answers callBackCode on the given view with the session token, app version, company id,
     * device info, project id, trojan_version, environment and, when set, the mask token. When
     * that view's current URL fails isTrustedHost, nothing is sent and the page gets no answer.
     */
    private void updataUserData(String callBackCode, WebView mWebView) {
        // Only a page on the app's own server gets the token, company id and mask token.
        if (!isTrustedHost(mWebView.getUrl())) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("token", DataManager.getInstance().getUserKey());
        map.put("appVersion", "2.82.1");
        map.put("companyId", DataCenterManager.INSTANCE.getUserDataObject().get("company_id"));
        String deviceInfo = "设备名称: " + Build.BRAND + "-" + Build.MODEL + "," + "系统版本号:" + Build.VERSION.SDK_INT + "-" + Build.VERSION.RELEASE;
        map.put("deviceInfo", deviceInfo);
        map.put("projId", "41");
        map.put("trojan_version", DataCenterManager.INSTANCE.getAppDataObject().get("trojan_version"));
        String env = DataManager.getInstance().getBasetEnvironment();
        map.put("env", env);
        L.i("userData env " + env);
        String maskToken = DataManager.getInstance().getMaskToken();
        if (!TextUtils.isEmpty(maskToken)) {
            map.put("masksToken", maskToken);
        }
        String json = GsonUtils.getInstance().beanToJson(map);
        userJavascript(json, callBackCode, mWebView);
    }

    /**
     * Whether the url's host is that of the app's server (DataManager's base domain), the only
     * host trusted with the user's key and tokens.
     */
    private static boolean isTrustedHost(String url) {
        // Compares hosts without regard to case. A null URL, a URL without a host, or any host not
        // exactly equal to the base domain's fails, so a subdomain of it does not match.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(DataManager.getInstance().getBaseDomain()).getHost());
    }

    /**
     * Type SaveContentPic downloads imageUrl and answers with the download result. SaveImageData
     * decodes base64 imageData into the pic/zenneliaPic folder and answers success. Other types,
     * or empty image data, get no answer.
     */
    private void saveImage(String method, String callBackCode, String arg3) {
        try {
            JSONObject jsonObject = new JSONObject(arg3);
            String type = jsonObject.getString("type");
            if (TextUtils.equals("SaveContentPic", type)) {
                String imageUrl = jsonObject.getString("imageUrl");
                new ImgDonwloads().donwloadImg(mContext, imageUrl, new ImgDonwloads.OnImgDownloadAndUpdate() {
                    @Override
                    public void onSuccess() {
                        callSaveImageSuccess(true, callBackCode);
                    }

                    @Override
                    public void onFailed() {
                        callSaveImageSuccess(false, callBackCode);
                    }
                });

            } else if (TextUtils.equals("SaveImageData", type)) {
                String imageData = jsonObject.getString("imageData");
                if (!TextUtils.isEmpty(imageData)) {
                    imageData = imageData.replace("data:image/png;base64,", "");
                    PictureFileUtils.decoderBase64File(imageData, mContext.getExternalFilesDir("pic") + "/zenneliaPic/", FileUtils.md5(DataManager.getInstance().getAccountKey() + System.currentTimeMillis()) + ".png", false);
                    callSaveImageSuccess(true, callBackCode);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
            callSaveImageSuccess(false, callBackCode);
        }
    }

    /**
     * arg3 is URL-decoded JSON with videoUrl and an optional format. From Android 10 the download
     * runs without a permission prompt; earlier versions ask for WRITE_EXTERNAL_STORAGE first.
     * Each failure path answers the callback with failure and shows a toast.
     */
    private void saveVideo(String callbackId, String arg3) {
        try {
            //format:mov/mp4
            String decode = NetUtils.getURLDecoderString(arg3);
            JSONObject jsonObject = new JSONObject(decode);
            String videoUrl = jsonObject.optString("videoUrl");
            String format = jsonObject.optString("format");
            String mimeType = buildVideoMimeTypeByFormat(format);
            if (TextUtils.isEmpty(videoUrl)) {
                callSaveImageSuccess(false, callbackId);
                toast(getString(R.string.saved_fail));
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadAndSaveVideo(videoUrl, callbackId, mimeType, format);
                return;
            }

            RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getString(R.string.public_permission_storage), new PermissionAskListener() {
                @Override
                public void doAfterGrand(@NonNull String... permission) {
                    downloadAndSaveVideo(videoUrl, callbackId, mimeType, format);
                }

                @Override
                public void doAfterDenied(@NonNull String... permission) {
                    callSaveImageSuccess(false, callbackId);
                    toast(getString(R.string.saved_fail));
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } catch (JSONException e) {
            e.printStackTrace();
            CrashReportUtil.recErrorMsg(e);
            callSaveImageSuccess(false, callbackId);
            toast(getString(R.string.saved_fail));
        }
    }

    private void downloadAndSaveVideo(String videoUrl, String callbackId, String mimeType, String format) {
        String fileName = buildVideoFileName(videoUrl, format);
        new VideoDownloads().downloadVideo(mContext, videoUrl, fileName, mimeType, new VideoDownloads.OnVideoDownloadAndSave() {
            @Override
            public void onSuccess() {
                callSaveImageSuccess(true, callbackId);
                toast(getString(R.string.saved));
            }

            @Override
            public void onFailed() {
                callSaveImageSuccess(false, callbackId);
                toast(getString(R.string.saved_fail));
            }
        });
    }

    /**
     * With a format, the name is zennelia_video_<millis>.<format>, lowercased and without a
     * leading dot, so ".MOV" becomes "mov". Without one, the URL's last path segment is used, with
     * ".mp4" added when it has no extension, or a timestamped .mp4 name when there is no segment.
     */
    private String buildVideoFileName(String url, String format) {
        if (!TextUtils.isEmpty(format)) {
            String normalizedFormat = format.toLowerCase();
            if (normalizedFormat.startsWith(".")) {
                normalizedFormat = normalizedFormat.substring(1);
            }
            return "zennelia_video_" + System.currentTimeMillis() + "." + normalizedFormat;
        }

        String fileName = null;
        try {
            Uri uri = Uri.parse(url);
            fileName = uri.getLastPathSegment();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "zennelia_video_" + System.currentTimeMillis() + ".mp4";
        } else if (TextUtils.isEmpty(MimeTypeMap.getFileExtensionFromUrl(fileName))) {
            fileName = fileName + ".mp4";
        }
        return fileName;
    }

    /**
     * Maps a format to a MIME type: empty gives video/mp4, and a known extension whose type starts
     * with "video/" gives that type. Anything else gives "video/" plus the extension, so an
     * unknown "xyz" yields "video/xyz".
     */
    private String buildVideoMimeTypeByFormat(String format) {
        if (TextUtils.isEmpty(format)) {
            return "video/mp4";
        }

        String extension = format.toLowerCase();
        if (extension.startsWith(".")) {
            extension = extension.substring(1);
        }

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/")) {
            return mimeType;
        }
        return "video/" + extension;
    }

    /**
     * Generic reply used across the bridge, not only for images: resultCode "0" for success and
     * "999" for failure, sent to the main view.
     */
    private void callSaveImageSuccess(boolean success, String callBackCode) {
        Map<String, String> map = new HashMap<>();
        map.put("resultCode", success ? "0" : "999");
        String json = GsonUtils.getInstance().beanToJson(map);
        userJavascript(json, callBackCode);
    }


    /**
     * Returns the clipboard text as "result" and then clears the clipboard, so a second request
     * gets the cleared content.
     */
    private void callClipBoardSuccess(String callBackCode) {
        Map<String, String> map = new HashMap<>();
        CharSequence clipboardText = ClipboardUtils.getText(App.getContext());
        String resultText =clipboardText.toString();
        map.put("result", resultText);
        String json = GsonUtils.getInstance().beanToJson(map);
        userJavascript(json, callBackCode);
        //清空粘贴板
        ClipboardUtils.clear(App.getContext());
    }

    private void updataMaskData(String callBackCode) {
        userJavascript(maskJson, callBackCode);
    }

    /**
     * Shortcut that answers on the main view.
     */
    private void userJavascript(final String json, final String callBackCode) {
        userJavascript(json, callBackCode, webView);
    }

    /**
     * The callback id is single-quoted and the JSON is inserted as a raw object literal. Example:
     * id "cb1" with {"resultCode":"0"} gives javascript:nativeCallback('cb1',{"resultCode":"0"}).
     */
    private void userJavascript(final String json, final String callBackCode, WebView mWebView) {
        final String args = String.format("'%s',%s", callBackCode, json);
        userJavascript(args, mWebView);
    }

    /**
     * evaluateJavascript runs asynchronously, and the page's return value is ignored.
     */
    private void userJavascript(final String args, final WebView mWebView) {
        String js = String.format("javascript:nativeCallback(%s)", args);
        L.i("json javaScript:nativeCallback");
        mWebView.evaluateJavascript(js, value -> {
            //获取返回值
        });
    }

    /**
     * Foreign builds show three choices whose array order sets the meaning: 0 dials, 1 opens the
     * chat link, 2 copies. Other builds ask once and then dial.
     */
    private void telClick(String tel) {

        if (AppTypeUtils.isForeign()) {
            List<String> list = new ArrayList<String>();
            list.add(getString(R.string.make_phone_call));
            list.add(getString(R.string.initiate_whatsapp_conversation));
            list.add(getString(R.string.copy));
            new AlertDialog.Builder(mContext)
                    .setItems(list.toArray(new String[3]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 2:
                                    copyClip(tel);
                                    break;
                                case 1:
                                    turn2whatsApp(tel);
                                    break;
                                case 0:
                                    justTel(tel);
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(R.string.public_cancel, null)
                    .show();

        } else {
            telAsk(tel);
        }


    }


    /**
     * Copies as plain text with no label and shows a success toast; failures are only logged.
     */
    private void copyClip(String text) {
        try {
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText(null, text);
            myClipboard.setPrimaryClip(myClip);
            toast(getString(R.string.copy_success));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void telAsk(String tel) {
        try {
            new AlertDialog.Builder(mContext)
                    .setMessage(tel)
                    .setPositiveButton(R.string.call_phone, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!TextUtils.isEmpty(tel)) {
                                justTel(tel);
                            }
                        }
                    })
                    .setNegativeButton(R.string.public_cancel, null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dashes are removed before dialing, so "12-34" dials "1234". ACTION_DIAL opens the dialer and
     * places no call by itself.
     */
    private void justTel(String tel) {
        tel = tel.replace("-", "");
        Uri uri = Uri.parse("tel:" + tel);
        Intent in = new Intent(Intent.ACTION_DIAL, uri);
        mContext.startActivity(in);
    }

    /**
     * Tries the two package names in order and starts the first that can open the link; if neither
     * resolves, the link goes to any app that can view it.
     */
    private void turn2whatsApp(String tel) {
        try {
            Uri uri = Uri.parse("https://wa.me/" + tel);
            String[] whatsAppCoems = {"com.whatsapp", "com.whatsapp.w4b"};
            int modeCount = whatsAppCoems.length;
            for (int i = 0; i < modeCount; i++) {
                String comm = whatsAppCoems[i];
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage(comm);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    return;
                }
            }
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            L.e("跳转whatsapp失败:" + e.getMessage());
        }
    }


    /**
     * Applies the page's appbar description: a non-empty title replaces the toolbar title. Only
     * the first trailing item is used, and only when its key is "share": type "img" sets the icon
     * and "text" the text. A click sends nativeCall('system::webViewAction',{"key":"share"}) to
     * the page.
     */
    private void showWebViewStyle(String decoder) {
        WebViewStyleBean jsonBean = GsonUtils.getInstance().jsonToBean(decoder, WebViewStyleBean.class);
        jsonBean.getAppbarLeading();
        if (!TextUtils.isEmpty(jsonBean.getAppbarTitle())) {
            mDKToolbar.setTitle(jsonBean.getAppbarTitle());
        }
        List<AppbarTrailing> appbarTrailings = jsonBean.getAppbarTrailing();
        if (appbarTrailings.size() == 0) {
            return;
        }
        for (int i = 0; i < appbarTrailings.size(); i++) {
            if (i == 0) {
                AppbarTrailing appbarTrailing = appbarTrailings.get(i);
                if (TextUtils.equals(appbarTrailing.getKey(), "share")) {
                    if (TextUtils.equals(appbarTrailing.getType(), "img")) {
                        mDKToolbar.setRightIconResource(appbarTrailing.getContent());
                    } else if (TextUtils.equals(appbarTrailing.getType(), "text")) {
                        mDKToolbar.setRightText(appbarTrailing.getContent());
                    }
                    mDKToolbar.setRightIconListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWebViewFN("system", "webViewAction", "{\"key\":" + "\"share\"}");
                        }
                    });
                }
            }
        }
    }

    /**
     * Calls into the page with nativeCall('ns::fn', data); data is inserted raw, so it must
     * already be a valid script literal.
     */
    private void requestWebViewFN(String ns, String fn, String data) {
        String js = String.format("nativeCall(%s)", String.format("'%s::%s',%s", ns, fn, data));
        Logger.e("requestWebViewFN json javaScript:" + js);
        webView.evaluateJavascript(js, value -> {
        });
    }

    /**
     * Reloads once when a child page asked for it through back_unreload. After returning from the
     * unknown-sources settings, it retries the install only when the permission is now granted and
     * the APK file still exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (backReload) {
            webView.reload();
            backReload = false;
        }

        // 从安装未知应用权限设置页返回
        if (toInstallSetting && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            toInstallSetting = false;
            Context context = NWebActivity.this.mContext;
            if (context.getPackageManager().canRequestPackageInstalls()) {
                if (apkFile != null && apkFile.exists()) {
                    installApp();
                }
            }

        }


    }

    /**
     * Callers using type "-1" get RESULT_OK. super.onBackPressed is called directly, which skips
     * this class's own onBackPressed with its page-callback and history checks.
     */
    private void exitPage() {
        if (type.equals("-1")) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Drops the first character of the title, which the order factories set to "#number", so
     * "#SO1" gives "SO1" for DeleteCheckActivity. The coupon warnings are computed from the order
     * beforehand, and request 25 returns the config for the delete call.
     */
    private void deleteOrder() {
        String name = "";
        if (!TextUtils.isEmpty(titleString) && titleString.length() > 1) {
            name = titleString.substring(1);
        }
        Intent intent = new Intent(this, DeleteCheckActivity.class);
        intent.putExtra("title", name);
        intent.setAction("delete_order");
        DeleteCheckConfig deleteCheckConfig = new DeleteCheckConfig(EnableHelper.INSTANCE.isReturnUsedCouponWarningEnable(orderDetail), EnableHelper.INSTANCE.isReturnGiveCouponWarningEnable(orderDetail));
        intent.putExtra("delete_check_config", deleteCheckConfig);
        startActivityForResult(intent, 25);
    }

    /**
     * Goes back in the page history only for screens whose type is not "1", "2" or "-1", and
     * returns whether it did.
     */
    private boolean navigateWebHistory() {
        if (webView.canGoBack() && !type.equals(TYPE_WITH_NO_TITLE_DOWN_UP) && !type.equals(TYPE_WITH_NO_TITLE_LEFR_RIGHT) && !type.equals("-1")) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void openSelfWeb(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Sets RESULT_OK before reloading, so a screen that reloads also reports OK when it closes.
     */
    @Override
    public void reload() {
        setResult(RESULT_OK);
        webView.reload();
    }

    /**
     * Fetches the order for "order_detail" always and for "inventory_info" only with an id; the
     * presenter answers through onDetailLoad.
     */
    @Override
    public void requestOrderDetail() {
        if (action.equals("order_detail") || (action.equals("inventory_info") && orderId != -1)) {
            mPresenter.get(orderId);
        }

    }

    private void unReserve() {
        mPresenter.unReserve(orderId);
    }


    /**
     * Flips the local completion flag (1 when it was not complete, else 0) to match the change
     * just made, then reloads.
     */
    @Override
    public void reserveComplete(String title) {
        toast(title);
        orderDetail.setReserveComplete(!orderDetail.isReserveComplete()?1:0);
        reload();
    }


    /**
     * The WebView is taken out of the view tree before it is destroyed.
     */
    @Override
    public void onDestroy() {
        root.removeView(webView);
        webView.destroy();
        super.onDestroy();

    }

    /**
     * Callable from page script as well; empty text shows nothing.
     */
    @JavascriptInterface
    @Override
    public void toast(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            super.toast(text);
        }
    }

    @JavascriptInterface
    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @JavascriptInterface
    @Override
    public void showProgress(boolean isTransparent) {
        super.showProgress(isTransparent);
    }

    /**
     * Alert callable from page script, with an OK button only.
     */
    @JavascriptInterface
    public void alert(String title) {

        new AlertDialog.Builder(this).setMessage(title)
                .setPositiveButton(R.string.Option_QR_sure, null).show();
    }


    /**
     * Order matters: a registered page callback takes any key first, then Back steps through the
     * web history, then type "-1" sets RESULT_OK before default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.e("onKeyDown keyCode:" + keyCode);

        if (dispatchRegisteredBackCallback()) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && navigateWebHistory()) {
            return true;
        }

        if (type.equals("-1")) {
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Parses the share JSON into a ShareBean and opens the share panel; the listener runs when the
     * panel is dismissed.
     */
    private void youmengShare(String json, PopupWindow.OnDismissListener listener) {
        ShareBean jsonBean = GsonUtils.getInstance().jsonToBean(json, ShareBean.class);
        shareController.openYouMengShare(jsonBean, listener);
    }

    /**
     * Hands editing to the external app with the same JSON as preOrderAction; result 10001 reloads
     * the page. Menu item 1 reaches it after the e-contract check.
     */
    private void orderModify() {
        try {
            Intent intent = new Intent("net.zennelia.action.order.modify");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", DataManager.getInstance().getUserKey());
            jsonObject.put("account", DataManager.getInstance().getEnvironment().getAccount());
            long shopId = orderDetail.getShopId();
            long groupId = 0;
            for (Shop shop : DataManager.getInstance().getShops()) {
                if (shop.getId() == shopId) {
                    groupId = shop.getGoodsGroupId();
                    break;
                }
            }
            jsonObject.put("goods_group_id", groupId);
            jsonObject.put("order_id", orderId);
            jsonObject.put("shop_id", shopId);
            intent.putExtra("json", jsonObject.toString());
            startActivityForResult(intent, 10001);
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(this).setMessage(R.string.Order_set_sorryAleartmsg)
                    .setPositiveButton(R.string.Option_setPsw_nowGoNew, (dialog, which) -> {
                        String downUrl = DataManager.getInstance().getSaleUrl();
                        if (!TextUtils.isEmpty(downUrl)) {
                            downloadApk(downUrl, false);
                        }
                    }).setNegativeButton(R.string.Option_pay_cancel, null).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * File-chooser results are handled for any result code. Everything else needs RESULT_OK,
     * except request 51, which also answers its callback on cancel. Request codes: 24 print, 25
     * delete, 116 remark, 89 logistics print, 258 Flutter filter, 37 cash, 10001 external edit,
     * 10002 partial shipping, 51 a page callback whose id returns as REMARK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SELECT_FILE == requestCode) {
            if (uploadMessage != null) {
                // parseResult gives null on cancel, which the page receives as no files.
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                uploadMessage.onReceiveValue(results);
                uploadMessage = null;
            }
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 24) {
                if (printOrderHelper != null) {
                    printOrderHelper.handleActivityResult(data);
                }
            } else if (requestCode == 25) {
                if (data != null) {
                    DeleteCheckConfig deleteCheckConfig = (DeleteCheckConfig) data.getSerializableExtra("delete_check_config");
                    mPresenter.delete(orderId, deleteCheckConfig);
                }
            } else if (requestCode == 116) {
                String remark = data.getStringExtra("TEXT_CONTENT");
                if (remark != null && orderDetail != null) {
                    mPresenter.setRemark(orderDetail, remark);
                }
            } else if (requestCode == 89) {
                // 物流单打印
                if (data == null) {
                    //没有打印机不用弹选择窗口。
                    mPresenter.printLogisticsOrder(Long.valueOf(logisticsOrderId), null, fromWebLogistic, printLogisticOrderNumber, null);
                } else {
                    mPresenter.printLogisticsOrder(Long.valueOf(logisticsOrderId), data.getStringExtra("printer_sn"), fromWebLogistic, printLogisticOrderNumber, null);
                }
            } else if (requestCode == 258) {
                if (data != null) {
                    // When the Flutter inventory filter page closes, its filter values are merged
                    // into the print extras and a printer choice starts without long-click.
                    HashMap<String, String> finalMap = (HashMap<String, String>) data.getExtras().getSerializable("ActivityResult");
                    if (finalMap != null) {
                        if (FlutterCloseAction.ClOSE.getAction().equals(finalMap.get("event")) && FlutterPageKey.INVENTORY_FILTER.getKey().equals(finalMap.get("key"))) {

                            HashMap<String, String> filter = FlutterJumpHelper.INSTANCE.getInventoryFilter();
                            printOrderHelper.getPrintExtraMap().putAll(filter);
                            printOrderHelper.chooseSn(false);
                        }
                    }

                }

            } else if (requestCode == 37) {
                //收款完成之后手动进行一次刷新
                requestOrderDetail();
                reload();
            } else if (requestCode == 10001) {
                //刷新
                reload();
            } else if (requestCode == 10002) {
                //刷新
                requestOrderDetail();
                reload();
            } else if (requestCode == 51) {
                if (data != null) {
                    String remark = data.getStringExtra("REMARK");
                    callSaveImageSuccess(true, remark);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 51) {
                if (data != null) {
                    String remark = data.getStringExtra("REMARK");
                    callSaveImageSuccess(false, remark);
                }
            }
        }
    }

    @Override
    public void alertNoNeedle() {
        AlertDialogHelper.showAlertDialog(this, "", getString(R.string.Printer_noneNeedlePrinter), null, null);

    }

    /**
     * An exception while opening the payment screen is reported and swallowed, and the page is not
     * answered here.
     */
    private void payment(String method, String callBackCode, String arg3) {
        try {
            OnlinePayActivity.openFromWeb(this, arg3, callBackCode);
        } catch (Exception e) {
            CrashReportUtil.recErrorMsg(e);
        }
    }

    /**
     * 海外版跳转 Google Play，国内版交给后台服务下载
     */
    private void downloadApk(String downUrl, boolean isForced) {
        // isForced only reaches the installByGooglePlay path; the background service gets the URL
        // with action "app.version".
        if (AppTypeUtils.isForeign()) {
            InstallUtils.installByGooglePlay(mContext, isForced);
        } else {
            Intent intent = new Intent(this, BackgroundService.class);
            intent.setAction("app.version");
            intent.putExtra("url", downUrl);
            startService(intent);
        }

    }

    /**
     * The returned value is a JSON-encoded string. Everything up to the first comma is dropped to
     * remove a data-URI prefix before ok.pdf is written; with no comma, indexOf gives -1 and the
     * whole value is kept.
     */
    private void nativeGetBlob() {
        webView.evaluateJavascript("javascript:nativeGetBlob()", value -> {
            /*value 是返回的base64 用 base64工具类解析生成 pdf*/
            String base64 = value.substring(value.indexOf(",") + 1);
            FileUtil.base64StringToPdf(this, base64, "ok.pdf");
        });


    }

    /**
     * Confirming ends the transfer-out order through the presenter.
     */
    private void showFinishTransferOutOrderDialog() {
        new AlertDialog.Builder(this)
                .setMessage(ConstantKeyManager.INSTANCE.getKeyText(R.string.be_sure_to_end_transfer_order))
                .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> mPresenter.finishTransferOutOrder(orderId))
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    /**
     * Confirming unlocks the balance payment through the presenter.
     */
    private void showUnlockBalancePaymentDialog() {
        new AlertDialog.Builder(this)
                .setMessage(ConstantKeyManager.INSTANCE.getKeyText(R.string.unlock_balance_payment_confirm))
                .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> mPresenter.unlockBalancePayment(orderId))
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    private void showWebError(String arg3) {
    }

    /**
     * Runs a fixed script in the page and ignores what it returns.
     */
    private void withJavascript(final String operate) {
        final String js = String.format("javascript:%s", operate);
        Logger.e("json javaScript:" + js);
        webView.evaluateJavascript(js, new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                //获取返回值
            }
        });


    }

    /**
     * Stores the callback id before scanning. A non-empty result goes back as both code and
     * resultStr, and an empty one as {}.
     */
    private void startCapture(String json) {
        qrcode_js = json;
        DKScanHelper.INSTANCE.scanWithAskPermission(this, new ScanResultCallback() {
            @Override
            public void scanResult(@NonNull String result) {
                if (!TextUtils.isEmpty(result)) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("code", result);
                    jsonObject.addProperty("resultStr", result);
                    userJavascript(jsonObject.toString(), qrcode_js);
                } else {
                    userJavascript("{}", qrcode_js);
                }
            }
        });
    }

    /**
     * Hands the looked-up customer to the plugin check, which decides how to open it.
     */
    @Override
    public void getClientDetailSuccess(CustomerInfoBean customerInfoBean) {
        pluginCheckHelper.onCustomerClick(this, customerInfoBean, "", null);
    }

    @Override
    public void getMaskTokenSuccess(String maskToken) {
        VideoManager.INSTANCE.setMaskTokenAndNotifyKeepOn(maskToken);
    }

    @Override
    public void onDataNotFound(String message) {
        AlertDialogHelper.showNonCancelableConfirmAlertDialog(this, "", message, (dialog, which) -> dialog.dismiss());
    }

    /**
     * The toolbar back arrow skips the page callback and web history and leaves at once, unlike
     * the system back key.
     */
    public void onBackClick() {
        exitPage();
    }

    /**
     * Page callback first, then web history, then exit.
     */
    @Override
    public void onBackPressed() {
        if (dispatchRegisteredBackCallback()) {
            return;
        }
        if (navigateWebHistory()) {
            return;
        }
        exitPage();
    }

    /**
     * Once registered, the page's callback runs on every back and the activity stays open; the
     * page must close it itself, for example through native-asyn::system::close.
     */
    private boolean dispatchRegisteredBackCallback() {
        if (!registerCB) {
            return false;
        }
        webView.evaluateJavascript("javascript:nativeCall(" + registerCBCode + ")", value -> {

        });
        return true;
    }

    /**
     * After an attachment is added, the list is fetched again and returned through the same
     * Flutter result.
     */
    @Override
    public void addAttachMentSuccess(MethodChannel.Result result) {
        mPresenter.getAttachment(orderDetail.getId(), result);
    }

    /**
     * Replies to Flutter with a map of code and the given id.
     */
    @Override
    public void delAttachMentSuccess(String url, MethodChannel.Result result) {
        HashMap<String, Object> map = new HashMap<>();
        boolean code = (url == "");
        map.put("code", code ? 1 : 0);
        map.put("id", url);
        result.success(map);
    }

    /**
     * Wraps the list with one "private" segment and video flags that differ between foreign and
     * other builds, and turns it into a map through JSON. With a null result it opens the annex
     * page, except once after a video upload. Otherwise it replies to Flutter with code 0 for a
     * non-empty list and 1 for an empty one.
     */
    @Override
    public void getAttachMentSuccess(AttachmentResponse response, MethodChannel.Result result) {
        List<AttachmentBean> list = response.getList();
        AnnexBean annexBean = new AnnexBean(list);
        ArrayList<AnnexBean.Segment> segments = new ArrayList<>();
        segments.add(new AnnexBean.Segment("private", getResources().getString(R.string.public_private)));
        annexBean.setSegments(segments)
                .setShowChooseVideo(AppTypeUtils.isForeign() ? 0 : 1)
                .setShowTakeVideo(!AppTypeUtils.isForeign() ? 1 : 0)
                .setShowCover(0);
        HashMap map = JSON.parseObject(GsonUtils.getInstance().beanToJson(annexBean), HashMap.class);
        // 视频上传后刷新附件时不再跳转附件页
        if (insideTakePhoto && result == null) {
            insideTakePhoto = false;
            return;
        }
        if (result == null) {
            FlutterJumpHelper.jumpAnnex(this, map);
            return;
        }
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("code", list.size() > 0 ? 0 : 1);
        resultMap.put("list", map.get("list"));
        result.success(resultMap);
    }


    /**
     * Result of authCheckContract, requested by menu item 26.
     */
    @Override
    public void onAuthCheckContract(boolean hasPermission) {
        if (hasPermission) {
            //已开通电子合同，跳转新增合同
            FlutterJumpHelper.jumpStartOrderElectronicContract(mContext, String.valueOf(orderId));
        } else {
            //未开通电子合同，跳转开通电子合同页面
            FlutterJumpHelper.jumpElectronicSignature(mContext);
        }
    }

    @Override
    public void toPrintOrderPA() {
        Intent intent = new Intent(this, PrintLogisticsAloneActivity.class);
        intent.putExtra("DOC_ID", orderId);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void printOrderPA() {
        toPrintOrderPA();
    }

    /**
     * Gate for modify, creation-time change, delete and contract actions: returns false and shows
     * a warning when the order's e-contract does not allow the change.
     */
    public boolean checkElectronicContract() {
        if (orderDetail.isSupportOperationByContract()) {
            return true;
        } else {
            // 提示该订单有电子合同记录，不可操作
            showElectronicContractWarning();
        }
        return false;
    }

    public void showElectronicContractWarning() {
        new android.app.AlertDialog.Builder(this.mContext).setTitle(R.string.Client_clientAleart).setMessage(R.string.this_order_has_e_contract).setPositiveButton(R.string.public_Iknow, null).show();
    }


    @Override
    public void onOrderDelete() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Logistics print for foreign builds: a single shop prints at once, and several shops ask
     * which one; the chosen shop id is passed as a string.
     */
    public void selectShop() {
        List<Shop> shops = DataManager.getInstance().getShops();
        if (shops.size() == 1) {
            Shop shop = shops.get(0);
            mPresenter.printLogisticsOrder(Long.parseLong(logisticsOrderId), null, fromWebLogistic, printLogisticOrderNumber, String.valueOf(shop.getId()));
        } else {
            List<String> nameList = new ArrayList<>();
            for (Shop shop : shops) {
                nameList.add(shop.getName());
            }
            String[] nameArray = nameList.toArray(new String[nameList.size()]);
            new android.app.AlertDialog.Builder(mContext).setItems(nameArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Shop shop = shops.get(which);
                    mPresenter.printLogisticsOrder(Long.parseLong(logisticsOrderId), null, fromWebLogistic, printLogisticOrderNumber, String.valueOf(shop.getId()));
                }
            }).setPositiveButton(R.string.public_cancel, null).show();

        }
    }

    /**
     * Print outcome from the presenter: a dialog when isShow, otherwise a toast.
     */
    @Override
    public void printLogistics(boolean isShow, String message) {
        if (isShow) {
            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.Public_okay, null).show();
        } else {
            toast(message);
        }
    }

    /**
     * Clears the saved logistics printer and reopens the printer list in long-click mode so a new
     * printer gets picked.
     */
    @Override
    public void printLogisticsErr() {
        //重置sn后，在无选择打印机弹窗选择打印机
        DataCenterManager.INSTANCE.getUserSettingObject().set("logistics_printer_sn", "");
        printLogisticsLongClick = true;
        printLogisticsToPrinter();
    }

    private void toPurchaseOrder(String orderId, String key) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        startActivity(viewOrder(mContext, orderId, key));
    }

    /**
     * Dispatches bottom-sheet item ids; ids 3, 15, 16 and 19 have no case and do nothing. Items
     * that change the order (1, 8, 13, 26) first pass checkElectronicContract.
     */
    @Override
    public void onOptionClick(boolean isLog, Option option) {
        switch (option.getItemId()) {
            case 1:
                if (checkElectronicContract()) {
                    orderModify();
                }
                break;
            case 2:
                cash();
                break;
            case 4:
                printOrderHelper.setIsLongClick(isLog).startPrintOrder();
                break;
            case 5:
                setRemark();
                break;
            case 6:
                mPresenter.getShareUrl(orderId, null);
                break;
            case 7:
                setShippingStatus();
                break;
            case 8:
                if (checkElectronicContract()) {
                    setCtime();
                }
                break;
            case 9:
                unReserve();
                break;
            case 10:
                setTag();
                break;
            case 11:
                completeAdvanceOrder();
                break;
            case 12:
                printOrderPA();
                break;
            case 13:
                if (checkElectronicContract()) {
                    deleteOrder();
                }
                break;
            case 14:
                printLogistics(String.valueOf(orderId), false, isLog);
                break;
            case 17:
                mPresenter.getShareUrl(orderId, "native");
                break;
            case 18:
                getAttachmentData();
                break;
            case 20:
                //长图模板为4时走长图分享
                int template = DataCenterManager.INSTANCE.getAttributeConfigArray()
                        .getSelectByKeyAsInt("share_long_image_template");
                if (template == 4) {
                    mPresenter.getLongPicShareUrl(orderId);
                } else {
                    mPresenter.getShareUrl(orderId, "receipt_png");
                }
                break;
            case 21:
                RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getString(R.string.public_permission_storage), new PermissionAskListener() {
                    @Override
                    public void doAfterGrand(@NonNull String... permission) {
                        mPresenter.getPdfUrl(orderId);
                    }

                    @Override
                    public void doAfterDenied(@NonNull String... permission) {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 22: {
                String shareType = orderDetail.typeIsPreBuy() ? "preBuyOrderDetail"
                        : "saleOrderDetail";
                FlutterJumpHelper.jumpOrderShareExcel(mContext, mContext.getString(R.string.share_excel), String.valueOf(orderId), shareType);
            }
            break;
            case 23:
                preOrderAction(true);
                break;
            case 24:
                preOrderAction(false);
                break;
            case 25:
                mPresenter.getPickingListUrl(orderId);
                break;
            case 26:
                if (checkElectronicContract()) {
                    mPresenter.authCheckContract();
                }
                break;
            case 27:
                showFinishTransferOutOrderDialog();
                break;
            case 28:
                showUnlockBalancePaymentDialog();
                break;
            default:
                break;
        }
    }

    /**
     * An order already complete is toggled back without asking. Otherwise the user is asked
     * whether to create a new order for what remains: neutral creates one (true), negative only
     * completes (false), and positive cancels.
     */
    private void completeAdvanceOrder() {
        if (orderDetail.isReserveComplete()) {
            mPresenter.reserveComplete(orderId, orderDetail.isReserveComplete(),false);
        } else {
            new android.app.AlertDialog.Builder(mContext).setTitle(R.string.mark_as_completed_creat_new_ask).setMessage(R.string.new_order_time_remain).setNeutralButton(R.string.need, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPresenter.reserveComplete(orderId, orderDetail.isReserveComplete(),true);
                }
            }).setPositiveButton(R.string.public_cancel, null).setNegativeButton(R.string.no_need_just_complete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPresenter.reserveComplete(orderId, orderDetail.isReserveComplete(),false);
                }
            }).show();
        }
    }

    /**
     * When the result says more prints remain, PrintDialog asks how many more and sends them to
     * printShippingOrderNext; otherwise a success toast.
     */
    @Override
    public void orderPrintShippingOrderSuccess(PrintResponse.Result result) {
        if (result == null || result.getNextPrintTimes() == 0) {
            toast(getString(R.string.Client_print_printSuccess));
            return;
        }
        new PrintDialog(this, result.getNextPrintTimes(), result.getTime(), printCount -> mPresenter.printShippingOrderNext(printCount)).show();
    }

    @Override
    public void printShippingOrderErr() {
        //选择打印机
        printShippingOrder();
    }

    /**
     * Clears the saved order printer and reopens the printer list in long-click mode.
     */
    @Override
    public void onPrintOrderErr() {
        //选择打印机
        DataCenterManager.INSTANCE.getUserSettingObject().set("printer_sn", "");
        printOrder(true);
    }

    /**
     * Shows the same next-prints dialog. Outside the isEfolix environment it prints again with the
     * same printer. Inside it, with a known client type and shop, sale and pre-sell orders first
     * ask for a print mode, and other types map their order type to a mode and print with
     * this.shopId. With either value unknown, nothing is sent.
     */
    @Override
    public void onPrintSuccess(long docId, int clientType, String sn, PrintResponse.Result result) {
        if (result == null || result.getNextPrintTimes() == 0) {
            this.toast(getString(R.string.Client_print_printSuccess));
        } else {
            new PrintDialog(this, result.getNextPrintTimes(), result.getTime(), count -> {
                if (!DataManager.getInstance().getEnvironment().isEfolix()) {
                    mPresenter.print(docId, clientType, sn, count);
                } else {
                    if (this.clientType != -1 && this.shopId != -1) {
                        if (PrintTypeHelper.isSaleOrder(orderDetail.getType()) || PrintTypeHelper.isPreSellOrder(orderDetail.getType(), this.clientType)) {
                            OrderPrintModeDialog orderPrintModeDialog = new OrderPrintModeDialog(mContext, PrintTypeHelper.isSaleOrder(orderDetail.getType()), new OrderPrintModeDialog.PrintModeClickListener() {
                                @Override
                                public void printMode(int printMode, long shopId) {
                                    mPresenter.printMC(docId, orderDetail.getType(), null, 0, printMode, shopId);
                                }
                            });
                            orderPrintModeDialog.show();
                        } else {
                            int mcPrintMode = PrintTypeHelper.changeMCPrintType(orderDetail.getType(), this.clientType);
                            mPresenter.printMC(docId, orderDetail.getType(), sn, count, mcPrintMode, this.shopId);
                        }
                    }
                }
            }).show();
        }
    }

    /**
     * Tag selection joins the selected ids in list order with commas, so ids 3 and 7 give "3,7".
     * Event 141 answers the scan callback with {}. The install event stores the APK and starts
     * installApp, and share success answers the stored callback.
     */
    @Override
    public void onReceiveEvent(int code, BaseEvent event) {
        switch (code) {
            case Event.EVENT_FINISH_ORDER_TAG_SELECT: {
                //更新订单标签
                StringBuilder tagIds = new StringBuilder();
                for (int i = 0; i < orderTagBeans.size(); i++) {
                    OrderTagBean orderTagBean = orderTagBeans.get(i);
                    if (orderTagBean.getSelected()) {
                        if (tagIds.length() > 0) {
                            tagIds.append(",");
                        }
                        tagIds.append(orderTagBean.getId());
                    }
                }
                mPresenter.setTag(orderDetail, tagIds.toString());
            }
            break;
            case 141: {
                userJavascript("{}", qrcode_js);
            }
            break;
            case Event.EVENT_INSTALL_APP: {
                apkFile = (File) event.getData();
                installApp();
            }
            break;
            case Event.EVENT_SHARE_SUCCESS: {
                if (!TextUtils.isEmpty(shareController.arg2)) {
                    callSaveImageSuccess(true, shareController.arg2);
                }
            }
            break;
        }

    }


    /**
     * Shares the APK through the FileProvider authority with read permission. From Android 8,
     * without install permission, it opens the settings screen instead and onResume retries.
     */
    private void installApp() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Logger.e("installApp: %s", "7.0");
        Uri contentUri = FileProvider.getUriForFile(mContext, "net.zennelia.admin.fileProvider", apkFile);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.e("installApp: %s", "8.0");
            boolean canInstall = mContext.getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                startInstallPermissionSettingActivity(mContext);
                return;
            }
        }
        startActivity(install);
    }

    /**
     * Sets toInstallSetting before leaving, so onResume knows to retry the install.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        toInstallSetting = true;
        Logger.e("installApp: %s", "startInstallPermissionSettingActivity");
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Uses request 24, as order printing does; printOrderHelper handles both results.
     */
    private void printShippingOrder() {
        Intent intent = new Intent(this, PrinterActivity.class);
        intent.putExtra("print_type", "print_shipping_order");
        startActivityForResult(intent, 24);
        overridePendingTransition(0, 0);
    }


    /**
     * Builds a goods bean with only the id from the bridge argument and lets the plugin check open
     * it.
     */
    private void goToGoodsAnalysis(String arg3) {
        if (!TextUtils.isEmpty(arg3)) {
            GoodsBean goodsBean = new GoodsBean();
            goodsBean.setId(arg3);
            String convertGoodsJson = SimpleGson.obj2Json(goodsBean);
            pluginCheckHelper.onGoodClick(mContext, goodsBean, false, null);
        }
    }

    //view 点击事件
    private void showShare() {
        // The share icon is hidden on foreign builds. On click, the page's
        // showOptionCallback('funcShare') returns a JSON string; its outer quotes and all
        // backslashes are removed before parsing, then the receipt id's share history URL is
        // requested.
        mDKToolbar.setRightIconShareResource();
        mDKToolbar.setRightIconVisible(!AppTypeUtils.isForeign());
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.evaluateJavascript("javascript:showOptionCallback('funcShare')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        //value表示返回内容
                        if (value.startsWith("\"")) {
                            value = value.substring(1);
                        }
                        if (value.endsWith("\"")) {
                            value = value.substring(0, value.length() - 1);
                        }
                        value = value.replace("\\", "");
                        Logger.e("onReceiveValue1:" + value);
                        FunShareBean funShareBean = SimpleGson.gsonToBean(value, FunShareBean.class);
                        mPresenter.getShareHistoryUrl(Long.valueOf(funShareBean.getReceiptsID()));
                    }
                });
            }
        });
    }

    /**
     * evaluateJavascript returns strings JSON-encoded: a value like "{\"id\":\"5\"}" in quotes
     * loses the quotes and backslashes, leaving {"id":"5"} for Gson.
     */
    private WebOption parseJson(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        value = value.replace("\\", "");
        return JsonUtils.getGson().fromJson(value, WebOption.class);
    }

    /**
     * Asks the page which document to print; the logistics choice appears only when receiptsID is
     * present. Choice 0 sets the web option and the shipping print option on printOrderHelper
     * before opening the printer list.
     */
    private void choosePrintType() {
        webView.evaluateJavascript("javascript:showOptionCallback('funcPrint')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                L.i("打印交互参数 " + value);
                WebOption webOption = parseJson(value);
                String[] items = TextUtils.isEmpty(webOption.getReceiptsID())
                        ? new String[]{getString(R.string.public_printShipOrder)}
                        : new String[]{getString(R.string.public_printShipOrder), getString(R.string.print_logistics_order)};
                new AlertDialog.Builder(NWebActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            printOrderHelper.setWebOption(webOption);
                            printOrderHelper.setPrintOption(new PrintOption("print_shipping_order", ""));
                            printShippingOrder();
                        } else if (which == 1) {
                            printLogistics(webOption.getReceiptsID(), true, false);
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * Reads docID and shippingID from the page's answer, each empty when missing.
     */
    private void deliveryShare() {
        webView.evaluateJavascript("javascript:showOptionCallback('funDeliveryShare')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                L.i("发货分享交互参数 " + value);
                Map map = GsonUtils.getInstance().jsonToBean(StringUtils.replaceJson(value), Map.class);
                String docId = map.containsKey("docID") ? (String) map.get("docID") : "";
                String shippingId = map.containsKey("shippingID") ? (String) map.get("shippingID") : "";
                showDeliveryShareBottomSheet(docId, shippingId);
            }
        });
    }

    /**
     * Only items 6 (mini program) and 17 (native share) act, each passing the shipping id.
     */
    private void showDeliveryShareBottomSheet(String orderId, String shippingId) {
        new DeliveryShareBottomSheet(this, new BottomSheet.OnOptionClickListener() {
            @Override
            public void onOptionClick(boolean isLongClick, Option option) {
                int itemId = option.getItemId();
                if (itemId == 6) {
                    mPresenter.getDeliveryShareUrl(orderId, "mini_program", shippingId);
                } else if (itemId == 17) {
                    mPresenter.getDeliveryShareUrl(orderId, "native", shippingId);
                }
            }
        }).show();
    }

    /**
     * Toolbar print text that opens choosePrintType.
     */
    private void showToolbarRightPrint() {
        mDKToolbar.setRightText(R.string.Order_print);
        mDKToolbar.setRightTextListener(view -> choosePrintType());
    }

    private void showToolbarRightSecondShare() {
        mDKToolbar.setRightSecondIconDrawable(getResources().getDrawable(R.mipmap.share_buhuobao));
        mDKToolbar.setRightSecondIconListener(view -> deliveryShare());
    }

    private void showToolbarRightWebCapture() {
        mDKToolbar.setRightText(R.string.Menu_share);
        mDKToolbar.setRightTextListener(view -> shareWebViewCapture());
    }

    /**
     * Asks for storage permission, captures the whole page into a bitmap and hands it to the
     * system share.
     */
    private void shareWebViewCapture() {
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getString(R.string.public_permission_storage), new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... permission) {
                Bitmap bitmap = captureX5WebViewUnSharp(webView);
                if (bitmap != null) {
                    mPresenter.nativeShareBitmap(NWebActivity.this, bitmap);
                }
            }

            @Override
            public void doAfterDenied(@NonNull String... permission) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 截取整个网页内容；x5 扩展不可用时退回 capturePicture
     */
    private Bitmap captureX5WebViewUnSharp(WebView view) {
        Bitmap bitmap = null;
        if (view == null) {
            return null;
        }
        try {
            showProgress(true);
            // The full scroll ranges set the bitmap size, and the canvas is scaled from content
            // size to that size. Example: range 1080x4000 with content 360x1333 scales about 3 on
            // each axis.
            int width = view.computeHorizontalScrollRange();
            int height = view.computeVerticalScrollRange();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale((float) width / view.getContentWidth(), (float) height / view.getContentHeight());
            IX5WebViewExtension x5WebViewExtension = view.getX5WebViewExtension();
            if (x5WebViewExtension != null) {
                x5WebViewExtension.snapshotWholePage(canvas, false, false);
                return bitmap;
            }
            L.e("截长图异常:x5 webview扩展功能为null,改用非x5内核截图方式");
            // Fallback draws the view's Picture into an RGB_565 bitmap; an empty picture returns
            // the ARGB bitmap created above, which has nothing drawn on it.
            Picture picture = view.capturePicture();
            int pictureWidth = picture.getWidth();
            int pictureHeight = picture.getHeight();
            if (pictureWidth <= 0 || pictureHeight <= 0) {
                return bitmap;
            }
            Bitmap pictureBitmap = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.RGB_565);
            picture.draw(new Canvas(pictureBitmap));
            return pictureBitmap;
        } catch (Exception e) {
            L.e("截长图异常:" + e.getMessage());
            return bitmap;
        } finally {
            // Progress is hidden on every exit path, including the returns inside try.
            hideProgress();
        }
    }

    /**
     * Reuses one picker and preselects the order's creation time.
     */
    private void showDateDialog(Date date) {
        initDateDialog();
        DateProperty property = new DateProperty(date, null);
        datePickerDialog.setProperty(property);
        datePickerDialog.setRecentType(4);
        datePickerDialog.show();
    }


    private DatePickerDialog datePickerDialog;

    private void initDateDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(mContext);
            datePickerDialog.setListener(dateChoiceListener);
        }
    }


    //dateProperty.getStartDate() 选择的时间
    DatePickerDialog.OnDateChoiceListener dateChoiceListener = new DatePickerDialog.OnDateChoiceListener() {
        // Confirms the chosen date, then sends both the Date and its formatted text to the
        // presenter.
        @Override
        public void dateChoice(DateProperty dateProperty) {
            datePickerDialog.dismiss();
            new AlertDialog.Builder(mContext)
                    .setMessage(getResources().getString(R.string.Order_editCreateTimeTips) + ":" + DateUtils.formatDate(dateProperty.getStartDate(), false))
                    .setPositiveButton(R.string.public_OK, (dialog, which) -> {
                        mPresenter.ctime(orderDetail, dateProperty.getStartDate(), DateUtils.formatDate(dateProperty.getStartDate(), false));
                    }).setNegativeButton(R.string.Option_pay_cancel, (dialog, which) -> {
            }).show();
        }
    };

    /**
     * 按缩放比例把 WebView 绘制到 bitmap 上
     *
     * @param webViewb
     */
    public Bitmap getWebviewScale(WebView webViewb) {
        // Height is the content height times the current scale, e.g. 2000 at scale 1.5 gives 3000
        // px. Only what draw() renders within that height is captured.
        if (webViewb != null) {
            //1.得到缩放比例
            float scale = webViewb.getScale();
            //2.得到webview的高度
            int height = (int) (webViewb.getContentHeight() * scale);
            //3.得到一个和webview一样大小的bitmap，这个bitmap是最后显示的bitmap
            Bitmap webviewBMP = Bitmap.createBitmap(webViewb.getWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = null;
            if (webviewBMP != null) {
                canvas = new Canvas(webviewBMP);
                webViewb.draw(canvas);
            }

            return webviewBMP;
        }
        return null;
    }

    /**
     * Opens the long-image share page as a full URL with the toolbar shown.
     */
    @Override
    public void onGetLongImageUrl(String shareUrl) {
        mContext.startActivity(viewFullUrl(mContext, shareUrl, true));
    }

    /**
     * Takes "data" from the cover page's JSON, removes any data-URI prefix and line breaks, and
     * decodes it into the thumbnail. Empty data or any exception falls back to the built-in image,
     * so the share still goes out.
     */
    private void shareProgramWithPic(String arg3, ShareUrlResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(arg3);
            String base64 = jsonObject.getString("data");
            Bitmap bitmap = null;
            if (TextUtils.isEmpty(base64)) {
                shareProgramWithBimap(BitmapFactory.decodeResource(ResourceUtil.getResource(), R.mipmap.doc_share_mini_program), response);
                L.e("web给的数据为空，使用默认图分享：");
            } else {
                if (base64.contains("data:")) {
                    base64 = base64.substring(base64.indexOf(",") + 1);
                }
                // 去掉换行符
                base64 = base64.replaceAll("\r|\n", "").trim();
                bitmap = BitmapUtil.base64ToBitmap(base64);
                shareProgramWithBimap(bitmap, response);
            }
        } catch (Exception e) {
            shareProgramWithBimap(BitmapFactory.decodeResource(ResourceUtil.getResource(), R.mipmap.doc_share_mini_program), response);
            L.e("分享失败，使用默认图分享：" + e.getMessage());
        }
    }

    private void toClientEdit() {
        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_CUSTOMER_EDIT_CLICK));
        finish();
    }

    /**
     * Reads plugin 171's settings as the help-center config and opens its v2 URL with "#/feed"
     * appended, using the plugin's position name as title and its url type as the page type.
     */
    public void toFeedBack() {
        Plugin plugin = DataManager.getInstance().getPlugin(171);
        String helpSettingString = plugin.getSetting().toString();
        Logger.e("helpSettingString:" + helpSettingString);
        HelpCenterBean helpCenterBean = null;
        try {
            helpCenterBean = GsonUtils.getInstance().jsonToBean(helpSettingString, HelpCenterBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (helpCenterBean != null) {
            V2 v2 = helpCenterBean.getVersion().getV2();
            if (!TextUtils.isEmpty(v2.getUrl())) {
                startActivity(viewUrl(this, plugin.getPositionName(), v2.getUrl() + "#/feed", String.valueOf(v2.getUrlType())));
            }
        }
    }

    /**
     * Plain titled page with the toolbar.
     */
    public static Intent viewUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, NWebActivity.class);
        intent.putExtra("title", title);
        intent.setData(Uri.parse(url));
        intent.putExtra("type", TYPE_WITH_TITLE);
        return intent;
    }

    /**
     * Variant with a caller-chosen type and the is_full_screen flag.
     */
    public static Intent viewUrl(Context context, String title, String url, String type, boolean fullScreen) {
        Intent intent = new Intent(context, NWebActivity.class);
        intent.putExtra("title", title);
        intent.setData(Uri.parse(url));
        intent.putExtra("type", type);
        intent.putExtra("is_full_screen", fullScreen);
        return intent;
    }

    public static Intent viewUrl(Context context, String title, String url, String type) {
        Intent intent = new Intent(context, NWebActivity.class);
        intent.putExtra("title", title);
        intent.setData(Uri.parse(url));
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * The toolbar shows only when the title is non-empty; mask data, the clipboard flag and the
     * back/forward bar are passed through.
     */
    public static Intent viewUrl(Context context, String title, String url, String maskData, boolean showWebViewBackForward, boolean needAutoReadClipboard) {
        Intent intent = new Intent(context, NWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("mask_data", maskData);
        intent.putExtra("show_web_view_app_bar", !TextUtils.isEmpty(title));
        intent.putExtra("need_auto_read_clipboard", needAutoReadClipboard);
        intent.setData(Uri.parse(url));
        intent.putExtra("WEB_SHOW_BACK_FORWARD", showWebViewBackForward);
        intent.putExtra("type", NWebActivity.TYPE_WITH_TITLE);
        return intent;
    }

    /**
     * Disabled orders hide the more icon, and others show and enable it. The order is then stored,
     * the client type is taken from it except for inventory documents, and the print helper is
     * rebuilt.
     */
    @Override
    public void onDetailLoad(OrderBean orderBean) {
        if (orderBean.isDisable()) {
            mDKToolbar.setRightIconVisible(false);
        } else {
            mDKToolbar.setRightIconVisible(true);
            mDKToolbar.setRightIconEnable(true);
        }
        this.orderDetail = orderBean;
        if (!orderDetail.typeIsInventory()) {
            clientType = orderDetail.getClientType();
        }
        initPrintHelper();

    }

    /**
     * Shares the PDF from menu item 21 as application/pdf.
     */
    @Override
    public void onGetPdfUrl(String url) {
        FileUtil.shareFile(this, url, "application/pdf");
    }

}
