// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.TokenResultListener (vendor AAR not
// served here): gets the result of getLoginToken, a TokenRet as JSON text.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
