/*
 * Carries one url string; getUrl() returns null when none was set.
 */
package net.zennelia.lib.core.bean;

public class PrinterImageResponse extends Response {
    private String url;

    public String getUrl() {
        return url;
    }
}
