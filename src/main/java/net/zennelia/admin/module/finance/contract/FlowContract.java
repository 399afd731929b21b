/*
 * Defines the reactive contract of the bills list. The view exposes each user action as an
 * Observable that the presenter subscribes to. Every outcome comes back through render as a
 * FlowModel, and its concrete type tells whether it concerns the list, a print or a delete.
 */
package net.zennelia.admin.module.finance.contract;

import net.zennelia.admin.base.IView;
import net.zennelia.admin.util.Tuple2;

import java.util.Map;

import io.reactivex.Observable;

/**
 * The bills (financial flows) list: the view hands the presenter its gestures as streams (refresh,
 * first and next page, delete one flow by id, print the list: printer sn and print times) and
 * renders each model the presenter makes of them.
 */
public interface FlowContract {

    interface FlowView extends IView {

        Observable<Boolean> pullToRefresh();

        Observable<Boolean> loadingFirstPage();

        Observable<Boolean> loadingNextPage();

        /**
         * Emits the id of the flow to delete as a long, while the detail screen passes ids as
         * Strings.
         */
        Observable<Long> deleteFlow();

        Observable<Tuple2<String, Integer>> printList();

        /** The filters of the list, without "page". */
        Map<String, String> getFilterParams();

        /**
         * Each model's concrete type decides what the view updates: the list, a print result or a
         * removed row.
         */
        void render(FlowModel model);

        void onBatchDeleteSuccess();

        void onFilterChange();
    }

    /** One state of a request of the list: the list, a print or a delete. */
    interface FlowModel {

        boolean isLoading();

        Throwable getLoadingError();
    }
}
