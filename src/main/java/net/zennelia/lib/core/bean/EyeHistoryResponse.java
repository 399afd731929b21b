/*
 * Response that carries a list of EyeHistory entries, read from the JSON key list.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

public class EyeHistoryResponse extends Response {
    private List<EyeHistory> list;

    public List<EyeHistory> getList() {
        return list;
    }
}
