/*
 * Log entry for a Bluetooth printer connection event. It adds the device name to the inherited log
 * content, and its constants give fixed texts for connect success, connect failure and app
 * termination.
 */
package com.zennelia.bluetoothprint.log.bean;

public class BluetoothPrintMachineLog extends ALogContentBean {

    public static final String EVENT_CONNECT_SUCCESS = "connect bluetooth device";
    public static final String EVENT_CONNECT_FAIL = "connect bluetooth device fail";
    public static final String EVENT_TERMINATE="application will terminate";
    private String device;

    public String getDevice() {
        return device;
    }

    public BluetoothPrintMachineLog setDevice(String device) {
        this.device = device;
        return this;
    }
}
