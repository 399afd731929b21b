/*
 * Shows the paged orders for one SKU with three quantity totals above the list. initData picks
 * action-specific labels from GoodsManageFactory and reads the SKU id and toolbar title from the
 * intent. initView copies those labels into both the totals header and the column header and shows
 * "0" for each total. Each refresh puts sku_id into the shared mParams before asking the presenter
 * for a page. processData then formats the totals and merges the page into the list the adapter
 * holds.
 */
package net.zennelia.admin.module.reservation;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.reservation.adapter.RHGoodsStatisticsAdapter;
import net.zennelia.admin.module.reservation.config.GoodsManageFactory;
import net.zennelia.admin.module.reservation.config.TotalTitleData;
import net.zennelia.admin.module.reservation.presenter.ReservationManagerCorrelationOrderPresenter;
import net.zennelia.lib.core.bean.CorrelationOrderReserveManagerResponse;
import net.zennelia.lib.core.bean.ReservationGoodsResponse;

public class ReservationHistoryGoodsStatisticsActivity extends BaseReservationHMActivity<ReservationManagerCorrelationOrderPresenter> implements ReservationManagerCorrelationOrderPresenter.ReservationManagerCorrelationOrderView {


    /**
     * These three totals views get their captions from totalText's left, center and right texts,
     * not from the layout.
     */
    @BindView(R.id.tv_total_row_name)
    TextView mTvTotalDelivered;
    @BindView(R.id.tv_total_row)
    TextView mTvTotalDeliveredCount;
    @BindView(R.id.tv_total_count_name)
    TextView mTvTotalUnDelivered;
    @BindView(R.id.tv_total_count)
    TextView mTvTotalUnDeliveredCount;
    @BindView(R.id.tv_total_price_name)
    TextView mTvTotalReserve;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalReserveCount;

    @BindView(R.id.tv_sold)
    TextView mTvDeliveredName;
    @BindView(R.id.tv_unsold)
    TextView mTvUnDeliveredName;
    @BindView(R.id.tv_reservation)
    TextView mTvReservationName;

    /**
     * Caption set chosen by action. initView uses it, so initData must run first.
     */
    private TotalTitleData totalText;
    private String mSkuId;
    private ArrayList<CorrelationOrderReserveManagerResponse.ListBean> mListBeans;
    private String mProductTypeTitle;

    @Override
    public BasePageMRecyclerBaseAdapter getAdapter() {
        // The same list instance goes to the adapter here and to setDataAndRefresh in processData.
        // Both must keep sharing it for pages to appear.
        mListBeans = new ArrayList<>();

        return new RHGoodsStatisticsAdapter(this, mListBeans);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_history_statistics;
    }

    @Override
    public String getToolBarTitle() {
        return mProductTypeTitle;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // action comes from the base activity and selects which label set the factory returns.
        totalText = GoodsManageFactory.create(action).getManagerTotleContent();
        mSkuId = intent.getStringExtra("sku_id");
        mProductTypeTitle = intent.getStringExtra("title");
    }

    @Override
    public void initView() {
        mTvTotalDelivered.setText(totalText.getTotalLeftText());
        mTvTotalUnDelivered.setText(totalText.getTotalCenterText());
        mTvTotalReserve.setText(totalText.getTotalRightText());

        mTvDeliveredName.setText(totalText.getTotalLeftText());
        mTvUnDeliveredName.setText(totalText.getTotalCenterText());
        mTvReservationName.setText(totalText.getTotalRightText());


        // Placeholders until the first response replaces them.
        mTvTotalDeliveredCount.setText(String.valueOf(0));
        mTvTotalUnDeliveredCount.setText(String.valueOf(0));
        mTvTotalReserveCount.setText(String.valueOf(0));


        // Captions and placeholder counts are set before the base initView runs.
        super.initView();
    }

    @Override
    public void refresh(int index) {
        super.refresh(index);
        // String.valueOf turns a missing extra into the text "null" rather than omitting the key.
        mParams.put("sku_id", String.valueOf(mSkuId));
        mPresenter.loadData(index, mParams);
    }

    @Override
    public void processData(int index, CorrelationOrderReserveManagerResponse correlationOrderReserveManagerResponse) {

        ReservationGoodsResponse.Total total = correlationOrderReserveManagerResponse.getTotal();
        // Each total goes through the same formatter, with BigDecimal.ZERO and the quantity
        // precision from PrecisionAndStrategy.
        mTvTotalDeliveredCount.setText(PrecisionStrategyHelper.stringToString(total.getShippedQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        mTvTotalUnDeliveredCount.setText(PrecisionStrategyHelper.stringToString(total.getUnshippedQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));
        mTvTotalReserveCount.setText(PrecisionStrategyHelper.stringToString(total.getReserveQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));


        // The last-page flag is updated before setDataAndRefresh receives this page.
        mIsLastPage = correlationOrderReserveManagerResponse.isLast();
        setDataAndRefresh(index, mListBeans, correlationOrderReserveManagerResponse.getList());
    }

}
