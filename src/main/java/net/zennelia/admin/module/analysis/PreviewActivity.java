/*
 * Lists goods page by page for the intent's action, with a time picker choosing the date range and
 * a header that sticks above the list. Loading is delegated to PreviewPresenter: onCreate,
 * pull-to-refresh and a time selection call reload, while scrolling to the end calls loadMore as
 * long as a footer spinner is present. onSuccess fills the data list shared with the adapter and
 * adds or removes that footer according to isLast, so the footer also records whether more pages
 * exist. Tapping a row opens RelevantOrderActivity for that goods' SKU with the same shop, dates
 * and action.
 */
package net.zennelia.admin.module.analysis;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.analysis.adapter.PreviewDataAdapter;
import net.zennelia.admin.widget.TimePickerView;
import net.zennelia.admin.widget.stikky.StikkyHeaderBuilder;
import net.zennelia.admin.widget.stikky.StikkyHeaderListView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Goods;

public class PreviewActivity extends MvpBaseActivity<PreviewPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, PreviewPresenter.PreviewView, AdapterView.OnItemClickListener, TimePickerView.OnTimeSelectListener {

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.head)
    LinearLayout head;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.time_picker)
    TimePickerView timePicker;
    @BindView(R.id.progress)
    ContentLoadingProgressBar progress;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.list)
    ListView list;

    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.title1)
    TextView title1;
    @BindView(R.id.title2)
    TextView title2;

    private PreviewDataAdapter adapter;
    /**
     * Set only while another page can be loaded; onScroll checks it before asking for more.
     */
    private ContentLoadingProgressBar bottomProgress;
    private List<Goods> data;
    private String action;
    /**
     * Holds -1 when the intent has no shop_id, which makes the presenter leave shop_id out of its
     * requests.
     */
    private long shopId;

    private void initViews() {
        setupToolBar();
        setupListView();
        setupTimePicker();
    }

    private void setupListView() {
        // The sticky header collapses to no less than 28dp, converted to pixels for the current
        // screen.
        StikkyHeaderListView listView = (StikkyHeaderListView) StikkyHeaderBuilder.stickTo(list)
                .setHeader(head)
                .minHeightHeader((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        28, getResources().getDisplayMetrics()))
                .build();
        listView.setOnScrollListener(this);
        data = new ArrayList<>();
        adapter = new PreviewDataAdapter(data, this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(this);
    }

    private void setupTimePicker() {
        timePicker.timeInit(null, Calendar.getInstance());
        timePicker.setListener(this);

        // Only the "shipping.manage" action relabels the column titles; any other or missing
        // action leaves them unchanged.
        if (action != null) {
            switch (action) {
                case "shipping.manage":
                    title1.setText(R.string.Option_Book_goodsNumber);
                    title2.setText(R.string.Option_devlivery_noDevlivertNumber);
                    break;
                default:
                    break;
            }
        }
    }

    private void setupToolBar() {
        // A missing action, or any action but "shipping.manage", leaves the toolbar title
        // unchanged.
        if (action == null) return;
        switch (action) {
            case "shipping.manage":
                mDKToolbar.setTitle(getString(R.string.Option_devlivery_devliveryManage));
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void hideProgress() {
        // Stops both the centre spinner and the pull-to-refresh indicator, since a load may have
        // been started from either.
        progress.hide();
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // action and shopId must be read before initViews, because the toolbar and title setup
        // read action.
        action = getIntent().getAction();
        shopId = getIntent().getLongExtra("shop_id", -1);
        initViews();
        progress.setVisibility(View.VISIBLE);
        // The first load passes no dates, so the request carries neither sday nor eday.
        mPresenter.reload(shopId, null, null, action);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 and any position past the adapter's items are ignored, and row n maps to
        // adapter item n - 1; with 5 items only positions 1 to 5 open a page.
        if (position <= 0 || position >= adapter.getCount() + 1) return;
        Goods goods = adapter.getItem(position - 1);
        Intent intent = new Intent(this, RelevantOrderActivity.class);
        intent.putExtra("sku_id",goods.getSkuId());
        intent.putExtra("shop_id", shopId);
        intent.putExtra("end_date", timePicker.getFormatEndTime());
        // start_date is added only when the picker has a start time, while end_date is always
        // passed.
        if (timePicker.getFormatStartTime() != null) {
            intent.putExtra("start_date", timePicker.getFormatStartTime());
        }
        intent.setAction(action);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mPresenter.reload(shopId, timePicker.getFormatStartTime(), timePicker.getFormatEndTime(), action);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only at the top of the list with the header fully shown.
        swipeLayout.setEnabled(firstVisibleItem == 0 && head.getTranslationY() == 0f);
        // When the last row is visible and the footer exists, the next page is requested unless a
        // request is still running, which keeps repeated scroll events from sending duplicates.
        if (firstVisibleItem + visibleItemCount == totalItemCount && bottomProgress != null) {
            if (!mPresenter.inProgress()) {
                mPresenter.loadMore(shopId, timePicker.getFormatStartTime(), timePicker.getFormatEndTime(), action);
            }
        }
    }

    @Override
    public void onSuccess(List<Goods> goodsList, boolean isLast, boolean firstPage) {
        // The empty text is chosen from this page alone, and only "shipping.manage" replaces its
        // wording.
        if (goodsList.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
            if (action != null) switch (action) {
                case "shipping.manage":
                    empty.setText(R.string.Option_devlivery_noDevlivertGoods);
                    break;
            }
        } else {
            empty.setVisibility(View.GONE);
        }
        // A first page replaces the rows; later pages are appended to them.
        if (firstPage) {
            data.clear();
        }
        data.addAll(goodsList);
        adapter.notifyDataSetChanged();
        // The footer is added once while more pages remain and removed when the last page arrives;
        // clearing bottomProgress then stops onScroll from loading more.
        if (!isLast && list.getFooterViewsCount() == 0) {
            bottomProgress = (ContentLoadingProgressBar) getLayoutInflater()
                    .inflate(R.layout.bottom_progress, list, false);
            list.addFooterView(bottomProgress);
        } else if (isLast && bottomProgress != null) {
            list.removeFooterView(bottomProgress);
            bottomProgress = null;
        }
    }

    @Override
    public void onTimeSelect(Calendar start, Calendar end) {
        // The start and end arguments are not used; the range is read back from the picker in its
        // formatted form.
        if (!progress.isShown()) progress.show();
        mPresenter.reload(shopId, timePicker.getFormatStartTime(), timePicker.getFormatEndTime(), action);
    }
}
