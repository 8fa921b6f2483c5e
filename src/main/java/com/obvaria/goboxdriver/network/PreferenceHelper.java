/*
 * Turns each read or write of one typed key into a single static call that needs only a Context.
 * Every call looks up the default preferences again. Each put or remove opens its own editor and
 * applies it alone, so several keys written in a row land as separate edits, not one atomic
 * change.
 */
package com.obvaria.goboxdriver.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences. Writes use apply(), so they reach memory
 * at once and disk in the background.
 */
public class PreferenceHelper {

    private static SharedPreferences getPreferences(Context context) {
        // The framework caches this instance per process, so repeated lookups are cheap and see
        // each other's applied writes at once.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key is missing. It throws ClassCastException if the key was
        // stored with a different type, and the same holds for every typed getter below.
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // Putting a null string acts like removing the key.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    /**
     * Removing a key that is not stored changes nothing.
     */
    public static void removePreference(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
