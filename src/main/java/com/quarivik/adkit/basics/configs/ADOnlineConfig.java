/*
 * Carries the platform, keys and slot number for one load attempt, plus ttad template sizes that
 * start at 360 dp wide and 300 dp high and can be changed through plain setters.
 */
package com.quarivik.adkit.basics.configs;

/**
 * 单次加载所用的平台配置; ttad 模板广告的尺寸单位为 dp, 高度 0 表示自适应
 */
public class ADOnlineConfig {

    /**
     * Public fields are filled in directly by the caller, for example SplashWrapper.loadNext,
     * before the config is passed to a model.
     */
    public int adStyle;
    public String platform;
    public String appKey;
    public String subKey;

    private int ttadBannerWidth = 360;
    private int ttadNativeWidth = 360;
    private int ttadUpNativeWidth = 360;
    private int ttadUpNativeHeight = 300;

    public int getTtadBannerWidth() {
        return ttadBannerWidth;
    }

    public void setTtadBannerWidth(int ttadBannerWidth) {
        this.ttadBannerWidth = ttadBannerWidth;
    }

    public int getTtadNativeWidth() {
        return ttadNativeWidth;
    }

    public void setTtadNativeWidth(int ttadNativeWidth) {
        this.ttadNativeWidth = ttadNativeWidth;
    }

    public int getTtadUpNativeWidth() {
        return ttadUpNativeWidth;
    }

    public void setTtadUpNativeWidth(int ttadUpNativeWidth) {
        this.ttadUpNativeWidth = ttadUpNativeWidth;
    }

    public int getTtadUpNativeHeight() {
        return ttadUpNativeHeight;
    }

    public void setTtadUpNativeHeight(int ttadUpNativeHeight) {
        this.ttadUpNativeHeight = ttadUpNativeHeight;
    }
}
