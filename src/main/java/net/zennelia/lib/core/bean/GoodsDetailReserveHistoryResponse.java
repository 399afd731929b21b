/*
 * Response for one page of ReservationInfo rows plus their totals, reusing the Total type of
 * ReservationGoodsResponse. isLast is true only when is_last equals 1, so a missing key reads as
 * not the last page.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reservations of one product in the history, a page at a time, with the totals.
 */
public class GoodsDetailReserveHistoryResponse extends Response {
    private List<ReservationInfo> list;
    private ReservationGoodsResponse.Total total;
    @SerializedName("is_last")
    private int isLast;

    public List<ReservationInfo> getList() {
        return list;
    }

    public ReservationGoodsResponse.Total getTotal() {
        return total;
    }

    public boolean isLast() {
        return isLast == 1;
    }
}
