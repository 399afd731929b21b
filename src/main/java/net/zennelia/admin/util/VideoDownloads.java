/*
 * Downloads a video over HTTP on a new background thread, hands the response stream to
 * FileUtil.saveVideoStreamToAlbum, and reports success or failure on the main thread.
 * downloadVideo stores its arguments in instance fields that the shared downloadRunnable reads
 * once the thread starts. Inside the runnable the MIME type is settled first, from the caller, the
 * response header, the file name or a default, and the file name is then built from that type. A
 * non-200 response and any exception both end in the failure callback.
 */
package net.zennelia.admin.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloads {
    /**
     * Call arguments are kept in fields rather than handed to the thread, so the runnable reads
     * whatever the latest downloadVideo call stored.
     */
    private Context context;
    private String videoUrl;
    private String fileName;
    private String mimeType;
    private OnVideoDownloadAndSave onVideoDownloadAndSave;

    /**
     * Returns at once; the download and the callback happen later. The listener may be null, in
     * which case the outcome is not reported.
     */
    public void downloadVideo(Context context, String videoUrl, String fileName, String mimeType, OnVideoDownloadAndSave onVideoDownloadAndSave) {
        this.context = context;
        this.videoUrl = videoUrl;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.onVideoDownloadAndSave = onVideoDownloadAndSave;
        new Thread(downloadRunnable).start();
    }

    private String buildFileName(String fileName, String videoUrl, String mimeType) {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        String autoFileName = null;
        try {
            autoFileName = Uri.parse(videoUrl).getLastPathSegment();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        if (TextUtils.isEmpty(autoFileName)) {
            autoFileName = "zennelia_video_" + System.currentTimeMillis();
        }
        // An extension is added only when none can be read from the name, and only if the MIME map
        // knows one for mimeType.
        if (TextUtils.isEmpty(MimeTypeMap.getFileExtensionFromUrl(autoFileName))) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (!TextUtils.isEmpty(ext)) {
                autoFileName += "." + ext;
            }
        }
        return autoFileName;
    }

    /**
     * Returns the first video/ type found, checking in order the caller's mimeType, the response
     * Content-Type, then the type mapped from fileName's extension, and falls back to video/mp4.
     */
    private String buildMimeType(String mimeType, String contentType, String fileName) {
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/")) {
            return mimeType;
        }
        if (!TextUtils.isEmpty(contentType)) {
            String normalizedContentType = contentType;
            // Parameters after the first semicolon are dropped, so "video/webm; codecs=vp9"
            // becomes video/webm; a semicolon at index 0 leaves the string unchanged.
            int semicolonIndex = normalizedContentType.indexOf(";");
            if (semicolonIndex > 0) {
                normalizedContentType = normalizedContentType.substring(0, semicolonIndex);
            }
            if (normalizedContentType.startsWith("video/")) {
                return normalizedContentType;
            }
        }
        // fileName here is the caller's value, possibly empty, so this step only helps when the
        // caller supplied a name with an extension.
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
        if (!TextUtils.isEmpty(ext)) {
            // Lowercased so an upper-case suffix such as MP4 still matches the map's entries.
            String inferredMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            if (!TextUtils.isEmpty(inferredMimeType) && inferredMimeType.startsWith("video/")) {
                return inferredMimeType;
            }
        }
        return "video/mp4";
    }

    /**
     * One runnable instance serves every downloadVideo call on this object; it reads the instance
     * fields only when it runs.
     */
    private final Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            InputStream is = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(videoUrl);
                connection = (HttpURLConnection) url.openConnection();
                // Allows 15 s to connect and 60 s between reads.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(60000);
                connection.setRequestMethod("GET");
                connection.setInstanceFollowRedirects(true);
                connection.connect();
                // Any status other than 200, including 206, counts as failure and nothing is
                // saved.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    notifyFailed();
                    return;
                }
                // The MIME type is resolved before the name because buildFileName appends the
                // extension of this final type.
                String finalMimeType = buildMimeType(mimeType, connection.getContentType(), fileName);
                String finalFileName = buildFileName(fileName, videoUrl, finalMimeType);
                is = connection.getInputStream();
                FileUtil.saveVideoStreamToAlbum(is, context, finalFileName, finalMimeType);
                notifySuccess();
            } catch (Exception e) {
                e.printStackTrace();
                notifyFailed();
            } finally {
                // Runs on every path, including the early return, so the stream and connection are
                // released; is stays null when the response was rejected.
                FileUtil.closeIO(is);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    };

    /**
     * Posts to the main looper so the listener runs on the UI thread no matter which thread calls
     * this.
     */
    private void notifyFailed() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (onVideoDownloadAndSave != null) {
                            onVideoDownloadAndSave.onFailed();
                        }
                    }
                });
    }

    /**
     * Same main-thread post as notifyFailed; the null check happens at delivery time, against the
     * field's value then.
     */
    private void notifySuccess() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (onVideoDownloadAndSave != null) {
                            onVideoDownloadAndSave.onSuccess();
                        }
                    }
                });
    }

    /**
     * Receives the outcome of a download, delivered on the main thread.
     */
    public interface OnVideoDownloadAndSave {
        void onSuccess();

        void onFailed();
    }
}
