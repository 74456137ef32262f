package com.valnedor.drum.application;

import android.app.Application;
import android.content.Context;

import com.quarivik.dict.Utils;

import java.io.File;

/**
 * The app: keeps its context and its storage folder (rhythm copies, recordings) for the static
 * helpers, and hands the context to the vendor libraries before the first screen starts.
 */
public class MyApplication extends Application {
    private static Context context;
    /**
     * The app's storage folder: its external files folder, or the internal one without external
     * storage.
     */
    public static String mStorageDir;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(context);
        File dir = getExternalFilesDir(null);
        mStorageDir = (dir != null ? dir : getFilesDir()).getAbsolutePath();
    }

    public static Context getContext() {
        return context;
    }
}
