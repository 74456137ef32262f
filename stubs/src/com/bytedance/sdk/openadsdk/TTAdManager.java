/*
 * Stand-in for the ttad ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): hands out the
 * ad loader for a context.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
