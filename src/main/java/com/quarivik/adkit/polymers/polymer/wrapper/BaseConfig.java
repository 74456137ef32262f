/*
 * Defines the numeric ad slot codes and builds an ADConfig for a slot from the manager's
 * ConfigWrapper: the app keys, the slot's sub-key map and its platform order. getAdStyleByType
 * turns a load-request type into the slot code that the loaders fetch, so statistics are recorded
 * against that slot.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

import com.quarivik.adkit.basics.configs.ADConfig;
import com.quarivik.adkit.polymers.polymer.ADTool;

import java.util.ArrayList;
import java.util.Map;

/**
 * 基础配置
 * 主要以HashMap的形式提供广告Key, 附配置参数
 */
class BaseConfig {

    /* 信息流广告 */
    final public static int AD_NATIVE = 0;
    /* Banner广告 */
    final public static int AD_BANNER = 1;
    /* 激励视频广告 */
    final public static int AD_REWARD_VIDEO = 2;
    /* 悬浮窗广告 */
    final public static int AD_Float = 3;
    /* 插屏广告 */
    final public static int AD_Interstitial = 4;
    /* 全屏广告 */
    final public static int AD_FILL_VIDEO = 5;
    /* 信息流上下广告 */
    final public static int AD_NATIVE_UP = 6;
    /* 插屏抽屉广告 */
    final public static int AD_POP = 7;
    /* 插屏抽屉广告，横版视频 */
    final public static int AD_POP_H = 8;

    /**
     * 根据广告位组装广告配置(开关、平台顺序、AppKey、SubKey)
     */
    final ADConfig getConfig(int adStyle) {
        Map<String, String> appKey = ADTool.getADTool().getManager().getConfigWrapper().getAppKeyMap();
        Map<String, String> nativeKey = ADTool.getADTool().getManager().getConfigWrapper().getSubKeyMap(adStyle);
        // A slot counts as enabled only if its sub-key map has at least one platform entry.
        boolean hasAD = !nativeKey.isEmpty();
        // The order is copied into a new ArrayList, so later removals of failed platforms leave
        // the wrapper's own list untouched.
        ArrayList<String> platformList = new ArrayList<>(ADTool.getADTool().getManager().getConfigWrapper().getNativeSort(adStyle));
        return new ADConfig().setHasAD(hasAD)
                .setPlatformList(platformList).setAppKey(appKey)
                .setSubKey(nativeKey);
    }

    /**
     * 将加载类型转换为统计用的广告位
     */
    public static int getAdStyleByType(int type) {
        // Unlisted types, such as 0 and 5, fall back to slot 1. For example, type 0 (AD_NATIVE)
        // gives 1 and type 3 (AD_Float) gives 5, which are the slots getListNative and getFloat
        // load.
        int adStyle = 1;
        switch (type) {
            case 1:
                adStyle = 2;
                break;
            case 2:
                adStyle = 3;
                break;
            case 3:
                adStyle = 5;
                break;
            case 4:
                adStyle = 4;
                break;
            case 6:
                adStyle = 6;
                break;
            case 7:
                adStyle = 7;
                break;
            case 8:
                adStyle = 8;
                break;
        }
        return adStyle;
    }
}
