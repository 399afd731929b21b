/*
 * Base content fragment that inflates a subclass layout, binds its views with ButterKnife and adds
 * one-shot lazy loading on top of the IView helpers. Visibility arrives through setUserVisibleHint
 * and view readiness through onViewCreated. Each of these paths calls onVisible, which runs
 * lazyLoad once both flags are true. RxJava subscriptions, including the event-bus listeners from
 * receiveEvent, go into a lazily created CompositeDisposable that onDestroyView or
 * unRegisterReceiveEvent clears. Errors shown through showMessage are also posted to
 * JournalHelper.
 */
package net.zennelia.admin.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.helper.JournalHelper;
import net.zennelia.admin.util.ProgressDialogHelper;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.UploadJournalType;

public abstract class BaseFragment extends Fragment implements IView, IOnActivityBackPressed {
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    /* 懒加载的一个Boolean 值 */
    private boolean isVisible = false;
    protected ProgressDialogHelper mProgressHelper;
    /**
     * Becomes true in onViewCreated after onViewCreatedMethod has run, so lazyLoad can rely on the
     * bound views.
     */
    private boolean isPrepared = false;
    private Unbinder mUnbinder;
    /* 解决RxJava使用不当导致的内存泄漏 */
    private CompositeDisposable mDisposables;
    /**
     * True until lazyLoad has run; setLazyLoadIsFirst sets it back so the next onVisible loads
     * again.
     */
    private boolean isFirst = true;


    @Override
    public void addDisposable(Disposable disposable) {
        getDisposables().add(disposable);

    }


    /**
     * The activity this fragment is attached to (null before onAttach and after onDetach).
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public CompositeDisposable getDisposables() {
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        return mDisposables;
    }

    /**
     * True once lazyLoad has been called, until setLazyLoadIsFirst resets the flag.
     */
    public boolean hasLazyLoad() {
        return !isFirst;
    }

    @Override
    public void hideProgress() {
        mProgressHelper.hideProgress();
    }

    public void lazyLoad() {

    }

    @Override
    public boolean onActivityBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The progress helper exists only from here on, so the progress and message methods must
        // not be called before onCreateView.
        mProgressHelper = new ProgressDialogHelper(this.getLifecycleActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the ButterKnife view fields; nulling the binder keeps a second
        // onDestroyView from unbinding twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // Disposes every subscription, the bus listeners included; a later getDisposables call
        // creates a fresh container for a recreated view.
        if (mDisposables != null) {
            mDisposables.clear();// Prevent the memory leaks ! ! !
            mDisposables = null;
        }
    }

    public void onInvisible() {

    }

    /* 用于rxBus获取eventCode,处理对应事件 */
    public void onReceiveEvent(int eventCode, @NonNull BaseEvent<Object> baseEvent) {


    }

    public void onReceiveStickyEvent(int eventCode, @NonNull BaseEventSticky<Object> baseEventSticky) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass setup runs first, so the lazyLoad that onVisible may trigger right after
        // already sees prepared views.
        onViewCreatedMethod(view, savedInstanceState);
        isPrepared = true;
        onVisible();
    }

    public void onViewCreatedMethod(View view, Bundle savedInstanceState) {

    }

    /**
     * Worked order: a pager calls setUserVisibleHint(true) before the view exists, so isPrepared
     * is false and this returns. onViewCreated then sets isPrepared and calls again, and lazyLoad
     * runs once. A later true hint finds isFirst false and does nothing.
     */
    public void onVisible() {
        if (!isVisible || !isPrepared) {
            return;
        }
        if (isFirst) {
            isFirst = false;
            lazyLoad();
        }

    }

    /* 用于rxBus 注册监听 */
    public void receiveEvent() {
        // Each call adds another normal and sticky subscription, so calling it twice delivers
        // every event twice; both are disposed in onDestroyView or unRegisterReceiveEvent.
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

    /**
     * Lets a subclass make the next visible call run lazyLoad again, for example to reload data.
     */
    public void setLazyLoadIsFirst() {
        isFirst = true;
    }

    public void setMarginTopStatusBarHeight(View contentView) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUserParams) {
        super.setUserVisibleHint(isVisibleToUserParams);
        // Reads the hint back through getUserVisibleHint after the super call instead of using the
        // parameter directly.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            // onInvisible is called on every false hint, whether or not lazyLoad has ever run.
            onInvisible();
        }
    }

    @Override
    public void showDialogMessage(String message) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(R.string.Public_okay, null)
                .show();
    }

    @Override
    public void showMessage(CharSequence message) {

        // Before showing the error, posts the class name and the message, joined by "----", to
        // JournalHelper under the JOURNAL_NET type key.
        JournalHelper.INSTANCE.postJournalToService(getClass().getName() + "----" + message, UploadJournalType.JOURNAL_NET.getKey());
        mProgressHelper.showErrorMessage(message);

    }

    @Override
    public void showProgress(boolean isCancelOutside) {
        showProgress(getString(R.string.please_waiting), null, isCancelOutside);
    }


    @Override
    public void toast(CharSequence message) {
        ToastUtils.showShort(App.getContext(), message);
    }

    /**
     * Same cleanup as onDestroyView, callable while the view is still alive to stop the bus
     * listeners and every other tracked subscription.
     */
    public void unRegisterReceiveEvent() {
        if (mDisposables != null) {
            mDisposables.clear();// Prevent the memory leaks ! ! !
            mDisposables = null;
        }
    }

    public void showProgress(CharSequence title, CharSequence message, boolean isCancelOutside) {
        mProgressHelper.showProgress(title, message, isCancelOutside);
    }


    @Override
    public void toast(@StringRes int message) {
        // Resolves the resource to text first, so the fragment must be attached to a context.
        toast(getString(message));
    }

    public abstract @LayoutRes
    int getLayoutId();

}
