/*
 * Shows a captured photo in a bottom-anchored dialog that can't be cancelled, runs a timed
 * recognition phase on it, and reports the elapsed time. setImageAndShow resets the counters,
 * loads the photo through Fresco, shows the dialog and puts it in the idle state. The start button
 * tells the listener, switches to the busy state and starts a 10 ms Timer whose messages drive a
 * Handler that advances a tick counter and refreshes the time label. eyeSuccess and dismiss both
 * stop the timer and the pulsing mask before closing. Unless opened from 3D, a panel lets the user
 * add, view, replace or delete a reference image through the hosting PhotoIdentificationActivity.
 */
package net.zennelia.admin.module.catchingeye.dialog;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.catchingeye.PhotoIdentificationActivity;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.util.SpanUtils;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

/**
 * Everything that reads or writes the time fields (sec, millisecond, mlCount) runs in
 * handleMessage, stop or eyeSuccess.
 */
public class PhotoIdentificationDialog extends Dialog {


    /**
     * Window height in pixels, fixed at construction: a 2300 px screen gives 2300 * 9 / 11.5 =
     * 1800.
     */
    private final int height;
    private Context mContext;
    private View rootView;
    private PhotoIdentificationListener listener;
    private View timeLayout;
    private TextView mTime;
    private ImageView exteriorImage;
    private View imageLayout;
    private FrescoImageView imageView;
    private FrescoImageView maskImage;
    private Timer timer;
    private TimerTask task;
    /**
     * Whole seconds shown in the time text, rebuilt from mlCount on each tick.
     */
    private int sec;
    /**
     * Hundredths part of the time as a two-digit string; "0" until the first tick.
     */
    private String millisecond = "0";
    /**
     * Count of 10 ms ticks since start; reset only by initLocalData.
     */
    private int mlCount;
    /**
     * Most recent tick message, kept so stop can remove queued messages by its what value.
     */
    private Message msg;
    private ObjectAnimator alpha;
    private TextView eyeTips;
    private View startEye;
    private View closeView;
    private TextView rePhoto;
    private View maskLayout;
    private boolean from3D;
    private TextView standardText;
    private View standardDelete;
    private FrescoImageView standardImage;
    private View standardLayout;
    private Uri standardUri;

