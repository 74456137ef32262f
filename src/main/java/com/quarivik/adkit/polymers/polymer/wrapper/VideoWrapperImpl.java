/*
 * Implements the video wrapper by reading the ad configuration and trying the configured ad
 * platforms in sort-list order, first for rewarded video (config code 3) and then for interstitial
 * video. preInit waits for the remote config map, retrying every 500 ms while a shared static
 * counter allows, then initialises the "ttad" SDK with its app key. Each load path applies a
 * display rule from VideoAdsUtils, shows a confirmation dialog, or renders directly, and records a
 * request with AnalysisUtils. showReward and showInterstitial render the head of the list through
 * a factory-made AdVideoData; on a load error they drop that entry and recurse, forwarding all
 * other events to the caller's callbacks.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

import android.app.Activity;
import android.content.Context;

import com.quarivik.adkit.basics.configs.ADConfig;
import com.quarivik.adkit.basics.data.AdVideoData;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.quarivik.adkit.polymers.polymer.factory.AdVideoFactory;
import com.quarivik.adkit.polymers.polymer.utils.UmengEvent;
import com.quarivik.adkit.polymers.polymer.utils.VideoAdsUtils;
import com.quarivik.adkit.polymers.polymer.utils.VwpResDialog;
import com.quarivik.adkit.polymers.ttad.config.TTAdManagerHolder;
import com.quarivik.dict.ConfigMapLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoWrapperImpl extends VideoWrapper {

    /**
     * 初始化激励视频
     */
    @Override
    public void preInit(final Context ctx) {
        /** 配置未就绪时延时重试 **/
        if(ConfigMapLoader.getInstance().getConfigBean().getApp_advertising() == null){
            // retryInitTime is static and never reset here, so its three retries are shared by all
            // calls. Once they are spent, preinitHandle runs at once even if the config is still
            // missing, after at most about 1.5 s of waiting in total.
            if(retryInitTime>0) {
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                        // Each retry creates its own one-shot Timer; cancelling it inside run ends
                        // that timer's thread after this single run.
                        timer.cancel();
                        retryInitTime--;
                        // The retry runs on the Timer's background thread, not on the thread that
                        // first called preInit.
                        preInit(ctx);
                    }
                };
                timer.schedule(task, 500);
            }else{
                preinitHandle(ctx);
            }
        }else{
            preinitHandle(ctx);
        }
    }

    /**
     * Public and static; within this class, only the timer task decrements it.
     */
    public static int retryInitTime = 3;

    private void preinitHandle(Context ctx){
        // Uses the same config code 3 that the rewarded-video paths pass to getConfig.
        ADConfig config = getConfig(3);
        List<String> sortList = config.getSortList();
        for (int i = 0; i < sortList.size(); i++) {
            String platform = sortList.get(i);
            // Only the "ttad" entry gets SDK initialisation; other platforms in the list are
            // skipped, and a duplicate "ttad" entry would initialise twice.
            if("ttad".equals(platform))
            {
                TTAdManagerHolder.init(ctx, config.getAppKey(platform));
            }
        }
    }
    /**
     * 按展示策略加载激励视频
     */
    @Override
    public void loadRewardVideo(Activity ctx, ArkVideoCallbacks callbacks) {

        // When the display rule refuses, the caller gets onAdClose(true) as if the ad had closed,
        // and no request is recorded.
        if(VideoAdsUtils.isShowReward())
        {
            initRewardVideo(ctx,callbacks);

            // The request is recorded as soon as rendering has been started, not after the ad has
            // actually loaded.
            AnalysisUtils.record(ctx,3,"total", AnalysisUtils.Get);
        }else{
            if(callbacks!=null) callbacks.onAdClose(true);
        }
    }

    /**
     * 直接展示激励视频
     */
    @Override
    protected void loadRewardVideoDirect(Activity ctx, ArkVideoCallbacks callbacks) {
        // Skips the isShowReward rule that loadRewardVideo applies.
        initRewardVideo(ctx, callbacks);

        AnalysisUtils.record(ctx,3,"total", AnalysisUtils.Get);
    }


    @Override
    protected void loadRewardVideoWithPop(Activity ctx, ArkVideoCallbacks callbacks) {
        if(VideoAdsUtils.isShowReward())
        {

           // Nothing is loaded until the user confirms in this dialog.
           VwpResDialog vwpResDialog = new VwpResDialog();
            vwpResDialog.setVwpUnlockListener(new VwpResDialog.VwpUnlockListener() {
                @Override
                public void unClick() {

                    // On confirmation, the event is logged and then the same load and record steps
                    // run as in the direct path.
                    UmengEvent.onEvent(ctx, "ad_rewardvideo_play");
                    initRewardVideo(ctx, callbacks);

                    AnalysisUtils.record(ctx,3,"total", AnalysisUtils.Get);
                }

                @Override
                public void close() {

                    UmengEvent.onEvent(ctx, "ad_rewardvideo_turnoff");
                    // Dismissing the dialog reports onUnlockDialogClose rather than onAdClose.
                    if (callbacks != null) callbacks.onUnlockDialogClose();
                }
            });

            vwpResDialog.show(ctx.getFragmentManager(), "reward");
        }else{
            if(callbacks!=null) callbacks.onAdClose(true);
        }
    }

    @Override
    public void loadFullVideo(Activity ctx, ArkVideoCallbacks callbacks) {

        // Full-screen loading uses its own rule, isShowInterVideo, and records under code 4
        // instead of 3.
        if(VideoAdsUtils.isShowInterVideo())
        {
            initFullVideo(ctx, callbacks);
            AnalysisUtils.record(ctx,4,"total", AnalysisUtils.Get);
        }else{
            if(callbacks!=null) callbacks.onAdClose(true);
        }
    }

    /**
     * 直接展示全屏视频广告
     */
    @Override
    protected void loadFullVideoDirect(Activity ctx, ArkVideoCallbacks callbacks) {
        initFullVideo(ctx, callbacks);

        AnalysisUtils.record(ctx,4,"total", AnalysisUtils.Get);
    }


    /**
     * 初始化激励视频广告
     */
    private void initRewardVideo(Activity ctx, ArkVideoCallbacks callbacks ){

        // The list is passed along and shrunk in place by showReward as platforms fail.
        ADConfig config = getConfig(3);
        List<String> sortList = config.getSortList();

        showReward(ctx, config, sortList, callbacks);
    }

    /**
     * 初始化加载全屏视频广告
     */
    public void initFullVideo(Activity ctx, ArkVideoCallbacks callbacks){

        // Full-screen video reads the AD_Interstitial configuration rather than code 3.
        ADConfig config = getConfig(BaseConfig.AD_Interstitial);
        List<String> sortList = config.getSortList();

        showInterstitial(ctx, config, sortList, callbacks);
    }



    /**
     * 展示视频广告
     * @param ctx
     * @param config
     */
    private void showReward(Activity ctx, ADConfig config, List<String> sortList, ArkVideoCallbacks callbacks){

        // An empty list ends the reward path with onAdClose(true); the interstitial path reports
        // onNoAd instead.
        if(sortList.isEmpty()){
            if(callbacks != null)callbacks.onAdClose(true);
            return ;
        }

        // The head of the list is always the platform being tried; failures remove it so the next
        // one moves up.
        String platform = sortList.get(0);
        String appKey = config.getAppKey(platform);
        String subKey = config.getSubKey(platform);


        // Missing keys end the whole attempt without falling back to the next platform, and
        // nothing is logged when callbacks is null.
        if(appKey==null || subKey==null)
        {
                if(callbacks != null)
                {
                    LogUtils.d("检查全屏广告参数是否配置");
                    callbacks.onAdClose(true);
                }
                return ;
        }
        // hasAD is checked on the whole config, so when it is false every platform is stopped, not
        // just this one.
        if(!config.hasAD()){
            LogUtils.d("广告被屏蔽");
            if(callbacks != null)callbacks.onAdClose(true);
            return;
        }

        // A null result means the factory has no implementation for this platform.
        AdVideoData vData = AdVideoFactory.createData(ctx, platform, appKey);
        if(vData != null)
        {
            vData.renderRewardVideo(new ArkVideoCallbacks() {
                @Override
                public void onAdShow() {
                    if (callbacks != null) callbacks.onAdShow();
                }

                @Override
                public void onAdClose(boolean isShowReward) {
                    if (callbacks != null) callbacks.onAdClose(isShowReward);
                }

                @Override
                public void onVideoComplete() {
                    if (callbacks != null) callbacks.onVideoComplete();

                }

                @Override
                public void onSkippedVideo() {
                    if (callbacks != null) callbacks.onSkippedVideo();
                }

                // A no-ad event from the platform is swallowed, so the caller receives nothing for
                // it.
                @Override
                public void onNoAd() {

                }

                @Override
                public void onLoadAdsError(String msg) {
                    // The head is removed even when it was the last entry. For example, with [a,
                    // b]: a fails, leaving [b]; b fails, leaving []; the recursion then hits the
                    // empty-list branch and reports onAdClose(true), not the error message.
                    if(!sortList.isEmpty()){
                        sortList.remove(0);
                        showReward(ctx, config, sortList, callbacks);
                    }else{
                        if(callbacks != null)callbacks.onLoadAdsError(msg);
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    if (callbacks != null) callbacks.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                }
            },subKey);
        }else{
            // Unlike the error callback, this branch keeps the last entry. With [a] and no
            // implementation for a, the error is reported directly.
            if(!sortList.isEmpty() && sortList.size()>1){
                sortList.remove(0);
                showReward(ctx, config, sortList, callbacks);
            }else{
                if(callbacks != null)callbacks.onLoadAdsError("为能找到对应平台激励视频实现");
            }
        }
    }

    /**
     * 展示全屏视频广告
     * @param ctx
     * @param config
     */
    private void showInterstitial(Activity ctx, ADConfig config, List<String> sortList, ArkVideoCallbacks callbacks){

        // For full-screen video, an empty list reports onNoAd.
        if(sortList.isEmpty()){
            if(callbacks != null)callbacks.onNoAd();
            return ;
        }

        String platform = sortList.get(0);
        String appKey = config.getAppKey(platform);
        String subKey = config.getSubKey(platform);
        if(appKey==null || subKey==null)
        {
            if(callbacks != null)
            {
                LogUtils.d("检查全屏广告参数是否配置");
                callbacks.onNoAd();
            }
            return ;
        }
        if(!config.hasAD()){
            LogUtils.d("广告被屏蔽");
            if(callbacks != null)callbacks.onNoAd();
            return;
        }

        AdVideoData vData = AdVideoFactory.createData(ctx, platform, appKey);
        if(vData != null)
        {

            // The slot key goes to the platform renderer, and every event except onNoAd is
            // forwarded unchanged.
            vData.renderInterstitial(new ArkVideoCallbacks() {
                @Override
                public void onAdShow() {
                    if (callbacks != null) callbacks.onAdShow();
                }

                @Override
                public void onAdClose(boolean isShowReward) {
                    if (callbacks != null) callbacks.onAdClose(isShowReward);
                }

                @Override
                public void onVideoComplete() {
                    if (callbacks != null) callbacks.onVideoComplete();

                }

                @Override
                public void onSkippedVideo() {
                    if (callbacks != null) callbacks.onSkippedVideo();
                }

                @Override
                public void onNoAd() {

                }

                @Override
                public void onLoadAdsError(String msg) {
                   // The full-screen fallback keeps the last entry. With [a, b]: a fails, leaving
                   // [b]; when b fails, its error message goes to the caller, unlike the reward
                   // path.
                   if(!sortList.isEmpty() && sortList.size()>1){
                       sortList.remove(0);
                       showInterstitial(ctx, config, sortList, callbacks);
                   }else{
                       if(callbacks != null)callbacks.onLoadAdsError(msg);
                   }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    if (callbacks != null) callbacks.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                }
            },subKey);
        }else{
            // This branch is reached when the factory has no implementation; it moves to the next
            // platform only if at least two entries remain.
            if(!sortList.isEmpty() && sortList.size()>1){
                sortList.remove(0);
                showInterstitial(ctx, config, sortList, callbacks);
            }else{
                if(callbacks != null)callbacks.onLoadAdsError("为能找到对应平台激励视频实现");
            }
        }
    }

}
