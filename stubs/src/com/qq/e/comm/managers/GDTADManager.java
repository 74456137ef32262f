/*
 * Stand-in for the gdt ad SDK (com.qq.e), which no registry serves: its manager. Ad services are
 * not rebuilt: the stand-in's ads are made on the spot from what the caller asks for, with no
 * network; initWith with a non-empty app id is what lets them be served (see AdError.forRequest).
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public final class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    private String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        this.appId = TextUtils.isEmpty(appId) ? null : appId;
    }

    /** Whether initWith has run with an app id; read by the stand-in's own ad classes. */
    public boolean isInitialized() {
        return appId != null;
    }
}
