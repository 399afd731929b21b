/*
 * Startup answer in three parts. user_info and app_config map through SerializedName, version maps
 * by its field name, and each is null when missing.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

public class StartupResponse extends Response {

    @SerializedName("user_info")
    private UserInfo userInfo;
    private Version version;
    @SerializedName("app_config")
    private AppConfig appConfig;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Version getVersion() {
        return version;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }
}
