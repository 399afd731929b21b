/*
 * Pairs an action string with a loosely typed data map that callers read by key according to the
 * action.
 */
package net.zennelia.lib.core.bean;

import java.util.Map;

/**
 * What a scanned code stands for: an action (see QRCodeResponse) and its data.
 */
public class QRCodeResult {
    private String action;
    private Map<String, Object> data;

    public String getAction() {
        return action;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
