/*
 * A lazily created singleton that owns one printer link, always an SPPBluetooth created and
 * initialized in the constructor. Each public method forwards to that link. If creating it throws,
 * the field stays null and every call does nothing; if only init throws, the instance is kept and
 * calls still reach it.
 */
package com.zennelia.bluetoothprint.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.zennelia.bluetoothprint.bean.PrintMessageBean;
import com.solriro.zennelia.common.utils.L;

public class BluetoothManager {

    /**
     * Created on the first getInstance call.
     */
    private static BluetoothManager manager;
    private BluetoothInterface bluetooth;

    private BluetoothManager() {
        try {
            bluetooth = new SPPBluetooth();
            bluetooth.init();
        } catch (Exception e) {
            L.e("" + e.getMessage());
        }
    }

    public static BluetoothManager getInstance() {
        // The check is repeated inside the lock, so two threads racing here do not both construct
        // a manager.
        if (manager == null) {
            synchronized (BluetoothManager.class) {
                if (manager == null) {
                    manager = new BluetoothManager();
                }
            }
        }
        return manager;
    }

    public void clearCommand() {
        if (bluetooth != null) {
            bluetooth.clearCommand();
        }
    }

    public void connect() {
        // Only connect also requires the adapter to be present and enabled; the other calls
        // forward regardless.
        if (isBluetoothEnabled()) {
            if (bluetooth != null) {
                bluetooth.connect();
            }
        }
    }

    public void getPhysicalStatus() {
        if (bluetooth != null) {
            bluetooth.getPhysicalStatus();
        }
    }

    public void getStatus() {
        if (bluetooth != null) {
            bluetooth.getStatus();
        }
    }

    public void getVersion() {
        if (bluetooth != null) {
            bluetooth.getVersion();
        }
    }

    public boolean isBluetoothEnabled() {
        // Returns null on devices without Bluetooth, which counts as disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void print(PrintMessageBean bean) {
        if (bluetooth != null) {
            bluetooth.print(bean);
        }
    }

    public void release() {
        if (bluetooth != null) {
            bluetooth.release();
        }
    }

}
