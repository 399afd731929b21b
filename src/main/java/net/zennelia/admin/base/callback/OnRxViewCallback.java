/*
 * Forwards each view event to onResponse. The Disposable is not kept, so the subscription lives
 * until the source ends or someone else disposes it.
 */
package net.zennelia.admin.base.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of view events (clicks, text changes): each event goes to onResponse; an error is only logged.
 */
public abstract class OnRxViewCallback<T> implements Observer<T> {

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
        // Once an error arrives, the stream ends and later clicks or text changes are no longer
        // delivered.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
