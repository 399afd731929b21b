// Stand-in for Aliyun SLS's com.aliyun.sls.android.producer.Log (aliyun-log-android-sdk not served
// here): one log record, its fields in the order they were put.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public Map<String, String> getContent() {
        return content;
    }
}
