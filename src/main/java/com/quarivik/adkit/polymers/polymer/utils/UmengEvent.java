/*
 * Thin pass-through to MobclickAgent.onEvent, with and without a label; AnalysisUtils sends ad
 * statistics through the labelled form.
 */
package com.quarivik.adkit.polymers.polymer.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计事件
 */
public class UmengEvent {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
