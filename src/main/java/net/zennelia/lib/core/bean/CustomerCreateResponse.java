/*
 * The new customer's id comes back as the string cid rather than a number.
 */
package net.zennelia.lib.core.bean;

public class CustomerCreateResponse extends Response {
    /** The new customer's id. */
    private String cid;

    public String getCid() {
        return cid;
    }
}
