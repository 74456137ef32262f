/*
 * Loads TT express banner ads and hands them out one at a time. init registers the app key with
 * TTAdManagerHolder and builds one AdSlot from the config. loadData lazily creates a TTAdNative
 * and requests ads with that slot. Its listener passes results to handleBannerSuccess and errors
 * to handleFailure, and getData drains bannerLinkedQueue, scheduling another load once it runs
 * dry.
 */
package com.quarivik.adkit.polymers.ttad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.handler.Action;
import com.quarivik.adkit.basics.handler.Run;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.quarivik.adkit.polymers.ttad.config.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ADBannerModelOfTT extends ADNativeModel {

    /**
     * Created on the first loadData that finds a manager, then reused for later requests until
     * onCleared drops it.
     */
    private TTAdNative mTTAdNative;
    private AdSlot adSlot;

    @Override
    public void init(Context context, ADOnlineConfig config) {
        super.init(context, config);
        if (config != null) {
            TTAdManagerHolder.init(context, config.appKey);
            float width = config.getTtadBannerWidth();
            // Asks for up to three ads per request; the express width comes from the config while
            // the height is passed as 0. Stays null when init receives a null config.
            adSlot = new AdSlot.Builder()
                    .setCodeId(config.subKey)
                    .setSupportDeepLink(true)
                    .setAdCount(3)
                    .setExpressViewAcceptedSize(width, 0)
                    .setImageAcceptedSize(640, 320)
                    .build();
        }
    }

    @Override
    public void loadData(Activity context, int size) {
        if (context == null) {
            LogUtils.e("拉取广告被终止,当前上下文已被销毁");
            return;
        }
        // A missing key or platform is reported through handleFailure with code -1 before any SDK
        // call is made.
        if (TextUtils.isEmpty(mConfig.appKey) || TextUtils.isEmpty(mConfig.subKey)
                || TextUtils.isEmpty(mConfig.platform)) {
            handleFailure(mConfig.platform, -1, "appkey or subKey or platform is invalid");
            return;
        }
        try {
            if (null == mTTAdNative) {
                LogUtils.i("初始化广告");
                TTAdManager ttAdManager = TTAdManagerHolder.get();
                // Without a manager the request is dropped with no failure callback, and
                // mTTAdNative stays null so the next call tries again.
                if (null == ttAdManager) {
                    return;
                }
                mTTAdNative = ttAdManager.createAdNative(context);
            }
            mTTAdNative.loadNativeExpressAd(adSlot, listener);
            LogUtils.i("拉取广告中......");
        } catch (Exception e) {
            LogUtils.e("拉取广告时出错{" + e.getLocalizedMessage() + "}");
        }
    }

    /**
     * 广告请求回调
     */
    private TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            handleFailure(mConfig.platform, code, message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null list is ignored, so neither success nor failure is reported.
            if (ads != null) {
                handleBannerSuccess(mConfig.platform, ads);
            }
        }
    };


    @Override
    public Object getData(final Activity context) {
        if (context == null) {
            LogUtils.e("取出广告被终止,当前上下文已被销毁");
            return null;
        }
        // Example: with two ads queued, the first call returns ad one and sees ad two, so nothing
        // loads; the second returns ad two, finds nothing left and schedules loadData with the
        // captured activity. An empty queue returns null and also schedules a load.
        Object data = bannerLinkedQueue.poll();
        if (bannerLinkedQueue.peek() == null) {
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    loadData(context, 3);
                }
            });
        }
        return data;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Makes the next loadData build a fresh TTAdNative from the activity it is given.
        mTTAdNative = null;
    }
}
