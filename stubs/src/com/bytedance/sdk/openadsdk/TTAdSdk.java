/*
 * Stand-in for the ttad ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: its entry
 * point. Ad services are not rebuilt: this stand-in makes ads on the spot from what the caller asks
 * for (ad unit id, count, size), with no network, and delivers every result on the main thread.
 * A request is refused through the caller's onError when init has not run with a non-empty app id,
 * or when its ad unit id (code id) is empty or starts with "bad".
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static String sAppId;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        sAppId = config == null || TextUtils.isEmpty(config.appId) ? null : config.appId;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Why a request for this ad unit can't be served, or null when it can. */
    static String refusal(String codeId) {
        if (sAppId == null) {
            return "ttad: sdk not initialised";
        }
        if (TextUtils.isEmpty(codeId) || codeId.startsWith("bad")) {
            return "ttad: ad unit '" + codeId + "' not accepted";
        }
        return null;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
