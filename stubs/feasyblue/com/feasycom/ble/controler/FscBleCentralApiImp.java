// Stand-in for FeasyBlue's com.feasycom.ble.controler.FscBleCentralApiImp (vendor SDK not served
// here). There is no Bluetooth device here: a scan finds only the devices a test added with
// addDevice; connecting to one of them reports it connected; send records the bytes and, while
// connected, reports the packet sent (progress 100).
package com.feasycom.ble.controler;

import android.content.Context;

import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FscBleCentralApiImp implements FscBleCentralApi {
    private static FscBleCentralApiImp instance;
    private static final List<FscDevice> devices = new ArrayList<>();

    private final List<byte[]> sent = new ArrayList<>();
    private FscBleCentralCallbacksImp callbacks;
    private boolean scanning;
    private String connectedAddress;

    private FscBleCentralApiImp() {
    }

    /**
     * The context is ignored; nothing here opens Bluetooth.
     */
    public static synchronized FscBleCentralApiImp getInstance(Context context) {
        if (instance == null) {
            instance = new FscBleCentralApiImp();
        }
        return instance;
    }

    /** Makes a device findable by later scans (tests). */
    public static synchronized void addDevice(FscDevice device) {
        devices.add(device);
    }

    /** Forgets the added devices and the recorded bytes (tests). */
    public static synchronized void reset() {
        devices.clear();
        if (instance != null) {
            instance.sent.clear();
            instance.connectedAddress = null;
            instance.scanning = false;
        }
    }

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public void setCallbacks(FscBleCentralCallbacksImp callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void startScan() {
        scanning = true;
        List<FscDevice> found;
        synchronized (FscBleCentralApiImp.class) {
            found = new ArrayList<>(devices);
        }
        for (FscDevice d : found) {
            if (!scanning) {
                break;
            }
            if (callbacks != null) {
                // Devices are reported at once, on the caller's thread, with an empty scan record,
                // where a BLE scan reports them later as the radio finds them.
                callbacks.blePeripheralFound(d, d.getRssi(), new byte[0]);
            }
        }
    }

    @Override
    public void stopScan() {
        scanning = false;
    }

    @Override
    public void connect(String address) {
        synchronized (FscBleCentralApiImp.class) {
            boolean known = false;
            for (FscDevice d : devices) {
                known |= d.getAddress() != null && d.getAddress().equals(address);
            }
            if (!known) {
                return;
            }
        }
        connectedAddress = address;
        if (callbacks != null) {
            // The gatt is always null here, and an unknown address gets no callback at all.
            callbacks.blePeripheralConnected(null, address, ConnectType.BLE);
        }
    }

    @Override
    public boolean isConnected() {
        return connectedAddress != null;
    }

    @Override
    public void disconnect() {
        String address = connectedAddress;
        connectedAddress = null;
        if (address != null && callbacks != null) {
            callbacks.blePeripheralDisconnected(null, address, 0);
        }
    }

    @Override
    public boolean send(byte[] packet) {
        synchronized (sent) {
            sent.add(packet == null ? new byte[0] : packet.clone());
        }
        if (connectedAddress == null) {
            return false;
        }
        if (callbacks != null) {
            // Progress jumps straight to 100 in one call, with no bytes leaving the phone.
            callbacks.sendPacketProgress(connectedAddress, 100, packet == null ? new byte[0] : packet);
        }
        return true;
    }

    /** The packets passed to send, in order (tests). */
    public List<byte[]> getSentPackets() {
        synchronized (sent) {
            return Collections.unmodifiableList(new ArrayList<>(sent));
        }
    }
}
