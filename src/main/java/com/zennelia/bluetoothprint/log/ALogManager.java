/*
 * Singleton that queues log entries on one background thread and sends each one, merged with the
 * fields of the app config, through the log client that init creates. setAppConfig replaces the
 * identity later without creating a new client. Failures in mapping or sending are only written to
 * the local log, so callers of asyncUploadLog never see upload errors.
 */
package com.zennelia.bluetoothprint.log;

import com.zennelia.bluetoothprint.BluetoothPrintManager;
import com.zennelia.bluetoothprint.bean.AppConfig;
import com.zennelia.bluetoothprint.log.bean.ALogContentBean;
import com.solriro.common.alilog.AliLogManager;
import com.solriro.common.alilog.AliLogParameter;
import com.solriro.zennelia.common.utils.JsonUtils;
import com.solriro.zennelia.common.utils.L;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the print relay's log entries to the log service, on a thread of its own, each with the
 * app's identity. Entries are dropped until init has given the log service's parameters.
 */
public class ALogManager {

    /**
     * Names both the client that init creates and the log type of every sendLog call.
     */
    private static final String LOG_TYPE = "bluetooth_print";
    private static ALogManager instance;
    /**
     * A single thread sends entries one at a time, in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private AppConfig appConfig;

    private ALogManager() {
    }

    /**
     * Double-checked creation makes concurrent first calls share one instance.
     */
    public static ALogManager getInstance() {
        if (instance == null) {
            synchronized (ALogManager.class) {
                if (instance == null) {
                    instance = new ALogManager();
                }
            }
        }
        return instance;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void init(AppConfig appConfig, AliLogParameter parameter) {
        this.appConfig = appConfig;
        // A null parameter still stores the app config but creates no log client.
        if (parameter != null) {
            // Takes its context from BluetoothPrintManager, so that manager must already hold a
            // context when init is called.
            AliLogManager.INSTANCE.createClient(BluetoothPrintManager.getInstance().getContext(), parameter.toConfig(), LOG_TYPE, null);
        }
    }

    public void asyncUploadLog(final ALogContentBean log) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The app config goes in first, so a field of the entry with the same name
                    // overrides it.
                    Map<String, Object> map = new HashMap<>();
                    if (appConfig != null) {
                        map.putAll(JsonUtils.bean2Map(appConfig));
                    }
                    map.putAll(JsonUtils.bean2Map(log));
                    AliLogManager.INSTANCE.sendLog(map, LOG_TYPE);
                } catch (Exception e) {
                    // Any failure is logged locally and that entry is dropped, with no retry.
                    L.e("upload log failed: " + e.getMessage());
                }
            }
        });
    }
}
