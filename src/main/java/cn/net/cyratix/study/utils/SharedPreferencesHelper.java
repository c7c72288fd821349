/*
 * Wraps one private preferences file, Config.SHAREDPREFERENCES_KEY unless another is named. put
 * chooses the typed setter from the value's runtime class, and getSharedPreference chooses the
 * getter from the default's class. A key must therefore be read with a default of the same type it
 * was written with.
 */
package cn.net.cyratix.study.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.net.cyratix.study.Config;

/**
 * SharedPreferences by key; the type of the default value picks the getter.
 */
public class SharedPreferencesHelper {
    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context) {
        this(context, Config.SHAREDPREFERENCES_KEY);
    }

    public SharedPreferencesHelper(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double and null included, is stored as its String.valueOf text: 1.5d
            // becomes "1.5" and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // already sees the new value.
        editor.apply();
    }

    public Object getSharedPreference(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // A null default is passed through as null, not "null". Reading a key stored as an int
        // with a String default throws ClassCastException.
        return preferences.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
