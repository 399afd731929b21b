/*
 * Holds the printer whitelist and the Bluetooth and MQTT timing settings; the SerializedName
 * annotation shows it is read from JSON with Gson. Field defaults apply when the JSON omits a key.
 * Most timing getters turn seconds into milliseconds, but getBluetooth_heartbeat_sec,
 * getRssi_min_threshold and getSend_clear_data return the stored value as is. Printer lookups by
 * name go through a map built from the list on the first getListBean call.
 */
package com.zennelia.bluetoothprint.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙打印配置
 */
public class BluetoothPrintConfig {

    /**
     * Whitelisted printers, with their printer names used as lookup keys.
     */
    private List<ListBean> list;
    /**
     * Built on the first getListBean call and kept after that; setList does not touch it, and only
     * setListBeanMap replaces it.
     */
    private Map<String, ListBean> listBeanMap;

    /**
     * Filled from the JSON key mqtt_server; when absent it stays null and getRealMqttServer uses
     * its built-in default.
     */
    @SerializedName("mqtt_server")
    private MqttServer mqttServer;
    /**
     * 扫描周期15秒 15000
     */
    private int bluetooth_scan_sec = 15;
    /**
     * 监测蓝牙存活周期10秒
     */
    private int bluetooth_heartbeat_sec = 10;

    /**
     * MQTT 15秒重新连接
     */
    private int mqtt_connect_retry_sec = 15;

    /**
     * MQTT 调用重试间隔1秒
     */
    private int mqtt_call_retry_sec = 1;

    /**
     * MQTT 10秒无数据进行心跳
     */
    private int mqtt_keepAlive_sec = 10;

    /**
     * 已连接的打印机使用5秒心跳
     */
    private int new_bluetooth_heartbeat_sec = 5;

    /**
     *  等待连接设备状态超时时间
     */
    private int waiting_timeout_sec = 5;

    /**
     * 第一次连接最大间隔
     */
    private int first_connect_retry_sec = 120;
    /**
     * 蓝牙连接最小信号强度
     */
    private int rssi_min_threshold  = -73;

    /**
     * 断开连接多久重新连接秒
     */
    private int reconnect_delay_sec = 3;

    /**
     * 判断是否需要发送清除指令数据 0 不发送清除指令， 1 发送清除指令
     */
    private int send_clear_data  = 1;

    /**
     * For duplicate printer names the later entry overwrites the earlier one. A null or empty list
     * yields an empty map, so lookups return null instead of throwing.
     */
    private void generateMap() {
        listBeanMap = new HashMap<>();
        if (list != null && list.size() > 0) {
            for (ListBean listBean : list) {
                listBeanMap.put(listBean.getPrinter_name(),listBean);
            }
        }
    }

