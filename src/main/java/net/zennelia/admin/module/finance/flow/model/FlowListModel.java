/*
 * An immutable state of a bills page request that the presenter passes to FlowView.render. The
 * page index tells whether the rows start a new list or extend it, and the loading flag and the
 * error tell whether any rows are present yet. Only the count of undeleted payments can change,
 * and it is set after construction.
 */
package net.zennelia.admin.module.finance.flow.model;

import net.zennelia.admin.module.finance.contract.FlowContract;
import net.zennelia.lib.core.bean.FinancialFlow;

import java.math.BigDecimal;
import java.util.List;

/**
 * A page of bills: its index (1 = the first page, which replaces the list), whether it is loading
 * or the last one, its rows and the totals of the whole filtered list.
 */
public class FlowListModel implements FlowContract.FlowModel {
    private final int pageIndex;
    private final boolean loading;
    private final boolean lastPage;
    private final List<FinancialFlow> data;
    private final int totalQuantity;
    private final BigDecimal totalPrice;
    private final Throwable loadingError;
    /**
     * Neither final nor a constructor argument, so it stays 0 until setTotalUnDeletePaymentNum is
     * called.
     */
    private int totalUnDeletePaymentNum;

    public FlowListModel(int pageIndex, boolean loading, boolean lastPage, List<FinancialFlow> data,
                         int totalQuantity, BigDecimal totalPrice, Throwable loadingError) {
        this.pageIndex = pageIndex;
        this.loading = loading;
        this.lastPage = lastPage;
        this.data = data;
        this.totalQuantity = totalQuantity;
        this.totalPrice = totalPrice;
        this.loadingError = loadingError;
    }

    /** A failed request. */
    public FlowListModel(Throwable loadingError) {
        // A failure counts as page 1, not loading and last, with no rows or totals. So
        // isLastPage() is true, getData() is null and neither loading check matches.
        this(1, false, true, null, 0, null, loadingError);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadingFirstPage() {
        // Combines the flag with the index. For example, page 1 while loading is a first-page
        // load, and page 3 while loading counts as a next-page load.
        return loading && pageIndex == 1;
    }

    public boolean isLoadingNextPage() {
        return loading && pageIndex > 1;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * Null in the failure state, so check getLoadingError() before reading the rows.
     */
    public List<FinancialFlow> getData() {
        return data;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    @Override
    public Throwable getLoadingError() {
        return loadingError;
    }

    public int getTotalUnDeletePaymentNum() {
        return totalUnDeletePaymentNum;
    }

    public void setTotalUnDeletePaymentNum(int totalUnDeletePaymentNum) {
        this.totalUnDeletePaymentNum = totalUnDeletePaymentNum;
    }
}
