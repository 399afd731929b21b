/*
 * Parsed from the server's JSON through the SerializedName keys and exposed read-only, with no
 * setters. A new value only arrives by parsing a fresh config.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app's server-side configuration: the bottom tabs, the image format suffix and the customer
 * service channel.
 */
public class AppConfig {

    @SerializedName("bottom_menu_list")
    private List<BottomMenu> bottomMenuList;
    @SerializedName("image_format_suffix")
    private String imageFormatSuffix;
    /**
     * A JSON boolean, false when the key is missing; it selects which customer service channel is
     * used.
     */
    @SerializedName("is_im_udesk")
    private boolean imUDesk;

    public List<BottomMenu> getBottomMenuList() {
        return bottomMenuList;
    }

    public String getImageFormatSuffix() {
        return imageFormatSuffix;
    }

    public boolean isImUDesk() {
        return imUDesk;
    }
}
