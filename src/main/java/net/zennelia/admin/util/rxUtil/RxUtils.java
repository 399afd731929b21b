package net.zennelia.admin.util.rxUtil;

import android.view.View;

import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * Subscribes upstream on the io scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Observable<Object> clicks(View view) {
        return RxViewUtils.clicks(view);
    }

    /**
     * The bus's BaseEvents, delivered on the main thread.
     */
    public static Disposable receiverEvent(Consumer<BaseEvent> consumer) {
        return RxBus.getDefault().toObservable(BaseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }

    /**
     * The bus's sticky events (the last one posted first), the stored one delivered during the
     * subscribe call, as screens read it right after registering.
     */
    public static Disposable receiverStickyEvent(Consumer<BaseEventSticky> consumer) {
        return RxBus.getDefault().toObservableSticky(BaseEventSticky.class)
                .subscribe(consumer, Throwable::printStackTrace);
    }
}
