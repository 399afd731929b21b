/*
 * Each search mode is configured through the setters before use. It then sends a request from
 * onSearchClick, merges replies in searchResult and builds and binds its own rows for
 * SearchAdapter. The paging methods are how the screen asks for the next page and learns when to
 * stop.
 */
package net.zennelia.admin.module.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Map;

import net.zennelia.lib.core.bean.ISearch;
import net.zennelia.lib.core.bean.Response;

/**
 * One search mode of SearchActivity (SearchFactory picks it by action): which request a search
 * sends, how a reply fills the list, and how rows are built. It also keeps the paging state.
 */
public interface ISearchFunC {

    void setAction(String action);

    /**
     * Params the screen was opened with (the list's filter), or the last search sent.
     */
    void setParams(Map<String, String> params);

    void setDispose(CompositeDisposable disposable);

    void setCustomerId(long customerId);

    void setHint(EditText etSearch);

    /**
     * This starts paging from the given page, for example 1 when a new search is typed.
     */
    void setPageIndex(int page);

    int pageIndex();

    /**
     * This advances pageIndex to the page after the last one that loaded, ready for a load-more.
     */
    void nextIndex();

    /**
     * This is true once a reply has reported the final page, so no further page should be
     * requested.
     */
    boolean getLast();

    /**
     * The params map is the one about to be sent; modes may add their own keys to it before
     * handing it to the presenter.
     */
    void onSearchClick(SearchPresenter presenter, Map<String, String> params);

    /**
     * The reply is merged into the shared data list, which the adapter also shows.
     */
    void searchResult(Response response, List<ISearch> data, SearchAdapter adapter);

    RecyclerView.ViewHolder getHolder(LayoutInflater inflater, ViewGroup parent, int type);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<ISearch> objects, SearchAdapter.OnItemClickListener listener);
}
