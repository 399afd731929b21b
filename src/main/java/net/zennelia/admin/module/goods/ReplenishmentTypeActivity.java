/*
 * Hosts a WebView from Tencent's SDK whose page answers through the JavaScript bridge named
 * "android". A caller builds the Intent with viewUrl, and onCreate adds the user key, type and
 * select to that URL before loading it. The page ends the screen through selectReplenishment or
 * authorizeSuccess. It can also ask for a new category through createType; the presenter saves the
 * category, and onCategorySave then passes it to the page's own onCategorySave function as JSON.
 * onDestroy tears the WebView down.
 */
package net.zennelia.admin.module.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.JsonUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Category;

/**
 * The replenishment (补货宝) H5 pages: the customer authorization page (type 1) and the category
 * choice (2 goods edit, 3 customer batch edit, 4 goods batch edit). The page gets the type and the
 * current choice ("select") as query parameters and answers through the "android" bridge: the
 * choice comes back as RESULT_OK with SELECT_REPLENISHMENT (and SELECT_UNANTH_CUSTOMER), a new
 * category is saved natively and reported back to the page.
 */
public class ReplenishmentTypeActivity extends MvpBaseActivity<ReplenishmentTypePresenter> implements ReplenishmentTypeView {
    public static final String TYPE = "type";
    public static final String SELECT = "select";

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.dk_toolbar)
    DKToolbar dkToolbar;
    @BindView(R.id.root)
    LinearLayout root;

    /**
     * The URL travels as the Intent data; type and select travel as extras that onCreate copies
     * into the query.
     */
    public static Intent viewUrl(Context context, String url, int type, String select) {
        Intent intent = new Intent(context, ReplenishmentTypeActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra(TYPE, type);
        intent.putExtra(SELECT, select);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replenishment_type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dkToolbar.setLeftIconListener(v -> finish());
        initWebView();
        Uri uri = getIntent().getData();
        // Without Intent data no page loads and the screen stays empty.
        if (uri != null) {
            Uri.Builder builder = uri.buildUpon();
            // An existing key parameter is kept; only a missing or empty one is filled with the
            // stored user key.
            if (TextUtils.isEmpty(uri.getQueryParameter("key"))) {
                builder.appendQueryParameter("key", DataManager.getInstance().getUserKey());
            }
            // A missing type extra is sent as "0".
            builder.appendQueryParameter(TYPE, String.valueOf(getIntent().getIntExtra(TYPE, 0)));
            String select = getIntent().getStringExtra(SELECT);
            // A null select becomes an empty parameter, so the page always receives a select
            // value.
            builder.appendQueryParameter(SELECT, select == null ? "" : select);
            webView.loadUrl(builder.build().toString());
        }
    }

    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setSavePassword(false);
        webSetting.setDomStorageEnabled(true);
        // Any objects registered under these three names are removed, and the activity itself is
        // then exposed to page scripts as "android".
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progress != null) {
                    progress.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient());
    }

    /** The page's choice: a JSON list (ids, or categories for the goods edit screen). */
    @JavascriptInterface
    public void selectReplenishment(String select, boolean unAuthCustomer) {
        Intent intent = new Intent();
        // The page's text is stored as given, without parsing.
        intent.putExtra("SELECT_REPLENISHMENT", select);
        intent.putExtra("SELECT_UNANTH_CUSTOMER", unAuthCustomer);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /** The authorization page is done. */
    @JavascriptInterface
    public void authorizeSuccess() {
        // No data Intent is set; RESULT_OK alone reports that authorization finished.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @JavascriptInterface
    public void createType(String name) {
        // Null or empty names are ignored, and others are trimmed before the presenter sees them.
        if (!TextUtils.isEmpty(name)) {
            // Bridge methods run on a WebView background thread, so the presenter call is moved to
            // the UI thread.
            runOnUiThread(() -> mPresenter.createType(name.trim()));
        }
    }

    @Override
    public void onCategorySave(@NonNull Category category) {
        // The category's JSON is written into the script as the argument of the page's
        // onCategorySave function.
        webView.loadUrl("javascript:onCategorySave(" + JsonUtils.toJson(category) + ")");
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its layout before destroy(), and both happen before
        // super.onDestroy().
        root.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
