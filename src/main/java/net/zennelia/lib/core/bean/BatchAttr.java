/*
 * Sent to the server as one entry of a batch of attributes to create. The two-argument constructor
 * takes name before type, which is the reverse of the field order. desc stays null unless it is
 * set.
 */
package net.zennelia.lib.core.bean;

import java.util.Map;

/**
 * An attribute value to create from a picture identification: its type (attribute key or
 * "m_category"), its name and, for a category, the 1688 ids under desc.
 */
public class BatchAttr {
    private String type;
    private String name;
    /**
     * Filled only for a category entry, where it maps id keys to their values.
     */
    private Map<String, String> desc;

    public BatchAttr() {
    }

    public BatchAttr(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getDesc() {
        return desc;
    }

    public void setDesc(Map<String, String> desc) {
        this.desc = desc;
    }
}
