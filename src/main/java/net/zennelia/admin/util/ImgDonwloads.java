/*
 * Downloads an image over HTTP on a background thread, decodes it to a Bitmap, inserts it into the
 * device MediaStore image collection and reports the result on the main thread. donwloadImg stores
 * the context, URL and listener in fields and then starts a thread running saveFileRunnable, which
 * reads those fields. getImageStream opens the connection, and saveFile does the insert and sends
 * the scan broadcast. Any exception along the way, including a null bitmap or a failed insert,
 * ends in onFailed; onSuccess is posted only from saveFile after the insert returned a URI string.
 */
package net.zennelia.admin.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 保存图片到本地工具类
 */
public class ImgDonwloads {

    private Context context;
    private String filePath;
    private Bitmap mBitmap;
    private String mFileName = "";
    private OnImgDownloadAndUpdate onImgDownloadAndUpdate;
    private String mSaveMessage;
    private final String TAG = "ImageActivity";
    /**
     * Runs off the main thread. A null bitmap, from undecodable data or from the null stream
     * returned on a non-200 response, is turned into an IOException so it reaches the same failure
     * path as network errors.
     */
    private Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // 获取网络图片
                mBitmap = BitmapFactory.decodeStream(getImageStream(filePath));
                if (mBitmap == null) {
                    throw new IOException("image download failed");
                }
                // 保存图片
                saveFile(mBitmap, mFileName);
            } catch (Exception e) {
                e.printStackTrace();
                // Callbacks are posted to the main looper so the listener may update UI directly.
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                if (onImgDownloadAndUpdate != null) {
                                    onImgDownloadAndUpdate.onFailed();
                                }
                            }
                        });
            }
        }
    };
    /**
     * Fields are set before the thread starts because the runnable reads them. A second call
     * overwrites them for any download still running.
     */
    public void donwloadImg(Context context, String filePath,OnImgDownloadAndUpdate onImgDownloadAndUpdate) {
        this.onImgDownloadAndUpdate  = onImgDownloadAndUpdate;
        this.context = context;
        this.filePath = filePath;
        new Thread(saveFileRunnable).start();
    }

    /**
     * 获取网络图片
     *
     * @param imageurl 图片网络地址
     * @return InputStream 图片输入流，请求失败时为 null
     */
    public InputStream getImageStream(String imageurl) throws Exception {
        URL url = new URL(imageurl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // The 5000 ms limit covers only connecting; no read timeout is set, so a stalled body read
        // can block the worker thread.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Any status other than 200, such as 404, gives null rather than an exception; the caller
        // turns it into a failure.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return conn.getInputStream();
        }
        return null;
    }

    /**
     * 保存文件
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {

        // The title is a random UUID plus ".jpg", so repeated saves of the same image never share
        // a name.
        String imgName = UUID.randomUUID().toString()+".jpg";
        try {
            String insertImage = MediaStore.Images.Media.insertImage(context.getContentResolver(),bm,imgName,"");
            if (insertImage == null) {
                throw new IOException("insertImage failed");
            }
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + insertImage));
            context.sendBroadcast(localIntent);
        }catch (Exception pE){
            // Wrapping keeps the method's IOException signature, and the runnable's catch turns it
            // into onFailed.
            throw new IOException(pE);
        }
        // onSuccess is posted only when the insert above completed.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (onImgDownloadAndUpdate != null) {
                            onImgDownloadAndUpdate.onSuccess();
                        }
                    }
                });
    }

    /**
     * Both callbacks are invoked on the main thread, and at most one of them fires per download.
     */
    public interface OnImgDownloadAndUpdate {
        void onSuccess();
        void onFailed();
    }
}
