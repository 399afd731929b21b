/*
 * Base presenter that keeps its view only between attach and detach. It collects subscriptions
 * through addDisposable so that detach can cancel them all at once.
 */
package com.zennelia.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The presenter of a goods-module screen: holds its view while attached and the requests it
 * started, which are disposed on detach.
 */
public abstract class BaseDomainPresenter<V extends BaseView> {

    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        // clear disposes every collected request but keeps the container usable, so requests added
        // after a later attach are still tracked.
        disposables.clear();
        view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * After detach this is false, so late callbacks can check it before touching the view.
     */
    public boolean isAttached() {
        return view != null;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
