/*
 * Holds the self-ad type keys and builds the request URL for an ad slot. getRequestUrl picks an
 * index per type: interstitial, banner and native keep static counters that rise by one on each
 * request, while splash, float and both pop types draw a random number from 0 to 99. The
 * "selfad.url" system property, when set, replaces the base URL. A separate helper looks up the
 * app's own package name.
 */
package com.quarivik.adkit.polymers.polymer.adself.tool;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Random;

public class KvTool {
    private static final String AdsUrl = "https://selfad-server.example/v1/info";
    public static final String Interstitial = "interstitial";
    public static final String Splash = "splash";
    public static final String Float = "float";
    public static final String Banner = "banner";
    public static final String Native = "native";
    public static final String Pop = "cpm_selfad";
    public static final String PopH = "ad_cpm_horizontal";

    public static boolean hasShowFloat = true;
    /**
     * Per-type request counters, kept in static fields for the life of the process and shared by
     * every caller.
     */
    private static int InterstitialIndex = 0;
    private static int NativeIndex = 0;
    private static int BannerIndex = 0;
    private static int FloatIndex = 0;
    private static int PopIndex = 0;

    public static String getRequestUrl(String type, String id, String name) {
        //subKey 为原本的id
        //id为广告位的id
        int index = 0;
        // Types match by string equality; a null type throws NullPointerException and an unknown
        // type leaves the index at 0.
        switch (type) {
            case Interstitial:
                index = InterstitialIndex;
                InterstitialIndex += 1;
                break;
            case Splash:
                index = new Random().nextInt(100);
                break;
            case Float:
                index = new Random().nextInt(100);
                break;
            case Banner:
                index = BannerIndex;
                BannerIndex += 1;
                break;
            case Native:
                index = NativeIndex;
                NativeIndex += 1;
                break;
            case Pop:
                index = new Random().nextInt(100);
                break;
            case PopH:
                index = new Random().nextInt(100);
                break;
        }
        // For example, the third banner request gives index=2; id and name are appended as given.
        return System.getProperty("selfad.url", AdsUrl) + "?id=" + id + "&type=" + type + "&platform=android&package_name=" + name + "&index=" + index;
    }


    public static synchronized String getPackageName(Context context) {
        try {
            // Looks up the package info for the context's own package and returns its name; any
            // exception is printed and null is returned.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
