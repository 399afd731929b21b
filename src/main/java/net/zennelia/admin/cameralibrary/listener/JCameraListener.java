/*
 * JCameraView calls captureSuccess with the decoded or picked Bitmap and albumClick when its album
 * button is tapped; recordSuccess carries a url and a first-frame Bitmap.
 */
package net.zennelia.admin.cameralibrary.listener;

import android.graphics.Bitmap;

/**
 * What a JCameraView reports: a photo taken (or picked from the album), a recording, and a tap on
 * its album button.
 */
public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

    void albumClick();
}
