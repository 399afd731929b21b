/*
 * Status callbacks from the print relay for the bluetooth link, the MQTT link and general log
 * lines, each passed as display text.
 */
package com.zennelia.bluetoothprint;

/**
 * Told when the bluetooth printer's or the print server's connection status changes, and of any
 * other status line for the user.
 */
public interface ConnectListener {
    void onBluetoothConnectStatusChange(String status);

    void onMQTTConnectStatusChange(String status);

    void onCommonStatusChange(String log);
}
