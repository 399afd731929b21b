/*
 * Base dialog fragment that inflates a subclass layout inside a transparent dialog window, binds
 * its views with ButterKnife and implements the IView helpers for progress, messages and toasts.
 * onCreateView creates both the binder and the progress helper, so the progress and message
 * methods work only after the view exists. RxJava subscriptions, including the two event-bus
 * listeners set up by receiveEvent, are collected in one lazily created CompositeDisposable.
 * onDestroyView clears and drops that container. Subclasses supply getLayoutId and may override
 * the two event hooks.
 */
package net.zennelia.admin.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.util.ProgressDialogHelper;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxUtil.RxUtils;

public abstract class BaseDialogFragment extends DialogFragment implements IView {

    /**
     * Bundle key under which onSaveInstanceState records whether the fragment is hidden.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected ProgressDialogHelper mProgressHelper;
    private Unbinder mUnbinder;
    /* 解决RxJava使用不当导致的内存泄漏 */
    private CompositeDisposable mDisposables;
    private boolean isFirst = true;
    private boolean isUseLazyLoad = true;


    @Override
    public void addDisposable(Disposable disposable) {
        getDisposables().add(disposable);

    }

    /**
     * Built on first use; after onDestroyView nulls it, the next call creates a fresh container
     * for the next view.
     */
    public CompositeDisposable getDisposables() {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        return mDisposables;
    }

    @Override
    public void hideProgress() {
        mProgressHelper.hideProgress();
    }

    public boolean onActivityBackPressed() {
        return false;
    }

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the window background to a fully transparent color so only the inflated layout
        // draws; getDialog() must be non-null, meaning the fragment is being shown as a dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The progress helper is tied to the host activity and exists only from here on, so
        // hideProgress, showMessage and showProgress must not be called before onCreateView.
        mProgressHelper = new ProgressDialogHelper(this.getLifecycleActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) mUnbinder.unbind();
        // clear() disposes every tracked subscription, the bus listeners included, when the view
        // goes away; nulling the field lets getDisposables start over if the view is recreated.
        if (mDisposables != null) {
            mDisposables.clear();// Prevent the memory leaks ! ! !
            mDisposables = null;
        }
    }


    public abstract int getLayoutId();

    /* 用于rxBus获取eventCode,处理对应事件 */
    public void onReceiveEvent(int eventCode, BaseEvent event) {


    }

    /**
     * Sticky counterpart of onReceiveEvent, called for each event the sticky subscription from
     * receiveEvent delivers; empty by default.
     */
    public void onReceiveStickyEvent(int eventCode, BaseEventSticky baseEventSticky) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    /* 用于rxBus 注册监听 */
    public void receiveEvent() {
        // Each call adds another normal and sticky subscription, so calling it twice delivers
        // every event twice; both are disposed with the rest in onDestroyView.
        Disposable disposable = RxUtils.receiverEvent(new Consumer<BaseEvent>() {
            @Override
            public void accept(BaseEvent event) {
                onReceiveEvent(event.getEventCode(), event);
            }
        });
        Disposable stickyDisposable = RxUtils.receiverStickyEvent(new Consumer<BaseEventSticky>() {
            @Override
            public void accept(BaseEventSticky baseEventSticky) {
                onReceiveStickyEvent(baseEventSticky.getEventCode(), baseEventSticky);
            }
        });
        getDisposables().add(disposable);
        getDisposables().add(stickyDisposable);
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
    public void showMessage(CharSequence message) {

        mProgressHelper.showErrorMessage(message);
    }

    @Override
    public void showProgress(boolean isCancelOutside) {
        // Shows the default waiting text as the title, with no message.
        showProgress(getString(R.string.please_waiting), null, isCancelOutside);
    }

    @Override
    public void toast(CharSequence message) {
        ToastUtils.showShort(App.getContext(), message);
    }


    public void showProgress(CharSequence title, CharSequence message, boolean isCancelOutside) {

        mProgressHelper.showProgress(title, message, isCancelOutside);
    }

    @Override
    public void toast(int message) {
        // Passes the string resource id straight to ToastUtils, whereas BaseFragment first
        // resolves it with getString.
        ToastUtils.showShort(App.getContext(), message);
    }


}
