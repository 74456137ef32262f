/*
 * Stand-in for the ksad (Kuaishou) ad SDK (com.kwad.sdk.api), which no registry serves: its entry
 * point, with only what ADVideoDataOfKS calls. Ad services are not rebuilt: its video ads are made
 * on the spot for the ad unit asked for, with no network, and every result comes on the main
 * thread. A load is refused through the caller's onError when init has not run with a non-empty
 * app id, or when the ad unit (position) id is empty or starts with "bad".
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static String sAppId;

    private KsAdSDK() {
    }

    public static void init(Context context, SdkConfig config) {
        sAppId = config == null || TextUtils.isEmpty(config.appId) ? null : config.appId;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** Why a request for this ad unit can't be served, or null when it can. */
    static String refusal(String posId) {
        if (sAppId == null) {
            return "ksad: sdk not initialised";
        }
        if (TextUtils.isEmpty(posId) || posId.startsWith("bad")) {
            return "ksad: ad unit '" + posId + "' not accepted";
        }
        return null;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
