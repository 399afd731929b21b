package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

public class StartupResponse extends Response {

    @SerializedName("user_info")
    private UserInfo userInfo;
    private Version version;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Version getVersion() {
        return version;
    }
}
