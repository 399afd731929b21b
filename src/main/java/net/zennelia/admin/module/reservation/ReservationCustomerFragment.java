/*
 * Shows a reservation goods detail broken down by customer. Three total rows are formatted from
 * the data's totals and packageNum, and a list of ReservationInfo rows is shown by
 * ReservationCustomerItemAdapter. The data and package count come from fragment arguments in
 * lazyLoad. action must be set separately through setAction, since the view and click branches
 * switch on it. A click either opens a customer page through PluginCheckHelper or posts the host
 * activity's params as a sticky event and starts ReservationManagerGoodsDetailActivity with the
 * same action.
 */
package net.zennelia.admin.module.reservation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.wansir.lib.logger.Logger;
import com.wansir.lib.ui.widget.WithoutScrollListView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.helper.PluginCheckHelper;
import net.zennelia.admin.module.reservation.adapter.ReservationCustomerItemAdapter;
import net.zennelia.admin.util.QuantityFormatUtils;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.lib.core.bean.CustomerInfoBean;
import net.zennelia.lib.core.bean.ReservationGoodsDetailResponse;
import net.zennelia.lib.core.bean.ReservationInfo;

@SuppressLint("ValidFragment")
public class ReservationCustomerFragment extends BaseFragment {

    @BindView(R.id.listView)
    WithoutScrollListView listView;
    private ReservationGoodsDetailResponse.ReservationCustomerDetailForShop data;
    private ReservationCustomerItemAdapter reservationCustomerItemAdapter;
    @BindView(R.id.ll_total_item)
    LinearLayout mLLTotalItem;
    @BindView(R.id.tv_reservation)
    TextView tvReservation;
    @BindView(R.id.tv_sold)
    TextView tvSold;
    @BindView(R.id.tv_unsold)
    TextView tvUnsold;
    /**
     * Package size passed to every quantity formatter, both for the totals here and for the
     * adapter's rows.
     */
    private int packageNum;
    /**
     * Not part of the arguments. initViews and goToCustomerInfo switch on it, so it must be set
     * before lazyLoad or reload runs.
     */
    private String action;
    private PluginCheckHelper pluginCheckHelper;

    /**
     * The keys "data" and "package_num" must match the ones lazyLoad reads back.
     */
    public static Fragment newInstance(ReservationGoodsDetailResponse.ReservationCustomerDetailForShop data, int packageNum) {
        ReservationCustomerFragment fragment = new ReservationCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putInt("package_num", packageNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        Bundle bundle = getArguments();
        // The arguments are read here rather than in onCreate, so data stays null until the
        // fragment's lazy load fires.
        data = bundle.getParcelable("data");
        packageNum = bundle.getInt("package_num");
        initViews();
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Rebuilds every view from the new data, including a fresh adapter and click listeners.
     * packageNum and action stay as they were.
     */
    public void reload(ReservationGoodsDetailResponse.ReservationCustomerDetailForShop data) {
        this.data = data;
        initViews();
    }

    private void initViews() {
        pluginCheckHelper = new PluginCheckHelper();
        // Logs the action and the info list, writing null instead of dereferencing when data is
        // absent.
        Logger.i("-----action:" + action + "" +
                " data.getReservationInfoList():" + (data == null ? null : data.getReservationInfoList()));
        // With no data, the views keep their layout defaults and no click listeners are attached.
        if (data != null) {
            // The "shipped" row passes the shipped single-unit total, the shipped package total,
            // packageNum and true to the shared formatter.
            tvSold.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(data.getTotal().getShippedOneQuantityTotal()),
                    BigDecimalUtils.stringToBigdecimal(data.getTotal().getShippedQuantityTotal()),
                    BigDecimalUtils.intToBigDecimal(packageNum),
                    true
            ));

            tvUnsold.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                    BigDecimalUtils.stringToBigdecimal(data.getTotal().getUnshippedOneQuantityTotal()),
                    BigDecimalUtils.stringToBigdecimal(data.getTotal().getUnShippedQuantityTotal()),
                    BigDecimalUtils.intToBigDecimal(packageNum),
                    true
            ));

            // The unshipped row turns orange only when the unshipped package total is above zero
            // and action is one of the four listed. For another action, a positive total keeps the
            // current color. For example, 3 under "pre.buy.manage" keeps the current color, while
            // 0 under any action turns it black.
            if (BigDecimalUtils.stringToDoubleNoLimit(data.getTotal().getUnShippedQuantityTotal())>0) {
                switch (action) {
                    case "shipping.history":
                    case "pre.sell.manage":
                    case "part.shipping.manage":
                    case "pre.sell.history":
                        tvUnsold.setTextColor(getResources().getColor(R.color.orange));
                        break;
                }
            } else {
                tvUnsold.setTextColor(getResources().getColor(R.color.black));
            }

