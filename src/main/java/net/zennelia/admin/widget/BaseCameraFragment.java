/*
 * Base for camera screens built on CameraFragment: it inflates and binds the subclass layout,
 * keeps one shared set of Rx subscriptions, and offers progress, dialog and toast helpers for the
 * IView contract. Lazy loading runs lazyLoad at most once, through onVisible, which is called from
 * both onViewCreated and setUserVisibleHint; when it fires, the view must exist and the fragment
 * must not be hidden. PdaScanHelper.closeScan in onCreateView pairs with openScan in
 * onDestroyView. onDestroyView also unbinds the views and clears every subscription, including
 * those made by receiveEvent.
 */
package net.zennelia.admin.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennelia.camera.ui.CameraFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.base.IOnActivityBackPressed;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.helper.PdaScanHelper;
import net.zennelia.admin.util.ProgressDialogHelper;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxUtil.RxUtils;

/**
 * description：CameraFragment的基类
 **/
public abstract class BaseCameraFragment extends CameraFragment implements IView, IOnActivityBackPressed {
    /**
     * Bundle key under which onSaveInstanceState records whether the fragment was hidden.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Created on first use by getDisposables and set back to null in onDestroyView, so a
     * subscription added after the view is gone starts a new container.
     */
    private CompositeDisposable mDisposables;
    private Unbinder mUnbinder;
    protected final String TAG = getClass().getSimpleName();
    protected ProgressDialogHelper mProgressHelper;
    protected Context mContext;
    //是否是第一次加载
    private boolean isFirst = true;
    /**
     * 是否使用懒加载，即界面在初始化(onViewCreated)的时候，
     * 是否就加载{@link #onVisible()},默认为true,即界面初始化的时候并不加载。
     */
    private boolean isUseLazyLoad = true;
    //最近一次收到的可见提示
    private boolean isVisibleHint = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The binding is released in onDestroyView through mUnbinder.
        mUnbinder = ButterKnife.bind(this, view);
        // showProgress, hideProgress and showMessage all go through this instance, so they may
        // only be called once onCreateView has run.
        mProgressHelper = new ProgressDialogHelper(getLifecycleActivity());
        // Paired with PdaScanHelper.openScan in onDestroyView, so the two calls bracket the
        // lifetime of this fragment's view.
        PdaScanHelper.closeScan();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //不使用懒加载时，视图初始化后立即加载
        if (!isUseLazyLoad || isVisibleHint) {
            // Still gated by the view and hidden checks inside onVisible.
            onVisible();
        }
    }

    /**
     * @return Fragment的布局id
     */
    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for showDialogMessage, which builds its AlertDialog from this context.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 当界面变为用户可见的时候调用，第一次可见时执行{@link #lazyLoad()}
     */
    public void onVisible() {
        // Each check matters: isFirst limits lazyLoad to one run, getView() rejects a visible hint
        // that arrives before the view exists, and isHidden skips a fragment hidden by a
        // transaction. isFirst is cleared only after lazyLoad returns, so a lazyLoad that throws
        // is tried again on the next call.
        if (isFirst && getView() != null && !isHidden()) {
            lazyLoad();
            isFirst = false;
        }
    }

    /**
     * 第一次可见时调用，一般用于处理界面加载数据等需要界面初始化完成再处理的事情
     */
    public void lazyLoad() {

    }

    /**
     * 当界面变为用户不可见的时候调用
     */
    public void onInvisible() {

    }

    /**
     * @return 是否已经执行过{@link #lazyLoad()}
     */
    public boolean isLazyLoaded() {
        // True once lazyLoad has run; nothing in this class sets isFirst back to true.
        return !isFirst;
    }

    /**
     * @return 是否使用懒加载{@link #lazyLoad()}
     */
    public boolean isUseLazyLoad() {
        return isUseLazyLoad;
    }

    /**
     * 是否使用懒加载{@link #lazyLoad()}
     *
     * @param useLazyLoad true:界面可见时加载
     *                    false: {@link #onViewCreated(View, Bundle)}后加载
     */
    public void setUseLazyLoad(boolean useLazyLoad) {
        isUseLazyLoad = useLazyLoad;
    }

    /**
     * 根据用户可见状态调用{@link #onVisible()}或{@link #onInvisible()}
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so a hint that arrives before onViewCreated is not lost: onVisible ignores it
        // while getView() is null, and onViewCreated later checks isVisibleHint and loads then.
        isVisibleHint = isVisibleToUser;
        // onInvisible is called on every false hint, even if lazyLoad never ran.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores isHidden() under STATE_SAVE_IS_HIDDEN next to the state the base class writes.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateView never reached the binding step.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (mDisposables != null) {
            // clear disposes each subscription; dropping the reference afterwards lets
            // getDisposables build a fresh container for the next view.
            mDisposables.clear();
            mDisposables = null;
        }
        PdaScanHelper.openScan();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // Goes through getDisposables so the container is made on demand; the subscription lasts
        // until onDestroyView.
        getDisposables().add(disposable);
    }

    public CompositeDisposable getDisposables() {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        return mDisposables;
    }

    @Override
    public void showDialogMessage(String message) {
        // Uses the context saved in onAttach; the OK button has no listener and only dismisses the
        // dialog.
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(R.string.Public_okay, null)
                .show();
    }

    @Override
    public void showProgress(boolean show) {
        // Shorthand for the three-argument overload with the standard waiting text and no
        // sub-message.
        showProgress(getString(R.string.please_waiting), null, show);
    }

    /**
     * 显示进度
     * @param message 简单的文字消息
     * @param subMessage 复杂的文字消息
     * @param show 是否显示
     */
    public void showProgress(CharSequence message, CharSequence subMessage, boolean show) {
        mProgressHelper.showProgress(message, subMessage, show);
    }

    @Override
    public void hideProgress() {
        mProgressHelper.hideProgress();
    }

    @Override
    public void showMessage(CharSequence message) {
        mProgressHelper.showErrorMessage(message);
    }

    @Override
    public void toast(CharSequence message) {
        // Uses the context from App instead of mContext, so the toast does not go through this
        // fragment's Activity.
        ToastUtils.showShort(App.getContext(), message);
    }

    @Override
    public void toast(@StringRes int message) {
        // getString needs the fragment to be attached to a context.
        toast(getString(message));
    }

    @Override
    public boolean onActivityBackPressed() {
        // false tells the hosting Activity that this fragment did not consume the back press;
        // subclasses override it to take the press.
        return false;
    }

    /**
     * 接收传递的事件，不关注或者不需要接收，则不需要重写这个方法
     * <p>
     * 要接收事件，则这个Fragment需要调用{@link #receiveEvent()}方法
     *
     * @param eventCode 事件code,{@link BaseEvent#getEventCode() }
     * @param event 事件本身
     */
    public void onReceiveEvent(int eventCode, BaseEvent event) {

    }

    /**
     * 接收传递的粘性事件，不关注或者不需要接收，则不需要重写这个方法
     * <p>
     * 要接收事件，则这个Fragment需要调用{@link #receiveEvent()}方法
     *
     * @param eventCode 事件code
     * @param stickyEvent 粘性事件本身
     */
    public void onReceiveStickyEvent(int eventCode, BaseEventSticky stickyEvent) {

    }

    /**
     * 接收事件，注意取消事件接收
     */
    public void receiveEvent() {
        // Each delivered BaseEvent is split into its code and the event itself and handed to
        // onReceiveEvent.
        Disposable event = RxUtils.receiverEvent(new Consumer<BaseEvent>() {
            @Override
            public void accept(BaseEvent baseEvent) {
                onReceiveEvent(baseEvent.getEventCode(), baseEvent);
            }
        });

        Disposable stickyEvent = RxUtils.receiverStickyEvent(new Consumer<BaseEventSticky>() {
            @Override
            public void accept(BaseEventSticky baseEvent) {
                onReceiveStickyEvent(baseEvent.getEventCode(), baseEvent);
            }
        });
        // Both subscriptions join the shared container and end in onDestroyView; calling
        // receiveEvent twice while the view exists subscribes twice, so each event reaches the
        // handlers twice.
        getDisposables().add(event);
        getDisposables().add(stickyEvent);
    }
}
