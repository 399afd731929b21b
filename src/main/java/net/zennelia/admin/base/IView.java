/*
 * The contract a screen offers to presenters and request callbacks. Every method is abstract, so
 * each screen decides how a message or progress state is drawn.
 */
package net.zennelia.admin.base;

import androidx.annotation.StringRes;

import io.reactivex.disposables.Disposable;

/**
 * What presenters and request callbacks ask of a screen: keep a request's disposable for the
 * screen's lifetime, show or hide the loading dialog, and show messages.
 */
public interface IView {

    void addDisposable(Disposable disposable);

    void showProgress(boolean cancelable);

    void hideProgress();

    void showMessage(CharSequence message);

    void showDialogMessage(String message);

    void toast(@StringRes int message);

    /**
     * The toast overloads take either a string resource id or text that is already built.
     */
    void toast(CharSequence message);
}
