/*
 * Holds one promotion's id, title, image, link and version as public fields that callers read
 * directly.
 */
package net.zennelia.lib.core.bean;

/**
 * A promotion the server announces at startup.
 */
public class Activity {
    public long id;
    public String title;
    public String img;
    public String url;
    public int version;
}
