/*
 * SerializedName maps the JSON key list to templateList, and the getter returns it as parsed, or
 * null when the key is absent.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientBillTemplateResponse extends Response {
    @SerializedName("list")
    private List<ClientBillTemplate> templateList;

    public List<ClientBillTemplate> getTemplateList() {
        return templateList;
    }
}
