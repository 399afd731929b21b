/*
 * Activity base that obtains its presenter from the first type argument, attaches itself as the
 * view, and detaches the presenter once the activity is destroyed.
 */
package com.zennelia.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A goods-module screen with a presenter: the presenter class named by the type argument is made
 * and attached before onActivityCreate, and detached on destroy.
 */
public abstract class MvpBaseActivity<P extends BaseDomainPresenter> extends ZenneliaBaseActivity {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the presenter is attached by the time onActivityCreate
        // runs. getT may yield null, hence the null checks here and in onDestroy.
        mPresenter = net.zennelia.admin.base.MvpBaseActivity.getT(this, 0);
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        super.onCreate(savedInstanceState);
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        // detach runs after super.onDestroy, clearing the presenter's pending requests and its
        // reference to this activity.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
