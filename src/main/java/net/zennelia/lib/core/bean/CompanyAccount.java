/*
 * Base class for AdminAccount and AdminAccountGroup. It is Serializable, so either subclass can be
 * serialised whole with its fields. Fields come from snake_case keys.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the account center list. isArchive is empty or "0" for a live company account.
 */
public class CompanyAccount implements Serializable {
    @SerializedName("user_name")
    public String userName;
    @SerializedName("role_name")
    public String roleName;
    @SerializedName("is_archive")
    public String isArchive;
}
