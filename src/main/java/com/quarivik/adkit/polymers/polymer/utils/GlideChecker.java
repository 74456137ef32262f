/*
 * Tells whether an image load may start: false for a null context or a finishing or destroyed
 * Activity, true for any other context.
 */
package com.quarivik.adkit.polymers.polymer.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Glide 不能给正在结束或已销毁的 Activity 加载图片
 */
public class GlideChecker {

    public static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
