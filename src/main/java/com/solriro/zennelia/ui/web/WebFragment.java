/*
 * Hosts one WebView inside a SwipeRefreshLayout built in code, reading the url and the refresh
 * switch from the arguments that newInstance writes. onCreateView builds both views and starts the
 * first load. A pull calls onRefresh, and the page-finished callback stops the spinner.
 * onDestroyView stops and destroys the WebView and clears the field, so any onRefresh after that
 * returns early.
 */
package com.solriro.zennelia.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Shows one web page (the url of its {@link WebConfigBuilder}); with refreshEnable, pulling down
 * reloads it. onRefresh() reloads it too.
 */
public class WebFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * newInstance writes these argument keys, and onCreateView and onRefresh read them back, so
     * all three must use the same keys.
     */
    private static final String KEY_URL = "web.url";
    private static final String KEY_REFRESH = "web.refresh";

    private SwipeRefreshLayout refreshLayout;
    private WebView webView;

    /**
     * The values travel in the argument Bundle rather than in fields, so they survive the system
     * recreating the fragment.
     */
    public static WebFragment newInstance(WebConfigBuilder config) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, config.getUrl());
        args.putBoolean(KEY_REFRESH, config.isRefreshEnable());
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Missing arguments fall back to an empty Bundle, which gives refresh off and no url.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        // When this is false the layout ignores the pull gesture, although onRefresh can still be
        // called directly.
        refreshLayout.setEnabled(args.getBoolean(KEY_REFRESH, false));
        refreshLayout.setOnRefreshListener(this);

        webView = new WebView(inflater.getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clears the spinner after every finished page, including loads that no pull
                // started.
                refreshLayout.setRefreshing(false);
            }
        });
        // The WebView fills the refresh layout, and that layout is the fragment's root view.
        refreshLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        String url = args.getString(KEY_URL);
        // Without a url the page stays blank until onRefresh or other code loads something.
        if (url != null) {
            webView.loadUrl(url);
        }
        return refreshLayout;
    }

    /** Loads the page again. */
    @Override
    public void onRefresh() {
        if (webView == null) {
            return;
        }
        // Once a page has loaded, reload repeats the current page. Before that, getUrl is null, so
        // the url from the arguments is loaded instead.
        if (webView.getUrl() != null) {
            webView.reload();
        } else {
            String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            // The WebView is detached from its parent before destroy, so it is not destroyed while
            // still in the view hierarchy.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            // Clearing the field turns onRefresh into a no-op until the next onCreateView.
            webView = null;
        }
        super.onDestroyView();
    }
}
