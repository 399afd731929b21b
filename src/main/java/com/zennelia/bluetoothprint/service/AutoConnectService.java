/*
 * Service whose every start asks the shared BluetoothManager to connect. On API 26 and later it
 * first posts a low-importance notification and enters the foreground. It has no binding interface
 * and is only started.
 */
package com.zennelia.bluetoothprint.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zennelia.bluetoothprint.R;
import com.zennelia.bluetoothprint.bluetooth.BluetoothManager;

/**
 * Started by BluetoothPrintManager while no printer is connected: runs in the foreground and
 * looks for the printer again on each start.
 */
public class AutoConnectService extends Service {

    private static final String CHANNEL_ID = "bluetooth_print";
    /**
     * The notification id is fixed, so every start updates the same notification rather than
     * adding another.
     */
    private static final int NOTIFICATION_ID = 0x1b7;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels and this foreground path are used only from API 26; older versions
        // connect without a notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists has no further effect, so repeating this on
            // every start is fine.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                    .setContentTitle(getString(R.string.bluetooth_pairing))
                    .setSmallIcon(R.mipmap.ic_notification)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        // Runs on every start command, so each startService call triggers a fresh connect attempt.
        BluetoothManager.getInstance().connect();
        // Not sticky: if the system kills the service, it is not restarted until something starts
        // it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
