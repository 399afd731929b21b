// Stand-in for FeasyBlue's com.feasycom.common.bean.ConnectType (vendor SDK not served here): how a
// device was connected.
package com.feasycom.common.bean;

public enum ConnectType {
    BLE,
    SPP
}
