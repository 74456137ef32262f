// Stand-in for com.umeng.commonsdk.UMConfigure (Umeng analytics set-up): no analytics service is reached; the
// set-up is kept and logged under the tag "Umeng", and MobclickAgent logs events only once init has run.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final String TAG = "Umeng";

    private static volatile boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        Log.i(TAG, "init appkey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void setProcessEvent(boolean processEvent) {
        Log.i(TAG, "setProcessEvent " + processEvent);
    }

    public static boolean getInitStatus() {
        return initialized;
    }
}
