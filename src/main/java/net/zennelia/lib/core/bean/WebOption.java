/*
 * The two ids are private with getters only, while isPrint has no getter and is read directly as a
 * field.
 */
package net.zennelia.lib.core.bean;

/**
 * What the order web page asks to print: the order, the shipping receipt and whether to print.
 */
public class WebOption {
    private String docID;
    private String receiptsID;
    /** 1 to print. */
    public int isPrint;

    public String getDocID() {
        return docID;
    }

    public String getReceiptsID() {
        return receiptsID;
    }
}
