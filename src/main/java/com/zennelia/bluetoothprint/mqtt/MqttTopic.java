/*
 * Pairs each outgoing topic with its name. The response topic takes its name from
 * MqttManager.RESPONSE_TOPIC, so both always agree.
 */
package com.zennelia.bluetoothprint.mqtt;

/**
 * Topics the relay publishes to: system events, and the answers to print jobs.
 */
public enum MqttTopic {

    SYSTEM_EVENT("system_event"),
    SYSTEM_RESPONSE(MqttManager.RESPONSE_TOPIC);

    private String topic;

    MqttTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }
}
