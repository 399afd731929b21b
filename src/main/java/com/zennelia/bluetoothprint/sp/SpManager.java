/*
 * Lazily opens one private preferences file through BluetoothPrintManager's context and wraps it
 * in UserPreference. Its typed get and save calls each read or write a single key.
 * BluetoothPrintManager must hold a context before the first getUserPreference call.
 */
package com.zennelia.bluetoothprint.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennelia.bluetoothprint.BluetoothPrintManager;

/**
 * The print relay's stored settings.
 */
public class SpManager {

    private static SpManager instance;
    private UserPreference userPreference;

    public static SpManager getInstance() {
        if (instance == null) {
            synchronized (SpManager.class) {
                if (instance == null) {
                    instance = new SpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created on first use and reused for as long as the singleton lives.
     */
    public UserPreference getUserPreference() {
        if (userPreference == null) {
            userPreference = new UserPreference(BluetoothPrintManager.getInstance().getContext()
                    .getSharedPreferences("bluetooth_print_user", Context.MODE_PRIVATE));
        }
        return userPreference;
    }

    public static class UserPreference {
        private final SharedPreferences sp;

        /**
         * Package-private, so only SpManager creates the wrapper.
         */
        UserPreference(SharedPreferences sp) {
            this.sp = sp;
        }

        /**
         * Reading a key that was stored with the other type throws ClassCastException, so each key
         * must keep a single type.
         */
        public boolean get(String key, boolean defValue) {
            return sp.getBoolean(key, defValue);
        }

        public String get(String key, String defValue) {
            return sp.getString(key, defValue);
        }

        public void save(String key, boolean value) {
            // apply writes to disk in the background, but reads through this object see the new
            // value at once.
            sp.edit().putBoolean(key, value).apply();
        }

        public void save(String key, String value) {
            sp.edit().putString(key, value).apply();
        }
    }
}
