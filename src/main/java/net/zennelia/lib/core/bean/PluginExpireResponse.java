/*
 * Keeps data and change as raw Gson JsonObjects, so callers read their keys by name; img is a
 * plain string.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonObject;

/**
 * The state of a plugin subscription (data), what changed (change) and the promotion picture.
 */
public class PluginExpireResponse extends Response {
    public JsonObject data;
    public JsonObject change;
    public String img;
}
