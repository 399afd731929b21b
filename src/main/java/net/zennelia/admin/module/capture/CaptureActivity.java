/*
 * Scans barcodes from the live camera preview, or from a picture picked in the gallery, and acts
 * on the decoded text according to the launching intent's action. surfaceCreated asks for camera
 * permission and then initCamera opens the camera. Each preview frame reaches onPreviewFrame,
 * which hands at most about one frame a second to the decode HandlerThread. A decoded string
 * returns to the main thread through uiHandler as a DECODE message and reaches onResult, which
 * either returns it to the caller as an activity result or passes it to CapturePresenter for the
 * web-login flow. The success and inProgress flags, read and written from both threads, keep
 * further frames from being decoded.
 */
package net.zennelia.admin.module.capture;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.camera.CameraConfigurationUtils;
import com.wansir.lib.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.helper.PdaScanHelper;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.CameraUtils;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.QRCodeResult;
import net.zennelia.lib.core.bean.Response;

public class CaptureActivity extends MvpBaseActivity<CapturePresenter> implements
        SurfaceHolder.Callback, Camera.ErrorCallback,
        Camera.PreviewCallback, Camera.AutoFocusCallback, Handler.Callback, CapturePresenter.CaptureView {

    private static final String TAG = "CaptureActivity";

    @BindView(R.id.dkToolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;

    @BindView(R.id.content)
    View content;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.progress)
    ContentLoadingProgressBar progressBar;

    /**
     * Null until initCamera succeeds and again after surfaceDestroyed releases it; surfaceChanged
     * and the AUTO_FOCUS handler check for null before using it.
     */
    private Camera camera;

    private SoundPool sound;


    /**
     * Runs on the "decode" HandlerThread started in onCreate, so the pixel rotation and ZXing
     * decode stay off the main thread; its looper is quit in onDestroy.
     */
    private Handler decodeHandler;

    /**
     * Bound to the main looper with this activity as its callback, so messages sent from the
     * decode thread are handled in handleMessage on the UI thread.
     */
    private final Handler uiHandler = new Handler(this);

    /**
     * Preview size actually applied to the camera; decode takes it as the width and height of each
     * frame.
     */
    private Camera.Size cameraSize;

    private Reader reader;

    /**
     * Scan window in rotated, portrait frame coordinates; only this area is handed to ZXing.
     */
    private Rect rect;

    /**
     * Set once a result has been accepted or the user leaves via home; while it is true,
     * onPreviewFrame queues no more frames.
     */
    private boolean success = false;

    /**
     * Used both as the pause between autofocus cycles and as the duration of one sweep of the scan
     * line, in milliseconds.
     */
    private static final int AUTO_DELAY = 2000;
    /**
     * 主线程 对焦
     */
    private static final int AUTO_FOCUS = 0;
    /**
     * 主线程 结果回调
     */
    private static final int DECODE = 1;

    private static final int START_PREVIEW = 3;

    private List<String> httpList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags go in before super.onCreate; the initViews call after it relies on the
        // layout having been inflated and bound there.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.onCreate(savedInstanceState);
        // Paired with PdaScanHelper.openScan in onDestroy.
        PdaScanHelper.closeScan();
        initHttpList();
        initViews();
        HandlerThread handlerThread = new HandlerThread("decode");
        handlerThread.start();
        decodeHandler = new Handler(handlerThread.getLooper());
        // One stream is enough, since only the beep played in onResult uses it.
        sound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        sound.load(this, R.raw.tink, 1);
    }

    private void initHttpList(){
        httpList.add("host01.example");
        httpList.add("host02.example");
        httpList.add("host03.example");
        httpList.add("host04.example");
        httpList.add("host05.example");
        httpList.add("host06.example");
        httpList.add("host07.example");
        httpList.add("host08.example");
        httpList.add("host09.example");
        httpList.add("host10.example");
        httpList.add("host11.example");
        httpList.add("host12.example");
        httpList.add("host13.example");
        httpList.add("host14.example");
        httpList.add("host15.example");
    }

    private boolean checkDomainName(String url){
        if(httpList != null && httpList.size() > 0){
            for(String httpStr : httpList){
                if(url.contains(httpStr)){
                    return true;
                }
            }
        }
        return false;
    }

    private void initViews() {
        setupToolBar();
        setupCameraPreview();
    }

    private void setupCameraPreview() {
        // Camera setup waits for the surface: surfaceCreated triggers the permission request and
        // then initCamera.
        surfaceView.getHolder().addCallback(this);
        // One MultiFormatReader is reused for every frame decoded on the decode thread.
        reader = new MultiFormatReader();
    }

    private void setupToolBar() {
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery is opened only after storage permission is granted, and denial does
                // nothing. Request code 17 is matched again in onActivityResult.
                RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, getString(R.string.public_permission_storage), new PermissionAskListener() {
                    @Override
                    public void doAfterGrand(@NonNull String... permission) {
                        Intent innerIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        innerIntent.setType("image/jpeg");
                        startActivityForResult(innerIntent, 17);
                    }

                    @Override
                    public void doAfterDenied(@NonNull String... permission) {

                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shown when the camera cannot be opened or configured; both the OK button and cancelling the
     * dialog finish the activity.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(R.string.public_camera_error);
        builder.setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    @SuppressWarnings("deprecation")
    private Point getDisplaySize(final Display display) {
        final Point point = new Point();
        // Display.getSize is missing on very old platform versions, so the NoSuchMethodError
        // fallback uses the deprecated width and height getters.
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    private void initCamera() {
        try {
            // Opens camera 0 and rotates its display by 90 degrees for portrait use; preview
            // frames still arrive in the sensor's landscape orientation, which is why decode
            // rotates them.
            camera = Camera.open(0);
            camera.setErrorCallback(this);
            camera.setPreviewCallback(this);
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            CameraConfigurationUtils.setBarcodeSceneMode(parameters);
            CameraConfigurationUtils.setBestPreviewFPS(parameters);
            // The preview size is chosen against the screen size; cameraResolution.x is the
            // landscape width and y the height.
            Point cameraResolution = CameraUtils.findBestPreviewSizeValue(parameters, getDisplaySize(getWindowManager().getDefaultDisplay()));
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            // Builds a centred square in the rotated frame, whose width is y and height is x, with
            // a side of three quarters of y. For a 1920x1080 preview: side 810, left 135, top
            // (1920-810)/2 = 555, right 1080*7/8 = 945 = 135+810, bottom 1365.
            int width = cameraResolution.y * 3 / 4;
            int leftOffset = (cameraResolution.y - width) / 2;
            int topOffset = (cameraResolution.x - width) / 2;
            rect = new Rect(leftOffset, topOffset, cameraResolution.y * 7 / 8, width + topOffset);
            // Read back after setPreviewSize so decode uses the size the parameters hold.
            cameraSize = parameters.getPreviewSize();
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // Starts the autofocus loop: handleMessage calls autoFocus, and onAutoFocus schedules
            // the next AUTO_FOCUS after AUTO_DELAY.
            uiHandler.sendEmptyMessage(AUTO_FOCUS);
        } catch (Exception e) {
            e.printStackTrace();

            // Posted to uiHandler so the dialog is shown from the main looper.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    displayFrameworkBugMessageAndExit();
                }
            });
        }
        // The scan-line animation starts even if the camera failed. It moves the line down by the
        // content height minus the line height, so its bottom edge reaches the bottom of content,
        // then reverses; each leg lasts AUTO_DELAY.
        Animation scanLineAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, content.getHeight() - line.getHeight());
        scanLineAnimation.setDuration(AUTO_DELAY);
        scanLineAnimation.setInterpolator(new LinearInterpolator());
        scanLineAnimation.setRepeatMode(Animation.REVERSE);
        scanLineAnimation.setRepeatCount(Integer.MAX_VALUE);
        line.startAnimation(scanLineAnimation);
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Queues a frame only when no result has been accepted, no decode is running and more than
        // 1000 ms have passed since the last decode began. lastTime is stamped on the decode
        // thread when the task runs, not when it is posted.
        if (!success && !inProgress && System.currentTimeMillis() - lastTime > 1000) {
            decodeHandler.post(new Runnable() {
                @Override
                public void run() {
                    lastTime = System.currentTimeMillis();
                    decode(cameraSize.width, cameraSize.height, data);
                }
            });
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // initCamera runs only once CAMERA and WRITE_EXTERNAL_STORAGE are granted; on denial the
        // preview never starts and camera stays null.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(this, getString(R.string.public_permission_camera), new PermissionAskListener() {
            @Override
            public void doAfterGrand(@NonNull String... permission) {
                initCamera();
            }

            @Override
            public void doAfterDenied(@NonNull String... permission) {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Restarts the preview and registers the frame callback again after a surface change; does
        // nothing while the camera is not open yet.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The preview callback is cleared before stopPreview and release so no frame arrives
            // for a released camera. Nulling the field also ends the autofocus loop, because
            // handleMessage then skips autoFocus and onAutoFocus is no longer called.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (line != null) {
            line.clearAnimation();
        }

    }

    /**
     * Written on both the decode thread and the main thread; true while decode is working on a
     * frame.
     */
    boolean inProgress = false;

    /**
     * Time in milliseconds when the most recent decode task started.
     */
    long lastTime = 0;


    /**
     * Accepting a result sets success so no more frames are queued, then returns the text under
     * the bind extra with RESULT_OK.
     */
    private void onBindResult(String result) {
        line.clearAnimation();
        line.setVisibility(View.INVISIBLE);
        inProgress = false;
        success = true;
        Intent intent = new Intent();
        intent.putExtra("bind", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same as onBindResult but under the qrcode extra, with a null check on the scan line.
     */
    private void onQrcodeResult(String result) {
        if (line != null) {
            line.clearAnimation();
            line.setVisibility(View.INVISIBLE);
        }
        inProgress = false;
        success = true;
        Intent intent = new Intent();
        intent.putExtra("qrcode", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Web-login codes are not returned to the caller. success stays false, so frames keep being
     * decoded about once a second while CapturePresenter.sendCode asks the server what the code
     * means.
     */
    private void onLoginResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mPresenter.sendCode(result);
    }

    /**
     * Runs on the decode thread. The finally block clears inProgress whether decoding succeeded,
     * found nothing or threw.
     */
    private void decode(int previewWidth, int previewHeight, byte[] data) {
        inProgress = true;
        // Rotates the luminance plane 90 degrees clockwise: source pixel (x, y) lands at row x,
        // column previewHeight-1-y of a frame previewHeight wide. For a 4x2 frame, (0,0) goes to
        // index 1 and (3,1) to index 6. Bytes past width*height stay zero, and the luminance
        // source reads only the Y plane.
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < previewHeight; y++) {
            for (int x = 0; x < previewWidth; x++)
                rotatedData[x * previewHeight + previewHeight - y - 1] = data[x + y * previewWidth];
        }
        // Width and height are swapped to describe the rotated frame, matching the coordinates
        // rect was built in.
        int tmp = previewWidth;
        previewWidth = previewHeight;
        previewHeight = tmp;
        // Only rect is cropped from the frame; the final true asks ZXing to mirror the crop
        // horizontally.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, previewWidth, previewHeight, rect.left, rect.top, rect.width(), rect.height(), true);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = reader.decode(bitmap);
            if (!TextUtils.isEmpty(result.getText())) {
                // A non-empty result goes to the main thread as a DECODE message that carries the
                // text.
                uiHandler.obtainMessage(DECODE, result.getText()).sendToTarget();
            }
        } catch (NotFoundException | ChecksumException | FormatException e) {
            if(e.getMessage() != null){
                e.getMessage();
            }
        } finally {
            inProgress = false;
        }
    }

    @Override
    public void onResult(String result) {
        // Reached both from camera decodes and from gallery pictures decoded by
        // CapturePresenter.analysisImage.
        Logger.d("decode success:%s", result);
        sound.play(1, 1, 1, 0, 0, 1);
        // The launching intent's action selects what happens. A null or unknown action only plays
        // the sound and leaves success false, so scanning continues.
        String action = getIntent().getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "net.zennelia.admin.admin.bind":
                onBindResult(result);
                break;
            case "qrcode":
                onQrcodeResult(result);
                break;
            case "web.login":
                onLoginResult(result);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DECODE: {
                onResult((String) msg.obj);
            }
            return true;
            // Camera.autoFocus throws a RuntimeException when focusing cannot start; it is
            // printed, and since onAutoFocus is then not called, the focus loop ends there.
            case AUTO_FOCUS: {
                if (camera != null) {
                    try {
                        camera.autoFocus(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Fires whether or not focus succeeded, so focus is retried every AUTO_DELAY ms while the
        // camera is open.
        uiHandler.sendEmptyMessageDelayed(AUTO_FOCUS, AUTO_DELAY);
    }

    @Override
    public void onDestroy() {
        // Releases the beep, stops the decode thread's looper and turns the PDA scanner closed in
        // onCreate back on.
        sound.release();
        decodeHandler.getLooper().quit();
        PdaScanHelper.openScan();
        super.onDestroy();
    }

    @Override
    public void onError(int error, Camera camera) {
        toast(R.string.public_camera_error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed through onBackPressed so it also posts the back event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Leaves without setting a result; the RxBus event is the only signal the caller gets.
        onlyBackNotify();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Setting success stops any frame that arrives before finish from being queued.
            success = true;
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 17 is the gallery pick started from the toolbar. A null intent, as when no picture is
        // returned, is ignored.
        if (requestCode == 17 && intent != null) {
            mPresenter.analysisImage(intent);
        }
    }

    @Override
    public void userWebLoginFailed(){
        // Clears inProgress after the web-login request ends.
        inProgress = false;
    }

    @Override
    public void userWebLoginSuccess(Response response){
        line.clearAnimation();
        line.setVisibility(View.INVISIBLE);
        success = true;
        finish();
    }

    // 仅提供返回上一页的通知
    private void onlyBackNotify() {
        RxBus.getDefault().post(new BaseEvent<>(141));
        finish();
    }

    @Override
    public void getQRCodeResultSuccess(QRCodeResult qrCodeResult) {
        // The server's QRCodeResult decides the next step. set_web_token sends the data's code
        // entry as the random parameter to web login, redirect_url opens the data's url in
        // NWebActivity and closes the scanner, and any other action does nothing.
        String action = qrCodeResult.getAction();
        switch (action) {
            case "set_web_token": {
                mPresenter.userWebLogin(new ParamsBuilder().put("random", (String) qrCodeResult.getData().get("code")).build());
            }
            break;
            case "redirect_url":
                String url = (String) qrCodeResult.getData().get("url");
                startActivity(NWebActivity.viewUrl(this, "", url, "1"));
                finish();
                break;
        }
    }

}
