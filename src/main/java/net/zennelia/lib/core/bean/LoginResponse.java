package net.zennelia.lib.core.bean;

public class LoginResponse extends Response {
    public String account_key;
    /** 1 when the login must still be confirmed with a code sent to the bound e-mail. */
    public int need_email_verify;
    /** With need_email_verify: the ticket that account/login_email_code takes, and the e-mail. */
    public String ticket;
    public String email;

    /**
     * Returns the "account_key" value. Null when the response lacks it.
     */
    public String getKey() {
        return account_key;
    }
}