            // Buy and sell reservation actions show the reserved totals. Shipping and receiving
            // actions show the oneNum and packNum totals instead. Any other action leaves the
            // row's text unchanged.
            switch (action) {
                case "pre.buy.history":
                case "pre.sell.manage":
                case "pre.sell.history":
                case "pre.buy.manage":
                    tvReservation.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                            BigDecimalUtils.stringToBigdecimal(data.getTotal().getReserveOneQuantityTotal()),
                            BigDecimalUtils.stringToBigdecimal(data.getTotal().getReserveQuantityTotal()),
                            BigDecimalUtils.intToBigDecimal(packageNum),
                            true
                    ));
                    break;
                case "part.receiving.manage":
                case "shipping.history":
                case "part.shipping.manage":
                case "receive.history":
                    tvReservation.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                            BigDecimalUtils.stringToBigdecimal(data.getTotal().getOneNumTotal()),
                            BigDecimalUtils.stringToBigdecimal(data.getTotal().getPackNumTotal()),
                            BigDecimalUtils.intToBigDecimal(packageNum),
                            true
                    ));
                    break;
            }

            reservationCustomerItemAdapter = new ReservationCustomerItemAdapter(data.getReservationInfoList(), mContext, action);
            reservationCustomerItemAdapter.setPackageNum(packageNum);
            listView.setAdapter(reservationCustomerItemAdapter);

            // The totals row reuses itemClick with -1 as its position.
            mLLTotalItem.setOnClickListener(v -> itemClick(-1));

            listView.setOnItemClickListener((parent, view, position, id) -> itemClick(position));
        }
    }

    /**
     * Returns true only when PluginCheckHelper handled the click. A client id that does not parse,
     * such as "abc", leaves clientId at -1 and returns false, so itemClick falls through to the
     * drill-down.
     */
    private boolean goToCustomerInfo(int position) {
        ReservationInfo info = this.data.getReservationInfoList().get(position);
        long clientId = -1;
        try{
            clientId = Long.valueOf(info.getClientId());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        if(clientId == -1) return false;//客户号错误
        CustomerInfoBean customerInfoBean = new CustomerInfoBean(clientId);
        // The customer type depends on the action: 2 for buy and receiving, 1 for shipping and
        // selling. Any other action keeps the bean's default.
        switch (action){
            case "pre.buy.manage":
            case "part.receiving.manage":
                customerInfoBean.setType(2);
                break;
            case "part.shipping.manage":
            case "pre.sell.manage":
                customerInfoBean.setType(1);
                break;
        }
        return pluginCheckHelper.onCustomerClick(mContext,customerInfoBean,"",null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reservation_goods;
    }

    /**
     * 点击事件
     *
     * @param position item下标, -1代表总计
     */
    public void itemClick(final int position) {
        // For these two actions the totals row does nothing, and a customer row first tries the
        // customer page. A customer row reaches the drill-down below only if that attempt returns
        // false.
        if("pre.buy.manage".equals(action) ||
                "part.receiving.manage".equals(action) ){
            if(position == -1 || goToCustomerInfo(position))return;

        }
        // This cast assumes the fragment is hosted by a BaseManageGoodsDetailActivity; its params
        // builder, shop and time label are reused.
        BaseManageGoodsDetailActivity activity = (BaseManageGoodsDetailActivity) getLifecycleActivity();
        ParamsBuilder paramsBuilder = activity.getParamsBuilder();
        paramsBuilder.put("shop_id", activity.getCurrentShop().getId());

        final Intent intent = new Intent(mContext, ReservationManagerGoodsDetailActivity.class);
        final StringBuilder title = new StringBuilder().append(activity.getCurrentShop().getName());
        if (position != -1) {
            // A row whose vip is "0" has no drill-down, so the click ends here.
            if("0".equals(data.getReservationInfoList().get(position).getVip()))return;
            paramsBuilder.put("vip", data.getReservationInfoList().get(position).getVip());
            // The title becomes shop name, then "." and the row's vip name, then a newline and the
            // drill-down time. For the totals row it is just the shop name and the time.
            title.append(".")
                    .append(reservationCustomerItemAdapter.getVipName(data.getReservationInfoList().get(position)));
        }
        title.append("\n").append(activity.drillDownTimeForString());
        intent.putExtra("title", activity.getItemRef());
        intent.putExtra("title_2", title.toString());
        // The event code matches the one BaseReservationHMActivity stores into mParams. It is
        // posted before startActivity so the target can receive it when it subscribes.
        RxBus.getDefault().postSticky(new BaseEventSticky<>(Event.EVENT_RESERVATION_FILTER_PARAMS, paramsBuilder.build()));
        intent.setAction(action);
        startActivity(intent);
    }
}
