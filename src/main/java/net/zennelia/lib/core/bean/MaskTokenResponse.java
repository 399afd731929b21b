/*
 * Carries one token string; getToken() returns null when none was set.
 */
package net.zennelia.lib.core.bean;

public class MaskTokenResponse extends Response {
    private String token;

    public String getToken() {
        return token;
    }
}
