/*
 * Reads and writes single values in a private preferences file named after the app's package,
 * taking the key from the caller. Every getter turns a null context into a fallback, either "" or
 * the caller's default, and every setter turns it into false; otherwise a setter returns the
 * result of a blocking commit. Integers are kept as decimal text, so a key read by getIntValue
 * must have been written by setIntValue or a string setter. TypeSearchSharePreFerence uses the
 * same file name and key texts, so both classes read and write the same entries.
 */
package com.synerex.musictube.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CacheStatusPlayVideo {

    /**
     * These texts match TypeSearchSharePreFerence's keys, and the file is the same, so a value
     * written through either class is read back by the other.
     */
    public static final String KEY_TYPE = "TYPE_SEARCH_SINGER";
    public static final String KEY_TMP = "Temporary_Variable";

    /**
     * Returning null instead of throwing lets each caller pick its own fallback: false for
     * setters, "" or the default for getters.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Same as setStringValue. commit() blocks until the file is written and reports whether that
     * worked, which is the value returned here.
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
     * An absent key and a stored "" give the same result, so the caller cannot tell them apart.
     */
    public static String getStringValue(Context context, String key) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) {
            return "";
        }
        return prefs.getString(key, "");
    }

    /**
     * defValue is returned both for a null context and for an absent key. A null defValue can
     * therefore come back as null.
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
     * The value is stored as a real boolean, so reading this key later through a string or int
     * getter throws ClassCastException.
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
     * getBoolean throws ClassCastException if the key holds a non-boolean, such as text from
     * setIntValue.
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
        // A missing key falls back to the default as text, which parses back. For example,
        // default 7 becomes "7" and returns 7.
        String val = prefs.getString(key, String.valueOf(defaultValue));
        // Text that is no int, such as "5x" or "", gives defaultValue; "-3" reads back as -3. The
        // key must hold a string, not a boolean.
        try {
            return Integer.valueOf(val);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * For example, 42 is stored as "42", which getIntValue parses back to 42.
     */
    public static boolean setIntValue(Context context, String key, int itemValue) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // putString rather than putInt keeps this in step with getIntValue's getString. A putInt
        // entry would make that read throw ClassCastException.
        editor.putString(key, String.valueOf(itemValue));
        return editor.commit();
    }
}
