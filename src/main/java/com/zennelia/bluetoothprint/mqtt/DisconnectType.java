/*
 * Disconnect reasons, each tied to the string code that is stored in preferences and reported over
 * MQTT. getDisconnectType maps a stored code back to its constant.
 */
package com.zennelia.bluetoothprint.mqtt;

public enum DisconnectType {

    NET_ERROR("5"),
    MANUAL_QUIT("6"),
    APP_KILLED("7"),
    BLUETOOTH_DISCONNECT("8");


    private String type;

    DisconnectType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static DisconnectType getDisconnectType(String type){
        DisconnectType disconnectType;
        switch (type){
            case "5" :
                disconnectType = NET_ERROR;
                break;
            case "6" :
                disconnectType = MANUAL_QUIT;
                break;
            case "7" :
                disconnectType = APP_KILLED;
                break;
            case "8" :
                disconnectType = BLUETOOTH_DISCONNECT;
                break;

            // Any unknown code falls back to NET_ERROR, so a non-null code never yields null. A
            // null argument makes the string switch throw a NullPointerException.
            default:
                disconnectType = NET_ERROR;
        }

        return disconnectType;
    }

}
