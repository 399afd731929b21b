/*
 * Builds all its children in code, stacked in the FrameLayout in the order they are added: preview
 * surface, scan frame, photo, and then the two buttons on top. The camera follows the surface:
 * surfaceCreated opens it when the view is visible, and surfaceDestroyed or onPause release it.
 * Opening and releasing are coordinated through cameraLock and a generation counter, so a camera
 * that finishes opening after a release is dropped instead of kept. capture, setPhoto and
 * confirmClick switch between the live preview and a shown photo.
 */
package net.zennelia.admin.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.zennelia.admin.cameralibrary.listener.ErrorListener;
import net.zennelia.admin.cameralibrary.listener.JCameraListener;

/**
 * A camera screen in one view: the live preview, a scan frame laid over it, a shutter button and
 * an album button. A photo taken, or handed in from the album, is shown over the preview and
 * reported through JCameraListener.captureSuccess; confirmClick clears it and restarts the
 * preview. The camera is opened on a worker thread; a failure there calls ErrorListener.onError
 * on that thread.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Either listener may be null; every call site checks before using it.
     */
    private JCameraListener jCameraLisenter;
    private ErrorListener errorLisenter;

    private final SurfaceView surfaceView;
    private final ImageView photoView;
    private final View scanView;
    private final ImageView captureButton;
    private final ImageView albumButton;

    /**
     * Volatile because the opening thread writes it while UI-side methods read it without the
     * lock; readers copy it into a local once.
     */
    private volatile Camera camera;
    /**
     * Tracks whether a surface exists, so confirmClick reopens the camera only when there is
     * something to draw on.
     */
    private boolean surfaceReady;
    private final Object cameraLock = new Object();
    /**
     * Raised by every release; an open that started under an older value discards its camera.
     */
    private int cameraGeneration;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The sizes below are dp multiplied by density. For example, at density 3 the scan frame
        // is 260 × 3 = 780 px square with a 6 px stroke.
        float density = context.getResources().getDisplayMetrics().density;

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        scanView = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * density), Color.WHITE);
        scanView.setBackground(frame);
        int side = (int) (260 * density);
        // Centered over the preview and added before photoView, so a shown photo covers the frame.
        addView(scanView, new LayoutParams(side, side, Gravity.CENTER));

        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setBackgroundColor(Color.BLACK);
        // Added after the surface and scan frame so it hides both when visible.
        photoView.setVisibility(GONE);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int buttonSize = (int) (64 * density);
        // At density 3 each button is 192 px square and sits 96 px from the bottom edge.
        int margin = (int) (32 * density);
        captureButton = new ImageView(context);
        captureButton.setImageResource(android.R.drawable.ic_menu_camera);
        LayoutParams captureParams = new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = margin;
        addView(captureButton, captureParams);
        // A tap does nothing while no camera is open, because capture returns early.
        captureButton.setOnClickListener(v -> capture());

        albumButton = new ImageView(context);
        albumButton.setImageResource(android.R.drawable.ic_menu_gallery);
        LayoutParams albumParams = new LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.START);
        albumParams.bottomMargin = margin;
        albumParams.leftMargin = margin;
        addView(albumButton, albumParams);
        albumButton.setOnClickListener(v -> {
            if (jCameraLisenter != null) {
                jCameraLisenter.albumClick();
            }
        });
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.jCameraLisenter = listener;
    }

    public void setErrorLisenter(ErrorListener listener) {
        this.errorLisenter = listener;
    }

    /** Shows the photo over the preview; null goes back to the preview. */
    public void setPhoto(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
        photoView.setVisibility(bitmap == null ? GONE : VISIBLE);
        // Both buttons hide while a photo is shown, so no second shot or album pick can start
        // until the photo is cleared.
        captureButton.setVisibility(bitmap == null ? VISIBLE : GONE);
        albumButton.setVisibility(bitmap == null ? VISIBLE : GONE);
    }

    /** A photo picked from the album: shown and reported like one taken. */
    public void setAlumPhoto(Bitmap bitmap) {
        setPhoto(bitmap);
        // A null bitmap only returns to the preview and reports nothing.
        if (bitmap != null && jCameraLisenter != null) {
            jCameraLisenter.captureSuccess(bitmap);
        }
    }

    /** Done with the shown photo: clears it and restarts the live preview. */
    public void confirmClick() {
        setPhoto(null);
        // Copied into a local so a concurrent release cannot null the field between the check and
        // the call.
        Camera current = camera;
        if (current != null) {
            // takePicture stops the preview, so the same camera has to be restarted here.
            current.startPreview();
        } else if (surfaceReady) {
            // The camera was released, for example by onPause, while the surface still exists, so
            // a new one is opened.
            openCamera(surfaceView.getHolder());
        }
    }

    public void showScanView(boolean show) {
        scanView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Stops the preview and lets go of the camera. */
    public void onPause() {
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // An invisible view gets no camera here; it gets one later only through confirmClick.
        if (getVisibility() == VISIBLE) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so that a later confirmClick does not try to open on a surface that is
        // gone.
        surfaceReady = false;
        releaseCamera();
    }

    private void openCamera(final SurfaceHolder holder) {
        final int generation;
        synchronized (cameraLock) {
            // A snapshot taken before the thread starts; any release after this point makes it
            // stale.
            generation = cameraGeneration;
        }
        // A new thread per open; Camera.open can block, so it is kept off the calling thread.
        new Thread(() -> {
            Camera opened = null;
            try {
                opened = Camera.open();
                // The preview rotation is fixed at 90 degrees and does not depend on the device
                // orientation.
                opened.setDisplayOrientation(90);
                opened.setPreviewDisplay(holder);
                opened.startPreview();
                synchronized (cameraLock) {
                    // Tested under the lock so a release cannot slip in between the test and the
                    // assignment. For example, an open snapshots 3, onPause raises the counter to
                    // 4, the test fails, and the new camera is released just below.
                    if (generation == cameraGeneration) {
                        camera = opened;
                        return;
                    }
                }
                // Reached only when a release happened during the open; no error is reported in
                // that case.
                opened.release();
            } catch (Exception e) {
                // The open may have succeeded before a later step threw, so the camera is released
                // here to keep it from being held.
                if (opened != null) {
                    opened.release();
                }
                if (errorLisenter != null) {
                    // Called on this worker thread, not on the UI thread.
                    errorLisenter.onError();
                }
            }
        }).start();
    }

    private void releaseCamera() {
        Camera current;
        synchronized (cameraLock) {
            // Raised before the field is taken, so an open still in progress also finds itself
            // stale.
            cameraGeneration++;
            current = camera;
            camera = null;
        }
        if (current != null) {
            // Runs outside the lock; the camera is already detached from the field, so no other
            // caller can reach it.
            current.stopPreview();
            current.release();
        }
    }

    private void capture() {
        Camera current = camera;
        if (current == null) {
            return;
        }
        // Only the JPEG callback is given. The thread that opened the camera has no Looper, so
        // Camera delivers this callback on the main looper, where setPhoto may touch views.
        current.takePicture(null, null, (data, cam) -> {
            // decodeByteArray returns null for data it cannot decode; the photo view is then
            // cleared and nothing is reported.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            setPhoto(bitmap);
            if (bitmap != null && jCameraLisenter != null) {
                jCameraLisenter.captureSuccess(bitmap);
            }
        });
    }
}
