/*
 * Public entry points for rewarded and full-screen video ads, each forwarding its arguments
 * unchanged to a protected abstract hook that a subclass must implement. It extends BaseConfig, so
 * implementations can read the ad configuration. The three reward entry points and two full-screen
 * entry points differ only in which hook they reach; any display rule, confirmation dialog or
 * platform fallback lives in the subclass.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

import android.app.Activity;
import android.content.Context;

import com.quarivik.adkit.basics.models.ArkVideoCallbacks;

public abstract class VideoWrapper extends BaseConfig {

    /**
     * 初始化激励视频
     */
    public void preInitReward(Context ctx){
        preInit(ctx);
    }
    /**
     * 加载广告
     */
    public void loadReward(Activity ctx, ArkVideoCallbacks callbacks){
        // No checks are made here; whether a display rule applies is decided by the
        // loadRewardVideo implementation.
        loadRewardVideo(ctx, callbacks);
    };

    /**
     * 直接展示激励视频
     */
    public void loadRewardDirect(Activity ctx, ArkVideoCallbacks callbacks){
        loadRewardVideoDirect(ctx, callbacks);
    }

    /**
     * 弹窗确认后展示激励视频
     */
    public void loadRewardWithPop(Activity ctx, ArkVideoCallbacks callbacks){
        loadRewardVideoWithPop(ctx, callbacks);
    }

    /**
     * 加载全屏视频广告
     */
    public void loadFull(Activity ctx, ArkVideoCallbacks callbacks){
        loadFullVideo(ctx, callbacks);
    }

    /**
     * 直接展示全屏视频广告
     */
    public void loadFullDirect(Activity ctx, ArkVideoCallbacks callbacks){
        loadFullVideoDirect(ctx, callbacks);
    }

    /**
     * 初始化视频广告
     */
    protected abstract void preInit(Context ctx);
    /**
     * 加载激励视频
     */
    protected abstract void loadRewardVideo(Activity ctx, ArkVideoCallbacks callbacks);
    /**
     * 直接展示激励视频
     */
    protected abstract void loadRewardVideoDirect(Activity ctx, ArkVideoCallbacks callbacks);
    /**
     * 弹窗确认后展示激励视频
     */
    protected abstract void loadRewardVideoWithPop(Activity ctx, ArkVideoCallbacks callbacks);
    /**
     * 初始化加载全屏视频广告
     */
    protected abstract void loadFullVideo(Activity ctx, ArkVideoCallbacks callbacks);
    /**
     * 直接展示全屏视频广告
     */
    protected abstract void loadFullVideoDirect(Activity ctx, ArkVideoCallbacks callbacks);

}
