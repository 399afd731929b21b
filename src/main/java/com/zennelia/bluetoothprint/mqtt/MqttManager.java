/*
 * Singleton that keeps one MQTT session for the target printer config. It builds a
 * MqttAndroidClient whose client id and topic come from the config serial, connects from the main
 * thread, subscribes once per session and hands each new order to BluetoothPrintManager for
 * printing. connect() moves the state from DISCONNECTED to CONNECTING. The async listener, the
 * loss callback or disconnect() then move it to CONNECTED or back to DISCONNECTED, mostly under
 * connectLock. setTargetDeviceConfig and setServerAddress must be called before connect(), because
 * the client id, user name, password and topic all read them. Outgoing reports are MessagePack
 * string maps published with QoS 2, and each successful connect first sends the stored last
 * disconnect reason.
 */
package com.zennelia.bluetoothprint.mqtt;

import android.os.Build;
import android.os.Looper;

import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.zennelia.bluetoothprint.R;
import com.zennelia.bluetoothprint.bean.BluetoothPrintConfig;
import com.zennelia.bluetoothprint.bean.PrintMessageBean;
import com.zennelia.bluetoothprint.log.ALogManager;
import com.zennelia.bluetoothprint.log.bean.MqttLog;
import com.zennelia.bluetoothprint.utils.NetUtils;
import com.zennelia.bluetoothprint.utils.TransferUitls;
import com.solriro.zennelia.common.utils.JsonUtils;
import com.solriro.zennelia.common.utils.L;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;

/**
 * MQTT 管理器，负责 MQTT 连接、订阅和消息处理
 */
public class MqttManager {

    // MQTT 客户端唯一标识
    public static final String CLIENTID = Build.SERIAL;
    public static final String RESPONSE_TOPIC = "got_it";
    // 单例实例
    private static MqttManager manager;
    // MQTT 服务器地址
    private static String HOST = BluetoothPrintManager.getInstance().isDebug() ? "tcp://io-beta.mqtt.example:55558" : "tcp://io.mqtt.example:55558";

    // 是否需要重连
    private boolean isNeedToReconnect;
    
    // 服务器地址
    private String serverAddress;
    
    // MQTT 连接配置
    private MqttConnectOptions mMqttConnectOptions;

    // MQTT 客户端实例
    private MqttAndroidClient mqttAndroidClient;

    // 连接状态枚举
    public enum ConnectionState {
        /**
         * connect() starts a new attempt only from DISCONNECTED. It returns early in the other two
         * states.
         */
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    // 连接锁，用于同步状态变更
    private final Object connectLock = new Object();

    // 连接状态
    private volatile ConnectionState connectionState = ConnectionState.DISCONNECTED;

    // 打印配置
    private BluetoothPrintConfig printConfig;

    // 目标设备配置
    private BluetoothPrintConfig.ListBean targetDeviceConfig;

    // 已处理的订单ID集合
    private ConcurrentSkipListSet<String> printOrderSet = new ConcurrentSkipListSet<>();

    // 订阅状态
    private boolean isSubscribed = false;

