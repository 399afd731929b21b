// Stand-in for the online-service chat SDK's com.sytenix.oslib.listener.OnlineConnectResultCallback
// (SDK not served here): the result of connecting to the chat.
package com.sytenix.oslib.listener;

public interface OnlineConnectResultCallback {
    void onSuccess();

    void onError(int errorCode, String errorDesc);
}
