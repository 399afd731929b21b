/*
 * Shows one item's paged detail list under three totals whose captions, colours and third figure
 * depend on action. initData reads both titles from the intent and resolves the IGoodsManage for
 * action, and initView writes the tip and captions from it. refresh requests data only for the
 * manage actions. processData formats the totals and merges the page into the list the adapter
 * shares, and it toggles an empty-list hint. Entries in the shared mParams are removed on sticky
 * events and on destroy.
 */
package net.zennelia.admin.module.reservation;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.reservation.adapter.RMGoodsDetailAdapter;
import net.zennelia.admin.module.reservation.config.GoodsManageFactory;
import net.zennelia.admin.module.reservation.config.IGoodsManage;
import net.zennelia.admin.module.reservation.presenter.ReservationManagerGoodsDetailPresenter;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.lib.core.bean.GoodsDetailReserveManagerResponse;
import net.zennelia.lib.core.bean.ReservationInfo;

public class ReservationManagerGoodsDetailActivity extends BaseReservationHMActivity<ReservationManagerGoodsDetailPresenter> implements ReservationManagerGoodsDetailPresenter.ReservationManagerGoodsDetailView {

    @BindView(R.id.tv_total_delivered_quantity)
    TextView mTvTotalDeliveredQuantity;
    @BindView(R.id.tv_total_undelivered_quantity)
    TextView mTvTotalUndeliveredQuantity;
    @BindView(R.id.tv_total_reservation_quantity)
    TextView mTvTotalReservationQuantity;
    @BindView(R.id.tv_total_title_left)
    TextView mTvTotalTitleLeft;
    @BindView(R.id.tv_total_title_center)
    TextView mTvTotalTitleCenter;
    @BindView(R.id.tv_total_title_right)
    TextView mTvTotalTitleRight;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.tv_tip)
    TextView mTvTip;

    private String mTitleContent;
    /**
     * Same instance is held by the adapter and filled by setDataAndRefresh.
     */
    private ArrayList<ReservationInfo> mListBeans;
    private String mSmallTitleContent;
    private IGoodsManage iGoodsManage;

    @Override
    public void processData(int index, GoodsDetailReserveManagerResponse goodsDetailReserveManagerResponse) {
        GoodsDetailReserveManagerResponse.TotalBean total = goodsDetailReserveManagerResponse.getTotal();

        mTvTotalDeliveredQuantity.setText(PrecisionStrategyHelper.stringToString(total.getShipped_quantity_total(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));

        // Parsed separately only to test the sign. The displayed text is formatted from the raw
        // string below.
        BigDecimal unshippedTotal = BigDecimalUtils.stringToBigdecimal(total.getUnshipped_quantity_total());
        mTvTotalUndeliveredQuantity.setText(PrecisionStrategyHelper.stringToString(total.getUnshipped_quantity_total(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));

        // A positive unshipped total turns orange only for the four listed actions. For example, 5
        // under pre.buy.manage leaves the colour as it was. A zero or negative total always resets
        // it to black.
        if (BigDecimalUtils.moreThanZero(unshippedTotal)){
            switch (action){
                case "pre.sell.manage":
                case "part.shipping.manage":
                case "shipping.history":
                case "pre.sell.history":
                    mTvTotalUndeliveredQuantity.setTextColor(getResources().getColor(R.color.orange));
                    break;
            }
        }else{
            mTvTotalUndeliveredQuantity.setTextColor(getResources().getColor(R.color.black));
        }

        // The third total shows the reserve total for the pre-buy and pre-sell actions, and
        // getOneNumTotal for the shipping and receiving ones. Other actions leave its text
        // unchanged.
        switch (action) {
            case "pre.buy.manage":
            case "pre.sell.manage":
            case "pre.sell.history":
            case "pre.buy.history":
                mTvTotalReservationQuantity.setText(PrecisionStrategyHelper.stringToString(total.getReserve_quantity_total(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));

                break;
            case "part.receiving.manage":
            case "part.shipping.manage":
            case "shipping.history":
            case "receive.history":
                mTvTotalReservationQuantity.setText(PrecisionStrategyHelper.stringToString(total.getOneNumTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true));

                break;

        }


        // Paging flag is set before the page is merged.
        mIsLastPage = goodsDetailReserveManagerResponse.isLast();
        setDataAndRefresh(index, mListBeans, goodsDetailReserveManagerResponse.getList());

        // Checked after merging, so the hint reflects the whole list, not just this page, and only
        // part.shipping.manage ever shows it.
        if ("part.shipping.manage".equals(action)) {
            if (mListBeans.isEmpty()) {
                mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvEmpty.setVisibility(View.GONE);
            }
        } else {
            mTvEmpty.setVisibility(View.GONE);
        }


    }

    @Override
    public void refresh(int index) {
        super.refresh(index);
        // Only these three actions request data here. Others, such as shipping.history, make no
        // call from this method.
        if ("pre.sell.manage".equals(action) || "pre.buy.manage".equals(action)) {
            mPresenter.loadData(index, mParams);

        } else if ("part.shipping.manage".equals(action)) {
            mPresenter.getShippingClientByVip(index, mParams);
        }

    }

    @Override
    public BasePageMRecyclerBaseAdapter getAdapter() {
        mListBeans = new ArrayList<>();
        return new RMGoodsDetailAdapter(this, mListBeans, action);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reservation_manager_goods_detail;
    }

    @Override
    public String getToolBarTitle() {
        return mTitleContent;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // title_2 feeds the tip line, and title feeds the toolbar.
        mSmallTitleContent = intent.getStringExtra("title_2");
        mTitleContent = intent.getStringExtra("title");
        iGoodsManage = GoodsManageFactory.create(action);
    }

    @Override
    public void initView() {
        mTvTip.setText(mSmallTitleContent);
        // Requires initData to have set iGoodsManage.
        mTvTotalTitleLeft.setText(iGoodsManage.getManagerTotleContent().getTotalLeftText());
        mTvTotalTitleCenter.setText(iGoodsManage.getManagerTotleContent().getTotalCenterText());
        mTvTotalTitleRight.setText(iGoodsManage.getManagerTotleContent().getTotalRightText());
        super.initView();
    }

    @Override
    public void onReceiveStickyEvent(int type, BaseEventSticky event) {
        super.onReceiveStickyEvent(type, event);
        // After the base handles the event, bi_key is removed from mParams so later requests go
        // without it.
        mParams.remove("bi_key");
    }

    @Override
    public void onDestroy() {
        // Removes vip from mParams before the base teardown.
        mParams.remove("vip");
        super.onDestroy();
    }
}
