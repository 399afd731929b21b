/*
 * Shows the detail list behind one row of the goods analysis, in one of five modes picked from the
 * intent action. onCreate reads the extras and the shared date range into an Arguments object,
 * then maps the action to currentType and an IAnalysisDetailHandler before initView wires the list
 * and the refresh container. From then on the handler does the mode's work: it builds the adapter,
 * sends the requests and turns each answer into rows. The activity keeps only shared state the
 * handler reads or sets through the getters below: the arguments, the page index, the adapter, the
 * customer show mode and the last-page flag.
 */
package net.zennelia.admin.module.analysis;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Pair;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.goods.GoodsManager;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshConfig;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;

/**
 * The native detail list behind one row of the goods analysis: the documents that sold or bought
 * the goods, its customers, its suppliers or one staff member's sales. The intent action picks the
 * mode (currentType 1 sales, 2 purchase, 3 customers, 4 suppliers, 5 staff) and its handler; the
 * extras (title, shop_id, good_id, sku_id, middle_name, client_vip_level, supplier_id, STAFF_ID)
 * and the date range chosen on the analysis screen (GoodsManager) make the query.
 */
public class GoodsAnalysisDetailActivity extends MvpBaseActivity<GoodsAnalysisDetailPresenter>
        implements GoodsAnalysisDetailPresenter.GoodsAnalysisDetailView {

    /**
     * Each action fixes both currentType and the handler, so an intent that carries none of these
     * five is closed at once in onCreate.
     */
    public static final String ACTION_SALES = "view.sales.goods.analysis.detail";
    public static final String ACTION_PURCHASE = "view.purchase.goods.analysis.detail";
    public static final String ACTION_CLIENT = "view.client.goods.analysis.detail";
    public static final String ACTION_SUPPLIER = "view.supplier.goods.analysis.detail";
    public static final String ACTION_STAFF = "view.staff.analysis.detail";

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.tv_shop_name_time)
    TextView mTvShopNameTime;
    @BindView(R.id.tv_total_title_1)
    TextView mTvTotalTitle1;
    @BindView(R.id.tv_total_content_1)
    TextView mTvTotalContent1;
    @BindView(R.id.tv_total_title_2)
    TextView mTvTotalTitle2;
    @BindView(R.id.tv_total_content_2)
    TextView mTvTotalContent2;
    @BindView(R.id.tv_total_title_3)
    TextView mTvTotalTitle3;
    @BindView(R.id.tv_total_content_3)
    TextView mTvTotalContent3;
    @BindView(R.id.tv_total_title_4)
    TextView mTvTotalTitle4;
    @BindView(R.id.tv_total_content_4)
    TextView mTvTotalContent4;
    @BindView(R.id.tv_total_title_5)
    TextView mTvTotalTitle5;
    @BindView(R.id.tv_total_content_5)
    TextView mTvTotalContent5;
    @BindView(R.id.tv_total_title_6)
    TextView mTvTotalTitle6;
    @BindView(R.id.tv_total_content_6)
    TextView mTvTotalContent6;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.head)
    LinearLayout head;
    @BindView(R.id.refresh_container)
    RefreshContainer refreshContainer;

    /** True once a page shorter than the page size came back; load-more then stops. */
    public boolean last;

    /**
     * Built once in onCreate and never replaced, so a handler sees the same query values for every
     * page.
     */
    private Arguments arguments;
    private int currentType;
    /**
     * Starts at All; only a handler changes it, through setClientShowType.
     */
    private ClientShowMode clientShowType = ClientShowMode.All;
    private BaseAdapter adapter;
    private IAnalysisDetailHandler handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_analysis_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read before the handler is made, so they are ready when initView hands
        // control to the handler.
        String action = getIntent().getAction();
        arguments = readArguments(action);
        if (ACTION_SALES.equals(action)) {
            currentType = 1;
            handler = new TradingAnalysisHandler(mPresenter, this);
        } else if (ACTION_PURCHASE.equals(action)) {
            currentType = 2;
            handler = new TradingAnalysisHandler(mPresenter, this);
        } else if (ACTION_CLIENT.equals(action)) {
            currentType = 3;
            handler = new ClientAnalysisHandler(mPresenter, this);
        } else if (ACTION_SUPPLIER.equals(action)) {
            currentType = 4;
            handler = new ClientAnalysisHandler(mPresenter, this);
        } else if (ACTION_STAFF.equals(action)) {
            currentType = 5;
            handler = new StaffAnalysisHandler(mPresenter, this);
        } else {
            // Returning here skips initView, which would otherwise call a handler that is still
            // null.
            finish();
            return;
        }
        initView();
    }

    @SuppressWarnings("unchecked")
    private Arguments readArguments(String action) {
        // With no extras an empty Bundle is used, so every read below falls back to its default
        // (null, or 0 for shop_id) instead of failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // good_id and sku_id are read with get, so an extra of any type is accepted and turned
        // into text with String.valueOf; a Long 42 becomes "42".
        Object goodsId = extras.get("good_id");
        Object skuId = extras.get("sku_id");
        Serializable client = extras.getSerializable("client_vip_level");
        Serializable supplier = extras.getSerializable("supplier_id");
        Serializable staff = extras.getSerializable("STAFF_ID");
        // The date map is copied, so a later change to GoodsManager's range cannot alter the query
        // of an open detail screen.
        return new Arguments(extras.getString("title"),
                goodsId == null ? null : String.valueOf(goodsId),
                extras.getLong("shop_id", 0L),
                extras.getString("middle_name"),
                new HashMap<>(GoodsManager.getInstance().getDate()),
                skuId == null ? null : String.valueOf(skuId),
                action,
                toStringPair(client),
                toStringPair(supplier),
                toStringPair(staff),
                getString(R.string.Option_chose_allShop));
    }

    /**
     * Turns any Pair extra into a Pair of text: Pair(3, null) gives ("3", ""). A missing extra or
     * one that is not a Pair gives null.
     */
    private static Pair<String, String> toStringPair(Serializable value) {
        if (!(value instanceof Pair)) {
            return null;
        }
        Pair<?, ?> pair = (Pair<?, ?>) value;
        return new Pair<>(String.valueOf(pair.getFirst()), pair.getSecond() == null ? "" : String.valueOf(pair.getSecond()));
    }

    /**
     * The colour name, when present, is added after the title with one space between them.
     */
    private void initView() {
        String title = arguments.getTitleString();
        if (!TextUtils.isEmpty(arguments.getColorName())) {
            title = title + " " + arguments.getColorName();
        }
        mDKToolbar.setTitle(title);
        mDKToolbar.setLeftIconListener(v -> finish());
        mTvShopNameTime.setText(GoodsManager.getInstance().getDateTitle());
        // handler.initView runs before list.setAdapter, so an adapter the handler stores through
        // setAdapter is the one the list shows.
        handler.initToolbar();
        handler.initView();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> handler.onItemClick(position));
        refreshContainer.initFloatView();
        refreshContainer.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull to refresh sets the page index back to the first page before asking for
                // data, and passes true so the handler treats the answer as a new list.
                refreshContainer.getRefreshConfig().resetPagerIndex();
                handler.doRequest(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Once the last page has come back, load-more only closes its indicator and sends
                // no request.
                if (last) {
                    refreshContainer.finishLoadmore();
                    return;
                }
                // The page index is moved forward before the request, so the handler reads the
                // next page number from getRefreshConfig.
                refreshContainer.getRefreshConfig().incrementAndGetPagerIndex();
                handler.doRequest(false);
            }
        });
        // Called after the listener is set, so the refresh it starts reaches the handler.
        refreshContainer.startRefresh();
    }

    @Override
    public void onDataRefresh(Response response, int type) {
        // The presenter's answer and its type go straight to the handler, which alone knows how
        // this mode shows them.
        handler.updateView(response, type);
    }

    @Override
    public void pullUpToRefresh() {
    }

    @Override
    public void endPullUpToRefresh() {
        // Both indicators are closed, because the same callback ends a pull to refresh and a
        // load-more.
        refreshContainer.finishRefreshing();
        refreshContainer.finishLoadmore();
    }

    public Arguments getArguments() {
        return arguments;
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Gives handlers the page index that the refresh listener resets and moves forward.
     */
    public RefreshConfig getRefreshConfig() {
        return refreshContainer.getRefreshConfig();
    }

    public ClientShowMode getClientShowType() {
        return clientShowType;
    }

    public void setClientShowType(ClientShowMode clientShowType) {
        this.clientShowType = clientShowType;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
