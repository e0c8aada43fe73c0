/*
 * Forwards each level to android.util.Log, first turning a null message into the text "null".
 */
package com.lorvolia.starsports.utils;

/**
 * The app's logger: android.util.Log that also takes a null message (callers pass
 * e.getMessage()).
 */
public class Log {

    private static String text(String msg) {
        // android.util.Log throws on a null message, which would turn a logging call into a crash.
        return msg == null ? "null" : msg;
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, text(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, text(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, text(msg), tr);
    }
}
