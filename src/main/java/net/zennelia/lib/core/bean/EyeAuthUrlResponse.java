/*
 * Carries the authorisation url on top of the common response fields, with a getter only.
 */
package net.zennelia.lib.core.bean;

public class EyeAuthUrlResponse extends Response {
    private String auth_url;

    public String getAuth_url() {
        return auth_url;
    }
}
