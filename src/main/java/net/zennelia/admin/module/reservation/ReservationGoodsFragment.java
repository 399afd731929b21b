/*
 * Shows one shop's reservation totals (shipped, unshipped, reserved and, in one case, stock) above
 * a list of that shop's items, and opens a Flutter order-statistics page when the total row or an
 * item is tapped. newInstance stores the shop detail and two package counts as arguments, lazyLoad
 * reads them back and then calls initViews to fill the views. Every total is formatted from a
 * single-unit string and a package string, scaled by packageNum. The action string has to be set
 * through setAction before lazyLoad runs, because initViews switches on it and a switch on a null
 * String throws.
 */
package net.zennelia.admin.module.reservation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.wansir.lib.ui.widget.WithoutScrollListView;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.reservation.adapter.BaseReservationAdapter;
import net.zennelia.admin.util.QuantityFormatUtils;
import net.zennelia.lib.core.bean.ReservationGoodsDetailResponse;
import net.zennelia.lib.core.bean.ReservationInfo;

@SuppressLint("ValidFragment")
public class ReservationGoodsFragment extends BaseFragment  {
    public static final String PACKAGE_NUM = "package_num";

    public static final String GOODS_PACKAGE_NUM = "goods_package_num";

    @BindView(R.id.tv_sold)
    TextView tvSold;

    @BindView(R.id.tv_unsold)
    TextView tvUnsold;

    @BindView(R.id.tv_reservation)
    TextView tvReservation;

    @BindView(R.id.tv_stock)
    TextView tvStock;

    @BindView(R.id.listView)
    WithoutScrollListView listView;

    @BindView(R.id.ll_total_item)
    LinearLayout mLLTotalItem;


    /**
     * The shop detail whose totals and item list are shown; initViews does nothing while it is
     * null.
     */
    private ReservationGoodsDetailResponse.ReservationGoodsDetailForShop data;

    /**
     * Passed as the package-size argument to every quantity format call and to the adapter.
     */
    private int packageNum;

    private BaseReservationAdapter adapter;

    private String action;

    /**
     * Only compared with 1, to decide whether the stock figure is shown under pre.sell.manage.
     */
    private int goodsPackageNum;

    /**
     * The action is not part of the arguments, so callers must also call setAction on the returned
     * fragment.
     */
    public static Fragment newInstance(ReservationGoodsDetailResponse.ReservationGoodsDetailForShop data, int packageNum,int goodsPackageNum) {
        Fragment fragment = new ReservationGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        bundle.putInt(PACKAGE_NUM, packageNum);
        bundle.putInt(GOODS_PACKAGE_NUM, goodsPackageNum);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_reservation_goods;
    }

    public void initViews() {
        if (data != null) {
            // Each figure converts a single-unit total and a package total to BigDecimal and
            // formats them together with packageNum, passing true as the final flag.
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

            // Shipping and receiving actions show the oneNum/packNum totals as the reservation
            // figure, while pre-sell and pre-buy actions show the reserve totals; any other action
            // leaves tvReservation untouched.
            switch (action) {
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
                case "pre.sell.history":
                case "pre.sell.manage":
                case "pre.buy.history":
                case "pre.buy.manage":
                    tvReservation.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                            BigDecimalUtils.stringToBigdecimal(data.getTotal().getReserveOneQuantityTotal()),
                            BigDecimalUtils.stringToBigdecimal(data.getTotal().getReserveQuantityTotal()),
                            BigDecimalUtils.intToBigDecimal(packageNum),
                            true
                    ));
                    break;
            }

            // Only shipping-side and pre-sell actions colour the unsold figure: orange when the
            // unshipped package total is above 0, for example "2", otherwise black; receiving and
            // pre-buy actions keep the layout colour.
            switch (action) {
                case "shipping.history":
                case "part.shipping.manage":
                case "pre.sell.history":
                case "pre.sell.manage":
                    if (BigDecimalUtils.stringToDoubleNoLimit(data.getTotal().getUnShippedQuantityTotal()) > 0) {
                        tvUnsold.setTextColor(getResources().getColor(R.color.orange));
                    } else {
                        tvUnsold.setTextColor(getResources().getColor(R.color.black));
                    }
                    break;
            }

            /** 预订管理中按单位进货，要展示库存 */
            if ("pre.sell.manage".equals(action) && 1 == goodsPackageNum) {
                tvStock.setVisibility(View.VISIBLE);
                // The stock figure uses the same oneNum/packNum totals that shipping actions show
                // as the reservation figure.
                tvStock.setText(QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                        BigDecimalUtils.stringToBigdecimal(data.getTotal().getOneNumTotal()),
                        BigDecimalUtils.stringToBigdecimal(data.getTotal().getPackNumTotal()),
                        BigDecimalUtils.intToBigDecimal(packageNum),
                        true
                ));
            } else {
                tvStock.setVisibility(View.GONE);
            }
            adapter = new BaseReservationAdapter(data.getReservationInfoList(), mContext, action);
            adapter.setPackageNum(packageNum);
            listView.setAdapter(adapter);
            // The tapped row's position indexes the same list that the adapter was given.
            adapter.setType(1);


            // The total row opens statistics without a sku filter, while an item row passes its
            // own ReservationInfo so that sku_id is added.
            mLLTotalItem.setOnClickListener((v) -> {
                startToRGDetailActivity(null);
            });

            listView.setOnItemClickListener((parent, view, position, id) -> {
                startToRGDetailActivity(data.getReservationInfoList().get(position));
            });
        }
    }

    /**
     * Reads the arguments on every call, so any values set through reload are replaced by the
     * original arguments if this runs again.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        Bundle bundle = getArguments();
        data = bundle.getParcelable("data");
        packageNum = bundle.getInt(PACKAGE_NUM);
        goodsPackageNum = bundle.getInt(GOODS_PACKAGE_NUM);
        initViews();
    }

    /**
     * Only swaps the fields; the views change only on the next initViews call.
     */
    public void reload(ReservationGoodsDetailResponse.ReservationGoodsDetailForShop data, int packageNum) {
        this.data = data;
        this.packageNum = packageNum;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void reload(int packageNum){
        this.packageNum = packageNum;
    }

    /**
     * Casts the host to BaseManageGoodsDetailActivity, so the fragment must live in one. The title
     * is built as shop name, then ".ColorSize" when an item was tapped, then "." and the host's
     * time text, for example "Shop.RedM.time" or "Shop.time". Navigation goes through
     * FlutterJumpHelper with the action, that title and the built params.
     */
    private void startToRGDetailActivity(ReservationInfo info){
        BaseManageGoodsDetailActivity activity = (BaseManageGoodsDetailActivity) getLifecycleActivity();
        ParamsBuilder paramsBuilder=activity .getParamsBuilder();
        paramsBuilder.put( "shop_id", activity.getCurrentShop().getId());
        Intent intent = new Intent(mContext, ReservationManagerCorrelationOrderActivity.class);
        StringBuilder title= new StringBuilder();
        title.append(activity.getCurrentShop().getName());
        if(info!=null) {
            paramsBuilder.put("sku_id", info.getSkuId());
            title.append(".");
            title.append(info.getColorName());
            title.append(info.getSizeName());
        }
        title.append(".");
        title.append(activity.timeForString());
        intent.putExtra("title", title.toString());
        intent.setAction(action);
        FlutterJumpHelper.jumpOrderStatistics(mContext, action, title.toString(),paramsBuilder.build());
    }

}
