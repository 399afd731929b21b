/*
 * Pair of type key and name exposed through getters only; nothing here sets them.
 */
package net.zennelia.lib.core.bean;

/**
 * A kind of print template: its key and its name.
 */
public class TemplateType {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
