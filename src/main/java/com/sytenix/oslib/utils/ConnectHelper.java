/*
 * Keeps one shared connection state for the client and turns a visitor's identity into an
 * authenticated session. getConnectHelper creates the single instance and registers
 * statusListener, which keeps the connected flag in step with connection events. authentication
 * and authenticationNotConnect share one decision: if already connected as the same visitor they
 * only merge extra info; if connected as someone else they disconnect and retry; otherwise they
 * request a token. Only authentication then opens the connection through connectWithToken. The
 * authPending flag is shared by all of these callbacks, and a disConnect that clears data drops
 * the instance so the next getConnectHelper call builds and registers a fresh one.
 */
package com.sytenix.oslib.utils;

import android.os.Build;
import android.text.TextUtils;

import com.sytenix.oslib.OnlineServiceClient;
import com.sytenix.oslib.listener.GetTokenListener;
import com.sytenix.oslib.listener.OnlineConnectResultCallback;
import com.sytenix.oslib.listener.OnlineConnectStatusListener;
import com.sytenix.oslib.listener.OnlineDisconnectListener;
import com.sytenix.oslib.model.bean.TokenInfo;
import com.sytenix.oslib.model.bean.UserInfo;
import com.sytenix.timclientlib.TIMClient;
import com.sytenix.timclientlib.callback.TConnectResultCallback;
import com.sytenix.timclientlib.model.options.TIMConnectOption;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TNtpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 连接辅助类
 */
public class ConnectHelper {

    /**
     * Created lazily by getConnectHelper and reset to null by a disConnect call with isClearData,
     * after which a new instance and a new listener registration are made on the next lookup.
     */
    private static ConnectHelper instance;

    /**
     * Set at the start of each authentication call and cleared after a success or error is
     * reported, so that a completion which arrives when nothing is pending does not invoke the
     * callback.
     */
    private boolean authPending;
    /**
     * Written only by statusListener and disConnect; it decides whether authentication takes the
     * already-online branch or goes straight to fetching a token.
     */
    private boolean connected = false;


    private ConnectHelper() {
    }

    public static ConnectHelper getConnectHelper() {
        if (instance == null) {
            synchronized (ConnectHelper.class) {
                if (instance == null) {
                    instance = new ConnectHelper();
                    // Registering inside the locked creation block means each instance adds its
                    // listener exactly once.
                    instance.registerStatusListener();
                }
            }
        }
        return instance;
    }

    /**
     * Mirrors connection events into connected: true after connect or reconnect, false during
     * connecting, reconnecting and after disconnect or kick-out.
     */
    private OnlineConnectStatusListener statusListener = new OnlineConnectStatusListener() {
        @Override
        public void onConnected() {
            connected = true;
        }

        @Override
        public void onConnecting() {
            connected = false;
        }

        @Override
        public void onDisconnected() {
            connected = false;
        }

        @Override
        public void onKickOut() {
            connected = false;
            // On kick-out the transport is also closed without keeping push and without clearing
            // data, so the instance and this listener stay registered.
            disConnect(false, false, null);
        }

        @Override
        public void onReConnecting() {
            connected = false;
        }

        @Override
        public void onReconnected() {
            connected = true;
        }
    };

    private void registerStatusListener() {
        OnlineServiceClient.addOnlineConntectStatusListener(statusListener);
    }

