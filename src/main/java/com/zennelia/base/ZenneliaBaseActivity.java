/*
 * Base activity that implements BaseView and gives subclasses an onActivityCreate hook, called
 * after the parent's onCreate has finished.
 */
package com.zennelia.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import net.zennelia.admin.base.BaseActivity;

/**
 * The base screen of the goods module: the app's BaseActivity (layout from getLayoutId), with
 * onActivityCreate called once the layout is set.
 */
public abstract class ZenneliaBaseActivity extends BaseActivity implements BaseView {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so views from the layout can be looked up in the hook.
        onActivityCreate(savedInstanceState);
    }

    /**
     * Does nothing by default; subclasses override this instead of onCreate.
     */
    public void onActivityCreate(@Nullable Bundle savedInstanceState) {
    }
}
