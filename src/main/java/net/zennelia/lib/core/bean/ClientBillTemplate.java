/*
 * Read-only template parsed from the server, with no setters. id and name are used to list the
 * template.
 */
package net.zennelia.lib.core.bean;

/**
 * A statement template the shop can print a customer's bill with.
 */
public class ClientBillTemplate {
    private long id;
    private String name;
    /** The template key sent back when a statement is made with it. */
    private String code;

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
