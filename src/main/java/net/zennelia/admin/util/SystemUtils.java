package net.zennelia.admin.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import net.zennelia.admin.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * Keyboard, phone calls, location, and the device's and process's names.
 */
public class SystemUtils {

    public static void hideKeyBoard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyBoard(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Focuses the field and opens the keyboard 200 ms later, once it is laid out.
     */
    public static void showKeyBoardWidthDelay(final EditText editText) {
        if (editText == null) return;
        editText.postDelayed(() -> {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            showKeyBoard(editText);
        }, 200);
    }

    /**
     * Opens the keyboard when it is closed and closes it when it is open.
     */
    @SuppressWarnings("deprecation")
    public static void toggleSoftInputMethod(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Asks whether to call the number and, if so, opens the dialer with it.
     */
    public static void callPhoneAlert(final Context context, final String phone) {
        if (context == null || TextUtils.isEmpty(phone)) return;
        new AlertDialog.Builder(context)
                .setMessage(phone)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.call_phone, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .show();
    }

    /**
     * The last known location from GPS or the network; null without the location permission or
     * when none is known.
     */
    public static Location location(Context context) {
        if (context == null) return null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return best;
    }

    /**
     * An id made from the device's build fields: the same on every start of the same device model
     * build, without asking for any permission.
     */
    public static String getUniquePsuedoID() {
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial = Build.FINGERPRINT == null ? "serial" : Build.FINGERPRINT;
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * The name of the process with that pid (from /proc), or null.
     */
    public static String getProcessName(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String name = reader.readLine();
            if (name != null) {
                name = name.trim();
                int end = name.indexOf('\0');
                return end >= 0 ? name.substring(0, end) : name;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
