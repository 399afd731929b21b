/*
 * Couples a presenter's lifetime to the fragment's lifecycle. When the presenter is attached it
 * receives the fragment as its view, and it is detached before the reference is dropped.
 */
package net.zennelia.admin.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A fragment with a presenter: the presenter named by the type argument is created and attached
 * in onCreate and detached in onDestroy, as in MvpBaseActivity.
 */
public abstract class MvpBaseFragment<T extends IPresenter> extends BaseFragment {
    protected T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (usePresent()) {
            mPresenter = MvpBaseActivity.getT(this, 0);
        }
        // This also covers subclasses that return false from usePresent, where the presenter stays
        // null.
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
            // Cleared after detach so that nothing in the fragment can reach a detached presenter.
            mPresenter = null;
        }
    }

    /**
     * Override to return false for a fragment without a presenter.
     */
    public boolean usePresent() {
        return true;
    }
}
