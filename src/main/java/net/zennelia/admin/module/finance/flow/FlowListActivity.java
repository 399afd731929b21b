/*
 * Shows a paged list of financial flow records with pull-to-refresh and load-more, driven by
 * FlowPresenter. onCreate first reads filter parameters from the "params" intent extra into
 * requestParams. It then calls mPresenter.binding(), which subscribes to the two PublishSubjects,
 * and only after that starts the refresh widget. The widget's callbacks push events into those
 * subjects, the presenter fetches pages with getFilterParams merged in, and each resulting model
 * reaches render, which replaces or extends flowList, a list shared with the adapter. Tapping a
 * row opens FlowDetailActivity for a result, and an OK result reloads the list.
 */
package net.zennelia.admin.module.finance.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.finance.contract.FlowContract;
import net.zennelia.admin.module.finance.flow.model.FlowListModel;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.FinancialFlow;

public class FlowListActivity extends MvpBaseActivity<FlowPresenter> implements FlowContract.FlowView, FlowAdapter.OnFinancialFlowClickListener {
    @BindView(R.id.dk_toolbar)
    DKToolbar toolbar;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.refresh_layout)
    RefreshContainer refreshLayout;

    private FlowAdapter adapter;
    /**
     * Bridges refresh-widget callbacks to the presenter; a PublishSubject delivers only to current
     * subscribers, so events pushed before binding() subscribes are dropped.
     */
    private final PublishSubject<Boolean> pullToRefreshObservable = PublishSubject.create();
    private final PublishSubject<Boolean> loadingNextPageObservable = PublishSubject.create();
    /**
     * Owned by this activity and handed to FlowAdapter by reference; render changes it in place
     * and then notifies the adapter, so it must never be replaced by a new list.
     */
    private final List<FinancialFlow> flowList = new ArrayList<>();
    /**
     * Filter parameters from the intent, as flat strings in insertion order; no "page" key is ever
     * stored, so the page number the presenter puts first is not overwritten when these are merged
     * in.
     */
    private final Map<String, String> requestParams = new LinkedHashMap<>();

    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede binding, since every list request the presenter builds calls
        // getFilterParams.
        initRequestParams();
        mPresenter.binding();
        initToolbar();
        initList();

        // Placed after binding so that any refresh event this start produces finds the presenter
        // already subscribed.
        refreshLayout.startRefresh();
    }

    @Override
    public void onFilterChange() {

    }

    @Override
    public Observable<Long> deleteFlow() {
        // Never emits, so the presenter's delete stream stays idle for this screen.
        return Observable.never();
    }

    private void initList() {
        // The activity is passed as the row click listener, which routes taps to
        // onFinancialFlowClick.
        adapter = new FlowAdapter(this,flowList,this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LineDivider(this, DividerItemDecoration.VERTICAL));
        refreshLayout.setRefreshStyle(RefreshContainer.STYLE_COMMON);
        refreshLayout.setTargetView(recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadingNextPageObservable.onNext(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pullToRefreshObservable.onNext(true);
            }
        });
    }

    /**
     * Flattens the JSON object in the "params" extra into string values. String primitives keep
     * their raw text, nested objects are re-serialized through GsonUtils, and numbers, booleans
     * and arrays use JsonElement.toString. For example {"type":"in","status":2} yields type=in and
     * status=2. Empty keys, the "page" key and JSON nulls are skipped, and a missing or empty
     * extra leaves the map empty.
     */
    private void initRequestParams() {
        String params = getIntent().getStringExtra("params");
        if (!TextUtils.isEmpty(params)) {
            Type type = new TypeToken<Map<String, JsonElement>>() {
            }.getType();
            Map<String, JsonElement> map = SimpleGson.getInstance().fromJson
                    (params, type);
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key) || "page".equals(key)) {
                        continue;
                    }
                    JsonElement value = entry.getValue();
                    if (value == null || value.isJsonNull()) {
                        continue;
                    }
                    // Checked before the generic branch so strings lose their quotes: toString on
                    // the string in would produce "in" with quote marks.
                    if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                        requestParams.put(key, value.getAsString());
                    } else if (value.isJsonObject()) {
                        JsonObject jsonObject = value.getAsJsonObject();
                        requestParams.put(key, GsonUtils.getInstance().beanToJson(jsonObject));
                    } else {
                        requestParams.put(key, value.toString());
                    }

                }
            }
        }

    }

    private void initToolbar() {
        toolbar.setTitle(ConstantKeyManager.INSTANCE.getKeyText(R.string.Nav_turnoverTitle));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_list;
    }

    /**
     * 批量删除明细
     */
    @Override
    public void onBatchDeleteSuccess() {

    }

    @Override
    public Map<String, String> getFilterParams() {
        // Returns a copy, so a caller that modifies the result cannot change requestParams.
        return new HashMap<>(requestParams);
    }


    @Override
    public void render(FlowContract.FlowModel model) {
        // Both indicators are stopped on every model, whatever its kind or state.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        if (model instanceof FlowListModel) {
            FlowListModel flowListModel = (FlowListModel) model;
            // A loading or failed model leaves the list untouched; a failure only shows its
            // message as a toast.
            if (flowListModel.isLoading() || flowListModel.getLoadingError() != null) {
                if (flowListModel.getLoadingError() != null) {
                    toast(flowListModel.getLoadingError().getMessage());
                }
                return;
            }
            // Load-more stays enabled only while the last page has not been reached.
            refreshLayout.setEnableLoadmore(!flowListModel.isLastPage());

            // Page 1 comes from pull-to-refresh and replaces the list; later pages are appended.
            // For example, a refresh with 20 rows followed by page 2 with 20 rows leaves 40 rows.
            if (flowListModel.getPageIndex()==1){
                flowList.clear();
            }
            // Null data still falls through to the notify and empty-view update below.
            if (flowListModel.getData()!=null) {
                flowList.addAll(flowListModel.getData());
            }
            adapter.notifyDataSetChanged();
            // The empty view shows only when no rows remain after this update.
            emptyView.setVisibility(flowList.isEmpty()? View.VISIBLE:View.GONE);
        }
    }

    @Override
    public Observable<Boolean> pullToRefresh() {
        return pullToRefreshObservable;
    }

    @Override
    public Observable<Boolean> loadingFirstPage() {
        // Never emits; binding does not read this stream.
        return Observable.never();
    }

    @Override
    public Observable<Boolean> loadingNextPage() {
        return loadingNextPageObservable;
    }

    @Override
    public Observable<Tuple2<String, Integer>> printList() {
        // Never emits, so the presenter's print stream stays idle for this screen.
        return Observable.never();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 70 matches the one used in onFinancialFlowClick, so an OK result from the
        // detail screen reloads the list from page 1.
        if (requestCode == 70 && resultCode == Activity.RESULT_OK) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onFinancialFlowClick(FinancialFlow financialFlow, boolean isEditMode) {
        // Rows whose show flag is 0 do not open the detail screen.
        if (financialFlow.getShow()==0){
            return;
        }
        Intent intent = new Intent(FlowListActivity.this, FlowDetailActivity.class);
        // The detail screen receives the record's id and number under these two keys.
        intent.putExtra("DOC_ID", financialFlow.getId());
        intent.putExtra("DOC_NUMBER", financialFlow.getNumber());
        startActivityForResult(intent, 70);
    }

    @Override
    public void onFinancialFlowLongClick(View wrapper, FinancialFlow financialFlow, int position) {

    }
}
