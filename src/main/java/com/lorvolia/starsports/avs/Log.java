package com.lorvolia.starsports.avs;

/**
 * Logger of the AVS and billing code; takes a null message.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg == null ? "null" : msg);
    }
}
