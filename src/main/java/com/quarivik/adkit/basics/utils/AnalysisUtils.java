package com.quarivik.adkit.basics.utils;

import android.content.Context;

import com.quarivik.adkit.polymers.polymer.utils.UmengEvent;

/**
 * 广告统计: 每次请求(Get)与每次展示(ShowComplete)记一个事件
 * 广告位 adStyle: 0 开屏, 1 信息流, 2 Banner, 3 激励视频, 4 插屏/全屏, 5 悬浮窗, 6 信息流上下, 7 抽屉, 8 横版抽屉
 */
public class AnalysisUtils {

    public static final String Get = "get";
    public static final String ShowComplete = "show_complete";

    /**
     * 事件 "ad_<action>", 值 "<adStyle>_<platform>"; platform 为 "total" 时表示不分平台的请求数
     */
    public static void record(Context context, int adStyle, String platform, String action) {
        if (context == null) {
            return;
        }
        UmengEvent.onEvent(context, "ad_" + action, adStyle + "_" + platform);
    }
}
