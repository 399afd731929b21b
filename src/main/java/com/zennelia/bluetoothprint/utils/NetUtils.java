/*
 * Reports whether the device has a connected network, using the context held by
 * BluetoothPrintManager.
 */
package com.zennelia.bluetoothprint.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennelia.bluetoothprint.BluetoothPrintManager;

public class NetUtils {

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetOk() {
        ConnectivityManager cm = (ConnectivityManager) BluetoothPrintManager.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service available, the answer is no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as offline.
        return info != null && info.isConnected();
    }
}
