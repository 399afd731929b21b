/*
 * Keeps list as a raw JsonObject keyed by printer kind, to be read by name.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The shop's printers: list maps printer kinds to their entries, detail is the printer list
 * handed on as JSON text.
 */
public class PrinterListResponse extends Response {
    private JsonObject list;
    private JsonElement detail;

    public JsonObject getList() {
        return list;
    }

    /**
     * Turns detail back into JSON text on every call, so an array becomes "[...]"; a missing
     * detail returns null rather than text.
     */
    public String getDetail() {
        return detail == null ? null : detail.toString();
    }
}
