// Stand-in for the online-service chat SDK's com.sytenix.oskit.TOSClientKit (SDK not served here).
// There is no chat server here: initialisation and connecting succeed at once (reported on the main
// thread), no message ever arrives, a visitor has no unread messages (0) and no last message, and
// the chat screen is the plain SessionActivity, opened by startSessionActivity once connected.
package com.sytenix.oskit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sytenix.oskit.listener.LastMessageListener;
import com.sytenix.oskit.listener.TOSInitListener;
import com.sytenix.oslib.config.TOSConnectOption;
import com.sytenix.oslib.config.TOSInitOption;
import com.sytenix.oslib.listener.OnlineConnectResultCallback;
import com.sytenix.oslib.listener.OnlineMessageListener;

import java.util.ArrayList;
import java.util.List;

public class TOSClientKit {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final List<OnlineMessageListener> messageListeners = new ArrayList<>();
    private static TOSInitOption initOption;
    private static TOSConnectOption connectOption;

    public static void initSDK(Context context, TOSInitOption option, final TOSInitListener listener) {
        initOption = option;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }
        });
    }

    public static synchronized void addOnlineMessageListener(OnlineMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public static void getLastMessageInfo(String visitorId, final LastMessageListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLastMessage(0, null);
                }
            }
        });
    }

    public static void connect(TOSConnectOption option, final OnlineConnectResultCallback callback) {
        connectOption = option;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Opens the chat screen for the connected visitor. */
    public static void startSessionActivity(Context context) {
        Intent intent = new Intent(context, SessionActivity.class);
        if (connectOption != null) {
            intent.putExtra(SessionActivity.EXTRA_NICKNAME, connectOption.getNickname());
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
