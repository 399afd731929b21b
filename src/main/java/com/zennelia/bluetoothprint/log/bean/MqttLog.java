/*
 * Log entry for the MQTT side that adds order, identity, data length, user and print flag to the
 * base event and message. ALogManager sends all of these together.
 */
package com.zennelia.bluetoothprint.log.bean;

/**
 * A log entry about the MQTT link or an order it delivered.
 */
public class MqttLog extends ALogContentBean {

    private String orderId;
    private String identityId;
    /**
     * The data length is kept as text, so callers convert the number before setting it.
     */
    private String dataLen;
    private String username;
    /**
     * False unless setNeedPrint is called.
     */
    private boolean needPrint;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Each setter here returns MqttLog rather than the base type, so a chain keeps access to these
     * fields. Calling an inherited setter first narrows the chain to ALogContentBean.
     */
    public MqttLog setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getIdentityId() {
        return identityId;
    }

    public MqttLog setIdentityId(String identityId) {
        this.identityId = identityId;
        return this;
    }

    public String getDataLen() {
        return dataLen;
    }

    public MqttLog setDataLen(String dataLen) {
        this.dataLen = dataLen;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public MqttLog setUsername(String username) {
        this.username = username;
        return this;
    }

    public boolean isNeedPrint() {
        return needPrint;
    }

    public MqttLog setNeedPrint(boolean needPrint) {
        this.needPrint = needPrint;
        return this;
    }
}
