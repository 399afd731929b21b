/*
 * The flags in Data are raw ints with no boolean helpers, so each test must compare with 1 itself.
 * data is null if the answer lacks it.
 */
package net.zennelia.lib.core.bean;

/**
 * Answer to account/two_factor_info: whether an e-mail is bound to the login and whether the
 * e-mail check at login is on.
 */
public class TwoFactorInfoResponse extends Response {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** 1 when an e-mail is bound, 0 when not. */
        public int bound;
        /** 1 when logins need the e-mail code, 0 when not. */
        public int verify_on;
        public String email;
    }
}
