/*
 * Holds one print round's settings, either read from JSON, where SerializedName maps the is_show_*
 * keys, or built in code through the three-argument constructor or the setters. The flags stay
 * ints rather than booleans, so a caller compares them with 1.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One print round of a template: its name and whether it prints the shop information and the
 * barcode (1 yes, 0 no).
 */
public class PrintTempSetting {
    private String name;
    @SerializedName("is_show_shop_info")
    private int isShowShopInfo;
    @SerializedName("is_show_bar_code")
    private int isShowBarCode;

    /**
     * The empty constructor lets Gson or a caller create an instance and fill it through the
     * setters.
     */
    public PrintTempSetting() {
    }

    public PrintTempSetting(String name, int isShowShopInfo, int isShowBarCode) {
        this.name = name;
        this.isShowShopInfo = isShowShopInfo;
        this.isShowBarCode = isShowBarCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsShowShopInfo() {
        return isShowShopInfo;
    }

    public void setIsShowShopInfo(int isShowShopInfo) {
        this.isShowShopInfo = isShowShopInfo;
    }

    public int getIsShowBarCode() {
        return isShowBarCode;
    }

    public void setIsShowBarCode(int isShowBarCode) {
        this.isShowBarCode = isShowBarCode;
    }
}
