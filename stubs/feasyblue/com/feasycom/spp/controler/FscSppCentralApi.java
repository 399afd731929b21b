// Stand-in for FeasyBlue's com.feasycom.spp.controler.FscSppCentralApi (vendor SDK not served here):
// scanning for, connecting to and writing to a classic-Bluetooth (SPP) printer.
package com.feasycom.spp.controler;

public interface FscSppCentralApi {
    boolean initialize();

    void setCallbacks(FscSppCentralCallbacksImp callbacks);

    void startScan();

    void stopScan();

    void connect(String address);

    boolean isConnected();

    void disconnect();

    boolean send(byte[] packet);
}
