/*
 * An immutable FlowModel state for printing the bills list. It holds the printer sn, the loading
 * flag, and the server's PrintResponse.Result or the error of the request.
 */
package net.zennelia.admin.module.finance.flow.model;

import net.zennelia.admin.module.finance.contract.FlowContract;
import net.zennelia.lib.core.bean.PrintResponse;

/** A print of the bills list on the printer sn: loading, its result or its error. */
public class FlowPrintModel implements FlowContract.FlowModel {
    private final boolean loading;
    private final String sn;
    private final PrintResponse.Result result;
    private final Throwable loadingError;

    /**
     * All four values are taken as given, so the caller alone decides which of result and
     * loadingError is set for each state.
     */
    public FlowPrintModel(boolean loading, String sn, PrintResponse.Result result, Throwable loadingError) {
        this.loading = loading;
        this.sn = sn;
        this.result = result;
        this.loadingError = loadingError;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public String getSn() {
        return sn;
    }

    public PrintResponse.Result getResult() {
        return result;
    }

    @Override
    public Throwable getLoadingError() {
        return loadingError;
    }
}
