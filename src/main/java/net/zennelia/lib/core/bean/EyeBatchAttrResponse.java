/*
 * Adds a list of attribute ids, kept as strings, to the common response.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

public class EyeBatchAttrResponse extends Response {
    private List<String> attr_ids;

    public List<String> getAttr_ids() {
        return attr_ids;
    }
}
