/*
 * Drives a serial-port-profile (SPP) Bluetooth printer through the vendor central API. init
 * registers callbacks that scan for a configured printer, connect to it, ask for its firmware
 * version and handle each packet it returns. print picks one of three flows from the capabilities
 * read from that version: poll the physical status until the printer is idle and then clear, clear
 * and then send, or send directly. Volatile flags and a session counter are shared by SDK
 * callbacks, background threads and a main-looper Handler. Each start or cancel increments the
 * counter, so any delayed step that captured an older value does nothing. lastCommand records the
 * last query sent, so a reply is decoded by that query's rule.
 */
package com.zennelia.bluetoothprint.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.zennelia.bluetoothprint.R;
import com.zennelia.bluetoothprint.bean.BluetoothPrintConfig;
import com.zennelia.bluetoothprint.bean.PrintMessageBean;
import com.zennelia.bluetoothprint.log.ALogManager;
import com.zennelia.bluetoothprint.log.bean.BluetoothPrintMachineLog;
import com.zennelia.bluetoothprint.log.bean.MqttLog;
import com.zennelia.bluetoothprint.mqtt.MqttManager;
import com.feasycom.common.bean.ConnectType;
import com.feasycom.common.bean.FscDevice;
import com.feasycom.spp.controler.FscSppCentralApi;
import com.feasycom.spp.controler.FscSppCentralApiImp;
import com.feasycom.spp.controler.FscSppCentralCallbacksImp;
import com.solriro.zennelia.common.utils.L;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance holds the state of one connection; the capability fields are reset on every connect
 * and the print flags are reset on every disconnect.
 */
public class SPPBluetooth implements BluetoothInterface {
    /**
     * These codes are stored in lastCommand so parsePrinterStatus knows how to decode the next
     * reply; -1 marks a version query and -2 marks a clear command.
     */
    private static final int DLE_EOT_1 = 1;
    private static final int DLE_EOT_3 = 3;
    private static final int DLE_EOT_4 = 4;
    private static final int DLE_EOT_5 = 5;
    PrintMessageBean printMessageBean;
    FscSppCentralApi sppApi;
    /**
     * Set when a connection completes. print waits 5000 ms before printing if it is called within
     * 5000 ms of this time. At the initial 0, any print goes straight to flow selection.
     */
    long connectTime = 0;
    /**
     * Starts at -1, the version-query marker, so a packet before any query is still checked as a
     * version string.
     */
    int lastCommand = -1;
    /**
     * isVersionAtLeast reads capture groups 1 and 2 of the first match as major and minor numbers.
     */
    private static final Pattern FIRMWARE_VERSION_PATTERN = Pattern.compile("");

    // 打印状态查询相关常量
    private static final long PRINT_STATUS_TIMEOUT_MS = 10000;
    /**
     * Delay between physical-status polls; the overall polling limit is the 10000 ms timeout,
     * counted from startPrintStatusCheck.
     */
    private static final long PRINT_STATUS_RETRY_INTERVAL_MS = 1000;
    /**
     * True from startPrintStatusCheck until an idle reply, a timeout or a cancel; retries and the
     * timeout only act while it is set.
     */
    private volatile boolean checkingPrintStatus = false;
    /**
     * Set just before each status query and cleared by the first matching reply, so each query
     * consumes only one single-byte packet.
     */
    private volatile boolean waitingForPrintStatusResponse = false;
    /**
     * Captured by every delayed thread and handler task; a mismatch when that task runs means the
     * job was cancelled or replaced.
     */
    volatile int printStatusCheckSession = 0;
    /**
     * Set while a clear command's single-byte acknowledgement is expected; packetReceived only
     * sends the print data after that acknowledgement.
     */
    volatile boolean waitingForClearResponse = false;
    /**
     * Lets sendPacketProgress tell the completion of the print data apart from other sends when
     * the clear flow is in use.
     */
    volatile boolean sendingPrintData = false;
    volatile String printerVersion = ""; // 存储打印机版本号
    volatile boolean supportsClearCommand = false; // 是否支持清空指令
    volatile boolean supportsPhysicalStatusCommand = false; // 是否支持物理状态查询指令
    /**
     * Status retries and the timeout run on the main thread, and the queries they send come from
     * there too.
     */
    private final Handler printStatusHandler = new Handler(Looper.getMainLooper());

