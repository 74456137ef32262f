package com.quarivik.dict;

import android.content.Context;

/**
 * Holds the application context for the library's preferences and config loader.
 */
public final class Utils {

    private static Context sContext;

    private Utils() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The running application, so it answers before init has run; the context given to init when
     * the application can't be found.
     */
    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sContext;
    }
}