    /**
     * Returns a new list on each call, in list order, holding only entries marked available; it is
     * empty when there is no list.
     */
    public List<String> getAvailableDeviceNames() {
        List<String> device = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ListBean listBean : list) {
                if (listBean.isAvailable()) {
                    device.add(listBean.getPrinter_name());
                }
            }
        }
        return device;
    }

    /**
     * Unlike the other timing getters, this one does not multiply by 1000 and returns seconds.
     */
    public int getBluetooth_heartbeat_sec() {
        return bluetooth_heartbeat_sec;
    }

    /**
     * Converts seconds to milliseconds, for example 15 becomes 15000; stored values above 2147483
     * overflow int.
     */
    public int getBluetooth_scan_sec() {
        return bluetooth_scan_sec * 1000;
    }

    public int getFirst_connect_retry_sec() {
        return first_connect_retry_sec * 1000;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Builds the name map lazily, so the first call costs a pass over the list; an unknown name
     * returns null.
     */
    public ListBean getListBean(String printerName) {
        if (listBeanMap == null) {
            generateMap();
        }
        return listBeanMap.get(printerName);
    }

    /**
     * Returns null until getListBean or setListBeanMap has run.
     */
    public Map<String, ListBean> getListBeanMap() {
        return listBeanMap;
    }

    public MqttServer getMqttServer() {
        return mqttServer;
    }

    public int getMqtt_call_retry_sec() {
        return mqtt_call_retry_sec * 1000;
    }

    public int getMqtt_connect_retry_sec() {
        return mqtt_connect_retry_sec * 1000;
    }

    public int getMqtt_keepAlive_sec() {
        return mqtt_keepAlive_sec * 1000;
    }

    public int getNew_bluetooth_heartbeat_sec() {
        return new_bluetooth_heartbeat_sec * 1000;
    }

    public String getRealMqttServer() {
        if (mqttServer == null) {
            return "tcp://mqtt.example:55558";
        }
        return "tcp://" + mqttServer.getServer_address() + ":" + mqttServer.getPort();
    }

    public int getReconnect_delay_sec() {
        return reconnect_delay_sec * 1000;
    }

    /**
     * The minimum signal strength, in dBm, with a default of -73; it is returned unconverted.
     */
    public int getRssi_min_threshold() {
        return rssi_min_threshold;
    }

    /**
     * Per the field comment, 0 means no clear command is sent and 1 means one is sent.
     */
    public int getSend_clear_data() {
        return send_clear_data;
    }

    public int getWaiting_timeout_sec() {
        return waiting_timeout_sec * 1000;
    }

    /**
     * Stops at the first available entry; a null or empty list gives false.
     */
    public boolean hasAvailableDevice() {
        if (list != null && list.size() > 0) {
            for (ListBean listBean : list) {
                if (listBean.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Names that are not in the whitelist count as unavailable.
     */
    public boolean isMatchAvailable(String printerName) {
        ListBean bean = getListBean(printerName);
        return bean != null && bean.isAvailable();
    }

    public void setBluetooth_heartbeat_sec(int bluetooth_heartbeat_sec) {
        this.bluetooth_heartbeat_sec = bluetooth_heartbeat_sec;
    }

    public void setBluetooth_scan_sec(int bluetooth_scan_sec) {
        this.bluetooth_scan_sec = bluetooth_scan_sec;
    }

    public void setFirst_connect_retry_sec(int first_connect_retry_sec) {
        this.first_connect_retry_sec = first_connect_retry_sec;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setListBeanMap(Map<String, ListBean> listBeanMap) {
        this.listBeanMap = listBeanMap;
    }

    public void setMqttServer(MqttServer mqttServer) {
        this.mqttServer = mqttServer;
    }

    public void setMqtt_call_retry_sec(int mqtt_call_retry_sec) {
        this.mqtt_call_retry_sec = mqtt_call_retry_sec;
    }

    public void setMqtt_connect_retry_sec(int mqtt_connect_retry_sec) {
        this.mqtt_connect_retry_sec = mqtt_connect_retry_sec;
    }

    public void setMqtt_keepAlive_sec(int mqtt_keepAlive_sec) {
        this.mqtt_keepAlive_sec = mqtt_keepAlive_sec;
    }

    public void setNew_bluetooth_heartbeat_sec(int new_bluetooth_heartbeat_sec) {
        this.new_bluetooth_heartbeat_sec = new_bluetooth_heartbeat_sec;
    }

    public void setReconnect_delay_sec(int reconnect_delay_sec) {
        this.reconnect_delay_sec = reconnect_delay_sec;
    }

    public void setRssi_min_threshold(int rssi_min_threshold) {
        this.rssi_min_threshold = rssi_min_threshold;
    }

    public void setSend_clear_data(int send_clear_data) {
        this.send_clear_data = send_clear_data;
    }

    public void setWaiting_timeout_sec(int waiting_timeout_sec) {
        this.waiting_timeout_sec = waiting_timeout_sec;
    }

    /**
     * One whitelisted printer entry; only entries with available set can be matched and connected.
     */
    public static class ListBean {
        private boolean available;
        private String key;
        private String printer_name;
        private String sn;

        public String getKey() {
            return key;
        }

        public String getPrinter_name() {
            return printer_name;
        }

        public String getSn() {
            return sn;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setPrinter_name(String printer_name) {
            this.printer_name = printer_name;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }

    /**
     * The broker location; the port is kept as a string and concatenated directly into the URI.
     */
    public static class MqttServer {
        private String port;
        private String server_address;

        public String getPort() {
            return port;
        }

        public String getServer_address() {
            return server_address;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setServer_address(String server_address) {
            this.server_address = server_address;
        }
    }
}
