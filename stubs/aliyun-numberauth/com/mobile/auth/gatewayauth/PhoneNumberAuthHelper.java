// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.PhoneNumberAuthHelper (vendor AAR not
// served here). There is no SIM card here, so one-click login is never available: the pre-login and
// the token request both report a failure (code 600007, no SIM) to their listeners on the main
// thread, and the app falls back to its SMS login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    private static final String VENDOR = "";
    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.uiConfig = config;
    }

    private static String noSim() {
        TokenRet ret = new TokenRet();
        ret.setCode(ResultCode.CODE_ERROR_NO_SIM_FAIL);
        ret.setMsg(ResultCode.MSG_ERROR_NO_SIM_FAIL);
        return ret.toJsonString();
    }

    /**
     * Pre-login always fails with 600007 here; the public helper prefetches the number from the
     * carrier.
     */
    public void accelerateLoginPage(int timeoutMillis, final PreLoginResultListener preLoginListener) {
        final String ret = noSim();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (preLoginListener != null) {
                    preLoginListener.onTokenFailed(VENDOR, ret);
                }
            }
        });
    }

    /**
     * Ignores the timeout and shows no page; the public helper opens the one-click login page and
     * returns a token.
     */
    public void getLoginToken(Context context, int timeoutMillis) {
        final TokenResultListener target = listener;
        final String ret = noSim();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onTokenFailed(ret);
                }
            }
        });
    }
}
