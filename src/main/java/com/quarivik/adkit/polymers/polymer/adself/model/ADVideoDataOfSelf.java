/*
 * Serves a self-hosted interstitial for both reward-video and interstitial requests. A render call
 * stores the callbacks, builds an interstitial SelfSlot and asks SelfADManager to load. The result
 * is moved to the UI thread, where the first ad is serialised to JSON and passed to a
 * SelfInterView dialog fragment, or onNoAd is reported if nothing came back. Close, show and
 * load-error events reach the host through the stored callbacks.
 */
package com.quarivik.adkit.polymers.polymer.adself.model;

import android.app.Activity;
import android.os.Bundle;

import com.quarivik.adkit.basics.data.AdVideoData;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.quarivik.adkit.polymers.polymer.adself.adview.SelfInterView;
import com.quarivik.adkit.polymers.polymer.adself.callback.SelfAdsCallback;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.manager.SelfADManager;
import com.quarivik.adkit.polymers.polymer.adself.manager.SelfSlot;
import com.quarivik.adkit.polymers.polymer.adself.tool.FeedBackTool;
import com.quarivik.adkit.polymers.polymer.adself.tool.KvTool;
import com.google.gson.Gson;

import java.util.List;

public class ADVideoDataOfSelf extends AdVideoData {
    private Activity activity;
    private String appId;
    /**
     * Replaced on every render call, so the asynchronous callbacks use whichever instance was
     * stored last.
     */
    private ArkVideoCallbacks callbacks;

    public ADVideoDataOfSelf(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    @Override
    public void renderRewardVideo(ArkVideoCallbacks callbacks, String id) {
        // Reward video has no separate path and reuses the interstitial flow, so its close
        // callback also passes true.
        renderInterstitial(callbacks, id);
    }


    @Override
    public void renderInterstitial(ArkVideoCallbacks callbacks, String id) {
        this.callbacks = callbacks;
        loadInterAds();
    }

    private void showInterstitial(List<SelfAdData> data) {
        // A null or empty list counts as no fill and is reported through onNoAd, not as a load
        // error.
        if (data != null && data.size() > 0) {
            SelfAdData adData = data.get(0);
            SelfInterView interView = new SelfInterView();
            interView.setCloseInterface(new SelfInterView.SelfInterViewClose() {
                @Override
                public void Close() {
                    if (callbacks != null) {
                        callbacks.onAdClose(true);
                    }
                }
            });
            Bundle bundle = new Bundle();
            // The fragment gets the ad as a Gson JSON string under the "data" key, so SelfAdData
            // must stay Gson-serialisable and SelfInterView must read that same key.
            bundle.putString("data", new Gson().toJson(adData));
            interView.setArguments(bundle);
            // Shown through the activity's platform (android.app) fragment manager.
            interView.show(activity.getFragmentManager(), "renderInterstitialView");
            if (callbacks != null) {
                callbacks.onAdShow();
            }
            // A show is reported three ways: the host callback, the ad's own feedback tracking,
            // and an analytics record.
            FeedBackTool.feedbackShow(adData);
            AnalysisUtils.record(activity, 4, "novv", AnalysisUtils.ShowComplete);
        } else {
            if (callbacks != null) {
                callbacks.onNoAd();
            }
        }
    }

    private void loadInterAds() {
        SelfSlot slot = new SelfSlot.Builder()
                .adType(KvTool.Interstitial).appid(appId).packageName(KvTool.getPackageName(activity))
                .build();
        SelfADManager.getInstance(slot, new SelfAdsCallback() {
            @Override
            public void onSuccess(List<SelfAdData> list, String methodtag) {
                activity.runOnUiThread(() -> showInterstitial(list));
            }

            @Override
            public void onError(String msg) {
                // The loader's message is appended to a fixed prefix and delivered on the UI
                // thread.
                activity.runOnUiThread(() -> callbacks.onLoadAdsError("自有广告加载错误" + msg));
            }
        }).loadData();
    }
}
