// Stand-in for com.app.hubert.guide.core.Controller (NewbieGuide, not served by any registry): shows a guide's
// pages one after another as layers over the activity's decor view, and removes them.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final Activity activity;
    private GuideLayout currentLayout;
    private int current = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
        this.activity = builder.activity;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Shows the first page once the decor view has laid out (so highlighted views are in place). Does
     * nothing while shown, and, unless alwaysShow, when the label has been shown before.
     */
    public void show() {
        if (showing || activity == null || activity.isFinishing()) {
            return;
        }
        // A label counts as shown after a single display here, while the library lets
        // Builder.setShowCounts raise that limit.
        if (!builder.alwaysShow && prefs().getInt(builder.label, 0) > 0) {
            return;
        }
        if (builder.guidePages.isEmpty()) {
            return;
        }
        showing = true;
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.post(() -> {
            if (!showing) {
                return;
            }
            prefs().edit().putInt(builder.label, prefs().getInt(builder.label, 0) + 1).apply();
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onShowed(Controller.this);
            }
            showPage(0);
        });
    }

    /** Shows page (from 0); past the last page the guide is removed. */
    public void showPage(int page) {
        if (!showing) {
            return;
        }
        if (page < 0 || page >= builder.guidePages.size()) {
            remove();
            return;
        }
        removeCurrentLayout();
        current = page;
        GuidePage guidePage = builder.guidePages.get(page);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        GuideLayout layout = new GuideLayout(activity, guidePage, this);
        layout.setOnGuideLayoutDismissListener(l -> showPage(current + 1));
        decor.addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout = layout;
        layout.inflatePage();
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(page);
        }
    }

    /** Removes the guide (whatever page is shown) and reports it to the listener. */
    public void remove() {
        if (!showing) {
            return;
        }
        showing = false;
        removeCurrentLayout();
        current = -1;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    private void removeCurrentLayout() {
        if (currentLayout != null && currentLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentLayout.getParent()).removeView(currentLayout);
        }
        currentLayout = null;
    }
}
