/*
 * Static helpers that read facts from a Context and open the store page; they keep no state of
 * their own. They return the app's label, version name and package name, and report whether the
 * active network is connected. Failures are logged and swallowed. A missing package gives an empty
 * version name, and a store link with no app to handle it does nothing visible.
 */
package com.quarivik.commons.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * The app's name, version and package, the network state, and its store page.
 */
public class AppInfo {

    public static String getAppName(Context context) {
        // The label is loaded through the PackageManager, so a label stored as a string resource
        // comes back as its text.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppVersionName(Context context) {
        try {
            // Flags 0 ask only for basic package info, which is enough to read versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returning "" rather than null lets callers concatenate the result without a null check.
        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both end as a null info, so the method returns
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Opens the store page of the package; a context that is not an activity starts it in a new
     * task.
     */
    public static void launchAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
