/*
 * Login answer: key, plus mask_token renamed through SerializedName, and a public GrayScale object
 * with no getter.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

public class UserLoginResponse extends Response {
    private String key;
    @SerializedName("mask_token")
    private String maskToken;
    public GrayScale grayscale;

    public String getKey() {
        return key;
    }

    public String getMaskToken() {
        return maskToken;
    }
}
