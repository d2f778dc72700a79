/*
 * Static helpers over the default SharedPreferences, looked up again from the context on each
 * call. Writes go through apply, so they are saved in the background. Date-times are stored as
 * epoch milliseconds in a long.
 */
package fr.nornetor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.joda.time.DateTime;

/**
 * Reads and writes the app's default shared preferences.
 */
public class Prefs {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void editBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void editLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static DateTime getDateTime(Context context, String key) {
        // contains is checked first because getLong returns 0 for a missing key, which would
        // become the 1970 epoch instead of null.
        return prefs(context).contains(key) ? new DateTime(getLong(context, key)) : null;
    }

    public static void editDateTime(Context context, String key, DateTime value) {
        // value must not be null, since its millis are read directly.
        editLong(context, key, value.getMillis());
    }
}
