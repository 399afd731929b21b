/*
 * Builds the goods filter panel for reservation lists: shop, category, brand, year and season
 * sections, plus an address section and an optional finish-status section driven by
 * ShipReceFilterConfig. addSection decides which sections exist, addParams turns the selections
 * into request parameters, and getTitle adds the chosen finish status to the summary text.
 */
package net.zennelia.admin.module.reservation.adapter;

import android.content.Context;

import java.util.Map;

import net.zennelia.admin.module.main.GoodsFilterAdapter;
import net.zennelia.admin.module.reservation.config.ShipReceFilterConfig;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.lib.core.bean.ReservationFinishInfoBean;

public final class BaseReservationFilterAdapter extends GoodsFilterAdapter {

    /**
     * Section key for the finish-status filter, kept apart from keys 0 to 4 and 9.
     */
    protected static final int RESERVATION = 101;

    private ShipReceFilterConfig shipReceFilterConfig;


    public BaseReservationFilterAdapter(Context context, ShipReceFilterConfig shipReceFilterConfig) {
        super(context, false);
        this.shipReceFilterConfig = shipReceFilterConfig;
        // The config is assigned before prepare() runs, so it is already set for any
        // section-building code.
        prepare();
    }

    @Override
    public void addParams(Map<String, String> params) {
        super.addParams(params);
        // Section 9, the address list, is sent as "client_add_id".
        addParams(9, "client_add_id", params);

        /**
         * 完结项
         */
        if (shipReceFilterConfig != null &&  shipReceFilterConfig.getShowFinishItem()) {
            // The parameter name comes from the config, so each screen chooses which field carries
            // the finish status.
            addParams(RESERVATION, shipReceFilterConfig.getFinishFieldKey(), params);
        }
    }

    @Override
    public void addSection() {
        filterData.addShops(0);
        filterData.addCategories(1);
        filterData.addBrands(2);
        filterData.addYears(3);
        filterData.addSeasons(4);
        /**
         * 自定义添加
         */
        if (shipReceFilterConfig != null) {
            if (shipReceFilterConfig.getShowFinishItem()) {
                filterData.addReservationFinish(RESERVATION, shipReceFilterConfig.getNoCompleteRes(), shipReceFilterConfig.getCompleteRes());
            }
            // Added whenever a config exists, even if the finish item is hidden.
            filterData.addAddressInfo(9, shipReceFilterConfig.getAddressList());
        }
    }

    @Override
    public void removeSection() {
        mSections.clear();
    }


    @Override
    public String getTitle() {
        // refresh() runs first so the selection read below is current. A finish entry with id 0
        // counts as no selection. Example: base title "Shop A" with finish "Done" gives "Shop
        // A·Done", and with no base title just "Done".
        refresh();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.getTitle());
        Tuple2 idTuple2 = mSections.get(RESERVATION);
        if (idTuple2 != null && ((ReservationFinishInfoBean) idTuple2._1).getId() != 0) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("·");
            }
            stringBuilder.append(((ReservationFinishInfoBean) idTuple2._1).getName());
        }
        return stringBuilder.toString();
    }
}
