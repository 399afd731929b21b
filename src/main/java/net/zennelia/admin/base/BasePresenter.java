/*
 * Base presenter that holds its view only through a WeakReference and tracks RxJava subscriptions
 * between attach and detach. Results reach the view through execute, which skips the call once the
 * view has been detached or collected.
 */
package net.zennelia.admin.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends IView> implements IPresenter<V> {
    /* 解决RxJava使用不当导致的内存泄漏 */
    private CompositeDisposable mDisposables;
    private WeakReference<V> mView;
    protected final String TAG = getClass().getSimpleName();

    /**
     * Silently drops the disposable when the presenter is not attached, because mDisposables is
     * null before attach and after detach.
     */
    public void addDisposable(Disposable disposable) {
        if (mDisposables != null && disposable != null) {
            mDisposables.add(disposable);
        }
    }

    @Override
    public void attach(V view) {
        mDisposables = new CompositeDisposable();
        mView = new WeakReference<>(view);
    }

    /**
     * Disposes the current subscriptions but keeps the container, so addDisposable still works
     * afterwards, unlike after detach.
     */
    public void clearDisposable() {
        if (mDisposables != null) {
            mDisposables.clear();// Prevent the memory leaks ! ! !
        }
    }

    @Override
    public void detach() {
        if (mDisposables != null) {
            mDisposables.clear();// Prevent the memory leaks ! ! !
            mDisposables = null;
        }
        mView = null;
    }

    public void execute(Executeable<V> executeable) {
        V view = getView();
        if (view != null) {
            executeable.execute(view);
        }
    }

    public V getView() {
        // the reference is cleared on detach
        return mView == null ? null : mView.get();
    }

    /* view 方法执行接口 */
    public interface Executeable<V> {
        void execute(V view);
    }
}
