/*
 * Payload for the last-disconnect report that cannot change once built, with type, reason and time
 * all held as strings.
 */
package com.zennelia.bluetoothprint.mqtt;

/**
 * Tells the print server why the relay last lost its link; time in seconds.
 */
public class ReportLastDisconnectReasonEvent {

    private String type;
    private String reason;
    private String time;

    /**
     * time is taken as text, so callers format the seconds value themselves.
     */
    public ReportLastDisconnectReasonEvent(String type, String reason, String time) {
        this.type = type;
        this.reason = reason;
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getTime() {
        return time;
    }
}
