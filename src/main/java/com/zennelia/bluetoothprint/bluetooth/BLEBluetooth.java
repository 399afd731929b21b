/*
 * Drives a BLE printer through the FscBleCentralApi SDK. init must run before the other methods,
 * because it creates bleApi and registers the callbacks. connect starts a scan only when
 * BluetoothPrintManager has no target. The found callback connects to the first named device that
 * the config marks available, and the connected and disconnected callbacks set or reset that
 * target. print sends the bytes, holding them back 5 seconds right after a connection, and a
 * progress value of 100 reports success over MQTT and to the log.
 */
package com.zennelia.bluetoothprint.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.zennelia.bluetoothprint.R;
import com.zennelia.bluetoothprint.bean.PrintMessageBean;
import com.zennelia.bluetoothprint.log.ALogManager;
import com.zennelia.bluetoothprint.log.bean.BluetoothPrintMachineLog;
import com.zennelia.bluetoothprint.log.bean.MqttLog;
import com.zennelia.bluetoothprint.mqtt.MqttManager;
import com.feasycom.ble.controler.FscBleCentralApi;
import com.feasycom.ble.controler.FscBleCentralApiImp;
import com.feasycom.ble.controler.FscBleCentralCallbacksImp;
import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;
import com.solriro.zennelia.common.utils.L;

import java.util.List;

public class BLEBluetooth implements BluetoothInterface {

    /**
     * Resolves string resources through the context held by BluetoothPrintManager.
     */
    private String getString(int id) {
        return BluetoothPrintManager.getInstance().getContext().getString(id);
    }

    private FscBleCentralApi bleApi;
    /**
     * Stays at 0 until the first connection, so a print before any connection is sent at once.
     */
    private long connectTime = 0; // 记录连接时间，刚连接上时延迟打印
    /**
     * Captured when the scan finds a device, because the connected callback only receives an
     * address.
     */
    private String connectName = "";
    /**
     * The latest job, read by the progress callback to report success; a later print replaces it.
     */
    private PrintMessageBean printMessageBean;

    @Override
    public void clearCommand() {
        L.i("");
        // Sends an empty payload.
        bleApi.send(new byte[]{});
    }

    @Override
    public void connect() {
        // When a target is already set, the call does nothing.
        if (BluetoothPrintManager.getInstance().getTarget() == null) {
            BluetoothPrintManager.getInstance().setBluetoothConnectStatus(getString(R.string.bluetooth_searching));
            bleApi.startScan();
        }
    }

    @Override
    public void getPhysicalStatus() {
        // Only logs and records a change entry; nothing is sent to the printer.
        L.w("");
        BluetoothPrintManager.getInstance().addChangeLog("");
    }

    @Override
    public void getStatus() {
        L.i("");
        bleApi.send(new byte[]{});
    }

    @Override
    public void getVersion() {
        L.i("");
        bleApi.send(new byte[]{});
    }

