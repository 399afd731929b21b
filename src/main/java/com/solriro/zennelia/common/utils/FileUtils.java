/*
 * md5 hashes text into fixed-width hex. The two path methods turn a Uri into a filesystem path
 * string, either read from the Uri or its content provider, or built under the app's external
 * pictures folder. Both give null when an input is missing.
 */
package com.solriro.zennelia.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 of a text and the file paths behind content and file Uris.
 */
public class FileUtils {

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes; "" for null.
     */
    public static String md5(String string) {
        if (string == null) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff drops the sign, so byte -1 becomes 255 and "ff", not
                // "ffffffff".
                String temp = Integer.toHexString(b & 0xff);
                // A single hex digit gets a leading zero, so 10 becomes "0a" and the result is
                // always 32 characters.
                if (temp.length() == 1) {
                    result.append('0');
                }
                result.append(temp);
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The file path of a file:// Uri, or the _data column of a content:// Uri; null when the
     * provider gives none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme, such as a bare path, is also read as a file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                // A null cursor, an empty result, a missing column or an exception all end in
                // null, as do schemes such as http.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * The path of a photo taken through Matisse's capture: its FileProvider Uri ends with the path
     * under the app's external pictures folder.
     */
    public static String getMatisseCaptureFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return null;
        }
        // Only the file name of the last path segment is kept, so a Uri ending in IMG_1.jpg maps
        // to IMG_1.jpg inside that folder; whether the file exists is not checked.
        File file = new File(dir, new File(name).getName());
        return file.getAbsolutePath();
    }
}
