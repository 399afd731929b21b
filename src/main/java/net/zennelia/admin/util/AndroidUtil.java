/*
 * Static helpers with no state, except the double-click guard, which keeps one timestamp shared by
 * every caller in the process. The keyboard helpers fetch InputMethodManager from the view's
 * context and do nothing for a null view. The delayed variants post back into showKeyBoard. The
 * bitmap helpers compress to JPEG in quality steps until a byte limit or the lowest step is
 * reached.
 */
package net.zennelia.admin.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Small helpers around the device: sizes, keyboard, ids, resources as Uris and bitmaps as bytes.
 */
public class AndroidUtil {

    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * One timestamp for the whole app, so a tap on any button within the interval of an accepted
     * tap on another is also reported as fast.
     */
    private static long lastClickTime;

    /**
     * True when called again within 500 ms of the last call that returned false; a guard against
     * double taps.
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(FAST_CLICK_INTERVAL);
    }

    /** The same guard with the caller's interval in ms. */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // The first call ever sees 0 and passes. A blocked call does not move lastClickTime, so
        // with 500 ms, calls at 1000, 1300 and 1600 give false, true, false: the window counts
        // only from the last accepted tap.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static float dip2px(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The dimension a theme attribute holds (e.g. android.R.attr.actionBarSize) in pixels; 0 when
     * the theme has none.
     */
    public static float getAttrValues(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references to the final value; complexToDimension then turns
        // the packed TypedValue.data into pixels for the current display.
        if (context != null && context.getTheme().resolveAttribute(attr, value, true)) {
            return TypedValue.complexToDimension(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * A drawable or mipmap of the app as a res:// Uri, the form Fresco loads.
     */
    public static Uri uri(int resId) {
        return Uri.parse("res:///" + resId);
    }

    public static void hideKeyBoard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideKeyBoard(view);
    }

    public static void showKeyBoard(View view) {
        // SHOW_IMPLICIT asks for the keyboard as if the user had not explicitly requested it, so
        // the system may decline it or hide it more readily.
        showKeyBoard(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyBoard(View view, int flags) {
        if (view == null) return;
        // Focus is requested first because the input method only shows for the view that has input
        // focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, flags);
        }
    }

    /**
     * Opens the keyboard for view delayMillis from now.
     */
    public static void showKeyBoard(final View view, final int flags, long delayMillis) {
        if (view == null) return;
        view.postDelayed(() -> showKeyBoard(view, flags), delayMillis);
    }

    /**
     * Focuses the field and opens the keyboard 200 ms later, once it is laid out.
     */
    public static void showKeyBoardWidthDelay(final EditText editText) {
        if (editText == null) return;
        // Focusable and focusable-in-touch-mode are turned on inside the delayed block, so a field
        // that was not focusable still takes focus when showKeyBoard requests it.
        editText.postDelayed(() -> {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            showKeyBoard(editText);
        }, 200);
    }

    /**
     * The device's Android id.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings store becomes an empty string, so callers never get null.
        return id == null ? "" : id;
    }

    /**
     * Whether a SIM card is in and ready.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager counts as no SIM; any state other than READY, such as locked or
        // absent, also gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * The name of the Wi-Fi network the device is on, without quotes; null when there is none.
     */
    @SuppressWarnings("deprecation")
    public static String getSSID(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) return null;
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null || info.getSSID() == null) return null;
        String ssid = info.getSSID();
        // Only surrounding quotes are stripped. The length check keeps a lone quote from making
        // substring(1, 0) throw, while a name wrapped in quotes, such as "Shop", comes back as
        // Shop.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Whether an su binary is on the device.
     */
    public static boolean isRoot() {
        // Only these fixed paths are checked, and only for existence; an su elsewhere is not
        // found.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String md5(String text) {
        return com.solriro.zennelia.common.utils.FileUtils.md5(text);
    }

    /**
     * The items joined with the separator.
     */
    public static String arrayToString(List<String> list, String separator) {
        // A null list gives an empty string, and null items are appended as the text null, e.g. a,
        // null, b with a comma separator gives a,null,b.
        if (list == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * The context with its font scale set to fontScale (1 keeps the system's size).
     */
    public static Context wrapFontScaleContext(Context context, float fontScale) {
        if (context == null || fontScale <= 0) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (configuration.fontScale == fontScale) {
            return context;
        }
        configuration.fontScale = fontScale;
        // The returned context is a new one, and only resources read through it use the new scale;
        // e.g. with 1.15, 14 sp text draws at the size 16.1 sp would have at scale 1.
        return context.createConfigurationContext(configuration);
    }

    /**
     * Copies what the Uri points at into a file of the app's cache; null when it cannot be read.
     */
    public static File createTempFileFromUri(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        // A file Uri returns the file it points at, not a copy, so the result is not always a
        // temporary file in the cache.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), "temp_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The bitmap as JPEG bytes of at most maxKb kilobytes (WeChat's thumbnail limit), lowering the
     * quality as needed.
     */
    public static byte[] wxBmpToByteArray(Bitmap bitmap, int maxKb) {
        // maxKb is widened to long before the multiplication, e.g. 32 gives 32768 bytes.
        return bitmap2Bytes(bitmap, maxKb * 1024L);
    }

    /**
     * The bitmap as JPEG bytes of at most maxBytes, lowering the quality step by step.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, long maxBytes) {
        if (bitmap == null) return new byte[0];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of ten from 100 down to 10, and the loop stops at 10, returning
        // that output whatever its size, so the limit is met only when some step fits. reset
        // clears the previous attempt before each compress.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
