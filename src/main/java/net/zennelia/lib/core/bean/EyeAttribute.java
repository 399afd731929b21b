/*
 * Getters only over one recognised attribute; attributeID is a long, so an id that was never set
 * reads as 0 rather than null.
 */
package net.zennelia.lib.core.bean;

/**
 * An attribute the 1688 picture identification recognised: its id, name and value.
 */
public class EyeAttribute {
    private long attributeID;
    private String attributeName;
    private String value;

    public long getAttributeID() {
        return attributeID;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getValue() {
        return value;
    }
}
