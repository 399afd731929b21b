// Stand-in for Aliyun SLS's com.aliyun.sls.android.producer.LogProducerClient (aliyun-log-android-sdk
// not served here). Nothing is sent to a log service here: the client keeps the logs it is given, in
// order, and its callback is never called since no send happens.
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final List<Log> logs = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerClient(LogProducerConfig config) {
        this(config, null);
    }

    /**
     * Ignores flush and sends nothing, so the callback never runs; the public client uploads
     * queued logs to the service.
     */
    public synchronized LogProducerResult addLog(Log log, int flush) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        logs.add(log);
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    /** The logs added so far. */
    public synchronized List<Log> getLogs() {
        return Collections.unmodifiableList(new ArrayList<>(logs));
    }

    public LogProducerConfig getConfig() {
        return config;
    }
}
