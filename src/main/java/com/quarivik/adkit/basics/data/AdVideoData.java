/*
 * Platform adapter contract for rewarded and interstitial video, each taking the callbacks and a
 * placement id.
 */
package com.quarivik.adkit.basics.data;

import com.quarivik.adkit.basics.models.ArkVideoCallbacks;

/**
 * 一个平台的视频广告: 加载后即展示, 经 ArkVideoCallbacks 回报
 */
public abstract class AdVideoData {

    public abstract void renderRewardVideo(ArkVideoCallbacks callbacks, String id);

    public abstract void renderInterstitial(ArkVideoCallbacks callbacks, String id);
}
