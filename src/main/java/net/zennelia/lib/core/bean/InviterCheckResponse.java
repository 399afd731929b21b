/*
 * Inviter check result: a numeric check_code and the inviter string, read through the getters.
 */
package net.zennelia.lib.core.bean;

public class InviterCheckResponse extends Response {
    public int check_code;

    public String inviter;

    public int getCheckCode() {
        return check_code;
    }

    public String getInviter() {
        return inviter;
    }
}
