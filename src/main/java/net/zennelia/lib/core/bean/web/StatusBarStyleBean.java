/*
 * Three fields with getters only. The colours stay as text for the caller to parse, and the
 * boolean is false when the page leaves it out.
 */
package net.zennelia.lib.core.bean.web;

/**
 * How a web page asks the status bar to look: background and text colours ("#rrggbb") and
 * whether the light mode (dark icons) is on.
 */
public class StatusBarStyleBean {
    private String bgColor;
    private String color;
    private boolean ligntMode;

    public String getBgColor() {
        return bgColor;
    }

    public String getColor() {
        return color;
    }

    public boolean isLigntMode() {
        return ligntMode;
    }
}
