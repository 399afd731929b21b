/*
 * Adds the shared page's url, its title and the message lines to the common response; the class
 * offers getters only.
 */
package net.zennelia.lib.core.bean;

/**
 * What a shared customer bill shows: the page, its title and the lines of the message.
 */
public class DebtDetailShareResponse extends Response {
    private String url;
    private String title;
    private String[] content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String[] getContent() {
        return content;
    }
}
