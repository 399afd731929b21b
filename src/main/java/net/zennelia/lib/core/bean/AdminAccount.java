/*
 * Staff seat parsed from snake_case JSON keys through SerializedName. The int flags is_used and
 * is_role_goods_manage are read through isUsed and isGoodsManage, which treat only 1 as true, so a
 * missing key parsed as 0 reads as false.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A staff seat of a company the account can enter (user_id is the company, staff_id the seat).
 */
public class AdminAccount extends CompanyAccount {
    public long id;
    @SerializedName("user_id")
    public long userId;
    @SerializedName("staff_id")
    public long staffId;
    @SerializedName("staff_name")
    public String staffName;
    /** 1 when another account is bound to this seat. */
    @SerializedName("is_used")
    public int used;
    /**
     * 1 when the seat may manage goods; any other value, including 0, reads as false in
     * isGoodsManage.
     */
    @SerializedName("is_role_goods_manage")
    public int goodsManage;

    public boolean isUsed() {
        return used == 1;
    }

    public boolean isGoodsManage() {
        return goodsManage == 1;
    }
}
