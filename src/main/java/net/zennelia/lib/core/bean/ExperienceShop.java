/*
 * Adds the demo shop's key and staff name to the CompanyAccount fields; Gson reads staffName from
 * the staff_name key.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The demo shop; its key serves as the user token directly.
 */
public class ExperienceShop extends CompanyAccount {
    public String key;
    @SerializedName("staff_name")
    public String staffName;
}
