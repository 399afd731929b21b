/*
 * Forwards each response to onResponse and swallows errors. The Disposable is ignored, so the
 * request is not tied to any screen's lifetime.
 */
package net.zennelia.admin.base.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a background request whose outcome the user does not need to see: the response goes to onResponse; an error is only logged.
 */
public abstract class OnRxCommonCallback<T> implements Observer<T> {

    public abstract void onResponse(T response);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        // An error only prints a stack trace; onResponse is not called, and nothing is shown to
        // the user.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
