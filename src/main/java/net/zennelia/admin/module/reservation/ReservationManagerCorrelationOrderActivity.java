/*
 * Lists the orders linked to one managed item. The toolbar title and the optional column headings
 * come from an action-specific IGoodsManage. initData resolves that config and the tip text.
 * initView shows the tip and reveals only the headings that the config supplies. refresh picks a
 * presenter call by action, and processData merges each returned page into the adapter's list.
 */
package net.zennelia.admin.module.reservation;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.module.reservation.adapter.RMCorrelationOrderAdapter;
import net.zennelia.admin.module.reservation.config.GoodsManageFactory;
import net.zennelia.admin.module.reservation.config.IGoodsManage;
import net.zennelia.admin.module.reservation.presenter.ReservationManagerCorrelationOrderPresenter;
import net.zennelia.lib.core.bean.CorrelationOrderReserveManagerResponse;

public class ReservationManagerCorrelationOrderActivity extends BaseReservationHMActivity<ReservationManagerCorrelationOrderPresenter> implements ReservationManagerCorrelationOrderPresenter.ReservationManagerCorrelationOrderView {


    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_manage_correlation_center)
    TextView mTvCenter;
    @BindView(R.id.tv_manage_correlation_right)
    TextView mTvRight;
    private String mSmallTitleContent;
    private List<CorrelationOrderReserveManagerResponse.ListBean> mListBeans;
    private IGoodsManage iGoodsManage;

    /**
     * Keys into the SparseArray returned by getCorrelationInitData.
     */
    public static int RM_CORRELATION_ORDER_TITLE_LEFT = 1;
    public static int RM_CORRELATION_ORDER_TITLE_CENTER = 2;
    public static int RM_CORRELATION_ORDER_TITLE_RIGHT = 3;
    /**
     * Static and not final, so its value is shared by every instance. It starts at 0 unless
     * assigned, and whatever it holds when getToolBarTitle runs is the key used.
     */
    public static int RM_CORRELATION_ORDER_TITLE;


    @Override
    public BasePageMRecyclerBaseAdapter getAdapter() {
        mListBeans = new ArrayList<>();
        return new RMCorrelationOrderAdapter(this, mListBeans, action);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reservation_manager_correlation_order;
    }

    @Override
    public String getToolBarTitle() {
        // Needs initData to have set iGoodsManage. Unlike setSubTitle, it does not check the
        // SparseArray for null.
        return iGoodsManage.getCorrelationInitData().get(RM_CORRELATION_ORDER_TITLE);
    }

    @Override
    public void initData() {
        super.initData();
        iGoodsManage = GoodsManageFactory.create(action);
        mSmallTitleContent = getIntent().getStringExtra("title");
    }

    @Override
    public void onDestroy() {
        // Drops sku_id from mParams before the base teardown runs.
        mParams.remove("sku_id");
        super.onDestroy();
    }

    @Override
    public void initView() {
        mTvTip.setText(mSmallTitleContent);

        setSubTitle(mTvCenter, RM_CORRELATION_ORDER_TITLE_CENTER);
        setSubTitle(mTvRight, RM_CORRELATION_ORDER_TITLE_RIGHT);


        super.initView();
    }

    /**
     * Shows a heading only when the config has non-empty text for that key. For example, an empty
     * string for key 2 leaves mTvCenter as the layout defines it.
     */
    private void setSubTitle(TextView tv, int type) {
        SparseArray<String> initData = iGoodsManage.getCorrelationInitData();
        if (initData != null) {
            String content = initData.get(type);
            if (!TextUtils.isEmpty(content)) {
                tv.setText(content);
                tv.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void refresh(int index) {
        super.refresh(index);
        // switch on a null String throws NullPointerException, so action must be set. Any action
        // not listed triggers no request.
        switch (action) {

            case "part.receiving.manage":
                mPresenter.getDocByShippingSkuId(index, mParams);
                break;
            case "shipping.history":
            case "pre.buy.history":
            case "part.shipping.manage":
            case "pre.sell.history":
            case "receive.history":
                mPresenter.getDocByShippingSkuId(index, mParams);
                break;

            case "pre.sell.manage":
            case "pre.buy.manage":
                mPresenter.loadData(index, mParams);
                break;
        }
    }


    @Override
    public void processData(int index, CorrelationOrderReserveManagerResponse correlationOrderReserveManagerResponse) {
        // Paging flag first, then the page is merged into the list the adapter holds.
        mIsLastPage = correlationOrderReserveManagerResponse.isLast();
        setDataAndRefresh(index, mListBeans, correlationOrderReserveManagerResponse.getList());
    }


}
