// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig (share-core not served here): keeps
// the app ids and keys of the share platforms.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /**
     * Nothing here reads these ids or the provider, unlike Umeng, whose platform SDKs use them.
     */
    private static final Map<String, String[]> configs = new HashMap<>();
    private static String wxFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        configs.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("QQ", new String[]{appId, appKey});
    }
}
