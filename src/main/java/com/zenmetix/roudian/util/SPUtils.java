/*
 * Every call opens the private preferences file roudian through the application instance. put
 * dispatches on the value's runtime type and get on the default's; both fall through to String.
 */
package com.zenmetix.roudian.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmetix.roudian.base.BaseApplication;

/**
 * The app's SharedPreferences. Values are read and written with the type of the given
 * default or value: String, Integer, Boolean, Long or Float.
 */
public class SPUtils {

    /**
     * Changing this name points every read at a new, empty file.
     */
    private static final String NAME = "roudian";

    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text, so reading it back needs a String
            // default; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and disk in the background, so a get right after already
        // sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object def) {
        SharedPreferences sp = sp();
        if (def instanceof Integer) {
            // The default's type must match the stored one; reading a key stored as a String with
            // an Integer default throws ClassCastException.
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        // A null default also lands here, while a default of another type, such as a Double,
        // throws ClassCastException in the cast.
        return sp.getString(key, (String) def);
    }

    /**
     * Removes every stored value (log-out).
     */
    public static void clear() {
        sp().edit().clear().apply();
    }
}
