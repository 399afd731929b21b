// Stand-in for the Aliyun downloader's com.aliyun.downloader.AliDownloaderFactory (AliyunPlayer not
// served here). No VOD service is reached and no video is fetched here: prepare() reports an
// ErrorInfo to the error listener on the main thread (after the caller has set its listeners), and
// nothing is written to the save folder.
package com.aliyun.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.VidAuth;

public class AliDownloaderFactory {

    public static AliMediaDownloader create(Context context) {
        return new OfflineDownloader();
    }

    static final class OfflineDownloader implements AliMediaDownloader {
        private final Handler main = new Handler(Looper.getMainLooper());
        private String saveDir;
        private boolean released;
        private OnErrorListener errorListener;

        @Override
        public void setSaveDir(String dir) {
            this.saveDir = dir;
        }

        /**
         * Never fetches the item or calls onPrepared; the public downloader prepares the item and
         * reports its tracks there.
         */
        @Override
        public void prepare(final VidAuth vidAuth) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (released || errorListener == null) {
                        return;
                    }
                    ErrorInfo info = new ErrorInfo();
                    info.setMsg("video download is not available");
                    errorListener.onError(info);
                }
            });
        }

        /**
         * selectItem, start and stop are empty, so no progress or completion ever arrives, unlike
         * a real download.
         */
        @Override
        public void selectItem(int index) {
        }

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void release() {
            released = true;
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener l) {
        }

        @Override
        public void setOnProgressListener(OnProgressListener l) {
        }

        @Override
        public void setOnErrorListener(OnErrorListener l) {
            this.errorListener = l;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener l) {
        }
    }
}