    /**
     * Incrementing the session makes every pending thread or handler task return without acting.
     * Nulling the job stops sendPacketProgress from reporting a success afterwards. It is called
     * on disconnect and on release.
     */
    synchronized final void cancelCurrentPrintFlow(String reason) {
        printStatusCheckSession++;
        checkingPrintStatus = false;
        waitingForPrintStatusResponse = false;
        waitingForClearResponse = false;
        sendingPrintData = false;
        printMessageBean = null;
        L.w(reason + "，已取消当前打印控制会话");
    }

    /**
     * Resolves through the manager's context, so that context must be set before any status text
     * is produced.
     */
    final String getString(int resId) {
        return BluetoothPrintManager.getInstance().getContext().getString(resId);
    }

    /**
     * 发送清空指令
     */
    @Override
    public void clearCommand() {
        L.i("");
        // The reply to a clear is handled in packetReceived; with -2, parsePrinterStatus falls to
        // its default branch and dumps the bytes.
        lastCommand = -2;
        sppApi.send(new byte[]{});
    }

    /**
     * 未选定目标打印机时开始扫描
     */
    @Override
    public void connect() {
        // Scans only when no target is set. sppPeripheralFound stops the scan and connects once a
        // name matches the configuration.
        if (BluetoothPrintManager.getInstance().getTarget() == null) {
            BluetoothPrintManager.getInstance().setBluetoothConnectStatus(getString(R.string.bluetooth_searching));
            sppApi.startScan();
        }
    }

    /**
     * 查询打印机物理状态，固件不支持时只记录日志
     */
    @Override
    public void getPhysicalStatus() {
        // The flag is false until a version reply shows firmware at 1.3 or later, so the query is
        // not sent before the version is known.
        if (!supportsPhysicalStatusCommand) {
            String message = "当前打印机固件不支持物理状态查询，版本: " + printerVersion;
            L.w(message);
            BluetoothPrintManager.getInstance().addChangeLog(message);
            return;
        }
        L.i("");
        // Marks the next reply as a running-status byte for parsePrinterStatus and
        // handlePrintStatusResponse.
        lastCommand = DLE_EOT_5;
        sppApi.send(new byte[]{});
    }

    /**
     * Sends a status query; with DLE_EOT_1, parsePrinterStatus tests bit 0x08 of the reply.
     */
    @Override
    public void getStatus() {
        L.i("");
        lastCommand = DLE_EOT_1;
        sppApi.send(new byte[]{});
    }

    /**
     * 查询打印机固件版本
     */
    @Override
    public void getVersion() {
        L.i("");
        // With -1, packetReceived treats the next reply longer than 5 characters as a version
        // string.
        lastCommand = -1;
        sppApi.send(new byte[]{});
    }

