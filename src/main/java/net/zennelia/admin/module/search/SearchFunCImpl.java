/*
 * Holds the fields every search mode needs, so that subclasses only send requests and build rows.
 * Paging state is kept in page, which is the page to ask for, and loadedPage, which is the last
 * page that answered. setLast is expected to be called on each successful reply; nextIndex then
 * moves on from there, so a failed load-more is retried rather than skipped. setHint and
 * onSearchClick do nothing here and are left for the modes.
 */
package net.zennelia.admin.module.search;

import android.widget.EditText;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

import net.zennelia.admin.core.DataManager;

/**
 * State shared by the search modes: the action, the screen's params, the customer (-1 for none),
 * the page asked for (from 1) and whether the last reply was the last page. The shop mark shows
 * only when the account has more than one shop.
 */
public abstract class SearchFunCImpl implements ISearchFunC {

    protected String action;
    protected Map<String, String> params;
    protected CompositeDisposable dispose;
    /**
     * -1 means no customer is selected; setCustomerId replaces it.
     */
    protected long customerId = -1L;
    protected int page = 1;
    /** The page whose reply last arrived: each mode sets last from a successful reply only. */
    private int loadedPage = 1;
    private boolean last;
    /**
     * This is read once when the mode is created, so a change in the account's shops afterwards
     * does not affect it.
     */
    protected boolean showShopId = DataManager.getInstance().getShops().size() > 1;

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public void setDispose(CompositeDisposable disposable) {
        this.dispose = disposable;
    }

    @Override
    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    @Override
    public void setHint(EditText etSearch) {
    }

    @Override
    public void setPageIndex(int page) {
        this.page = page;
        // This pretends the page before the start has loaded. For example, setPageIndex(1) sets
        // loadedPage to 0, so nextIndex still asks for page 1 until a reply arrives.
        loadedPage = page - 1;
    }

    @Override
    public int pageIndex() {
        return page;
    }

    @Override
    public void nextIndex() {
        // The page after the last one that arrived, so a failed page is asked for again.
        page = loadedPage + 1;
    }

    @Override
    public boolean getLast() {
        // This is false until setLast is called, so a fresh mode never reports the last page.
        return last;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
        // Recording loadedPage here is what makes nextIndex move forward. For example, after page
        // 2 replies, loadedPage is 2 and nextIndex sets page 3; if page 3 then fails, nextIndex
        // asks for page 3 again.
        loadedPage = page;
    }

    /**
     * Adds nothing by default; each mode sends its own request.
     */
    @Override
    public void onSearchClick(SearchPresenter presenter, Map<String, String> params) {
    }
}
