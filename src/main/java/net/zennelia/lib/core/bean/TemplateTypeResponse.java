/*
 * Carries the TemplateType entries that Gson reads from the "list" key. The list stays null when
 * that key is absent.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

public class TemplateTypeResponse extends Response {

    private List<TemplateType> list;

    public List<TemplateType> getList() {
        return list;
    }

    public void setList(List<TemplateType> list) {
        this.list = list;
    }
}
