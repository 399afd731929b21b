// Stand-in for FeasyBlue's com.feasycom.common.bean.FscDevice (vendor SDK not served here): a device
// found by a scan.
package com.feasycom.common.bean;

public class FscDevice {
    private final String name;
    private final String address;
    private final int rssi;

    public FscDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}
