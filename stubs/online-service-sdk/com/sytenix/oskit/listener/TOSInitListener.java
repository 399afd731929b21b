// Stand-in for the online-service chat SDK's initialisation listener (SDK not served here): told
// whether TOSClientKit.initSDK succeeded.
package com.sytenix.oskit.listener;

public interface TOSInitListener {
    void onInitSuccess();

    void onInitError(int errorCode, String errorDesc);
}
