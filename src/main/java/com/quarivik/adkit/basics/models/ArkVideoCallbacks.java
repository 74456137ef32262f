/*
 * Video ad callback base whose methods are all empty, so a subclass overrides only the events it
 * needs; adapters such as ADVideoDataOfKS call them.
 */
package com.quarivik.adkit.basics.models;

/**
 * 视频广告回调; 默认什么也不做, 使用方只覆写所需的方法
 */
public class ArkVideoCallbacks {

    public void onAdShow() {
    }

    public void onAdClose(boolean isRewarded) {
    }

    public void onVideoComplete() {
    }

    public void onSkippedVideo() {
    }

    public void onNoAd() {
    }

    public void onLoadAdsError(String msg) {
    }

    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
    }

    /**
     * 激励视频前的提示弹窗被关闭
     */
    public void onUnlockDialogClose() {
    }
}
