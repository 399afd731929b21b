/*
 * Shows a fixed introduction web page for the eye-catching templates, with an optional footer that
 * continues to ChooseTemplateActivity. The footer is hidden when the caller passes SHOW_BOTTOM
 * false or when DataManager's eye-show flag is already true. Tapping the choose button stores the
 * checkbox state as that flag, so a ticked box hides the footer on later visits. The WebView setup
 * and loadUrl work as in ChooseTemplateActivity, but no links are intercepted.
 */
package net.zennelia.admin.module.catchingeye.web;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class TemplateIntroductionActivity extends BaseActivity {
    /**
     * Intent extra key, read as a boolean in onCreate.
     */
    public static String SHOW_BOTTOM = "show_bottom";
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.dk_toolbar)
    DKToolbar dkToolbar;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.choose_temp)
    TextView chooseTemp;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Defaults to true, so the footer shows when the intent or the extra is missing.
     */
    private boolean showBottom = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_introduction;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            showBottom = getIntent().getBooleanExtra(SHOW_BOTTOM,true);
        }
        initView();
        initWebView();
        loadUrl("https://image-bucket.example/Solriro-web/gm20180915.html");
    }

    private void initView() {
        dkToolbar.setTitle(getString(R.string.Option_autoImageReading));

        // Either condition hides the footer: being opened from ChooseTemplateActivity with
        // SHOW_BOTTOM false, or the user having ticked the checkbox on an earlier visit before
        // continuing.
        if(!showBottom || DataManager.getInstance().getEyeShow()) {
            bottomLayout.setVisibility(View.GONE);
        }
        dkToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        chooseTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the checkbox state, replacing any earlier value. This page then finishes,
                // so going back from the template page does not return here.
                DataManager.getInstance().setEyeShow(checkbox.isChecked());
                startActivity(new Intent(TemplateIntroductionActivity.this,ChooseTemplateActivity.class));
                finish();
            }
        });
    }

    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setAppCacheEnabled(true);
        // Remote inspection of web contents is on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setSavePassword(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");

        // Exposes this activity to page script as android, after the default bridge objects above
        // have been removed.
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
        // This client only drives the progress bar; links clicked in the page are left to the
        // default handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fades the bar out over 400 ms; onPageStarted restores alpha and resets progress
                // for the next load.
                progress.animate().alpha(0).setDuration(400).start();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                progress.setProgress(0);
                progress.setAlpha(1);
                super.onPageStarted(webView, s, bitmap);
            }
        });
    }

    /**
     * Ignores empty URLs, adds key only when the URL has no non-empty key, and always appends
     * version 2.82.1 and project 41.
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
        // Detaches the WebView from root before destroying it, ahead of super.onDestroy.
        root.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

}
