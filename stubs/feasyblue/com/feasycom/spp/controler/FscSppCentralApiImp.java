// Stand-in for FeasyBlue's com.feasycom.spp.controler.FscSppCentralApiImp (vendor SDK not served
// here). There is no Bluetooth device here: a scan finds only the devices a test added with
// addDevice; connecting to one of them reports it connected; send records the bytes and, while
// connected, reports the packet sent. Nothing is ever received unless a test hands it in with
// receive.
package com.feasycom.spp.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FscSppCentralApiImp implements FscSppCentralApi {
    private static FscSppCentralApiImp instance;
    private static final List<FscDevice> devices = new ArrayList<>();

    private final List<byte[]> sent = new ArrayList<>();
    private FscSppCentralCallbacksImp callbacks;
    private boolean scanning;
    private String connectedAddress;

    private FscSppCentralApiImp() {
    }

    /**
     * The context is ignored.
     */
    public static synchronized FscSppCentralApiImp getInstance(Context context) {
        if (instance == null) {
            instance = new FscSppCentralApiImp();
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
    public void setCallbacks(FscSppCentralCallbacksImp callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void startScan() {
        scanning = true;
        List<FscDevice> found;
        synchronized (FscSppCentralApiImp.class) {
            found = new ArrayList<>(devices);
        }
        for (FscDevice d : found) {
            if (!scanning) {
                break;
            }
            if (callbacks != null) {
                // Devices are reported at once, on the caller's thread, where a classic discovery
                // reports them later as the radio finds them.
                callbacks.sppPeripheralFound(d, d.getRssi());
            }
        }
    }

    @Override
    public void stopScan() {
        scanning = false;
    }

    @Override
    public void connect(String address) {
        synchronized (FscSppCentralApiImp.class) {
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
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // With no default Bluetooth adapter, the app is told of a null device.
            BluetoothDevice device = adapter == null ? null : adapter.getRemoteDevice(address);
            callbacks.sppPeripheralConnected(device, ConnectType.SPP);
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
            callbacks.sppPeripheralDisconnected(address);
        }
    }

    @Override
    public boolean send(byte[] packet) {
        byte[] bytes = packet == null ? new byte[0] : packet.clone();
        synchronized (sent) {
            sent.add(bytes);
        }
        if (connectedAddress == null) {
            return false;
        }
        if (callbacks != null) {
            // Both events fire at once for the whole packet, progress straight to 100; the string
            // form uses the platform's default charset.
            callbacks.packetSend(connectedAddress, new String(bytes), toHex(bytes), bytes);
            callbacks.sendPacketProgress(connectedAddress, 100, bytes);
        }
        return true;
    }

    /** Hands bytes to the app as if the connected device had sent them (tests). */
    public void receive(byte[] value) {
        if (connectedAddress != null && callbacks != null) {
            callbacks.packetReceived(connectedAddress, new String(value), toHex(value), value);
        }
    }

    /** The packets passed to send, in order (tests). */
    public List<byte[]> getSentPackets() {
        synchronized (sent) {
            return Collections.unmodifiableList(new ArrayList<>(sent));
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
