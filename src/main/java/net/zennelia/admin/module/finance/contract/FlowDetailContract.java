/*
 * Defines the bill detail screen's reactive contract. The view emits ids and id-value pairs as
 * Observables, and the presenter answers with immutable FlowDetailModel states passed to render.
 * updatePaymentSuccess is the one result that bypasses render.
 */
package net.zennelia.admin.module.finance.contract;

import net.zennelia.admin.base.IView;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.lib.core.bean.FinancialFlow;

import io.reactivex.Observable;

/**
 * The bill (financial flow) detail screen: the view hands the presenter its events as streams
 * (load this id, delete it, set a tag or a remark: id and value) and renders each state.
 */
public interface FlowDetailContract {

    interface FlowDetailView extends IView {

        /**
         * Emits the id of the flow to load, as a String.
         */
        Observable<String> loadingFirstData();

        Observable<String> deleteAction();

        Observable<Tuple2<String, String>> setTagAction();

        Observable<Tuple2<String, String>> setRemarkAction();

        void render(FlowDetailModel model);

        /**
         * A plain callback outside the model stream, so this result never passes through render.
         */
        void updatePaymentSuccess();
    }

    /** One state of the screen: loading, the loaded flow, the error of the last request, or deleted. */
    class FlowDetailModel {
        /**
         * Every field is final, so each state is a new object and never an update of the previous
         * one.
         */
        private final boolean loading;
        private final FinancialFlow data;
        private final Throwable loadingError;
        private final boolean delete;

        /**
         * Always builds a state that is not deleted. For example, (true, null, null) is a load in
         * progress, (false, flow, null) is a loaded flow and (false, null, error) is a failed
         * request.
         */
        public FlowDetailModel(boolean loading, FinancialFlow data, Throwable loadingError) {
            this.loading = loading;
            this.data = data;
            this.loadingError = loadingError;
            this.delete = false;
        }

        /** The state after the flow was deleted. */
        public FlowDetailModel(boolean delete) {
            // Clears every other field, so a deleted state carries no old flow or error.
            this.loading = false;
            this.data = null;
            this.loadingError = null;
            this.delete = delete;
        }

        public boolean isLoading() {
            return loading;
        }

        public FinancialFlow getData() {
            return data;
        }

        public Throwable getLoadingError() {
            return loadingError;
        }

        public boolean isDelete() {
            return delete;
        }
    }
}
