/*
 * Two-call contract: MvpBaseFragment calls attach in onCreate and detach in onDestroy.
 */
package net.zennelia.admin.base;

/**
 * A presenter is attached to its view when the screen is created and detached when it is
 * destroyed.
 */
public interface IPresenter<V extends IView> {

    void attach(V view);

    void detach();
}
