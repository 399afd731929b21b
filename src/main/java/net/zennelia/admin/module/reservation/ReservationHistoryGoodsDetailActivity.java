/*
 * Shows the totals and a paged item list for one goods from a history screen, selecting by the
 * intent action what is loaded and shown. initData reads goods_id, title and timeFormat from the
 * intent; initView sets the summary captions, and refresh asks the presenter for data with a
 * method chosen by action. processData fills the summary views and appends rows to mListBeans.
 * Taps on the total row or an item open either the statistics activity or a Flutter
 * order-statistics page. Return mode, decided from action and mParams, swaps the three-column
 * summary for a four-column one with shipped and returned quantities and prices.
 */
package net.zennelia.admin.module.reservation;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BasePageMRecyclerBaseAdapter;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.module.reservation.adapter.RHGoodsDetailAdapter;
import net.zennelia.admin.module.reservation.config.GoodsManageFactory;
import net.zennelia.admin.module.reservation.config.IGoodsManage;
import net.zennelia.admin.module.reservation.helper.ShippingHistoryReturnHelper;
import net.zennelia.admin.module.reservation.presenter.ReservationHistoryGoodsDetailPresenter;
import net.zennelia.lib.core.bean.GoodsDetailReserveHistoryResponse;
import net.zennelia.lib.core.bean.ReservationGoodsResponse;
import net.zennelia.lib.core.bean.ReservationInfo;
import net.zennelia.lib.core.bean.Shop;

/**
 * 基础模块 - 订货会历史 - 订货会历史详情页
 */
public class ReservationHistoryGoodsDetailActivity extends BaseReservationHMActivity<ReservationHistoryGoodsDetailPresenter> implements ReservationHistoryGoodsDetailPresenter.ReservationHistoryGoodsDetailView {
    @BindView(R.id.tv_total_sold_quantity)
    TextView mTvTotalSoldCount;

    @BindView(R.id.tv_total_unsold_quantity)
    TextView mTvTotalUnsoldCount;

    @BindView(R.id.tv_total_reservation_quantity)
    TextView mTvTotalReservationCount;

    /**
     * Only made visible in return mode, where it holds the return price total.
     */
    @BindView(R.id.tv_total_more_quantity)
    TextView mTvTotalMoreCount;

    /**
     * 左侧汇总的提示内容
     */
    @BindView(R.id.tv_total_title_left)
    TextView mTvTotalTitleLeft;

    /**
     * 中间汇总的提示内容
     */
    @BindView(R.id.tv_total_title_center)
    TextView mTvTotalTitleCenter;

    /**
     * 右侧汇总的提示内容
     */
    @BindView(R.id.tv_total_title_right)
    TextView mTvTotalTitleRight;
    /**
     * 退货金额汇总的提示内容
     */
    @BindView(R.id.tv_total_title_more)
    TextView mTvTotalTitleMore;


    @BindView(R.id.ll_total_item)
    LinearLayout mLLTotalItem;

    /**
     * Created in getAdapter and shared with the adapter; processData passes it to
     * setDataAndRefresh so that new rows reach the adapter.
     */
    private ArrayList<ReservationInfo> mListBeans;

    /**
     * Toolbar title taken from the intent "title" extra.
     */
    private String mTitleContent;

    /**
     * Time text from the intent; when it is null, the title for the statistics page falls back to
     * the "All" string.
     */
    private String timeFormat;



