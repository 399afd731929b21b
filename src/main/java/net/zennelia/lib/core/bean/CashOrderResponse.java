/*
 * Answer to a cash order request; it carries the document id as doc_id.
 */
package net.zennelia.lib.core.bean;

public class CashOrderResponse extends Response {
    private String doc_id;

    public String getDoc_id() {
        return doc_id;
    }
}
