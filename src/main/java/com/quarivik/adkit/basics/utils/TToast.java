/*
 * Shows a short toast from any thread, at once on the main thread and by posting to the main
 * looper otherwise; a null context is ignored.
 */
package com.quarivik.adkit.basics.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示, 任意线程可调用
 */
public class TToast {

    public static void show(Context context, final String msg) {
        if (context == null) {
            return;
        }
        // The application context keeps the posted task from holding an activity.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
