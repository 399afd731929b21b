// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.ResultCode (vendor AAR not served
// here): the result codes this stand-in reports.
package com.mobile.auth.gatewayauth;

public class ResultCode {
    /** No SIM card was found, so one-click login is not available. */
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    public static final String MSG_ERROR_NO_SIM_FAIL = "未检测到sim卡";
}
