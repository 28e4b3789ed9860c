/*
 * Static helpers that read and write typed values in the app's default SharedPreferences. Each
 * save opens its own editor, puts the values and commits them through apply, so a write is visible
 * in memory at once and reaches disk asynchronously.
 */
package com.mirono.mirono.game.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesCompact {

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void SavePreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        apply(editor);
    }

    public static void SavePreferences(Context context, String[] keys, String[] values) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Keys and values pair up by index. A values array shorter than keys throws before apply,
        // so nothing is written, and extra values are ignored.
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        apply(editor);
    }

    public static void SavePreferences(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        apply(editor);
    }

    public static void SavePreferences(Context context, String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(key, value);
        apply(editor);
    }

    public static void SavePreferences(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, value);
        apply(editor);
    }

    /**
     * Each getter returns the default when the key is absent. Reading a key stored under another
     * type throws ClassCastException, so an int default must not be used to read a key saved as a
     * long.
     */
    public static String getPreferences(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean getPreferences(Context context, String key, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static long getPreferences(Context context, String key, long defaultValue) {
        return getSharedPreferences(context).getLong(key, defaultValue);
    }

    public static int getPreferences(Context context, String key, int defaultValue) {
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
