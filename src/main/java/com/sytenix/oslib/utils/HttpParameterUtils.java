/*
 * Builds the signed query parameters and device information attached to HTTP requests, and
 * provides response callbacks that unwrap the server's status envelope. Each signature is an MD5
 * of enterprise id, access id, optional timestamp and access secret, all read from
 * OnlineServiceClient, so those credentials must be set before any method here is called. The
 * overloads differ in output form: a query string, a JSON object, or a string map. The map form
 * uses a timestamp in seconds and adds an app type. The two abstract callbacks parse the body to
 * JSON, check status 200, and route to onSuccess or onFailure.
 */
package com.sytenix.oslib.utils;

import android.os.Build;

import com.sytenix.oslib.OnlineServiceClient;
import com.sytenix.timclientlib.common.http.TCallBackUtil;
import com.sytenix.timclientlib.utils.TLogUtils;
import com.sytenix.timclientlib.utils.TNtpUtils;
import com.sytenix.timclientlib.utils.TcbusFileUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytenix.http.okhttp3.Call;
import org.sytenix.http.okhttp3.Response;

/**
 * 签名工具
 */

public class HttpParameterUtils {

    /**
     * 获取IP地址
     */
    private static String getLocalIp() {
        // Walks the network interfaces in enumeration order and returns the first non-loopback
        // address. That address may be IPv6 or link-local. An empty string is returned when none
        // is found or enumeration throws.
        String ip = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns a query string with no leading "&", using a millisecond timestamp. The signature
     * changes on every call because of that timestamp.
     */
    public static String generatorSignature() {
        long enterpriseId = OnlineServiceClient.getEnterprisedId();
        String accessId = OnlineServiceClient.getAccessId();
        long currentTime = TNtpUtils.getRealTimeMillis();
        String accessSecret = OnlineServiceClient.getAccessSecret();
        // Because accessId is a String, the + chain is string concatenation. For example,
        // enterpriseId 12, accessId "ab", time 1000 and secret "s" give "12ab1000s", which is then
        // MD5-encoded.
        String text = String.valueOf(enterpriseId + accessId + currentTime + accessSecret);
        String signature = TcbusFileUtil.md5Encode(text);
        return "enterpriseId=" + enterpriseId + "&accessId=" + accessId + "&timestamp=" + currentTime + "&sign=" + signature;
    }

    /**
     * Signs without a timestamp, so for fixed credentials it returns the same string on every
     * call.
     */
    public static String generatorSignatureByImage() {
        long enterpriseId = OnlineServiceClient.getEnterprisedId();
        String accessId = OnlineServiceClient.getAccessId();
        String accessSecret = OnlineServiceClient.getAccessSecret();
        String text = String.valueOf(enterpriseId + accessId + accessSecret);
        String signature = TcbusFileUtil.md5Encode(text);
        return "enterpriseId=" + enterpriseId + "&accessId=" + accessId + "&sign=" + signature;
    }


    /**
     * 生成系统信息
     */
    public static Map<String, String> generatorSystem(Map<String, String> params) {
        // Fills the given map in place, or a new one for null, and returns it. city and province
        // are always empty strings.
        if (params == null) {
            params = new HashMap<>();
        }
        String ip = getLocalIp();
        params.put("ip", ip);
        params.put("os", Build.MODEL);
        params.put("city", "");
        params.put("province", "");
        params.put("browser", "Android");
        return params;
    }

    /**
     * 生成系统信息
     */
    public static JSONObject generatorSystem(JSONObject params) {
        // Same fields as the map version. Any JSONException from put is swallowed, and the partly
        // filled object is returned.
        if (params == null) {
            params = new JSONObject();
        }
        String ip = getLocalIp();
        try {
            params.put("ip", ip);
            params.put("os", Build.MODEL);
            params.put("city", "");
            params.put("province", "");
            params.put("browser", "Android");
        } catch (JSONException e) {
        }
        return params;
    }

    /**
     * 生成签名
     */
    public static JSONObject generatorSignature(JSONObject params) {
        // Puts enterpriseId and timestamp as numbers, with the timestamp in milliseconds, into the
        // given or new JSON object.
        if (params == null) {
            params = new JSONObject();
        }
        long enterpriseId = OnlineServiceClient.getEnterprisedId();
        String accessId = OnlineServiceClient.getAccessId();
        long currentTime = TNtpUtils.getRealTimeMillis();
        String accessSecret = OnlineServiceClient.getAccessSecret();
        String text = String.valueOf(enterpriseId + accessId + currentTime + accessSecret);
        String signature = TcbusFileUtil.md5Encode(text);
        try {
            params.put("enterpriseId", enterpriseId);
            params.put("accessId", accessId);
            params.put("timestamp", currentTime);
            params.put("sign", signature);
        } catch (JSONException e) {
        }
        return params;
    }

    /**
     * 生成签名
     */
    public static Map<String, String> generatorSignature(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        long enterpriseId = OnlineServiceClient.getEnterprisedId();
        String accessId = OnlineServiceClient.getAccessId();
        long currentTime = TNtpUtils.getRealTimeMillis();
        // Unlike the other variants, the timestamp is in seconds both in the signed text and in
        // the sent value; for example, 12345 ms becomes 12.
        currentTime = currentTime / 1000;
        String accessSecret = OnlineServiceClient.getAccessSecret();
        String text = String.valueOf(enterpriseId + accessId + currentTime + accessSecret);
        String signature = TcbusFileUtil.md5Encode(text);
        params.put("enterpriseId", String.valueOf(enterpriseId));
        params.put("accessId", accessId);
        params.put("timestamp", String.valueOf(currentTime));
        params.put("sign", signature);
        // Only this map variant adds appType, and its value is sent as the string "11".
        params.put("appType", String.valueOf(11));
        return params;
    }

    /**
     * Response callback for endpoints whose result is a JSON object. Subclasses override onSuccess
     * and the inherited onFailure.
     */
    public static abstract class OnlineCallBackJSONObject extends TCallBackUtil<JSONObject> {
        private static final int SUCCESS_CODE = 200;
        private Call call;

        @Override
        public JSONObject onParseResponse(Call call, Response response) {
            // The call is kept so that later failures can be reported against it. It is saved
            // before parsing, so it is set even when parsing fails.
            this.call = call;
            try {
                JSONObject json = new JSONObject(response.body().string());
                TLogUtils.i("响应" + json);
                return json;
            } catch (Exception e) {
                // Any read or parse error yields null, which onResponse turns into a failure with
                // a null call.
                return null;
            }
        }

        @Override
        public void onResponse(JSONObject response) {
            if (response == null) {
                onFailure(null, new JSONException("网络异常"));
            } else {
                try {
                    // A missing or non-integer status throws JSONException and ends in onFailure.
                    if (response.getInt("status") == SUCCESS_CODE) {
                        if (response.has("result")) {
                            // hasResult tells subclasses whether they got the unwrapped "result"
                            // object or the whole response. A "result" that is not an object
                            // throws and goes to onFailure.
                            onSuccess(response.getJSONObject("result"), Boolean.TRUE);
                        } else {
                            onSuccess(response, Boolean.FALSE);
                        }
                    } else {
                        // A non-200 status becomes a RuntimeException carrying the server's
                        // message, or "failure" when no message is present.
                        if (response.has("message")) {
                            onFailure(call, new RuntimeException(response.getString("message")));
                        } else {
                            onFailure(call, new RuntimeException("failure"));
                        }
                    }
                } catch (JSONException e) {
                    onFailure(call, e);
                }
            }
        }

        /**
         * Default does nothing, so a subclass that does not override it silently ignores success.
         */
        public void onSuccess(JSONObject result, Boolean hasResult) {
        }
    }

    /**
     * Same envelope handling as OnlineCallBackJSONObject, but here "result" must be a JSON array.
     */
    public static abstract class OnlineArrCallBackJSONObject extends TCallBackUtil<JSONObject> {
        private static final int SUCCESS_CODE = 200;
        private Call call;

        @Override
        public JSONObject onParseResponse(Call call, Response response) {
            this.call = call;
            try {
                JSONObject json = new JSONObject(response.body().string());
                TLogUtils.i("响应" + json);
                return json;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onResponse(JSONObject response) {
            if (response == null) {
                onFailure(null, new JSONException("网络异常"));
            } else {
                try {
                    if (response.getInt("status") == SUCCESS_CODE) {
                        // A missing or non-array "result" throws JSONException and is reported
                        // through onFailure, so hasResult is always TRUE when onSuccess runs.
                        onSuccess(response.getJSONArray("result"), Boolean.TRUE);
                    } else {
                        if (response.has("message")) {
                            onFailure(call, new RuntimeException(response.getString("message")));
                        } else {
                            onFailure(call, new RuntimeException("failure"));
                        }
                    }
                } catch (JSONException e) {
                    onFailure(call, e);
                }
            }
        }

        public void onSuccess(JSONArray result, Boolean hasResult) {
        }
    }
}