    @Override
    public void init() {
        // Every method except release uses bleApi without a null check, so this must run first.
        bleApi = FscBleCentralApiImp.getInstance(BluetoothPrintManager.getInstance().getContext());
        bleApi.initialize();
        bleApi.setCallbacks(new FscBleCentralCallbacksImp() {

            @Override
            @SuppressLint("MissingPermission")
            public void blePeripheralConnected(BluetoothGatt gatt, String address, ConnectType type) {
                super.blePeripheralConnected(gatt, address, type);
                // Stamps the connection time that print uses for its 5-second guard.
                connectTime = System.currentTimeMillis();
                L.i("蓝牙连接成功 " + address);
                L.i("蓝牙连接成功 " + connectName + " address: " + address);
                BluetoothPrintManager.getInstance().setBluetoothConnectStatus(connectName + " " + getString(R.string.connect_success));
                // Uses the name captured during the scan, which makes the target non-null and
                // blocks later scans from connect.
                BluetoothPrintManager.getInstance().setTarget(connectName);
                ALogManager.getInstance().asyncUploadLog(new BluetoothPrintMachineLog().setDevice(connectName).setPrintEvent("bluetooth_connect_success"));
            }

            @Override
            public void blePeripheralDisconnected(BluetoothGatt gatt, String address, int reason) {
                super.blePeripheralDisconnected(gatt, address, reason);
                L.i("蓝牙断开连接 " + address);
                // The status shows the address, because the name is not passed here.
                BluetoothPrintManager.getInstance().setBluetoothConnectStatus(address + " " + getString(R.string.disconnect));
                // Clearing the target lets the next connect call scan again.
                BluetoothPrintManager.getInstance().resetTarget();
            }

            @Override
            public void blePeripheralFound(FscDevice device, int rssi, byte[] scanRecord) {
                super.blePeripheralFound(device, rssi, scanRecord);
                // Ignores unnamed devices and only considers those whose reported signal strength
                // is negative.
                if (!TextUtils.isEmpty(device.getName())) {
                    if (device.getRssi() < 0) {
                        BluetoothPrintManager.getInstance().setBluetoothConnectStatus(getString(R.string.bluetooth_device_found) + " " + device.getName());
                        // Only whitelisted, available names trigger a connection, and scanning is
                        // stopped before connecting.
                        if (BluetoothPrintManager.getInstance().getBluetoothPrintConfig().isMatchAvailable(device.getName())) {
                            BluetoothPrintManager.getInstance().setBluetoothConnectStatus(device.getName() + " " + getString(R.string.bluetooth_pairing));
                            L.i("发起蓝牙连接 " + device.getName() + "" + device.getRssi());
                            connectName = device.getName();
                            bleApi.stopScan();
                            bleApi.connect(device.getAddress());
                        }
                    }
                }
            }

            @Override
            public void servicesFound(BluetoothGatt gatt, String address, List<BluetoothGattService> services) {
                super.servicesFound(gatt, address, services);
                L.i("蓝牙发现服务 " + address);
            }

            @Override
            public void sendPacketProgress(String address, int progress, byte[] packet) {
                super.sendPacketProgress(address, progress, packet);
                L.e("蓝牙 sendPacketProgress " + address + "" + progress + "" + packet.length);
                // Only the final value 100 reports success; intermediate progress is just logged.
                // The length logged comes from getPrintData, so it is the halved length when the
                // test flag is on.
                if (100 == progress) {
                    if (printMessageBean != null && printMessageBean.getId() != null) {
                        MqttManager.getInstance().sendPrintEvent(printMessageBean.getId(), true);
                        ALogManager.getInstance().asyncUploadLog(new MqttLog().setOrderId(printMessageBean.getOrderId())
                                .setIdentityId(printMessageBean.getId())
                                .setDataLen(String.valueOf(printMessageBean.getPrintData().length))
                                .setUsername(BluetoothPrintManager.getInstance().getTarget().getSn())
                                .setPrintEvent("Success to write data"));
                    }
                }
            }

        });
    }

    @Override
    public void print(PrintMessageBean bean) {
        this.printMessageBean = bean;
        // 如果蓝牙刚连接打印部分机器可能导致打印错乱或者卡死打印机，蓝牙连接后5秒再进行发生打印，可略微缓解问题
        if (System.currentTimeMillis() - connectTime > 5000) {
            bleApi.send(bean.getPrintData());
        } else {
            // Each delayed job gets its own thread; if the sleep is interrupted the job is only
            // logged and never sent.
            new Thread(() -> {
                try {
                    L.w("蓝牙刚连接上希望打印，可能会造成打印机不出纸和打印空白，延迟5秒打印!!!");
                    Thread.sleep(5000);
                    L.i("延迟5秒后开始打印");
                    // Sets the job again in case another print replaced it during the sleep, so
                    // the progress report refers to the bytes sent here.
                    printMessageBean = bean;
                    bleApi.send(bean.getPrintData());
                } catch (InterruptedException e) {
                    L.e("" + e.getMessage());
                }
            }).start();
        }
    }

    @Override
    public void release() {
        // Tolerates a call before init and only disconnects an active link.
        if (bleApi != null && bleApi.isConnected()) {
            bleApi.disconnect();
        }
    }

}
