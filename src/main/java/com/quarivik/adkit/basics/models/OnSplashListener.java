package com.quarivik.adkit.basics.models;

/**
 * 开屏广告的回调
 */
public interface OnSplashListener {

    /** 广告即将展示 */
    void onAdWillLoad(String platform);

    /** 该平台加载失败 */
    void onAdFailed(String platform, int code, String message);

    /** 广告展示结束 */
    void onAdClosed(String platform);

    /** 可以进入下一页 */
    void onAdShouldLaunch();

    /** 没有可展示的开屏广告 */
    void onAdDisable();
}
