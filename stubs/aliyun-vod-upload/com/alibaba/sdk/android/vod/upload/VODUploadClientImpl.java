// Stand-in for Aliyun VOD upload's com.alibaba.sdk.android.vod.upload.VODUploadClientImpl (upload SDK
// not served here). No VOD service is reached here: start() takes each queued file in turn, reports
// onUploadStarted (where the app supplies auth and address), then onUploadFailed, since nothing can
// be uploaded.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl {
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private boolean transcode = true;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    public void setTranscodeMode(boolean transcode) {
        this.transcode = transcode;
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    public List<UploadFileInfo> listFiles() {
        return new ArrayList<>(files);
    }

    /**
     * Ignores both values in this stub, unlike the SDK, which uses them to authorize and upload
     * that file.
     */
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
    }

    public void start() {
        if (callback == null) {
            return;
        }
        for (UploadFileInfo info : new ArrayList<>(files)) {
            callback.onUploadStarted(info);
            callback.onUploadFailed(info, "UploadNotAvailable", "video upload is not available");
        }
    }
}
