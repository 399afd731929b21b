package net.zennelia.lib.core.bean;

public class LoginResponse extends Response {
    public String account_key;

    /**
     * Returns the "account_key" value. Null when the response lacks it.
     */
    public String getKey() {
        return account_key;
    }
}
