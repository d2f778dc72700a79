// Stand-in for the logging library com.github.mathieudebrito.utils, which no registry serves:
// the calls the app makes, written to android.util.Log with the caller's class as the tag.
package com.github.mathieudebrito.utils;

import android.util.Log;

public class Logs {

    private static String tag(Object caller) {
        Class<?> type = caller instanceof Class ? (Class<?>) caller : caller.getClass();
        return type.getSimpleName().isEmpty() ? type.getName() : type.getSimpleName();
    }

    public static void method(Object caller) {
        Log.d(tag(caller), Thread.currentThread().getStackTrace()[3].getMethodName());
    }

    public static void verbose(Object caller, String message) {
        Log.v(tag(caller), message);
    }

    public static void debug(Object caller, String message) {
        Log.d(tag(caller), message);
    }

    public static void info(Object caller, String message) {
        Log.i(tag(caller), message);
    }

    public static void warn(Object caller, String message) {
        Log.w(tag(caller), message);
    }

    public static void error(Object caller, String message) {
        Log.e(tag(caller), message);
    }
}
