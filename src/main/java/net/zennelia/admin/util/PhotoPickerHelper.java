/*
 * Chooses how the user picks or captures images. When AppTypeUtils.isForeign() is true, pickImages
 * uses the system photo picker on API 33 and above and ACTION_GET_CONTENT below it, both answering
 * under REQUEST_CODE_PHOTO_PICKER. Otherwise it delegates to MatisseHelper.toMatisse, which
 * answers under MatisseHelper.REQUEST_CODE_CHOOSE, so callers must handle both codes. takePhoto
 * always uses MatisseHelper's camera flow.
 */
package net.zennelia.admin.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import net.zennelia.admin.AppTypeUtils;

public class PhotoPickerHelper {

    public static boolean isPhotoPickerAvailable() {
        // Same API 33 (TIRAMISU) test that pickImages uses to select the system picker.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }


    public static final int REQUEST_CODE_PHOTO_PICKER = 12345;

    public static void takePhoto(Activity activity){

        // Resolves to MatisseHelper.takePhoto(Context), because an Activity is a Context and the
        // call has one argument.
        MatisseHelper.takePhoto(activity);

    }

    public static void pickImages(Activity activity, int maxSelect) {

        if(AppTypeUtils.isForeign()){

            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU) {
                    // 使用Android 13的官方照片选择器
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    // With maxSelect of 1 or less, no extra is set and the picker stays
                    // single-select.
                    if (maxSelect > 1) {
                        intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxSelect);
                    }
                    activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_PICKER);
                } else {
                    // Android 13以下使用传统方式选择图片
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // This intent sets no upper limit, so maxSelect only switches multiple
                    // selection on.
                    if (maxSelect > 1) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                    activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_PICKER);
                }
        }else{
            MatisseHelper.toMatisse(activity, maxSelect);
        }
    }
}