    /**
     * Every method except release uses sppApi without a null check, so init must run before them.
     */
    @Override
    public void init() {
        sppApi = FscSppCentralApiImp.getInstance(BluetoothPrintManager.getInstance().getContext());
        sppApi.initialize();
        sppApi.setCallbacks(new FscSppCentralCallbacksImp() {

            // Each packet goes through version detection first, then the physical-status poll,
            // then the clear acknowledgement; only packets that none of these consume are decoded,
            // logged and added to the change log.
            @Override
            public void packetReceived(final String identifier, final String strValue, final String hexValue, byte[] value) {
                super.packetReceived(identifier, strValue, hexValue, value);

                if (value == null || value.length == 0) {
                    L.w("蓝牙接收到空数据");
                    return;
                }
                // Decodes with the platform default charset; the result is used for version
                // matching and logging.
                String asciiValue = new String(value);

                // A version of 1.2 gives clear support only. 1.3 gives both clear and
                // physical-status support, and so does 2.0, since its major number is higher.
                // Because 1.3 or later also passes the 1.2 test, physical-status support always
                // comes with clear support.
                if (lastCommand == -1 && asciiValue.length() > 5) {
                    if (asciiValue.contains("")) {
                        printerVersion = asciiValue.trim();
                        boolean hasIvpPrinter = isVersionAtLeast(asciiValue, 1, 2);
                        boolean hasVoutCtrl = isVersionAtLeast(asciiValue, 1, 3);

                        supportsClearCommand = hasIvpPrinter;
                        supportsPhysicalStatusCommand = hasVoutCtrl;

                        L.i("蓝牙检测到 N-131 系列打印机版本: " + printerVersion
                                + ""
                                + supportsClearCommand
                                + ""
                                + supportsPhysicalStatusCommand);
                    } else if (asciiValue.contains("")) {
                        printerVersion = asciiValue.trim();
                        supportsClearCommand = false;
                        supportsPhysicalStatusCommand = false;
                        L.i("蓝牙检测到不支持清空指令的打印机版本: " + printerVersion);
                    }
                }

                // Returns early only for single-byte replies that arrive while polling; all other
                // packets go on to the clear and logging checks.
                if (supportsPhysicalStatusCommand && handlePrintStatusResponse(value)) return;

                // Only a single zero byte counts as the acknowledgement; any other single byte
                // falls through to the logging below.
                if (supportsClearCommand && waitingForClearResponse && value.length == 1) {
                    if (value[0] == 0) {
                        L.i("");
                        waitingForClearResponse = false;
                        // After 500 ms, the data is sent under the lock, and only if no cancel or
                        // new flow changed the session and a job is still set.
                        final int sessionAtClear = printStatusCheckSession;
                        new Thread(() -> {
                            try {
                                Thread.sleep(500);
                                synchronized (SPPBluetooth.this) {
                                    if (sessionAtClear != printStatusCheckSession
                                            || printMessageBean == null) {
                                        L.w("蓝牙打印会话已失效，取消断连前的延迟打印");
                                        return;
                                    }
                                    // Setting this before sending lets the 100 progress tag of
                                    // this send be reported as success.
                                    sendingPrintData = true;
                                    L.i(""
                                            + sppApi.send(printMessageBean.getPrintData()));
                                }
                            } catch (InterruptedException e) {
                                L.e("" + e.getMessage());
                            }
                        }).start();
                        return;
                    }
                }

                String echoInfo = parsePrinterStatus(value);

                // 将hex值转换为数字格式
                String numberValue = "";
                // Two hex digits per byte become decimal values: "1A02" becomes "26, 2" and "0A"
                // becomes "10". Odd-length input parses its last single digit, and a parse failure
                // leaves the value empty.
                if (hexValue != null && !hexValue.isEmpty()) {
                    try {
                        if (hexValue.length() <= 2) {
                            // 单字节，直接转换为数字
                            numberValue = String.valueOf(Integer.parseInt(hexValue, 16));
                        } else {
                            // 多字节，可能是多个状态值
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < hexValue.length(); i += 2) {
                                String byteHex = hexValue.substring(i, Math.min(i + 2, hexValue.length()));
                                int byteValue = Integer.parseInt(byteHex, 16);
                                if (sb.length() > 0) sb.append(", ");
                                sb.append(byteValue);
                            }
                            numberValue = sb.toString();
                        }
                    } catch (Exception e) {
                        numberValue = "";
                    }
                }

                String logMessage = "蓝牙 packetReceived\n" +
                        "  地址: " + identifier + "" +
                        strValue + "" +
                        hexValue + "" +
                        numberValue + "" +
                        value.length+"" +
                        asciiValue + "" +
                        echoInfo;
                L.i(logMessage);

                BluetoothPrintManager.getInstance().addChangeLog(echoInfo);
            }

            @Override
            public void packetSend(String identifier, String strValue, String hexValue, byte[] value) {
                super.packetSend(identifier, strValue, hexValue, value);
                L.i("蓝牙 packetSend " + identifier + " strValue " + strValue + "" + value.length);
            }

            // Tag 100 is treated as a finished transfer. The job is read under the lock, and the
            // MQTT event and log upload run outside it. Under clear-capable firmware, a 100 tag
            // that arrives while sendingPrintData is false, such as one after a clear, is ignored.
            // Clearing the flag means one data send is reported once.
            @Override
            public void sendPacketProgress(String identifier, int tag, byte[] value) {
                super.sendPacketProgress(identifier, tag, value);
                L.e("蓝牙 sendPacketProgress " + identifier + "" + tag + "" + value.length);
                if (100 == tag) {
                    PrintMessageBean currentPrintJob;
                    String sn;
                    synchronized (SPPBluetooth.this) {
                        currentPrintJob = printMessageBean;
                        if (currentPrintJob == null || currentPrintJob.getId() == null) {
                            return;
                        }
                        if (supportsClearCommand && !sendingPrintData) {
                            return;
                        }
                        sendingPrintData = false;
                        BluetoothPrintConfig.ListBean currentTarget =
                                BluetoothPrintManager.getInstance().getTarget();
                        // An empty serial is logged when no target is set.
                        sn = currentTarget == null ? "" : currentTarget.getSn();
                    }
                    MqttManager.getInstance().sendPrintEvent(currentPrintJob.getId(), true);
                    ALogManager.getInstance().asyncUploadLog(new MqttLog()
                            .setOrderId(currentPrintJob.getOrderId())
                            .setIdentityId(currentPrintJob.getId())
                            .setDataLen(String.valueOf(currentPrintJob.getPrintData().length))
                            .setUsername(sn)
                            .setPrintEvent("Success to write data")
                    );
                }
            }

            // Capabilities are cleared because a new device may run other firmware. The version
            // query is sent 1 s later on a background thread, and its reply sets the capabilities
            // again.
            @SuppressLint("MissingPermission")
            @Override
            public void sppPeripheralConnected(BluetoothDevice peripheral, ConnectType connectType) {
                super.sppPeripheralConnected(peripheral, connectType);
                connectTime = System.currentTimeMillis();
                printerVersion = "";
                supportsClearCommand = false;
                supportsPhysicalStatusCommand = false;
                L.i("蓝牙连接成功 " + peripheral.getName() + " address: " + peripheral.getAddress());
                BluetoothPrintManager.getInstance().setBluetoothConnectStatus(peripheral.getName() + " "
                        + getString(R.string.connect_success));
                BluetoothPrintManager.getInstance().setTarget(peripheral.getName());
                ALogManager.getInstance().asyncUploadLog(new BluetoothPrintMachineLog()
                        .setDevice(peripheral.getName())
                        .setPrintEvent("bluetooth_connect_success"));

                new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                        getVersion();
                    } catch (InterruptedException e) {
                        L.e("获取版本信息延迟遇到错误" + e.getMessage());
                    }
                }).start();
            }

            // Cancels any pending print steps and resets the target, so the next connect call
            // starts a new scan.
            @Override
            public void sppPeripheralDisconnected(String peripheral) {
                super.sppPeripheralDisconnected(peripheral);
                L.i("蓝牙断开连接 " + peripheral);
                cancelCurrentPrintFlow("蓝牙连接已断开");
                BluetoothPrintManager.getInstance().setBluetoothConnectStatus(peripheral + " "
                        + getString(R.string.disconnect));
                BluetoothPrintManager.getInstance().resetTarget();
            }

            // Only named devices with a negative signal strength are considered; the first one the
            // configuration accepts stops the scan and gets a connection.
            @Override
            public void sppPeripheralFound(FscDevice peripheral, int rssi) {
                super.sppPeripheralFound(peripheral, rssi);

                if (!TextUtils.isEmpty(peripheral.getName()) && peripheral.getRssi() < 0) {
                    BluetoothPrintManager.getInstance().setBluetoothConnectStatus(getString(R.string.bluetooth_device_found)
                            + " " + peripheral.getName());
                    BluetoothPrintConfig config =
                            BluetoothPrintManager.getInstance().getBluetoothPrintConfig();

                    if (config != null
                            && config.isMatchAvailable(peripheral.getName())) {
                        BluetoothPrintManager.getInstance().setBluetoothConnectStatus(peripheral.getName() + " "
                                + getString(R.string.bluetooth_pairing));
                        L.i("发起蓝牙连接 " + peripheral.getName() + ""
                                + peripheral.getRssi());
                        sppApi.stopScan();
                        sppApi.connect(peripheral.getAddress());
                    }
                }
            }
        });
    }

    /**
     * 打印流程：刚连接5秒内延迟5秒后再按固件版本选择打印方式
     */
    @Override
    public void print(PrintMessageBean printMessageBean) {
        // Connected at T and printing at T+2000: the job waits 5000 ms and the flow is chosen at
        // T+7000. Capabilities are read after the wait, so a version reply that arrives during it
        // changes the flow used.
        this.printMessageBean = printMessageBean;
        if (System.currentTimeMillis() - connectTime > 5000) {
            if (supportsPhysicalStatusCommand) {
                L.i("" + printerVersion);
                startPrintStatusCheck();
            } else if (supportsClearCommand) {
                L.i("" + printerVersion);
                startClearCommandPrint();
            } else {
                L.i("蓝牙使用老版本打印流程，版本: " + printerVersion);
                L.i("蓝牙发送结果 " + sppApi.send(printMessageBean.getPrintData()));
            }
        } else {
            // A disconnect or release during the wait changes the session, and the delayed print
            // returns. Inside the lambda, printMessageBean names the parameter rather than the
            // field; the field is set again from it before the flow starts.
            final int sessionAtConnect = printStatusCheckSession;
            new Thread(() -> {
                try {
                    L.w("蓝牙刚连接上希望打印，可能会造成打印机不出纸和打印空白，延迟5秒打印!!!");
                    Thread.sleep(5000);
                    synchronized (SPPBluetooth.this) {
                        if (sessionAtConnect != printStatusCheckSession
                                || printMessageBean == null) {
                            L.w("蓝牙打印会话已失效，取消断连前的5秒延迟打印");
                            return;
                        }
                        SPPBluetooth.this.printMessageBean = printMessageBean;
                        L.i("蓝牙延迟5秒后根据版本选择打印方式");

                        if (supportsPhysicalStatusCommand) {
                            L.i("蓝牙延迟5秒后使用物理状态查询打印流程，版本: "
                                    + printerVersion);
                            startPrintStatusCheck();
                        } else if (supportsClearCommand) {
                            L.i("蓝牙延迟5秒后使用原清空打印流程，版本: "
                                    + printerVersion);
                            startClearCommandPrint();
                        } else {
                            L.i("蓝牙延迟5秒后使用老版本打印流程，版本: "
                                    + printerVersion);
                            L.i("蓝牙延迟5秒后发送结果 " + sppApi.send(printMessageBean.getPrintData()));
                        }
                    }
                } catch (InterruptedException e) {
                    L.e("" + e.getMessage());
                }
            }).start();
        }
    }

    /**
     * Can be called before init, because sppApi is null-checked here.
     */
    @Override
    public void release() {
        cancelCurrentPrintFlow("蓝牙资源已释放");
        if (sppApi != null) {
            if (sppApi.isConnected()) {
                sppApi.disconnect();
            }
        }
    }

    /**
     * Status 0 ends polling, marks a clear acknowledgement as expected and sends the clear. Any
     * other value schedules another query 1 s later with the same session. Example: a reply of
     * 0x03 leads to a query at +1 s; a later 0x00 triggers the clear, then the data goes out 500
     * ms after the acknowledgement.
     */
    final synchronized boolean handlePrintStatusResponse(byte[] value) {
        if (!checkingPrintStatus || !waitingForPrintStatusResponse || value.length != 1) {
            return false;
        }

        waitingForPrintStatusResponse = false;
        final int sessionAtResponse = printStatusCheckSession;
        int statusValue = value[0] & 0xFF;
        if (statusValue == 0) {
            checkingPrintStatus = false;
            waitingForClearResponse = true;
            L.i("蓝牙打印机已空闲，发送清空指令");
            clearCommand();
        } else if (statusValue == 2 || statusValue == 3) {
            L.i("" + Integer.toHexString(statusValue) + "，1秒后继续查询");
            printStatusHandler.postDelayed(
                    () -> queryPrintRunningStatus(sessionAtResponse),
                    PRINT_STATUS_RETRY_INTERVAL_MS);
        } else {
            L.w("" + Integer.toHexString(statusValue) + "，为避免误清数据，1秒后继续查询");
            printStatusHandler.postDelayed(
                    () -> queryPrintRunningStatus(sessionAtResponse),
                    PRINT_STATUS_RETRY_INTERVAL_MS);
        }
        return true;
    }

    /**
     * Acts only if polling is still running in the same session, so an idle reply that came first
     * makes this a no-op. Incrementing the session drops any pending retry, and a failed print
     * event is sent outside the lock.
     */
    private void handlePrintStatusTimeout(int sessionAtStart) {
        PrintMessageBean currentPrintJob;
        synchronized (SPPBluetooth.this) {
            if (!checkingPrintStatus || sessionAtStart != printStatusCheckSession) {
                return;
            }
            checkingPrintStatus = false;
            waitingForPrintStatusResponse = false;
            sendingPrintData = false;
            printStatusCheckSession++;
            currentPrintJob = printMessageBean;
        }
        L.w("蓝牙等待打印机物理空闲超过10秒，本次不清空、不发送打印数据");
        if (currentPrintJob != null && currentPrintJob.getId() != null) {
            MqttManager.getInstance().sendPrintEvent(currentPrintJob.getId(), false);
        }
    }

    /**
     * Against (1, 3), a parsed 1.2 fails because the majors are equal and 2 < 3, while 2.0 passes
     * on the major alone. No match or a parse error returns false, so the firmware gets no
     * capabilities.
     */
    final boolean isVersionAtLeast(String version, int major, int minor) {
        try {
            Matcher matcher = FIRMWARE_VERSION_PATTERN.matcher(version);
            if (matcher.find()) {
                int currentMajor = Integer.parseInt(matcher.group(1));
                int currentMinor = Integer.parseInt(matcher.group(2));
                return currentMajor > major || (currentMajor == major && currentMinor >= minor);
            }
        } catch (Exception e) {
            L.e("解析版本号时出错: " + e.getMessage() + "" + version);
        }
        return false;
    }

    /**
     * 解析打印机状态，返回可读的状态描述
     */
    final String parsePrinterStatus(byte[] value) {
        // Decoding follows lastCommand, the most recent query sent, not the query this reply
        // answers, so a late reply is read with the newer rule.
        if (value == null || value.length == 0) {
            return "";
        }

        byte statusByte = value[0];
        StringBuilder statusInfo = new StringBuilder();

        switch (lastCommand) {
            case DLE_EOT_1:
                if ((statusByte & 0x08) != 0) {
                    statusInfo.append("");
                } else {
                    statusInfo.append("");
                }
                break;
            case DLE_EOT_3:
                if ((statusByte & 0x68) != 0) {
                    statusInfo.append("");
                } else {
                    statusInfo.append("");
                }
                break;
            case DLE_EOT_4:
                if ((statusByte & 0x60) != 0) {
                    statusInfo.append("");
                } else {
                    statusInfo.append("");
                }
                break;
            case DLE_EOT_5:
                // Masking with 0xFF keeps bytes above 0x7F as 128–255 instead of negative values.
                int status = statusByte & 0xFF;
                statusInfo.append("").append(String.format("", status));
                statusInfo.append("").append(status).append("");
                switch (status) {
                    case 0:
                        statusInfo.append("");
                        break;
                    case 2:
                        statusInfo.append("");
                        break;
                    case 3:
                        statusInfo.append("电机运行，正在打印");
                        break;
                    default:
                        statusInfo.append("");
                        break;
                }
                break;
            default:
                statusInfo.append("");
                // Used for version and clear replies and any unknown command; every byte is
                // written, separated by single spaces.
                for (int i = 0; i < value.length; i++) {
                    statusInfo.append(String.format("", value[i]));
                    if (i < value.length - 1) {
                        statusInfo.append(" ");
                    }
                }
                break;
        }
        return statusInfo.toString();
    }

    /**
     * 循环查询打印机物理状态
     * 每1秒发送一次查询指令，直到状态为 0x00（空闲）
     */
    private synchronized void queryPrintRunningStatus(int sessionAtQuery) {
        // Runs on the main handler. It stops if polling ended or the session changed, and it sets
        // the waiting flag before sending so that the reply is accepted.
        if (!checkingPrintStatus || sessionAtQuery != printStatusCheckSession) {
            return;
        }
        waitingForPrintStatusResponse = true;
        getPhysicalStatus();
    }

    /**
     * 使用老版本清空打印流程（不支持物理状态查询时使用）
     * 发送清空指令 → 延迟后打印
     */
    private synchronized void startClearCommandPrint() {
        // Resets the polling flags and expects a clear acknowledgement, which packetReceived turns
        // into the data send. The clear is sent on a new thread that first waits for this lock.
        // When called from print's delayed thread, that thread holds the lock until its block
        // ends.
        checkingPrintStatus = false;
        waitingForPrintStatusResponse = false;
        waitingForClearResponse = true;
        sendingPrintData = false;
        final int sessionAtStart = printStatusCheckSession;
        new Thread(() -> {
            synchronized (SPPBluetooth.this) {
                if (sessionAtStart != printStatusCheckSession || printMessageBean == null) {
                    L.w("蓝牙打印会话已失效，取消断连前的清空指令");
                    return;
                }
                clearCommand();
            }
        }).start();
    }

    /**
     * 启动打印前的物理状态查询流程。
     */
    private synchronized void startPrintStatusCheck() {
        // A new session makes any older retry or timeout stale. The first query goes out at once,
        // and a 10000 ms timeout is scheduled; if no idle reply comes by then, the job is dropped
        // and reported as failed.
        printStatusCheckSession++;
        final int sessionAtStart = printStatusCheckSession;
        checkingPrintStatus = true;
        waitingForPrintStatusResponse = true;
        waitingForClearResponse = false;
        sendingPrintData = false;
        getPhysicalStatus();
        printStatusHandler.postDelayed(
                () -> handlePrintStatusTimeout(sessionAtStart),
                PRINT_STATUS_TIMEOUT_MS);
    }
}
