/*
 * Base log entry whose setters return this so an entry can be built in one chained expression;
 * ALogManager maps its fields when sending.
 */
package com.zennelia.bluetoothprint.log.bean;

/**
 * One entry of the print relay's log: the event and a free message.
 */
public class ALogContentBean {

    /**
     * Either field stays null when its setter is never called.
     */
    private String printEvent;
    private String message;

    public String getPrintEvent() {
        return printEvent;
    }

    public ALogContentBean setPrintEvent(String printEvent) {
        this.printEvent = printEvent;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ALogContentBean setMessage(String message) {
        this.message = message;
        return this;
    }
}