    // 连接监听器
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        // 连接失败回调
        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // Resetting to DISCONNECTED lets a later connect() call start again instead of being
            // skipped as already connecting.
            synchronized (connectLock) {
                connectionState = ConnectionState.DISCONNECTED;
            }
            // The generic failure text is set first and then replaced by the exception message
            // when one is given.
            BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.connect_fail));

            if (exception != null) {
                String errormsg = "连接失败: " + exception.getMessage();
                BluetoothPrintManager.getInstance().setMqttConnectStatus(errormsg);
                L.e(errormsg);
            }

            // NET_ERROR is stored as the reason, so the next successful connect reports it through
            // sendLastDisconnectReason.
            isSubscribed = false;
            DataManager.getInstance().setDisconnectType(DisconnectType.NET_ERROR);
            ALogManager.getInstance().asyncUploadLog(new MqttLog()
                    .setUsername(getUserName())
                    .setPrintEvent("MQTT connect Refused"));
        }

        // 连接成功回调
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            synchronized (connectLock) {
                connectionState = ConnectionState.CONNECTED;
            }

            L.i("MQTT 连接成功");
            BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.connect_success));

            try {
                // Subscribes with QoS 2 only while isSubscribed is false. doClientConnection
                // clears the flag on every connect attempt, so each new session subscribes again.
                if (mqttAndroidClient != null && !isSubscribed) {
                    // 只订阅一次
                    L.e("订阅主题：" + getTopic());
                    mqttAndroidClient.subscribe(getTopic(), 2);
                    isSubscribed = true;
                }
                // Reports the reason stored before this session. If subscribe throws, the jump to
                // the catch skips this report.
                sendLastDisconnectReason(DataManager.getInstance().getDisconnectType());
            } catch (MqttException e) {
                L.e("订阅失败: " + e.getMessage());
                isSubscribed = false;
            }
        }
    };

    /**
     * MQTT 回调类，处理连接丢失、消息到达等事件
     */
    public class GMMqttCallback implements MqttCallback {

        // 连接丢失回调
        @Override
        public void connectionLost(Throwable cause) {
            // Closing and dropping the client here means the next connect() builds a fresh one
            // through initConnectionOptions.
            synchronized (connectLock) {
                connectionState = ConnectionState.DISCONNECTED;
                // 连接断开时清理客户端
                cleanupClient();
            }
            BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.disconnect));
            // The status text and the uploaded log are extended only when a cause is given. The
            // log also records the current Bluetooth connection state.
            if (cause != null) {
                String errormsg = getString(R.string.connect_fail) + ": " + cause.getMessage();
                BluetoothPrintManager.getInstance().setMqttConnectStatus(errormsg);
                L.e("MQTT 连接丢失: " + cause.getMessage());
                ALogManager.getInstance().asyncUploadLog(new MqttLog()
                        .setUsername(getUserName())
                        .setPrintEvent("MQTT disConnected")
                        .setMessage(cause.getMessage() + " 蓝牙连接状态: " + BluetoothPrintManager.getInstance().isConnected()));
            }
            isSubscribed = false;
        }

        // 消息到达回调
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {

            L.e("收到 MQTT 消息: " + topic + " ----- " + new String(message.getPayload()));
                PrintMessageBean messageBean = TransferUitls.byte2PrintMessageBean(message.getPayload());
                // The uploaded log records whether the id was unseen, and it is built before the
                // check below adds the id to the set.
                ALogManager.getInstance().asyncUploadLog(new MqttLog()
                        .setOrderId(messageBean.getOrderId())
                        .setIdentityId(messageBean.getId())
                        .setDataLen(String.valueOf(messageBean.getPrintData().length))
                        .setUsername(getUserName())
                        .setNeedPrint(!printOrderSet.contains(messageBean.getId()))
                        .setPrintEvent("Receive order"));
            // Skips broker redeliveries and any id already in printOrderSet. add returns false for
            // a known id, so one call both checks and records it. Ids stay in the set for the life
            // of the singleton, so a repeated order id is not printed again through this path.
            if (message.isDuplicate() || !printOrderSet.add(messageBean.getId())) {
                L.i("订单已处理过，跳过");
                return;
            }

            // 处理打印消息
            try {
                // Print errors are logged and swallowed, so they are not thrown back out of
                // messageArrived to the MQTT client.
                L.i("新订单，打印数据大小: " + messageBean.getPrintData().length);
                BluetoothPrintManager.getInstance().print(messageBean);
            } catch (Exception e) {
                L.e("处理打印消息时出错: " + e.getMessage());
            }
        }

        // 消息发送完成回调
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    }

    /**
     * 获取 MQTT 管理器单例实例
     * @return MQTT 管理器实例
     */
    public static MqttManager getInstance() {
        // Creates the single instance on the first call, under the class lock.
        if (manager == null) {
            synchronized (MqttManager.class) {
                if (manager == null) {
                    manager = new MqttManager();
                }
            }
        }
        return manager;
    }

    /**
     * 获取字符串资源
     * @param resid 资源ID
     * @return 字符串资源
     */
    private String getString(int resid) {
        // Resolves string resources through the context held by BluetoothPrintManager.
        return BluetoothPrintManager.getInstance().getContext().getString(resid);
    }

    /**
     * 获取 MQTT 主题
     * @return MQTT 主题
     */
    private String getTopic() {
        // The topic is the printer serial followed by "/v2", so serial ABC gives ABC/v2.
        // targetDeviceConfig must be set first, or this dereference throws.
        return targetDeviceConfig.getSn() + "/v2";
    }

    /**
     * 获取 MQTT 用户名
     * @return MQTT 用户名
     */
    private String getUserName() {
        // Builds serial:companyId_staffId_uuid from the target config and the app config, for
        // example ABC:1_2_u.
        return targetDeviceConfig.getSn() + ":" + BluetoothPrintManager.getInstance().getAppConfig().getCompanyId() +
                "_" + BluetoothPrintManager.getInstance().getAppConfig().getStaffId() + "_" + BluetoothPrintManager.getInstance().getAppConfig().getUuid();
    }

    /**
     * 初始化 MQTT 连接配置
     */
    private void initConnectionOptions() {
        try {
            // serverAddress comes only from setServerAddress, and the printer serial is used as
            // the MQTT client id.
            final String local_host = serverAddress;
            final String clientId = targetDeviceConfig.getSn();

            L.i("MQTT 连接 clientId: " + clientId + ", 服务器: " + local_host);

            mqttAndroidClient = new MqttAndroidClient(BluetoothPrintManager.getInstance().getContext(), local_host, clientId);
            mqttAndroidClient.setCallback(new GMMqttCallback());

            mMqttConnectOptions = new MqttConnectOptions();
            // With a clean session and automatic reconnect disabled, subscriptions do not carry
            // over a dropped link. That is why onSuccess subscribes again.
            mMqttConnectOptions.setCleanSession(true);
            // Paho reads these values in seconds: a 20 second connect timeout and a 5 second
            // keep-alive. A dead link therefore surfaces soon through connectionLost.
            mMqttConnectOptions.setConnectionTimeout(20);
            mMqttConnectOptions.setKeepAliveInterval(5);
            // 禁用自动重连，使用手动重连逻辑
            mMqttConnectOptions.setAutomaticReconnect(false);

            mMqttConnectOptions.setUserName(getUserName());
            // The password is the config key. A null key throws here, and the catch below leaves
            // the client null.
            mMqttConnectOptions.setPassword(targetDeviceConfig.getKey().toCharArray());

            L.i("MQTT 客户端创建成功，账号: " + clientId);

        } catch (Exception e) {
            L.e("初始化 MQTT 客户端失败: " + e.getMessage());
            // A null client is the failure signal that connect() checks to abort the attempt and
            // reset the state.
            mqttAndroidClient = null;
        }
    }

    /**
     * 连接 MQTT
     * 不会重复连接和重建客户端
     */
    public void connect() {
        // Off the main thread, the call is reposted through runUi and returns at once. When it
        // returns, the caller cannot assume the state has changed yet.
        if(Looper.myLooper() != Looper.getMainLooper()){
            L.i("MQTT connect() 不在主线程，切换到主线程执行");
            BluetoothPrintManager.getInstance().runUi(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            });
            return;
        }

        synchronized (connectLock) {
            L.i("MQTT connect() 被调用，当前状态: " + connectionState);

            // 防止重复调用：只有在 DISCONNECTED 状态才能开始连接
            if (connectionState == ConnectionState.CONNECTING) {
                L.i("MQTT 正在连接中，跳过重复调用");
                return;
            }

            if (connectionState == ConnectionState.CONNECTED) {
                L.i("MQTT 已连接，跳过");
                return;
            }

            // 标记为正在连接
            connectionState = ConnectionState.CONNECTING;
            // isNeedToReconnect is set here and cleared by disconnect(). doClientConnection checks
            // it before opening a link.
            isNeedToReconnect = true;

            ALogManager.getInstance().asyncUploadLog(new MqttLog()
                    .setUsername(getUserName())
                    .setPrintEvent("MQTT Connect for bluetooth connected"));

            try {
                // An existing client is reused. Only cleanupClient clears it (on loss, disconnect
                // or error), so a changed config or server address takes effect only after one of
                // those.
                if (mqttAndroidClient == null) {
                    L.i("客户端不存在，创建新客户端");
                    initConnectionOptions();

                    if (mqttAndroidClient == null) {
                        L.e("MQTT 客户端创建失败");
                        connectionState = ConnectionState.DISCONNECTED;
                        return;
                    }
                } else {
                    L.i("客户端已存在，直接连接");
                }

                // 执行连接
                doClientConnection();

            } catch (Exception e) {
                // Any failure drops the client, so the next attempt starts from a freshly built
                // one.
                L.e("MQTT 连接过程异常: " + e.getMessage());
                connectionState = ConnectionState.DISCONNECTED;

                // 异常时清理客户端
                cleanupClient();
            }
        } // synchronized 块结束
    }

    /**
     * 执行实际的客户端连接
     */
    private void doClientConnection() {

        // connect() has already set CONNECTING, so every early exit here must reset the state to
        // DISCONNECTED. Otherwise later connect() calls would be skipped.
        if (!isNeedToReconnect) {
            L.i("跳过连接: 不需要重连");
            connectionState = ConnectionState.DISCONNECTED;
            return;
        }

        // With no network, the method returns without trying to connect. A later connect() call is
        // needed once the network returns.
        if (!NetUtils.isNetOk()) {
            L.i("跳过连接: 网络不可用");
            connectionState = ConnectionState.DISCONNECTED;
            return;
        }

        try {
            // 再次检查客户端存在性和连接状态
            if (mqttAndroidClient != null && !mqttAndroidClient.isConnected()) {
                // The connect call is asynchronous: the state stays CONNECTING until
                // iMqttActionListener reports success or failure.
                BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.mqtt_connecting));
                // 执行连接
                mqttAndroidClient.connect(mMqttConnectOptions, null, iMqttActionListener);
                // Cleared after the connect starts, so the success callback subscribes on the new
                // session.
                isSubscribed = false;  // 重连后需要重新订阅
            } else if (mqttAndroidClient == null) {
                L.e("MQTT 客户端为 null，无法连接");
                connectionState = ConnectionState.DISCONNECTED;
            }
        } catch (Exception e) {
            L.e("MQTT 连接异常: " + e.getMessage());
            connectionState = ConnectionState.DISCONNECTED;
        }
    }

    /**
     * 清理 MQTT 客户端资源
     */
    private void cleanupClient() {
        // Disconnects if needed, then closes the client and unregisters its Android service
        // resources. The finally block drops the reference and the subscription flag even when one
        // of these steps throws.
        if (mqttAndroidClient != null) {
            try {
                L.i("开始清理 MQTT 客户端资源");
                if (mqttAndroidClient.isConnected()) {
                    mqttAndroidClient.disconnect();
                }
                mqttAndroidClient.close();
                mqttAndroidClient.unregisterResources();
                L.i("MQTT 客户端资源清理完成");
            } catch (Exception e) {
                L.e("清理客户端资源时出错: " + e.getMessage());
            } finally {
                mqttAndroidClient = null;
                isSubscribed = false;
            }
        }
    }

    /**
     * 断开 MQTT 连接
     * 会调用 unregisterResources() 清理资源
     */
    public void disconnect() {
        // Safe to call before any connect. The status text and log run only when a target config
        // exists, and cleanupClient does nothing without a client.
        synchronized (connectLock) {
                isNeedToReconnect = false;
                connectionState = ConnectionState.DISCONNECTED;

                try {
                    if (targetDeviceConfig != null) {
                        BluetoothPrintManager.getInstance().setMqttConnectStatus(getString(R.string.disconnect));
                        ALogManager.getInstance().asyncUploadLog(new MqttLog()
                                .setUsername(getUserName())
                                .setPrintEvent("MQTT Disconnect for bluetooth disconnected"));
                    }

                    // 清理客户端（内部会清除引用）
                    cleanupClient();
                } catch (Exception e) {
                    L.e("断开 MQTT 连接出错: " + e.getMessage());
                }
        }
    }

    /**
     * 发布 MQTT 消息
     * @param topic 主题
     * @param msg 消息内容
     */
    public void publish(String topic, Map<String, String> msg) {
        try {
            // Writes a map header with the entry count, then each key and value as strings. For
            // example, {type: 1} becomes a one-entry header followed by two strings.
            MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
            MessagePacker messagePacker = packer.packMapHeader(msg.size());
            for (Map.Entry<String, String> entry : msg.entrySet()) {
                messagePacker.packString(entry.getKey()).packString(entry.getValue());
           
            }
            byte[] bytes = packer.toByteArray();
            // With no client, the packed bytes are dropped without an error. Otherwise they are
            // published with QoS 2 and not retained.
            if (mqttAndroidClient != null) {

                mqttAndroidClient.publish(topic, bytes, 2, false);
            }


        } catch (MqttException | IOException e) {
            L.e("发送 MQTT 消息失败: " + e.getMessage());
        }
    }

    /**
     * 发送最后一次断开原因
     * @param disconnectType 断开原因类型
     */
    public void sendLastDisconnectReason(DisconnectType disconnectType) {
        // The timestamp is in whole seconds, computed by integer division: 12345 ms becomes "12".
        Map map = JsonUtils.bean2Map(new ReportLastDisconnectReasonEvent(
                ReportType.LAST_DISCONNECT_REASON.getType(),
                disconnectType.getType(),
                String.valueOf(System.currentTimeMillis() / 1000)));
        L.e("sendLastDisconnectReason " + map.toString());
        publish(MqttTopic.SYSTEM_EVENT.getTopic(), map);
    }

    /**
     * 发送打印事件
     * @param jobId 打印任务ID
     * @param printResult 打印结果
     */
    public void sendPrintEvent(String jobId, boolean printResult) {
        // The print result maps to "0" for success and "-1" for failure, and is published on the
        // system response topic.
        Map map = JsonUtils.bean2Map(new ReportPrintEvent(jobId, printResult ? "0" : "-1"));
        L.e("sendPrintEvent " + map.toString());
        publish(MqttTopic.SYSTEM_RESPONSE.getTopic(), map);
    }

    /**
     * 获取连接状态
     * @return 连接状态
     */
    public ConnectionState getConnectionState() {
        // connectionState is volatile, so readers on other threads see the latest value without
        // taking connectLock.
        return connectionState;
    }
    
    /**
     * 设置服务器地址
     * @param serverAddress 服务器地址
     */
    public void setServerAddress(String serverAddress) {
        // Read only when a new client is built, so it must be set before the first connect() or
        // after a cleanup.
        this.serverAddress = serverAddress;
    }
    

    
    /**
     * 获取打印配置
     * @return 打印配置
     */
    public BluetoothPrintConfig getPrintConfig() {
        return printConfig;
    }

    /**
     * 设置打印配置
     * @param printConfig 打印配置
     * @return MQTT 管理器实例
     */
    public MqttManager setPrintConfig(BluetoothPrintConfig printConfig) {
        this.printConfig = printConfig;
        return this;
    }

    /**
     * 获取目标设备配置
     * @return 目标设备配置
     */
    public BluetoothPrintConfig.ListBean getTargetDeviceConfig() {
        return targetDeviceConfig;
    }

    /**
     * 设置目标设备配置
     * @param targetDeviceConfig 目标设备配置
     * @return MQTT 管理器实例
     */
    public MqttManager setTargetDeviceConfig(BluetoothPrintConfig.ListBean targetDeviceConfig) {
        // The topic and user name read this on every call, but the client id and password are
        // fixed when the client is built.
        this.targetDeviceConfig = targetDeviceConfig;
        return this;
    }
    
    /**
     * 检查是否已连接
     * @return 是否已连接
     */
    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }
    
    /**
     * 检查是否正在连接
     * @return 是否正在连接
     */
    public boolean isConnecting() {
        return connectionState == ConnectionState.CONNECTING;
    }
}