    public PhotoIdentificationDialog(@NonNull Context context, boolean from3D) {
        super(context, R.style.EyeDialog);
        mContext = context;
        this.from3D = from3D;
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.dialog_identification_photo);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        this.height = (int) (DensityUtil.getScreenH(context) * 9 / 11.5);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = height;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 设置窗口弹出动画
        dialogWindow.setWindowAnimations(R.style.identification);
        initView();
    }

    /**
     * Resets the time fields and cancels any running timer, so a reused dialog starts counting
     * from zero.
     */
    private void initLocalData() {
        sec = 0;
        mlCount = 0;
        millisecond = "0";
        stop();
    }

    private void initView() {
        rootView = findViewById(R.id.root);
        timeLayout = findViewById(R.id.time_layout);
        eyeTips = findViewById(R.id.eye_tips);
        mTime = findViewById(R.id.time);
        exteriorImage = findViewById(R.id.exterior_image);
        imageLayout = findViewById(R.id.image_layout);
        maskLayout = findViewById(R.id.mask_layout);
        imageView = findViewById(R.id.image);
        maskImage = findViewById(R.id.mask_image);
        startEye = findViewById(R.id.start_eye);
        // Order on start: the listener is told first, then the busy UI and the mask animation,
        // then the tick timer.
        startEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.startEye();
                }
                updateUI(true);
                start();
            }
        });
        closeView = findViewById(R.id.close);
        rePhoto = findViewById(R.id.re_photo);
        // The retry label depends on the source: re-choose for 3D, re-catch otherwise.
        rePhoto.setText(mContext.getString(from3D?R.string.re_choose:R.string.re_catching));
        // Close and retry act the same: notify rePhoto, then dismiss, which also stops the timer
        // and the animation.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.rePhoto();
                }
                dismiss();
            }
        });
        rePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.rePhoto();
                }
                dismiss();
            }
        });
        standardLayout = findViewById(R.id.standard_layout);
        // The reference-image panel is shown only when the dialog was not opened from 3D.
        standardLayout.setVisibility(from3D?View.GONE:View.VISIBLE);

        //标准图
        standardText = findViewById(R.id.standard_text);
        standardText.setText(R.string.take_photo_n_water);
        standardDelete = findViewById(R.id.standard_delete);
        standardImage = findViewById(R.id.standard_image);
        // Deletion is delegated to the host activity, then the panel goes back to its prompt text.
        standardDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext instanceof PhotoIdentificationActivity){
                    ((PhotoIdentificationActivity)mContext).deleteStandardImage();
                }
                standardText.setVisibility(View.VISIBLE);
                standardDelete.setVisibility(View.GONE);
                standardImage.setVisibility(View.GONE);
            }
        });
        standardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStandardImage();
            }
        });

        standardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option order sets the `which` index: 0 view, 1 retake, 2 cancel.
                new AlertDialog.Builder(mContext)
                        .setItems(new CharSequence[]{ConstantKeyManager.INSTANCE.getKeyText(R.string.look), ConstantKeyManager.INSTANCE.getKeyText(R.string.retake_photo_water),ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_pay_cancel)},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case 0:
                                                List<String> list = new ArrayList<>();
                                                // An empty URI string leaves the list empty, so the
                                                // browser opens with no image.
                                                if(!standardUri.toString().isEmpty()) list.add(standardUri.toString());
                                                FlutterJumpHelper.jumpImageBrowser(mContext, list, "", 0);
                                                break;
                                            case 1:
                                                getStandardImage();
                                                break;
                                            case 2:
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                }).show();
            }
        });
    }

    /**
     * Clears the current reference image and then asks the activity for a new one; it does nothing
     * if the context is another type.
     */
    private void getStandardImage() {
        if(mContext instanceof PhotoIdentificationActivity){
            ((PhotoIdentificationActivity)mContext).deleteStandardImage();
            ((PhotoIdentificationActivity)mContext).getStandardImage();
        }
    }

    //定时器的操作
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each what == 1 message is one 10 ms tick.
            if (msg.what == 1) {
                mlCount++;
                // Example: mlCount 6134 gives sec 61, ms 34 and minute 1, so the field becomes 60
                // + 1 = 61 and the label ends in "61.34s".
                int sec = mlCount / 100;//sec
                int ms = mlCount % 100;//毫秒
                int minute = sec / 60;//分(用来计算秒)
                PhotoIdentificationDialog.this.sec = minute * 60 + sec % 60;
                try {
                    // A value of 7 becomes "07", so the hundredths always show two digits.
                    if (ms < 10) {//这里我们只希望毫秒显示为00-99的形式 所以如果是1-9毫秒就在前面补零
                        millisecond = "0" + ms;
                    } else {
                        millisecond = String.valueOf(ms);
                    }
                    mTime.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.time_suck) + PhotoIdentificationDialog.this.sec + "." + millisecond + "s");
                } catch (Exception e) {
                }
            }
            super.handleMessage(msg);
        }
    };

    private void setControllerListener(final FrescoImageView photoView, Uri uri) {
        // A null URI loads nothing and leaves the previous image in place.
        if (uri == null) {
            return;
        }
        // One LayoutParams object is shared by the photo, the mask image and the mask layout, so
        // all three end up the same size.
        final ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();

        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                int imageHeight = imageInfo.getHeight();
                int imageWidth = imageInfo.getWidth();
                //设置图片显示高宽
                layoutParams.height = imageLayout.getHeight();

                // Keeps the image's aspect ratio at the container's height. Example: container
                // 1200, image 3000x4000 gives width 1200 * 3000 / 4000 = 900.
                layoutParams.width = (int) ((float) (imageLayout.getHeight() * imageWidth) / imageHeight);
                photoView.setLayoutParams(layoutParams);
                // The mask image gets the same size so the overlay covers exactly the photo.
                maskImage.setLayoutParams(layoutParams);
                setMaskLayout(layoutParams);
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(uri).build();
        photoView.setController(controller);
    }

    private void setMaskLayout(ViewGroup.LayoutParams layoutParams) {
        // 10 dp of padding on every side of the mask frame.
        int padding = DensityUtil.dip2px(mContext, 10);
        maskLayout.setPadding(padding, padding, padding, padding);
        maskLayout.setLayoutParams(layoutParams);
    }

    @SuppressLint("WrongConstant")
    private void startAnimation() {
        // Alpha swings 0.2 to 0.5 and back, one second each way, until stopAnimation cancels it.
        alpha = ObjectAnimator.ofFloat(maskImage, "alpha", 0.2f, 0.5f);
        alpha.setDuration(1000);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.setRepeatMode(ObjectAnimator.REVERSE);
        alpha.start();
    }

    private void stopAnimation() {
        if (null != alpha) {
            alpha.cancel();
        }
    }

    /**
     * false sets the idle state (fee text, start, close and retry visible); true sets the busy
     * state (mask pulsing, buttons hidden).
     */
    private void updateUI(boolean isEyeing) {
        if (!isEyeing) {
            standardLayout.setVisibility(from3D?View.GONE:View.VISIBLE);
            mTime.setText(R.string.A_1688_feeExplanation);
            DataManager.getInstance().getEyeTemplateType();
            // The fee text is the price plus the currency unit, and only that part is coloured
            // orange within the full sentence.
            String money = DataManager.getInstance().getEyeTemplatePrice() + ConstantKeyManager.INSTANCE.getKeyText(R.string.money_unit);
            eyeTips.setText(SpanUtils.setForeground(ConstantKeyManager.INSTANCE.getKeyText(R.string.A_1688_readingFeeThisTime) + money, money, ContextCompat.getColor(mContext, R.color.orange)));
        } else {
            standardLayout.setVisibility(View.GONE);
            eyeTips.setText(R.string.catching);
            startAnimation();
        }

        // INVISIBLE keeps the buttons' space, so the layout does not shift while busy.
        closeView.setVisibility(isEyeing ? View.INVISIBLE : View.VISIBLE);
        startEye.setVisibility(isEyeing ? View.INVISIBLE : View.VISIBLE);
        rePhoto.setVisibility(isEyeing ? View.INVISIBLE : View.VISIBLE);
        maskLayout.setVisibility(isEyeing ? View.VISIBLE : View.GONE);
        maskImage.setVisibility(isEyeing ? View.VISIBLE : View.GONE);
        exteriorImage.setImageDrawable(ContextCompat.getDrawable(mContext, isEyeing ? R.mipmap.eye_identification : R.mipmap.ready_eye));
    }

    @Override
    public void dismiss() {
        stop();
        stopAnimation();
        super.dismiss();
    }

    /**
     * dismiss runs first, which stops the timer and clears queued ticks, so the returned text
     * matches the last value shown.
     */
    public String eyeSuccess() {
        dismiss();
        return ConstantKeyManager.INSTANCE.getKeyText(R.string.time_suck) + sec + "." + millisecond + "s";
    }

    public void setImageAndShow(Uri uri) {
        // Clears the last run before loading, and updateUI runs after show so the idle state is
        // set on the visible dialog.
        initLocalData();
        setControllerListener(imageView, uri);
        show();
        updateUI(false);
    }

    public void setListener(PhotoIdentificationListener listener) {
        this.listener = listener;
    }


    public interface PhotoIdentificationListener {
        void startEye();

        void rePhoto();
    }

    /**
     * A null URI is ignored and the panel stays as it was; otherwise the thumbnail and delete
     * button replace the prompt text.
     */
    public void setStandardUri(Uri uri){
        if(uri==null) return;
        this.standardUri = uri;

        standardImage.loadView(uri);
        standardImage.setVisibility(View.VISIBLE);
        standardDelete.setVisibility(View.VISIBLE);
        standardText.setVisibility(View.GONE);
    }

    public void start() {
        // Only one timer runs at a time: a call while one exists does nothing.
        if (timer == null) {
            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // The first tick creates a Message and later ones take one from the pool;
                        // the field keeps the latest for stop.
                        if (msg == null) {
                            msg = new Message();
                        } else {
                            msg = Message.obtain();
                        }
                        msg.what = 1; // 消息
                        handler.sendMessage(msg);
                    }
                };
            }
            // A daemon Timer fires after 10 ms and then every 10 ms, so the shown time is ticks
            // times 10 ms.
            timer = new Timer(true);
            timer.schedule(task, 10, 10); // 10ms间隔
        }
    }

    /**
     * Can be called when nothing is running, as initLocalData does on first show; it nulls task
     * and timer so the next start builds fresh ones.
     */
    public void stop() {
        if (task != null) {
            task.cancel(); // 将原任务从队列中移除
        }
        task = null;
        if (timer != null) {
            timer.cancel(); // 将原任务从队列中移除
            timer.purge();
        }
        timer = null;
        // Removes tick messages already queued, so none updates the label after stopping.
        if (null != handler && null != msg) {
            handler.removeMessages(msg.what);
        }
    }
}
