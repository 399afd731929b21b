/*
 * Wraps the chat account in a nested Result whose two public fields a caller reads through
 * getResult(), which returns null until result is set.
 */
package net.zennelia.lib.core.bean;

/**
 * The customer-service chat account of the shop.
 */
public class HuanXinAccountResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public String hx_username;
        public String password;
    }
}
