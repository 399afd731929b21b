/*
 * Static bitmap helpers with no instances. base64ToBitmap decodes the text to bytes with
 * android.util.Base64 and hands them to BitmapFactory.
 */
package net.zennelia.admin.module.catchingeye.imagepicker.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Bitmap helpers of the image picker.
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /** Decodes base64 image data (without a "data:" prefix); null when it is not an image. */
    public static Bitmap base64ToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed base64 instead of returning
        // null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
