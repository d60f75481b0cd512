/*
 * Stores single values in a private preferences file named after the app's package. Each getter
 * falls back to "" or the caller's default for a null context, and each setter then returns false.
 * Otherwise a setter returns the result of a blocking commit. Integers are stored as decimal text.
 * The file name and key texts equal CacheStatusPlayVideo's, so both classes share the same
 * entries.
 */
package com.synerex.musictube.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class TypeSearchSharePreFerence {

    /**
     * Shared with CacheStatusPlayVideo: writing KEY_TYPE in one class changes what the other
     * reads.
     */
    public static final String KEY_TYPE = "TYPE_SEARCH_SINGER";
    public static final String KEY_TMP = "Temporary_Variable";

    /**
     * A null result lets each caller return its fallback instead of throwing.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Identical to setStringValue; the return value is commit()'s success flag.
     */
    public static boolean setValue(Context context, String key, String value) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Gives "" both for an absent key and for a stored empty string.
     */
    public static String getStringValue(Context context, String key) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) {
            return "";
        }
        return prefs.getString(key, "");
    }

    /**
     * A null context and an absent key both yield defValue.
     */
    public static String getStringValue(Context context, String key,
                                        String defValue) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getString(key, defValue);
    }

    public static boolean setStringValue(Context context, String key,
                                         String value) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Stored as a boolean, so a later getStringValue or getIntValue on this key throws
     * ClassCastException.
     */
    public static boolean setBooleanValue(Context context, String key,
                                          boolean value) {

        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * The key must hold a boolean entry, or getBoolean throws ClassCastException.
     */
    public static boolean getBooleanValue(Context context, String key,
                                          boolean defaultValue) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getBoolean(key, defaultValue);
    }

    // Integers are stored as strings
    public static int getIntValue(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) {
            return defaultValue;
        }
        // An absent key yields the default as text, for example 7 becomes "7" and parses back to
        // 7.
        String val = prefs.getString(key, String.valueOf(defaultValue));
        // Text that is no int, such as "5x" or "", gives defaultValue. The key must hold a string
        // entry.
        try {
            return Integer.valueOf(val);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Writing text, for example "-3" for -3, keeps the entry readable by getIntValue and
     * getStringValue.
     */
    public static boolean setIntValue(Context context, String key, int itemValue) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, String.valueOf(itemValue));
        return editor.commit();
    }
}
