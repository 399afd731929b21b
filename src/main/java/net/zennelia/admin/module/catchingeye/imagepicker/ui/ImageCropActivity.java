/*
 * Crops the image whose path ImagePicker holds and returns the result to the caller. onCreate
 * wires the toolbar: the left icon cancels and the right text confirms. The crop view is loaded
 * from ImagePicker, so the path must be set before this screen starts. crop clips the bitmap,
 * writes it as a JPEG into the cache folder and finishes with the file uri as a string. If the
 * write fails, the screen finishes exactly as back does.
 */
package net.zennelia.admin.module.catchingeye.imagepicker.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.cropbitmap.LikeQQCropView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.module.catchingeye.imagepicker.ImagePicker;
import net.zennelia.admin.widget.toolbar.DKToolbar;

/**
 * Crops the image ImagePicker holds. On confirm the crop is written to the cache folder and the
 * screen ends with result code RESULT_CROP and the file's uri under EXTRA_RESULT_CROP; back ends
 * with RESULT_CANCELED.
 */
public class ImageCropActivity extends BaseActivity {
    public static final int RESULT_CROP = 1003;
    public static final String EXTRA_RESULT_CROP = "extra_result_crop";

    @BindView(R.id.likeView)
    LikeQQCropView cropView;
    @BindView(R.id.dk_toolbar)
    DKToolbar dkToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dkToolbar.setLeftIconListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        dkToolbar.setRightText(R.string.Confirm);
        dkToolbar.setRightTextListener(v -> crop());
        // A radius of zero gives a square-cornered crop frame.
        cropView.setRadius(0F);
        // Reads the shared path at creation time, passing 1080 as the width; a later change to
        // ImagePicker does not reload the view.
        cropView.setBitmapForWidth(ImagePicker.getInstance().getCropPath(), 1080);
    }

    private void crop() {
        Bitmap bitmap = cropView.clip();
        // The millisecond timestamp gives each crop its own file name, so a new crop does not
        // overwrite the file an earlier result pointed to.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources flushes and closes the stream before the uri is handed back, so the
        // caller never sees a half-written file.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write ends the screen with the same RESULT_CANCELED as the back icon; the
            // caller cannot tell the two apart.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_CROP, new Intent().putExtra(EXTRA_RESULT_CROP, Uri.fromFile(file).toString()));
        finish();
    }
}
