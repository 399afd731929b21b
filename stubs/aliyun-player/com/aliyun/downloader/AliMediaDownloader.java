// Stand-in for the Aliyun downloader's com.aliyun.downloader.AliMediaDownloader (AliyunPlayer not
// served here): downloads a VOD item to a folder, reporting to its listeners.
package com.aliyun.downloader;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidAuth;

public interface AliMediaDownloader {
    void setSaveDir(String dir);

    void prepare(VidAuth vidAuth);

    void selectItem(int index);

    void start();

    void stop();

    void release();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnProgressListener(OnProgressListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnCompletionListener(OnCompletionListener l);

    interface OnPreparedListener {
        void onPrepared(MediaInfo mediaInfo);
    }

    interface OnProgressListener {
        void onDownloadingProgress(int percent);

        void onProcessingProgress(int percent);
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnCompletionListener {
        void onCompletion();
    }
}