    @Override
    public String getToolBarTitle() {

        return mTitleContent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reservation_history_goods_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // -1 is the default for a missing extra; goods_id is only added, as a string, when mParams
        // exists.
        long goodId = getIntent().getLongExtra("goods_id", -1);
        if (goodId != -1) {
            if (mParams != null) {
                mParams.put("goods_id", String.valueOf(goodId));
            }
        }
        mTitleContent = getIntent().getStringExtra("title");
        timeFormat=getIntent().getStringExtra("timeFormat");
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    @Override
    public void initView() {
        // Captions come from the action's IGoodsManage unless return mode applies. They are set
        // before super.initView runs.
        IGoodsManage goodsManage = GoodsManageFactory.create(action);
        if (isShippingHistoryReturnMode()) {
            // Return mode labels the columns shipped quantity, shipped value, return quantity and
            // return price, and shows the fourth column.
            mTvTotalTitleLeft.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_shippedShort));
            mTvTotalTitleCenter.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.sent_value_of_goods));
            mTvTotalTitleRight.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.shipping_history_return_quantity));
            mTvTotalTitleMore.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.shipping_history_return_price));

            mTvTotalTitleMore.setVisibility(View.VISIBLE);
            mTvTotalMoreCount.setVisibility(View.VISIBLE);
        }else{
            mTvTotalTitleMore.setVisibility(View.GONE);
            mTvTotalMoreCount.setVisibility(View.GONE);

            mTvTotalTitleLeft.setText(goodsManage.getManagerTotleContent().getTotalLeftText());
            mTvTotalTitleCenter.setText(goodsManage.getManagerTotleContent().getTotalCenterText());
            mTvTotalTitleRight.setText(goodsManage.getManagerTotleContent().getTotalRightText());
        }
        super.initView();
    }

    @Override
    public BasePageMRecyclerBaseAdapter getAdapter() {
        mListBeans = new ArrayList<>();
        RHGoodsDetailAdapter goodsDetailAdapter = new RHGoodsDetailAdapter(this, mListBeans, action);
        goodsDetailAdapter.setParams(mParams);
        return goodsDetailAdapter;
    }

    @Override
    public void refresh(int pageIndex) {
        super.refresh(pageIndex);
        // Shipping and receive history load through clientShippingGoodsDetail, and pre-sell and
        // pre-buy history through loadData; any other action requests nothing beyond
        // super.refresh.
        switch (action) {
            case "shipping.history":
            case "receive.history":
                mPresenter.clientShippingGoodsDetail(pageIndex, mParams);
                break;
            case "pre.sell.history":
            case "pre.buy.history":
                mPresenter.loadData(pageIndex, mParams);
                break;
        }

    }

    @Override
    public void processData(int pageIndex, GoodsDetailReserveHistoryResponse goodsDetailReserveHistoryResponse) {
        ReservationGoodsResponse.Total total = goodsDetailReserveHistoryResponse.getTotal();

        // This precision-formatted shipped total is replaced in return mode by the
        // unit-plus-package form below.
        mTvTotalSoldCount.setText(PrecisionStrategyHelper.stringToString(total.getShippedQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(),true));

        if (isShippingHistoryReturnMode()) {
            // BigDecimal.ONE is passed as the package factor. In return mode the unsold slot holds
            // the shipped price, the reservation slot the return quantity and the extra slot the
            // return price.
            mTvTotalSoldCount.setText(ShippingHistoryReturnHelper.formatQuantity(total.getShippedOneQuantityTotal(), total.getShippedQuantityTotal(), BigDecimal.ONE));
            mTvTotalUnsoldCount.setText(ShippingHistoryReturnHelper.formatPrice(total.getShippedPriceTotal()));
            mTvTotalReservationCount.setText(ShippingHistoryReturnHelper.formatQuantity(total.getReturnOneQuantityTotal(), total.getReturnQuantityTotal(), BigDecimal.ONE));
            mTvTotalMoreCount.setText(ShippingHistoryReturnHelper.formatPrice(total.getReturnPriceTotal()));
            mTvTotalUnsoldCount.setTextColor(getResources().getColor(R.color.black));
        }else{
            mTvTotalUnsoldCount.setText(PrecisionStrategyHelper.stringToString(total.getUnshippedQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(),true));
        }

        if(!isShippingHistoryReturnMode()) {
            // Orange marks outstanding stock only on shipping and pre-sell actions: an unshipped
            // total of "3" is orange on shipping.history but black on receive.history; 0 or less
            // is always black.
            if (BigDecimalUtils.stringToDoubleNoLimit(total.getUnshippedQuantityTotal(), 0) > 0) {
                switch (action) {
                    case "shipping.history":
                    case "part.shipping.manage":
                    case "pre.sell.manage":
                    case "pre.sell.history":
                        mTvTotalUnsoldCount.setTextColor(getResources().getColor(R.color.orange));
                        break;
                    case "part.receiving.manage":
                    case "receive.history":
                    case "pre.buy.history":
                    case "pre.buy.manage":
                        mTvTotalUnsoldCount.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
            } else {
                mTvTotalUnsoldCount.setTextColor(getResources().getColor(R.color.black));
            }
        }


        if(!isShippingHistoryReturnMode()) {
            // Shipping and receiving actions show oneNumTotal in the reservation slot, and pre-buy
            // and pre-sell actions show reserveQuantityTotal.
            switch (action) {
                case "shipping.history":
                case "part.shipping.manage":
                case "part.receiving.manage":
                case "receive.history":
                    mTvTotalReservationCount.setText(PrecisionStrategyHelper.stringToString(total.getOneNumTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(),true));
                    break;
                case "pre.buy.manage":
                case "pre.buy.history":
                case "pre.sell.manage":
                case "pre.sell.history":
                    mTvTotalReservationCount.setText(PrecisionStrategyHelper.stringToString(total.getReserveQuantityTotal(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(),true));
                    break;
            }
        }
        // The last-page flag is set before the page is merged, so setDataAndRefresh sees the
        // current value.
        mIsLastPage = goodsDetailReserveHistoryResponse.isLast();
        setDataAndRefresh(pageIndex, mListBeans, goodsDetailReserveHistoryResponse.getList());
    }

    @OnClick({R.id.ll_total_item})
    public void onTatalClick(View view) {
        switch (view.getId()) {
            case R.id.ll_total_item:
                // On pre-sell and pre-buy history the total row does nothing; other actions open
                // statistics without a sku filter.
                if (!"pre.sell.history".equals(action) && !"pre.buy.history".equals(action)) {
                    onItemClick(null);
                }
                break;
        }
    }


    public void onItemClick(ReservationInfo bean) {
        // Pre-sell and pre-buy history go to the native statistics activity, passing sku_id and
        // "itemRef colour" only when a row was tapped; all other actions go to the Flutter page.
        if ("pre.sell.history".equals(action) || "pre.buy.history".equals(action)) {
            Intent intent = new Intent(mContext, ReservationHistoryGoodsStatisticsActivity.class);
            intent.setAction(action);
            if (bean != null) {
                intent.putExtra("sku_id", bean.getSkuId());
                intent.putExtra("title", bean.getItemRef() + " " + bean.getColor());
            }
            startActivity(intent);
        } else {
            startToRGDetailActivity(bean);
        }
    }

    public void startToRGDetailActivity(ReservationInfo bean) {
        // Works on a copy of getParam(), so adding sku_id and bi_key leaves the source map
        // unchanged.
        HashMap<String, String> params = new HashMap<>(getParam());
        String shopId = params.get("shop_id");
        Intent intent = new Intent(mContext, ReservationManagerCorrelationOrderActivity.class);
        StringBuilder title = new StringBuilder();
        title.append(getCurrentShopName());
        if(bean!=null) {
            params.put("sku_id", bean.getSkuId());
            title.append(".");
            title.append(bean.getColorName());
            title.append(bean.getSizeName());
        }
        title.append(".");
        // The title is shop name, then ".ColorSize" when a row was tapped, then "." and the time
        // text or "All".
        title.append(getTimeFormat() == null ? getString(R.string.All) : getTimeFormat());
        intent.putExtra("title", title.toString());
        intent.setAction(action);
        if("shipping.history".equals(action)){
            // Only shipping.history adds the delivery bi_key.
            params.put("bi_key", SceneProtocol.PRODUCT_LIST_DELIVERY.getBiKey());
        }
        FlutterJumpHelper.jumpOrderStatistics(mContext, action,title.toString(),params);
    }


    /**
     * Returns "" when mParams is null and the all-shops string when shop_id is absent. Otherwise
     * it returns the name of the last shop whose id text equals shop_id, or "" when none matches.
     */
    public String getCurrentShopName() {
        List<Shop> shops = DataManager.getInstance().getShops();
        String shopName = "";
        if (mParams != null) {
            String shopId = mParams.get("shop_id");
            if (shopId == null) {
                return getString(R.string.Option_chose_allShop);
            }
            for (Shop shop : shops) {
                if (String.valueOf(shop.getId()).equals(shopId)) {
                    shopName = shop.getName();
                }
            }
            return shopName;
        }
        return shopName;
    }


    private boolean isShippingHistoryReturnMode() {
        return ShippingHistoryReturnHelper.isReturnMode(action, mParams);
    }

}
