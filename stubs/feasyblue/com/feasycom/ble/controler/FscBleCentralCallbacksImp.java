// Stand-in for FeasyBlue's com.feasycom.ble.controler.FscBleCentralCallbacksImp (vendor SDK not served
// here): the BLE events an app overrides; each does nothing by default.
package com.feasycom.ble.controler;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;

import java.util.List;

public class FscBleCentralCallbacksImp {
    public void blePeripheralFound(FscDevice device, int rssi, byte[] record) {
    }

    public void blePeripheralConnected(BluetoothGatt gatt, String address, ConnectType type) {
    }

    public void blePeripheralDisconnected(BluetoothGatt gatt, String address, int status) {
    }

    public void servicesFound(BluetoothGatt gatt, String address, List<BluetoothGattService> services) {
    }

    public void sendPacketProgress(String address, int percentage, byte[] tempByte) {
    }
}
