// Stand-in for FeasyBlue's com.feasycom.spp.controler.FscSppCentralCallbacksImp (vendor SDK not served
// here): the classic-Bluetooth (SPP) events an app overrides; each does nothing by default.
package com.feasycom.spp.controler;

import android.bluetooth.BluetoothDevice;

import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;

public class FscSppCentralCallbacksImp {
    public void sppPeripheralFound(FscDevice device, int rssi) {
    }

    public void sppPeripheralConnected(BluetoothDevice device, ConnectType type) {
    }

    public void sppPeripheralDisconnected(String address) {
    }

    public void packetReceived(String address, String strValue, String hexString, byte[] rawValue) {
    }

    public void packetSend(String address, String strValue, String hexString, byte[] rawValue) {
    }

    public void sendPacketProgress(String address, int percentage, byte[] tempByte) {
    }
}
