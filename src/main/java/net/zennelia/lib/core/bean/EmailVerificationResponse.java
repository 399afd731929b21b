/*
 * Both kinds of answer share one Data class, so a field an answer does not fill stays at its Java
 * default: null for the strings and 0 for left_second.
 */
package net.zennelia.lib.core.bean;

/**
 * Answer to account/login_email_code: a resend carries the e-mail and the seconds before the next
 * resend; a verified code carries the account key of the login.
 */
public class EmailVerificationResponse extends Response {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String account_key;
        public String email;
        public int left_second;
    }
}
