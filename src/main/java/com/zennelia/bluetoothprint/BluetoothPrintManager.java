/*
 * Keeps one shared coordinator for a Bluetooth printer and an MQTT print-server link. init has to
 * run first to set the context and the Handler used by runUi; setBluetoothPrintConfig then gives
 * the configuration and setTarget picks the device. check starts a repeating task that, while
 * Bluetooth is on and no target is set, starts AutoConnectService; setting a target configures
 * MqttManager, connects it and starts a second repeating task that reconnects it when the link
 * drops. Status changes and check results are passed on to the ConnectListener, and release or
 * resetTarget stop the tasks.
 */
package com.zennelia.bluetoothprint;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.zennelia.bluetoothprint.bean.AppConfig;
import com.zennelia.bluetoothprint.bean.BluetoothPrintConfig;
import com.zennelia.bluetoothprint.bean.PrintMessageBean;
import com.zennelia.bluetoothprint.bluetooth.BluetoothManager;
import com.zennelia.bluetoothprint.log.ALogManager;
import com.zennelia.bluetoothprint.log.bean.ALogContentBean;
import com.zennelia.bluetoothprint.mqtt.MqttManager;
import com.zennelia.bluetoothprint.service.AutoConnectService;
import com.solriro.common.alilog.AliLogParameter;
import com.solriro.zennelia.common.utils.L;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BluetoothPrintManager {

    private BluetoothPrintConfig bluetoothPrintConfig;
    private Intent intent;
    private static BluetoothPrintManager bluetoothPrintManager;
    private AppConfig appConfig;
    private BluetoothPrintConfig.ListBean target;
    private Context mContext;
    /**
     * One thread runs both repeating checks, so their ticks never overlap each other.
     */
    private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> scheduledFuture;  // 用于控制定时任务的 Future
    private ScheduledFuture<?> mqttCheckFuture;  // 用于控制 MQTT 连接检测的定时任务
    /**
     * Bound to the looper of the thread that calls init, so runUi and runUiDelay need init first.
     */
    private Handler sHandler;
    private ConnectListener connectListener;
    private String bluetoothConnectStatus = "";
    private String mqttConnectStatus = "";
    private boolean isDebug;

    /**
     * Counts consecutive ticks with Bluetooth on and no target.
     */
    private int consecutiveCheckFailCount = 0;

    private BluetoothPrintManager() {
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public String getBluetoothConnectStatus() {
        return bluetoothConnectStatus;
    }

    public BluetoothPrintConfig getBluetoothPrintConfig() {
        return bluetoothPrintConfig;
    }

    public ConnectListener getConnectListener() {
        return connectListener;
    }

    public Context getContext() {
        return mContext;
    }

    public String getMqttConnectStatus() {
        return mqttConnectStatus;
    }

    public BluetoothPrintConfig.ListBean getTarget() {
        return target;
    }

    public static BluetoothPrintManager getInstance(){
        // Created lazily once; the lock is only taken while the instance is still null.
        if (bluetoothPrintManager == null){
            synchronized (BluetoothPrintManager.class){
                if (bluetoothPrintManager == null)
                    bluetoothPrintManager = new BluetoothPrintManager();
            }
        }

        return  bluetoothPrintManager;
    }

    public void init(Context context, boolean isDebug){
        mContext = context;
        sHandler = new Handler();
        this.isDebug = isDebug;
    }

    /**
     * True once setTarget has chosen a device; the link itself is not checked here.
     */
    public boolean isConnected(){
        return target != null;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void print(PrintMessageBean message){
        BluetoothManager.getInstance().print(message);
    }

    public void check() {
        // Without a configuration or an available device, everything is stopped instead.
        if (bluetoothPrintConfig != null && bluetoothPrintConfig.hasAvailableDevice()) {
            startScheduleCheck();
        } else {
            release();
        }
    }

    public void release(){
        // The service is stopped only if startConnect has run.
        if (intent != null){
            mContext.stopService(intent);
        }
        cancelCheckService();  // 取消定时任务
        cancelMqttCheckService();  // 取消 MQTT 连接检测
    }

    public void resetTarget(){
        target = null;
        // Clearing the target also drops the MQTT link and its repeating check.
        MqttManager.getInstance().disconnect();
        cancelMqttCheckService();  // 重置目标时取消 MQTT 检测
    }

    public void runUi(Runnable r){
        sHandler.post(r);
    }

    public void runUiDelay(Runnable r, long delay){
        sHandler.postDelayed(r, delay);
    }

    public BluetoothPrintManager setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
        ALogManager.getInstance().setAppConfig(appConfig);
        return this;
    }

    public void setBluetoothConnectStatus(String bluetoothConnectStatus) {
        // The listener gets the bare status, while the change log gets it with a printer label in
        // front.
        this.bluetoothConnectStatus = bluetoothConnectStatus;
        if (connectListener != null){
            connectListener.onBluetoothConnectStatusChange(bluetoothConnectStatus);
        }
        addChangeLog("蓝牙打印机:" + bluetoothConnectStatus);
    }

    public BluetoothPrintManager setBluetoothPrintConfig(BluetoothPrintConfig bluetoothPrintConfig) {
        // The same configuration is also handed to MqttManager.
        this.bluetoothPrintConfig = bluetoothPrintConfig;
        MqttManager.getInstance().setPrintConfig(bluetoothPrintConfig);
        return this;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public BluetoothPrintManager setLogParameter(AliLogParameter aliLogParameter){
        ALogManager.getInstance().init(appConfig, aliLogParameter);
        return this;
    }

    public void setMqttConnectStatus(String mqttConnectStatus) {
        this.mqttConnectStatus = mqttConnectStatus;
        if (connectListener != null){
            connectListener.onMQTTConnectStatusChange(mqttConnectStatus);
        }
        addChangeLog("打印服务器:" + mqttConnectStatus);
    }

    public void setTarget(String serialNumber){
        // A null or empty serial clears the target; with no configuration set, a serial changes
        // nothing and the old target stays.
        if (serialNumber == null || TextUtils.isEmpty(serialNumber)){
            resetTarget();
        } else {
            if (bluetoothPrintConfig != null){
                target = bluetoothPrintConfig.getListBean(serialNumber);
                setArgument();
            }
        }
    }

    private void startConnect(){
        intent = new Intent(mContext, AutoConnectService.class);
        // From Android 8.0 a service started from the background has to be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    private void setArgument(){
        // Configuration, target device and server address are all set on MqttManager before it
        // connects.
        MqttManager.getInstance().setPrintConfig(bluetoothPrintConfig).setTargetDeviceConfig(target).setServerAddress(bluetoothPrintConfig.getRealMqttServer());
        startConnectMqtt();
        startMqttCheckService();  // 启动 MQTT 连接检测
    }

    public void startConnectMqtt() {
        MqttManager.getInstance().connect();
    }

    public void startScheduleCheck(){
        // Only one check task runs; later calls do nothing until cancelCheckService clears the
        // future.
        if (scheduledFuture == null){
            // The first run is immediate, then the configured scan value is used as the delay in
            // milliseconds between runs.
            scheduledFuture = scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    boolean bluetoothEnabled = BluetoothManager.getInstance().isBluetoothEnabled();
                    L.i("定时检测蓝牙是否连接 " + isConnected() + "蓝牙是否可用: " + bluetoothEnabled);
                    try {
                        if (bluetoothEnabled){
                            if (!isConnected()){
                                // Three disconnected ticks count 1, 2 and 3, and the third puts
                                // the count back to 0; each one calls startConnect regardless.
                                consecutiveCheckFailCount++;

                                L.i("连续检测失败次数: " + consecutiveCheckFailCount);

                                bluetoothPrintManager.addChangeLog("蓝牙打印机连接断开，正在重试连接...");
                                if (consecutiveCheckFailCount == 3) {
                                    consecutiveCheckFailCount = 0;
                                }

                                startConnect();
                            } else {
                                consecutiveCheckFailCount = 0;
                                bluetoothPrintManager.addChangeLog("蓝牙打印机已连接");
                            }
                        } else {
                            bluetoothPrintManager.addChangeLog("蓝牙不可用，请检查蓝牙是否打开状态");
                        }
                    } catch (Exception e){
                        L.e("定时检测蓝牙是否连接发生错误 " + e.getMessage());
                    }
                }
            },0, bluetoothPrintConfig.getBluetooth_scan_sec(), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 上传连续三次检测蓝牙连接失败的日志
     */
    private void uploadCheckFailLog() {
        // Builds one log entry and hands it to ALogManager's asynchronous upload; any exception is
        // logged and swallowed.
        try {
            ALogContentBean logContentBean = new ALogContentBean();
            logContentBean.setPrintEvent("connect bluetooth device fail");
            logContentBean.setMessage("连续三次定时检测蓝牙连接失败");
            ALogManager.getInstance().asyncUploadLog(logContentBean);

            L.i("上传连续检测失败日志成功");
        } catch (Exception e) {
            L.e("上传连续检测失败日志异常: " + e.getMessage());
        }
    }

    public void cancelCheckService() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);  // false: 不中断正在执行的任务
            // Clearing the future lets startScheduleCheck schedule a new task.
            scheduledFuture = null;
        }
    }

    /**
     * 启动 MQTT 连接状态检测服务
     * 功能：定期检测 MQTT 连接，如果断开则自动重连
     */
    private void startMqttCheckService() {
        cancelMqttCheckService();  // 先取消已有的检测任务

        // With no configuration no MQTT check is scheduled.
        if (bluetoothPrintConfig == null) {
            L.e("bluetoothPrintConfig 为 null，无法启动 MQTT 检测");
            return;
        }

        // The configured retry value serves as both the first delay and the period, in
        // milliseconds.
        long intervalMs = bluetoothPrintConfig.getMqtt_call_retry_sec();
        L.i("启动 MQTT 连接状态检测，间隔: " + intervalMs + "ms");
        mqttCheckFuture = scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    // 只有蓝牙连接后才检测 MQTT
                    if (!isConnected()) {
                        L.i("蓝牙打印机未连接，跳过 MQTT 检测");
                        return;
                    }

                    MqttManager mqttManager = MqttManager.getInstance();

                    // 检查 MQTT 连接状态
                    if (!mqttManager.isConnected() && !mqttManager.isConnecting()) {
                        L.i("MQTT 未连接，尝试重新连接");
                        addChangeLog("打印服务器连接断开，正在重试连接...");

                        // MQTT 断开，尝试重连
                        mqttManager.connect();
                    } else if (mqttManager.isConnected()) {
                        L.i("MQTT 已连接");
                        addChangeLog("打印服务器已连接");
                    } else if (mqttManager.isConnecting()) {
                        // A link still connecting is only reported, so no second connect starts
                        // while one is under way.
                        L.i("MQTT 连接中...");
                        addChangeLog("打印服务器连接中...");
                    }

                } catch (Exception e) {
                    // Errors are logged so later ticks still run.
                    L.e("MQTT 连接状态检测发生错误: " + e.getMessage());
                }
            }
        }, intervalMs, intervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * 取消 MQTT 连接状态检测服务
     */
    private void cancelMqttCheckService() {
        if (mqttCheckFuture != null) {
            // A tick already running is allowed to finish.
            mqttCheckFuture.cancel(false);
            mqttCheckFuture = null;
            L.i("已取消 MQTT 连接状态检测");
        }
    }

    public void addChangeLog(String log) {
        // With no listener set, status messages go nowhere.
        if (connectListener != null) {
            connectListener.onCommonStatusChange(log);
        }
    }
}
