/*
 * Sends debug output through android.util.Log under one fixed tag. It stays silent until openDebug
 * is called and then stays on for the rest of the process.
 */
package com.quarivik.adkit.polymers.polymer.adself.tool;

import android.util.Log;

public class LogUtils {

    private static boolean enable = false;
    private static final String tag = "logger";

    public static void openDebug() {
        enable = true;
    }

    public static void v(String msg) {
        // v logs at debug level, the same as d; the "" + prefix turns a null message into "null".
        if (enable) Log.d(tag, "" + msg);
    }

    public static void d(String msg) {
        if (enable) Log.d(tag, "" + msg);
    }

    public static void i(String msg) {
        if (enable)
            Log.i(tag, "" + msg);
    }

    public static void w(String msg) {
        if (enable)
            Log.w(tag, "" + msg);
    }

    public static void e(String msg) {
        if (enable)
            Log.e(tag, "" + msg);
    }

}
