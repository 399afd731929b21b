/*
 * Getters only; ctime and fee stay strings as sent, and is_pay is returned as the raw int rather
 * than turned into a boolean.
 */
package net.zennelia.lib.core.bean;

/**
 * One 1688 picture search of the shop, with its fee and whether it was paid.
 */
public class EyeHistory {
    private long id;
    private String ctime;
    private String fee;
    private int is_pay;

    public long getId() {
        return id;
    }

    public String getCtime() {
        return ctime;
    }

    public String getFee() {
        return fee;
    }

    public int getIsPay() {
        return is_pay;
    }
}
