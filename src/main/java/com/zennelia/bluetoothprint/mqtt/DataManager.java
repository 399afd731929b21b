/*
 * A lazily created singleton that keeps two values in the user preferences from SpManager: a test
 * flag for sending incomplete data, and the reason for the last disconnect. The disconnect type is
 * cached in memory after its first read. Every set updates both the cache and the stored type
 * code.
 */
package com.zennelia.bluetoothprint.mqtt;

import com.zennelia.bluetoothprint.sp.SpManager;

public class DataManager {

    private static DataManager dataManager;

    private DisconnectType disconnectType;

    public static DataManager getInstance(){

        if(dataManager == null){
            synchronized (DataManager.class){
                if(dataManager == null){
                    dataManager = new DataManager();
                }
            }
        }

        return dataManager;
    }

    public boolean isTestSendIncompleteData() {
        return SpManager.getInstance().getUserPreference().get("any_test_send_incomplete_data",false);
    }

    public void setTestSendIncompleteData(boolean testSendIncompleteData) {
        SpManager.getInstance().getUserPreference().save("any_test_send_incomplete_data",testSendIncompleteData);
    }

    public DisconnectType getDisconnectType() {
        // The stored code is read only once per process. When nothing is saved, the default "5"
        // resolves to NET_ERROR.
        if(disconnectType == null){
            disconnectType =
                    DisconnectType.getDisconnectType(SpManager.getInstance().getUserPreference().get("disconnect_reason","5"));
        }
        return disconnectType;
    }

    public void setDisconnectType(DisconnectType disconnectType) {
        this.disconnectType = disconnectType;

        SpManager.getInstance().getUserPreference().save("disconnect_reason",disconnectType.getType());
    }
}
