/*
 * Answer to one print job that cannot change once built, pairing the job id with its result code
 * as text.
 */
package com.zennelia.bluetoothprint.mqtt;

/**
 * Answers a print job: "0" printed, "-1" failed.
 */
public class ReportPrintEvent {

    private String id;
    private String result;

    public ReportPrintEvent(String id, String result) {
        this.id = id;
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public String getResult() {
        return result;
    }
}
