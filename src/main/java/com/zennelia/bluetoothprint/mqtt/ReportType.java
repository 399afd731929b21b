/*
 * Names the kinds of report; getType gives the string form of each.
 */
package com.zennelia.bluetoothprint.mqtt;

/**
 * Kinds of event the relay reports to the print server.
 */
public enum ReportType {

    LAST_DISCONNECT_REASON("last_disconnect_reason");

    private String type;

    ReportType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
