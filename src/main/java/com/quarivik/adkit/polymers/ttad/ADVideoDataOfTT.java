/*
 * Loads and immediately shows rewarded and full-screen video ads through the ad SDK, and forwards
 * the SDK's events to an ArkVideoCallbacks. The constructor starts the shared SDK holder with the
 * app id. Each render method then takes the manager from the holder and does nothing if the holder
 * is not initialized. Otherwise it builds an AdSlot sized to the screen in dp and requests one ad.
 * When the ad loads, a listener is attached, the ad is shown on the stored activity, and the field
 * holding it is cleared. Both paths share the isRewardVerify flag, which is reset to false before
 * each show.
 */
package com.quarivik.adkit.polymers.ttad;

import android.app.Activity;
import android.util.Log;

import com.quarivik.adkit.basics.data.AdVideoData;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.quarivik.adkit.polymers.ttad.config.TTAdManagerHolder;
import com.quarivik.adkit.polymers.ttad.utils.UiUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class ADVideoDataOfTT extends AdVideoData {

    /**
     * Used to read screen metrics, create the ad loader, show each ad and record analytics; it is
     * held for the object's whole lifetime.
     */
    private Activity activity;

    private TTRewardVideoAd mttRewardVideoAd;
    private TTFullScreenVideoAd ttFullAd;

    /**
     * Last reward verdict from the SDK: onRewardVerify sets it, it is reset before each show, and
     * both ad types pass it to onAdClose.
     */
    private boolean isRewardVerify = false;

    public ADVideoDataOfTT(Activity activity,String appId){
        this.activity = activity;
        // The holder skips initialization once its static flag is set, so creating several
        // instances initializes the SDK at most once per process.
        TTAdManagerHolder.init(activity,appId);
    }

    @Override
    public void renderRewardVideo(final ArkVideoCallbacks callbacks, String codeId) {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // Before initialization the request is dropped silently and no callback fires.
        if (ttAdManager == null) {
            return;
        }

        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
        //创建广告请求参数AdSlot

        int width = UiUtils.getWidth(activity);
        int height = UiUtils.getHeight(activity);

        // Width and height here are in dp, because UiUtils divides pixels by density. codeId is
        // trimmed, so a null codeId throws a NullPointerException here before any request is made.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId.trim())//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("1992")//用户id
                .setExpressViewAcceptedSize(width, height)
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();
        //请求广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only the message reaches the caller; the numeric error code is dropped.
                if(callbacks != null) callbacks.onLoadAdsError(message);
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
            }

            //视频广告的素材加载完毕，加载完即展示
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;

                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // Records the show under "ttad" with the value 3 before the caller is
                        // notified; the full-screen path records 4.
                        AnalysisUtils.record(activity, 3, "ttad", AnalysisUtils.ShowComplete);
                        if(callbacks != null) callbacks.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("isRewardVerify","onAdClose");
                        // Reports the verdict stored by onRewardVerify for this ad; it stays false
                        // if the SDK never calls onRewardVerify before close.
                        if(callbacks != null) callbacks.onAdClose(isRewardVerify);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        if(callbacks != null) callbacks.onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        // Playback errors go through the same onLoadAdsError callback as load
                        // failures, with a fixed message.
                        if(callbacks != null) callbacks.onLoadAdsError("onVideoError");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Stored before forwarding so that the later onAdClose can report it; the
                        // error code and message are not passed on.
                        isRewardVerify = rewardVerify;
                        if(callbacks != null) callbacks.onRewardVerify(rewardVerify,rewardAmount,rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        if(callbacks != null) callbacks.onSkippedVideo();
                    }

                });

                // Reset after the listener is attached and before showing, so a verdict from an
                // earlier ad is not reported in this ad's onAdClose.
                isRewardVerify = false;
                mttRewardVideoAd.showRewardVideoAd(activity);
                // Each loaded ad is shown once, and the field does not keep it afterwards.
                mttRewardVideoAd = null;
            }

        });
    }

    @Override
    public void renderInterstitial(final ArkVideoCallbacks callbacks, String codeId) {

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        if (ttAdManager == null) {
            return;
        }

        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
        //设置广告参数
        int width = UiUtils.getWidth(activity);
        int height = UiUtils.getHeight(activity);
        // Unlike the rewarded slot, this slot sets no reward name, amount, user id or media extra.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId.trim())//广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(width,height)
                .setOrientation(1)//竖屏
                .build();
        //调用广告接口
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            //请求广告失败回调
            @Override
            public void onError(int code, String message) {
                if(callbacks != null) callbacks.onLoadAdsError(message);
            }

            //视频广告素材加载完毕，加载完即展示
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ttFullAd = ad;
                ttFullAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    //广告展示
                    @Override
                    public void onAdShow() {
                        AnalysisUtils.record(activity, 4, "ttad", AnalysisUtils.ShowComplete);
                        if(callbacks != null) callbacks.onAdShow();
                    }

                    //广告的下载bar点击回调
                    @Override
                    public void onAdVideoBarClick() {
                    }

                    //广告关闭
                    @Override
                    public void onAdClose() {
                        // Reports the shared flag, which this path resets before showing; only the
                        // rewarded listener ever sets it to true.
                        if(callbacks != null) callbacks.onAdClose(isRewardVerify);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        if (callbacks != null) {
                            callbacks.onVideoComplete();
                        }
                    }

                    //视频播放跳过回调
                    @Override
                    public void onSkippedVideo() {
                        if(callbacks != null) callbacks.onSkippedVideo();
                    }
                });
                //播放
                isRewardVerify = false;
                ttFullAd.showFullScreenVideoAd(activity);
                // As on the rewarded path, the ad is shown once and the field is cleared.
                ttFullAd = null;
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }
}
