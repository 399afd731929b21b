/*
 * List of MaskFilterBean entries read from the list key, or null when the key is absent.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

public class MaskFilterResponse extends Response {
    private List<MaskFilterBean> list;

    public List<MaskFilterBean> getList() {
        return list;
    }

    public void setList(List<MaskFilterBean> list) {
        this.list = list;
    }
}
