package net.zennelia.admin.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Network state and URL encoding (UTF-8).
 */
public class NetUtils {

    public static boolean isConnected(Context context) {
        return com.solriro.zennelia.common.utils.NetUtils.isConnected(context);
    }

    /**
     * The text URL-decoded; "" for null, and the text as it is when it does not decode.
     */
    public static String getURLDecoderString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return str;
        }
    }

    public static String getURLEncoderString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }
}
