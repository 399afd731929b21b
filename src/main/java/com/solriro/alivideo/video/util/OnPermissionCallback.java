/*
 * Adapts the four Observer methods to one abstract onResponse: each emitted value is passed on,
 * the Disposable is not kept, and completion does nothing.
 */
package com.solriro.alivideo.video.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a permission request: the result (granted or not) goes to onResponse; an error is only logged.
 */
public abstract class OnPermissionCallback<T> implements Observer<T> {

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
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
