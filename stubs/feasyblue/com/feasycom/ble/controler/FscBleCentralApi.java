// Stand-in for FeasyBlue's com.feasycom.ble.controler.FscBleCentralApi (vendor SDK not served here):
// scanning for, connecting to and writing to a BLE printer.
package com.feasycom.ble.controler;

public interface FscBleCentralApi {
    boolean initialize();

    void setCallbacks(FscBleCentralCallbacksImp callbacks);

    void startScan();

    void stopScan();

    void connect(String address);

    boolean isConnected();

    void disconnect();

    boolean send(byte[] packet);
}
