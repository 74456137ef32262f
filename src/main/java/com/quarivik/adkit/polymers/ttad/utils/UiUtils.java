/*
 * Reads the default display's metrics for an activity and converts its pixel width or height to dp
 * by dividing by density, truncating toward zero.
 */
package com.quarivik.adkit.polymers.ttad.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class UiUtils {
    /**
     * 获取屏幕宽度(dp)
     */
    public static int getWidth(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // The cast truncates: 1080 px at density 2.75 gives 392.7, returned as 392.
        return (int) (width / density);
    }

    /**
     * 获取屏幕高度(dp)
     */
    public static int getHeight(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        // Same truncation as getWidth: 2340 px at density 3.0 gives 780.
        return (int) (height / density);
    }
}
