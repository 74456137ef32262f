// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics events): nothing is sent; each event is logged
// under the tag "Umeng", or logged as dropped while UMConfigure.init has not run.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        log(eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log(eventId, label);
    }

    private static void log(String eventId, String detail) {
        String text = "event " + eventId + (detail == null ? "" : " " + detail);
        if (UMConfigure.getInitStatus()) {
            Log.i(UMConfigure.TAG, text);
        } else {
            Log.w(UMConfigure.TAG, text + " dropped: UMConfigure.init has not run");
        }
    }
}
