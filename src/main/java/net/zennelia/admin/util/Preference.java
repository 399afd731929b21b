/*
 * Typed key-value storage over a named SharedPreferences file, with one cached instance per file
 * name. obtain returns the cached Preference while something still holds it strongly and otherwise
 * creates a new one. save writes String, Integer, Boolean, Float and Long natively and stores any
 * other type as Gson JSON. get chooses how to read by the class of the default value, so the
 * default must have the type that was saved.
 */
package net.zennelia.admin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Preference {

    private Gson gson = new Gson();
    private SharedPreferences preferences;
    private Preference(Context context, String name) {
        // Binding to the application context keeps a cached instance from holding an Activity.
        this.preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    public void clear(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public void clearAll() {
        getPreferences().edit().clear().apply();
    }

    public <T> T get(String key, T defaultValue) {
        // A null defaultValue throws NullPointerException here.
        Class<?> clazz = defaultValue.getClass();
        T t = null;
        try {
        if (clazz.equals(String.class) || clazz.equals(Integer.class)
                || clazz.equals(Boolean.class) || clazz.equals(Float.class)
                || clazz.equals(Long.class)) {
                // The cast is unchecked, so a value saved under another type is returned as is and
                // only fails at the caller's use.
                t = (T) getPreferences().getAll().get(key);
            }else{
                String json = getPreferences().getString(key, "");
                // A missing key gives "", which Gson parses to null, so the default is returned;
                // any exception in either branch also falls back to the default.
                t = (T) gson.fromJson(json, clazz);
            }
        }catch (Exception e){ }

        return t!= null ? t : defaultValue;
    }

    public <T> void save(String key, T value) {
        // A null value throws NullPointerException; apply writes to disk asynchronously.
        Class<?> clazz = value.getClass();
        SharedPreferences.Editor editor = getPreferences().edit();
        if (clazz.equals(String.class)) {
            editor.putString(key, (String) value);
        } else if (clazz.equals(Integer.class)) {
            editor.putInt(key, (Integer) value);
        } else if (clazz.equals(Boolean.class)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (clazz.equals(Float.class)) {
            editor.putFloat(key, (Float) value);
        } else if (clazz.equals(Long.class)) {
            editor.putLong(key, (Long) value);
        } else {
            String json = gson.toJson(value, clazz);
            editor.putString(key, json);
        }
        editor.apply();
    }

    /**
     * Keyed by file name; cleared references are replaced on the next obtain, not removed.
     */
    public final static HashMap<String, WeakReference<Preference>> hashMap = new HashMap<>();

    public static Preference obtain(Context context, String name) {

        WeakReference<Preference> reference = hashMap.get(name);
        Preference preference;
        if (reference == null || reference.get() == null) {
            // The local variable keeps the new instance strongly reachable until it is returned.
            preference = new Preference(context, name);
            reference = new WeakReference<Preference>(preference);
            hashMap.put(name, reference);
        }
        return reference.get();
    }
}
