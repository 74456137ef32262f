/*
 * Reads the default display's pixel size and converts dp to pixels. The two size methods query the
 * WindowManager of the given context, while dp2px uses the system resources and needs no context.
 */
package com.quarivik.adkit.polymers.polymer.adself.tool;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Display.getMetrics reports the app's usable area, which may leave out system decorations
        // such as the navigation bar.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int dp2px(float dpValue) {
        // Uses the system display density, e.g. 10 dp at density 3.0 gives 30.5, which truncates
        // to 30.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
