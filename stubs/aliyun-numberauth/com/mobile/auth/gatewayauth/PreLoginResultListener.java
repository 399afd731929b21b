// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.PreLoginResultListener (vendor AAR not
// served here): gets the result of accelerateLoginPage.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
