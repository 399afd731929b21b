package net.zennelia.admin.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.solriro.zennelia.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's file helpers for picked and captured pictures: their paths, copies of Uris that
 * have no path, bitmaps from Uris, and base64 pictures written to files.
 */
public class PictureFileUtils {

    public static String getRealPathFromUri(Context context, Uri uri) {
        return FileUtils.getRealPathFromUri(context, uri);
    }

    public static String getMatisseCaptureFilePath(Context context, Uri uri) {
        return FileUtils.getMatisseCaptureFilePath(context, uri);
    }

    /**
     * Whether the Uri comes from the system photo picker (it has no file path behind it).
     */
    public static boolean isPhotoPickerUri(Uri uri) {
        if (uri == null) return false;
        String authority = uri.getAuthority();
        return authority != null && (authority.equals("media") && uri.getPath() != null
                && uri.getPath().contains("/picker/") || authority.contains("photopicker"));
    }

    /**
     * Whether the Uri must be copied to a file before it can be used as a path: any content Uri
     * that is not a MediaStore entry.
     */
    public static boolean needsUriConversion(Uri uri) {
        if (uri == null) return false;
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return false;
        return !MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Copies what the Uri points at into a new file in the app's cache; its path, or null when it
     * cannot be read.
     */
    public static String copyUriToTempFile(Context context, Uri uri) {
        File file = AndroidUtil.createTempFileFromUri(context, uri);
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * The picture behind the Uri, sampled down to at most 1280 px on its longer side; null when
     * it is not readable as a picture or not permitted; a failed read throws.
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        if (uri == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int side = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (side / (sample * 2) >= 1280) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap to a new JPEG in the app's pictures folder; its file Uri, or null.
     */
    public static Uri saveBitmap2File(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static File decoderBase64File(String base64, String dirPath, String fileName) {
        return decoderBase64File(base64, dirPath, fileName, true);
    }

    /**
     * Decodes base64 data into dirPath/fileName. When forShare is false the picture is saved for
     * the user, so it is also announced to the gallery. Null when the data does not decode.
     */
    public static File decoderBase64File(String base64, String dirPath, String fileName, boolean forShare) {
        if (TextUtils.isEmpty(base64)) return null;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        if (!forShare) {
            android.media.MediaScannerConnection.scanFile(net.zennelia.admin.App.getContext(),
                    new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        }
        return file;
    }
}
