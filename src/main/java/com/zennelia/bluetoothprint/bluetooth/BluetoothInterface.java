/*
 * Printer-link operations that BluetoothManager forwards to; BLEBluetooth requires init before the
 * rest.
 */
package com.zennelia.bluetoothprint.bluetooth;

import com.zennelia.bluetoothprint.bean.PrintMessageBean;

public interface BluetoothInterface {
    void clearCommand();
    void connect();
    void getPhysicalStatus();
    void getStatus();
    void getVersion();
    void init();
    void print(PrintMessageBean bean);
    void release();
}
