/*
 * Shows a web page of eye-catching templates and turns "obj-c" links clicked in it into native
 * actions. Those actions store the chosen template type and price, check or request authorization,
 * open purchase, details or nested web pages, and finally launch PhotoIdentificationActivity.
 * shouldOverrideUrlLoading is the entry point. A template choice goes through check1688Permission,
 * which proceeds at once on a state cached in DataManager or else asks the presenter, whose
 * results return through the EyeCatchView callbacks here. The is3D and backReload fields carry
 * state from the link handler to later steps.
 */
package net.zennelia.admin.module.catchingeye.web;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zennelia.camera.util.Utils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.catchingeye.PhotoIdentificationActivity;
import net.zennelia.admin.module.catchingeye.dialog.Eye3DDialog;
import net.zennelia.admin.module.catchingeye.presenter.EyeCatchingPresenter;
import net.zennelia.admin.module.catchingeye.view.EyeCatchView;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.widget.toolbar.DKToolbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the EyeCatchView for EyeCatchingPresenter, which is reached through mPresenter, and also
 * registers itself as the page's "android" script object.
 */
public class ChooseTemplateActivity extends MvpBaseActivity<EyeCatchingPresenter> implements EyeCatchView {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.dk_toolbar)
    DKToolbar dkToolbar;
    @BindView(R.id.root)
    LinearLayout root;
    private Eye3DDialog eye3DDialog;
    /**
     * Set by the template link handler before any path that reaches toPhotoIdentificationActivity:
     * true only for the 3D choice, false for basic and standard, and passed on as the from_3d
     * extra.
     */
    private boolean is3D = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_template;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once, before the page loads, so show3DDialog always has a dialog; its listener
        // is attached each time it is shown.
        eye3DDialog = new Eye3DDialog(this);
        initView();
        initWebView();
        // The template type saved by an earlier choice goes to the page as the type query
        // parameter; loadUrl then adds key, version and project.
        loadUrl("https://air-web-test.example/eye-catching.html?type=" + DataManager.getInstance().getEyeTemplateType());
    }

    @Override
    public void authUrlFailed(String msg) {
        toast(msg);
    }

    @Override
    public void authUrlSuccess(String authUrl) {
        // The authorization URL replaces the template page in this same WebView, and a later link
        // containing 1688AuthorizeExit leads to startEye.
        loadUrl(authUrl);
    }

    @Override
    public void check1688StatusFailed(String msg) {
        // A failed status check shows no message; it falls back to requesting the authorization
        // URL, which authUrlSuccess then loads.
        mPresenter.get1688AuthUrl();
    }

    @Override
    public void check1688StatusSuccess(boolean passed) {
        // Goes to the photo page whatever the passed value is.
        toPhotoIdentificationActivity();
    }

    @Override
    public void purchaseUrlFailed(String errMsg) {
        toast(errMsg);
    }

    @Override
    public void purchaseUrlSuccess(String url) {
        // Hands the purchase URL to whichever app handles ACTION_VIEW for it, and this activity
        // stays open underneath.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    private void toPhotoIdentificationActivity() {
        Intent intent = new Intent(ChooseTemplateActivity.this, PhotoIdentificationActivity.class);
        intent.putExtra("from_3d", is3D);
        startActivity(intent);
        // Finishing removes this page from the back stack, so backing out of the photo page does
        // not return here.
        finish();
    }

    /**
     * Reached only from the authorize-exit link; the template-choice paths go to the photo page
     * without this camera check.
     */
    private void startEye() {
        if (checkPermission()) {
            //已授权
            toPhotoIdentificationActivity();

        } else {
            //未授权
            requestCameraPermission();
        }
    }

    /**
     * Both conditions must hold: the CAMERA runtime permission and Utils.canMeizuUseCamera. If
     * either fails, startEye requests permissions instead.
     */
    private boolean checkPermission() {
        //已授权
        return RxPermissionUtil.INSTANCE.hasPermissions(ChooseTemplateActivity.this, Manifest.permission.CAMERA)
                && Utils.canMeizuUseCamera();
    }

    private void requestCameraPermission() {
        // Requests CAMERA and WRITE_EXTERNAL_STORAGE together with a reason string. When they are
        // granted it opens the photo page; when they are denied it only shows a long toast and
        // stays here.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(ChooseTemplateActivity.this, getString(R.string.please_open_permission), new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... permission) {
                toPhotoIdentificationActivity();
            }

            @Override
            public void doAfterDenied(@NonNull String... permission) {
                Toast.makeText(ChooseTemplateActivity.this, getString(R.string.please_open_permission), Toast.LENGTH_LONG).show();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initView() {
        dkToolbar.setTitle(getString(R.string.Option_autoImageReading));
        dkToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar icon steps back through the web history first, the same way the
                // system back key does.
                back();
            }
        });
    }

    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setAppCacheEnabled(true);
        // Remote inspection of web contents is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setSavePassword(false);
        // Removes the bridge objects that some WebView builds expose by default, before this
        // activity is added under the name android.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");

        // Exposes this activity object to page script under the name android.
        webView.addJavascriptInterface(this, "android");
        //设置自适应屏幕，两者合用
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //通过userAgent来传递basicauth字段
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "Authorization: Basic " + "BASIC_AUTH_PLACEHOLDER");

        //用于调用系统键盘打开其他网页等
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progress != null) {
                    progress.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fades the bar out over 400 ms rather than hiding it; onPageStarted resets alpha
                // to 1 and progress to 0, so every navigation shows the bar again.
                progress.animate().alpha(0).setDuration(400).start();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                progress.setProgress(0);
                progress.setAlpha(1);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Links that start with obj-c are split on :: into prefix, action, uri, JSON and
                // params. For example, obj-c::newWebview::page.html::{"title":"A"} gives jsAction
                // newWebview, uri page.html and that JSON object. Every obj-c link is consumed by
                // returning true, even when no branch matches.
                if (!TextUtils.isEmpty(s) && s.startsWith("obj-c")) {
                    String[] split = s.split("::");
                    String objc = split[0];//未用到
                    String jsAction = split[1];

                    String uri = null;
                    String jsonString = null;
                    String params = null;
                    if (split.length > 2) {
                        uri = split[2];
                    }
                    if (split.length > 3) {
                        jsonString = split[3];//待解析
                    }
                    if (split.length > 4) {
                        params = split[4];
                    }

                    // Markers are matched with contains on the whole link, in this order, so a
                    // link that matches an earlier marker never reaches a later one. The price is
                    // always the last ::-separated segment:
                    // obj-c::x::1688IdentifyTemplate::basic::9.9 stores price 9.9 and type basic.
                    if (s.contains("1688IdentifyTemplate::")) {
                        String[] priceSplit = s.split("::");
                        String price = priceSplit[priceSplit.length - 1];
                        DataManager.getInstance().setEyeTemplatePrice(price);
                        // The type is also matched by contains on the whole link, in the order
                        // basic, standard, 3D. A link that matches none of them still stores the
                        // price but does nothing else.
                        if (s.contains("basic")) {
                            is3D = false;
                            DataManager.getInstance().setEyeTemplateType("basic");
                            check1688Permission();
                        } else if (s.contains("standard")) {
                            is3D = false;
                            DataManager.getInstance().setEyeTemplateType("standard");
                            check1688Permission();
                        } else if (s.contains("3D")) {
                            is3D = true;
                            DataManager.getInstance().setEyeTemplateType("3D");
                            // The 3D choice does not check authorization here. The dialog's hasBuy
                            // button leads to check1688Permission, and its buy button leads to the
                            // purchase URL.
                            show3DDialog();
                        }

                    } else if (s.contains("1688PurchaseTemplate")) {
                        mPresenter.get1688PurchaseUrl();
                    } else if (s.contains("1688ViewTemplateDetails")) {
                        Intent intent = new Intent(ChooseTemplateActivity.this, TemplateIntroductionActivity.class);
                        // SHOW_BOTTOM false makes the introduction page hide its footer, so it
                        // cannot start a second copy of this activity.
                        intent.putExtra(TemplateIntroductionActivity.SHOW_BOTTOM, false);
                        startActivity(intent);
                    } else if (s.contains("1688AuthorizeExit")) {
                        startEye();
                    } else if ("newWebview".equals(jsAction)) {
                        String title = null;
                        // Defaults used when the JSON segment is absent or cannot be parsed: a
                        // null title and type "0".
                        String type = "0";
                        if (jsonString != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                title = jsonObject.getString("title");
                                try {
                                    title = TextUtils.isEmpty(title) ? "" : URLDecoder.decode(title, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // back_unreload is read after title and before noNavbar. If it is
                                // missing, getInt throws, and type keeps "0" while title keeps its
                                // decoded value. A value of 1 makes onResume reload this page
                                // once.
                                backReload = jsonObject.getInt("back_unreload") == 1;
                                type = jsonObject.getString("noNavbar");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent webintent = new Intent(ChooseTemplateActivity.this, NWebActivity.class);
                        webintent.putExtra("title", title);
                        // The target address goes in as the intent data; title and type go in as
                        // extras.
                        webintent.setData(Uri.parse(uri));
                        webintent.putExtra("type", type);
                        startActivity(webintent);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }

        });
    }

    private void show3DDialog() {
        eye3DDialog.show();
        // The listener is replaced on every show, after show() has been called. Each button starts
        // its action and then dismisses the dialog.
        eye3DDialog.setListener(new Eye3DDialog.Eye3DClickListener() {
            @Override
            public void buy(Dialog dialog) {
                mPresenter.get1688PurchaseUrl();
                dialog.dismiss();
            }

            @Override
            public void hasBuy(Dialog dialog) {
                check1688Permission();
                dialog.dismiss();
            }
        });
    }

    /**
     * 检测授权状态，成功则进入拍摄页
     */
    private void check1688Permission() {
        // The type read back is the one the link handler just stored. A cached true state for that
        // type skips the presenter; otherwise checkPermission(true, type) reports back through
        // check1688StatusSuccess or check1688StatusFailed.
        String eyeTemplateType = DataManager.getInstance().getEyeTemplateType();
        boolean eyePermissionStates = DataManager.getInstance().getEyePermissionStates(eyeTemplateType);
        if (eyePermissionStates) {
            toPhotoIdentificationActivity();
        } else {
            mPresenter.checkPermission(true, eyeTemplateType);
        }
    }

    /**
     * Empty or null URLs are ignored. key is added only when the URL has no non-empty key, while
     * version and project are always appended. For example, ?type=basic becomes
     * ?type=basic&key=<user key>&version=2.82.1&project=41.
     */
    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            if (TextUtils.isEmpty(uri.getQueryParameter("key"))) {
                builder.appendQueryParameter("key", DataManager.getInstance().getUserKey());
            }
            builder.appendQueryParameter("version", "2.82.1");
            builder.appendQueryParameter("project", "41");
            webView.loadUrl(builder.build().toString());
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from root before it is destroyed, and both steps run before
        // super.onDestroy.
        root.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Set from the back_unreload value of a newWebview link; onResume reads it and clears it, so
     * returning from the opened page reloads this page only once.
     */
    private boolean backReload;


    @Override
    public void onResume() {
        super.onResume();
        if (backReload) {
            webView.reload();//刷新页面
            backReload = false;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Shared by the toolbar icon and the system back key; the activity finishes only when the
     * WebView has no history left to go back to.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
