/*
 * Contract the presenters call on their screen to tie requests to its lifetime, show or hide
 * progress, and show messages.
 */
package com.zennelia.base;

import io.reactivex.disposables.Disposable;

/**
 * What the goods module's presenters and request callbacks ask of a screen.
 */
public interface BaseView {

    void addDisposable(Disposable disposable);

    void showProgress(boolean cancelable);

    void hideProgress();

    void showMessage(CharSequence message);
}
