// Stand-in for Aliyun SLS's com.aliyun.sls.android.producer.LogProducerConfig (aliyun-log-android-sdk
// not served here): where logs would go and how they would be batched; the values are kept.
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {
    private final String endpoint;
    private final String project;
    private final String logstore;
    private String topic;
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final Map<String, Long> settings = new LinkedHashMap<>();
    private String persistentFilePath;

    /**
     * The context and the access key, secret and token are dropped, so no credentials are kept,
     * unlike the public config, which uses them to sign uploads.
     */
    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken) {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getProject() {
        return project;
    }

    public String getLogstore() {
        return logstore;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public Map<String, String> getTags() {
        return tags;
    }

    /** A batching or persistence setting by name, or null when not set. */
    public Long getSetting(String name) {
        return settings.get(name);
    }

    private void set(String name, long value) {
        settings.put(name, value);
    }

    public void setPacketLogBytes(int v) { set("packetLogBytes", v); }
    public void setPacketLogCount(int v) { set("packetLogCount", v); }
    public void setPacketTimeout(int v) { set("packetTimeout", v); }
    public void setMaxBufferLimit(int v) { set("maxBufferLimit", v); }
    public void setSendThreadCount(int v) { set("sendThreadCount", v); }
    public void setMaxLogDelayTime(int v) { set("maxLogDelayTime", v); }
    public void setDropDelayLog(int v) { set("dropDelayLog", v); }
    public void setDropUnauthorizedLog(int v) { set("dropUnauthorizedLog", v); }
    public void setPersistent(int v) { set("persistent", v); }
    public void setPersistentForceFlush(int v) { set("persistentForceFlush", v); }
    public void setPersistentMaxFileCount(int v) { set("persistentMaxFileCount", v); }
    public void setPersistentMaxFileSize(int v) { set("persistentMaxFileSize", v); }
    public void setPersistentMaxLogCount(int v) { set("persistentMaxLogCount", v); }
    public void setConnectTimeoutSec(int v) { set("connectTimeoutSec", v); }
    public void setSendTimeoutSec(int v) { set("sendTimeoutSec", v); }
    public void setDestroyFlusherWaitSec(int v) { set("destroyFlusherWaitSec", v); }
    public void setDestroySenderWaitSec(int v) { set("destroySenderWaitSec", v); }
    public void setNtpTimeOffset(int v) { set("ntpTimeOffset", v); }
    public void setCompressType(int v) { set("compressType", v); }

    public void setPersistentFilePath(String path) {
        this.persistentFilePath = path;
    }
}
