/*
 * Walks every network interface and returns the first IPv4 address that is not loopback, or an
 * empty string when there is none.
 */
package com.solriro.zennelia.pay.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The device's own IPv4 address on its network (the merchant host of a QR code request). */
public class IPUtils {

    public static String getIpAddress(Context context) {
        try {
            // The system sets the interface order, so with Wi-Fi and mobile data both up, either
            // address may be returned. Any exception, including a null interface list, yields the
            // empty string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
