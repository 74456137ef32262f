/*
 * Reads ad settings from the ConfigBean held by ConfigMapLoader. Its app_advertising entry is
 * treated as a map from section names to lists of per-platform maps. getADName turns a slot code
 * into a section name. getSubKeys and getNativeSort walk that section's list, while getAdsExtra
 * reads extra parameters from the first entry only, and the typed getters parse those strings with
 * fallbacks.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

import android.text.TextUtils;

import com.quarivik.dict.ConfigBean;
import com.quarivik.dict.ConfigMapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置解析实现类
 */
public class ConfigWrapperImpl implements ConfigWrapper {

    /**
     * 获取各平台AppKey配置信息
     */
    @Override
    public Map<String, String> getAppKeyMap() {
        // The "appkey" entry of app_advertising is returned as it is. A missing bean, a
        // wrong-typed entry or any other exception is caught and gives an empty map, and a null
        // entry is also replaced by an empty map.
        Map<String, String> appKey = new HashMap<>();
        try {
            ConfigBean configBean = ConfigMapLoader.getInstance().getConfigBean();
            if (configBean.getApp_advertising() == null) return appKey;
            appKey = (Map) ((Map) configBean.getApp_advertising()).get("appkey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKey != null ? appKey : new HashMap<>();
    }

    /**
     * 获取SubKey配置信息
     */
    @Override
    public Map<String, String> getSubKeyMap(int type) {
        // Exceptions from getSubKeys, such as a section that is not a list of maps, are caught and
        // give an empty map.
        Map<String, String> subKey = new HashMap<>();
        try {
            String adsName = getADName(type);
            subKey = getSubKeys(adsName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subKey;
    }

    /**
     * Builds a platform-name to native_id map, skipping entries that lack either value. For
     * [{name=a, native_id=1}, {name=b}] the result is {a=1}, and a repeated name keeps the later
     * id. Casting errors are not caught here.
     */
    public Map<String, String> getSubKeys(String adsName) {
        ConfigBean configBean = ConfigMapLoader.getInstance().getConfigBean();
        Map<String, String> subKey = new HashMap<>();
        if (configBean.getApp_advertising() == null) return subKey;
        List<Map<String, String>> nativeKeyList = (List<Map<String, String>>) ((Map) configBean.getApp_advertising()).get(adsName);
        if (nativeKeyList == null) return subKey;
        for (int i = 0; i < nativeKeyList.size(); i++) {
            Map<String, String> map = nativeKeyList.get(i);
            if (map == null || map.get("native_id") == null) continue;

            if (map.get("name") == null) continue;

            subKey.put(map.get("name"), map.get("native_id"));
        }
        return subKey;
    }

    /**
     * 获取广告列表顺序
     */
    @Override
    public List<String> getNativeSort(int type) {
        // Lists the name of each non-null entry in config order, even entries without a native_id,
        // so a platform can appear here yet have no sub-key. An entry without a name adds null.
        String adsName = getADName(type);
        List<String> nativeSort = new ArrayList<>();
        ConfigBean configBean = ConfigMapLoader.getInstance().getConfigBean();
        if (configBean == null) return nativeSort;
        if (configBean.getApp_advertising() == null) return nativeSort;
        try {
            List<Map<String, String>> nativeKeyList = (List<Map<String, String>>) ((Map) configBean.getApp_advertising()).get(adsName);
            if (nativeKeyList == null) {
                return nativeSort;
            }
            for (int i = 0; i < nativeKeyList.size(); i++) {
                if (nativeKeyList.get(i) != null) nativeSort.add(nativeKeyList.get(i).get("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeSort;
    }

    /**
     * 悬浮广告是否必须观看
     */
    public boolean getFloatMustWatch() {
        // This reads AD_FILL_VIDEO's section, which getADName maps to pos_ad_float.
        // Boolean.parseBoolean gives true only for "true" in any case, so any other non-empty
        // value reads as false.
        String adsName = getADName(BaseConfig.AD_FILL_VIDEO);
        String key = "must_watch";
        String param = getAdsExtra(adsName, key);
        if (!TextUtils.isEmpty(param)) {
            return Boolean.parseBoolean(param);
        }
        return false;
    }

    /**
     * 悬浮广告关闭后是否重新加载
     */
    public boolean getFloatCloseReload() {
        // Same lookup as getFloatMustWatch but with key close_reload; an unset or non-"true" value
        // gives false.
        String adsName = getADName(BaseConfig.AD_FILL_VIDEO);
        String key = "close_reload";
        String param = getAdsExtra(adsName, key);
        if (!TextUtils.isEmpty(param)) {
            return Boolean.parseBoolean(param);
        }
        return false;
    }

    /**
     * 获取开屏广告时间间隔
     */
    public int getSplashDuration() {
        // AD_NATIVE resolves to section pos_ad_splash. An unset interval gives 180, and
        // non-numeric text makes Integer.parseInt throw NumberFormatException to the caller.
        String adsName = getADName(BaseConfig.AD_NATIVE);
        String key = "interval";
        String param = getAdsExtra(adsName, key);
        if (!param.isEmpty()) return Integer.parseInt(param);
        return 180;
    }

    /**
     * 获取插页广告时间间隔
     */
    public int getInterstitialDuration() {
        // Reads section pos_ad_interstitial; an unset value gives 0, as in
        // getInterstitialMaxCount.
        String adsName = getADName(BaseConfig.AD_Interstitial);
        String key = "pos_ad_interstitial_duration";
        String param = getAdsExtra(adsName, key);
        if (!param.isEmpty()) return Integer.parseInt(param);
        return 0;
    }

    /**
     * 获得插屏广告最大展示次数
     */
    public int getInterstitialMaxCount() {
        String adsName = getADName(BaseConfig.AD_Interstitial);
        String key = "show_count_max";
        String param = getAdsExtra(adsName, key);
        if (!param.isEmpty()) return Integer.parseInt(param);
        return 0;
    }

    /**
     * 获得激励视频文案
     */
    public String getRewardVideoText() {
        // The literal 3 is AD_Float, which getADName maps to pos_ad_rewardvideo; the reward-video
        // getters below all read that section. Returns "" when text_dialogs is unset.
        String adsName = getADName(3);
        String key = "text_dialogs";
        return getAdsExtra(adsName, key);
    }

    /**
     * 是否封装dialog弹窗提示
     */
    public boolean isForceRewardDialog() {
        String adsName = getADName(3);
        String key = "must_watch";
        String param = getAdsExtra(adsName, key);
        // getAdsExtra never returns null; an unset value is "", which keeps the default true.
        if (!param.isEmpty()) return Boolean.parseBoolean(param);
        return true;
    }

    /**
     * 获得激励视频间隔次数
     */
    public int getRewardVideoDividerCount() {
        String adsName = getADName(3);
        String key = "show_interval";
        String param = getAdsExtra(adsName, key);
        if (!param.isEmpty()) return Integer.parseInt(param);
        return 0;
    }

    /**
     * 获得激励视频最大请求次数
     */
    public int getRewardVideoMaxCount() {
        String adsName = getADName(3);
        String key = "show_count_max";
        String param = getAdsExtra(adsName, key);
        if (!param.isEmpty()) return Integer.parseInt(param);
        return 0;
    }

    /**
     * 获取广告拓展参数
     */
    private String getAdsExtra(String adsName, String key) {
        // Only the section's first list entry is consulted, so extras must be stored there. Every
        // miss returns "" rather than null, which lets callers call isEmpty directly.
        ConfigBean configBean = ConfigMapLoader.getInstance().getConfigBean();
        if (configBean == null) return "";
        Map map = (Map) configBean.getApp_advertising();
        if (map != null
                && map.containsKey(adsName)) {
            List<Map> nativeKeyList = (List<Map>) map.get(adsName);
            if (!nativeKeyList.isEmpty()) {
                Map<String, String> subKey = nativeKeyList.get(0);
                if (subKey.get(key) != null) return subKey.get(key);
            }
        }
        return "";
    }

    public static String getADName(int type) {
        // Unlisted codes return an empty name. Sections are chosen by these literals rather than
        // by the constant names: for example, AD_BANNER maps to pos_ad_native and AD_REWARD_VIDEO
        // to pos_ad_banner.
        String name = "";
        switch (type) {
            case BaseConfig.AD_NATIVE:
                name = "pos_ad_splash";
                break;
            case BaseConfig.AD_BANNER:
                name = "pos_ad_native";
                break;
            case BaseConfig.AD_REWARD_VIDEO:
                name = "pos_ad_banner";
                break;
            case BaseConfig.AD_Float:
                name = "pos_ad_rewardvideo";
                break;
            case BaseConfig.AD_Interstitial:
                name = "pos_ad_interstitial";
                break;
            case BaseConfig.AD_FILL_VIDEO:
                name = "pos_ad_float";
                break;
            case BaseConfig.AD_NATIVE_UP:
                name = "pos_ad_native_upright";
                break;
            case BaseConfig.AD_POP:
                name = "pos_ad_cpm";
                break;
            case BaseConfig.AD_POP_H:
                name = "pos_ad_cpm_horizontal";
                break;
        }
        return name;
    }
}