    /**
     * 信息鉴权
     */
    public void authentication(final String userId, final String nickname,
                               final String headerUrl, final String endpointId, Map<String, Object> extraInfo,
                               final OnlineConnectResultCallback callback) {
        final String visitorId;
        if (TextUtils.isEmpty(userId)) {
            // An empty or null userId gets a random anonymous id: a UUID with its four dashes
            // removed, giving 32 hex characters.
            visitorId = UUID.randomUUID().toString().replace("-", "");
        } else {
            visitorId = userId;
        }

        // The caller's extraInfo map is changed in place; the device fields below are added to it
        // and overwrite any entries with the same keys.
        final Map<String, Object> params = extraInfo == null ? new HashMap<>() : extraInfo;
        params.put("手机系统版本", Build.VERSION.RELEASE);
        params.put("手机型号", Build.MODEL);
        params.put("手机类型", Build.BRAND);
        params.put("SDK版本", "1.9.4");

        TLogUtils.i("开始调用 authentication");
        authPending = true;
        //判断用户信息
        if (connected) {//在线
            //判断用户信息是否变更
            UserInfo userInfo = OnlineServiceClient.getCurrentUserInfo();
            //用户信息相同
            if (userInfo != null && visitorId.equals(userInfo.getVisitorId())
                    && isSameString(nickname, userInfo.getVisitorName())
                    && isSameString(headerUrl, userInfo.getHeaderUrl())) {
                // Connected as the same visitor, with nickname and header URL equal even when
                // null, so no token is fetched; the new extra fields are merged into the current
                // user and success is reported at once.
                TLogUtils.d("同一个用户不需要重复进行信息鉴权");
                mergeExtraInfo(params);
                if (callback != null && authPending) {
                    callback.onSuccess();
                    authPending = false;
                }
                return;
            } else {//用户信息不同
                // A different visitor, or no current user info, means the existing session is
                // closed and the transport disconnected, keeping push, before authenticating
                // again.
                OnlineServiceClient.closeClientSession();
                TLogUtils.d("信息鉴权:切换用户,老用户为：" + (userInfo == null ? "null" : "userId=" + userInfo.getVisitorId() + ",nickname=" + userInfo.getVisitorName() + ",headerUrl=" + userInfo.getHeaderUrl()) +
                        ",新用户为：userId=" + visitorId + ",nickname=" + nickname + ",headerUrl=" + headerUrl);
                disConnect(true, false, new OnlineDisconnectListener() {
                    @Override
                    public void onSuccess() {
                        // The retry passes the already resolved visitorId, so a generated
                        // anonymous id is reused rather than regenerated. It also passes the
                        // augmented params. disConnect cleared connected, so the retry normally
                        // takes the token path.
                        authentication(visitorId, nickname, headerUrl, endpointId, params, callback);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null && authPending) {
                            callback.onError(-1, e.toString());
                            authPending = false;
                        }
                    }
                });
                return;
            }
        }
        //连接不存在，则获取token
        TLogUtils.i("开始获取token");
        OnlineServiceClient.getToken(visitorId, nickname, headerUrl, endpointId, params, new GetTokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (authPending) {
                    // The result of this call is reported through connectWithToken's callback,
                    // which neither checks nor clears authPending.
                    connectWithToken(tokenInfo, true, callback);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null && authPending) {
                    callback.onError(-1, e.toString());
                    authPending = false;
                }
            }
        });
    }

    /**
     * 信息鉴权
     */
    public void authenticationNotConnect(final String userId, final String nickname,
                                         final String headerUrl, final String endpointId, Map<String, Object> extraInfo,
                                         final OnlineConnectResultCallback callback) {
        // Follows the same steps as authentication, except that a successful token fetch is
        // reported as success without opening a connection.
        final String visitorId;
        if (TextUtils.isEmpty(userId)) {
            visitorId = UUID.randomUUID().toString().replace("-", "");
        } else {
            visitorId = userId;
        }

        final Map<String, Object> params = extraInfo == null ? new HashMap<>() : extraInfo;
        params.put("手机系统版本", Build.VERSION.RELEASE);
        params.put("手机型号", Build.MODEL);
        params.put("手机类型", Build.BRAND);
        params.put("SDK版本", "1.9.4");

        TLogUtils.i("开始调用 authentication");
        authPending = true;
        //判断用户信息
        if (connected) {//在线
            //判断用户信息是否变更
            UserInfo userInfo = OnlineServiceClient.getCurrentUserInfo();
            //用户信息相同
            if (userInfo != null && visitorId.equals(userInfo.getVisitorId())
                    && isSameString(nickname, userInfo.getVisitorName())
                    && isSameString(headerUrl, userInfo.getHeaderUrl())) {
                TLogUtils.d("同一个用户不需要重复进行信息鉴权");
                mergeExtraInfo(params);
                if (callback != null && authPending) {
                    callback.onSuccess();
                    authPending = false;
                }
                return;
            } else {//用户信息不同
                TLogUtils.d("信息鉴权:切换用户,老用户为：" + (userInfo == null ? "null" : "userId=" + userInfo.getVisitorId() + ",nickname=" + userInfo.getVisitorName() + ",headerUrl=" + userInfo.getHeaderUrl()) +
                        ",新用户为：userId=" + visitorId + ",nickname=" + nickname + ",headerUrl=" + headerUrl);
                OnlineServiceClient.closeClientSession();
                disConnect(true, false, new OnlineDisconnectListener() {
                    @Override
                    public void onSuccess() {
                        authenticationNotConnect(visitorId, nickname, headerUrl, endpointId, params, callback);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (callback != null && authPending) {
                            callback.onError(-1, e.toString());
                            authPending = false;
                        }
                    }
                });
                return;
            }
        }
        //连接不存在，则获取token
        TLogUtils.i("开始获取token");
        OnlineServiceClient.getToken(visitorId, nickname, headerUrl, endpointId, params, new GetTokenListener() {
            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                // Success here means only that a token was obtained; connected is unchanged and no
                // TIMClient.connect call is made.
                if (callback != null && authPending) {
                    callback.onSuccess();
                    authPending = false;
                    // Starts the NTP time sync that TNtpUtils.getRealTimeMillis relies on for the
                    // request timestamps built in HttpParameterUtils.
                    TNtpUtils.startGetNtpTimeAndSyncLocal();
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null && authPending) {
                    callback.onError(-1, e.toString());
                    authPending = false;
                }
            }
        });
    }

    /***
     * 断开连接，退出
     */
    public void disConnect(boolean needPush, boolean isClearData, OnlineDisconnectListener callback) {
        TLogUtils.d("访客主动断开连接，推送服务保留：" + needPush);
        // Cleared before the asynchronous disconnect finishes, so an authentication call made
        // meanwhile fetches a token instead of reusing the session.
        connected = false;
        TIMClient.disconnect(needPush, new OnlineDisconnectListener() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                // Teardown runs only after a successful disconnect and after the caller's
                // callback. A failed disconnect leaves the instance and its listener in place.
                if (isClearData) {
                    instance = null;
                    OnlineServiceClient.removeOnlineConnectStatusListener(statusListener);
                }
            }
        });
    }

    /**
     * Null-safe equality: two nulls match, while null and an empty string do not.
     */
    private boolean isSameString(String s1, String s2) {
        if (s1 == null) {
            return s2 == null;
        } else {
            return s1.equals(s2);
        }
    }

    /**
     * Merges new extra fields into the current user's map, with the new values winning on
     * duplicate keys. It does nothing when there is no current user.
     */
    private void mergeExtraInfo(Map<String, Object> newExtra) {
        if (newExtra == null) {
            return;
        }
        UserInfo userInfo = OnlineServiceClient.getCurrentUserInfo();
        if (userInfo != null) {
            Map<String, Object> extraInfo = userInfo.getExtraInfo();
            if (extraInfo == null) {
                // With no existing map, the passed map object itself is stored, so later changes
                // to params are visible through the user info.
                userInfo.setExtraInfo(newExtra);
            } else {
                for (Map.Entry<String, Object> entry : newExtra.entrySet()) {
                    extraInfo.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Copies access token, app id, user id and the endpointId tag from the token into connect
     * options. isConnect selects which callback method reports success.
     */
    private void connectWithToken(final TokenInfo tokenInfo, final boolean isConnect, final OnlineConnectResultCallback resultCallback) {
        TIMConnectOption options = new TIMConnectOption();
        options.setAccessToken(tokenInfo.getAccessToken());
        options.setAppId(tokenInfo.getAppId());
        options.setUserId(tokenInfo.getUserId());
        options.setTag("endpointId", tokenInfo.getEndpointId());

        TIMClient.connect(options, isConnect, new TConnectResultCallback() {
            @Override
            public void onSuccess(String userId) {
                // true reports onSuccess; false reports onAuthentication with the user id returned
                // by the connect call. Every call shown here passes true.
                if (isConnect) {
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                } else {
                    if (resultCallback != null) {
                        resultCallback.onAuthentication(userId);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (resultCallback != null) {
                    resultCallback.onError(errCode, errMsg);
                }
            }
        });
    }
}
