/*
 * A request callback for screens without a presenter. It changes nothing from OnRequestCallback in
 * onSubscribe, and makes onResponse abstract so every subclass must handle the response.
 */
package net.zennelia.admin.base.callback;

import io.reactivex.disposables.Disposable;

import net.zennelia.lib.core.bean.Response;

/**
 * Request callback of a screen without presenter: like OnRequestCallback (failures and errors are
 * shown as toasts), with no view reference and no loading dialog.
 */
public abstract class OnNoPresentCallback<T extends Response> extends OnRequestCallback<T> {

    @Override
    public void onSubscribe(Disposable d) {
        // Only delegates, so subscription handling is exactly that of OnRequestCallback.
        super.onSubscribe(d);
    }

    @Override
    public abstract void onResponse(T response);
}
