/*
 * Adds the list of goods from a picture search to the common response.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

public class EyeGoodsResponse extends Response {
    private List<EyeGood> list;

    public List<EyeGood> getList() {
        return list;
    }
}
