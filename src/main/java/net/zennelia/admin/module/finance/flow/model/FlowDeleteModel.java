/*
 * An immutable FlowModel state for deleting one bill, carrying the id of that bill with the
 * loading flag and any error.
 */
package net.zennelia.admin.module.finance.flow.model;

import net.zennelia.admin.module.finance.contract.FlowContract;

/** The delete of one bill by id: loading, done or its error. */
public class FlowDeleteModel implements FlowContract.FlowModel {
    private final boolean loading;
    private final long id;
    private final Throwable loadingError;

    public FlowDeleteModel(boolean loading, long id, Throwable loadingError) {
        this.loading = loading;
        this.id = id;
        this.loadingError = loadingError;
    }

    /** A failed delete. */
    public FlowDeleteModel(Throwable loadingError) {
        // The failure state is not loading and has id 0, so it does not record which bill failed.
        this(false, 0, loadingError);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public long getId() {
        return id;
    }

    @Override
    public Throwable getLoadingError() {
        return loadingError;
    }
}
