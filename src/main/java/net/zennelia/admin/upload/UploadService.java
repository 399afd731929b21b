/*
 * Unbound service that runs UploadManager. Each start command records its from value and asks for
 * one more upload to begin. On destroy it saves any cached tasks through stop() and, if the last
 * from was 1, posts EVENT_UPLOAD_FINISH on RxBus.
 */
package net.zennelia.admin.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;

public class UploadService extends Service {

    /**
     * Set by each start command, so the latest start decides whether the finish event is posted.
     */
    int from;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so that pending uploads are cancelled and waiting tasks are
        // saved first.
        UploadManager.getInstance().stop();
        super.onDestroy();
        if (from==1){
            RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_UPLOAD_FINISH));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null){
            from=intent.getIntExtra("from",0);
        }
        UploadManager.getInstance().startUpload();
        return super.onStartCommand(intent, flags, startId);
    }
}
