/*
 * Loads a KS rewarded or full-screen video for a placement id and shows the first returned ad
 * straight away, mapping KS load and playback events onto ArkVideoCallbacks. Load errors and empty
 * results both end in onLoadAdsError; a started playback is recorded as a show_complete statistic
 * with slot 3 or 4. The isRewardVerify field is shared by both methods and is read when the page
 * closes.
 */
package com.quarivik.adkit.polymers.ksad;

import android.app.Activity;

import com.quarivik.adkit.basics.data.AdVideoData;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

/**
 * Adapter that loads and immediately shows rewarded and full-screen video ads through the KS SDK,
 * forwarding events to ArkVideoCallbacks.
 */
public class ADVideoDataOfKS extends AdVideoData {

    private Activity activity;

    private boolean isRewardVerify = false;

    /**
     * The SDK is initialised with the app id on every construction, before either render method
     * can run.
     */
    public ADVideoDataOfKS(Activity activity, String appId) {
        this.activity = activity;
        KsAdSDK.init(activity, new SdkConfig.Builder().appId(appId).build());
    }

    @Override
    public void renderRewardVideo(final ArkVideoCallbacks callbacks, String codeId) {
        // codeId must be non-null; surrounding whitespace is trimmed before building the scene.
        KsScene scene = new KsScene.Builder(codeId.trim()).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The SDK's error code is dropped; only the message reaches the caller.
                if (callbacks != null) callbacks.onLoadAdsError(msg);
            }

            //视频广告加载后，加载完即展示
            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    if (callbacks != null) callbacks.onLoadAdsError("no reward video");
                    return;
                }
                // Only the first ad is shown; any others in the list are ignored.
                KsRewardVideoAd ad = adList.get(0);
                ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onVideoPlayStart() {
                        AnalysisUtils.record(activity, 3, "ksad", AnalysisUtils.ShowComplete);
                        if (callbacks != null) callbacks.onAdShow();
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        if (callbacks != null) callbacks.onVideoComplete();
                    }

                    @Override
                    public void onRewardVerify() {
                        // Remembered so onPageDismiss can tell the caller whether the reward was
                        // granted; the amount is reported as 0 and the name as "ok".
                        isRewardVerify = true;
                        if (callbacks != null) callbacks.onRewardVerify(true, 0, "ok");
                    }

                    @Override
                    public void onPageDismiss() {
                        if (callbacks != null) callbacks.onAdClose(isRewardVerify);
                    }
                });
                // Reset after the listener is attached and before showing, so the flag reflects
                // only this playback.
                isRewardVerify = false;
                ad.showRewardVideoAd(activity);
            }
        });
    }

    @Override
    public void renderInterstitial(final ArkVideoCallbacks callbacks, String codeId) {
        KsScene scene = new KsScene.Builder(codeId.trim()).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (callbacks != null) callbacks.onLoadAdsError(msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    if (callbacks != null) callbacks.onLoadAdsError("no full-screen video");
                    return;
                }
                KsFullScreenVideoAd ad = adList.get(0);
                ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onVideoPlayStart() {
                        // Slot 4 here versus 3 for rewarded video, matching the slot numbering
                        // AnalysisUtils documents.
                        AnalysisUtils.record(activity, 4, "ksad", AnalysisUtils.ShowComplete);
                        if (callbacks != null) callbacks.onAdShow();
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        if (callbacks != null) callbacks.onVideoComplete();
                    }

                    @Override
                    public void onPageDismiss() {
                        if (callbacks != null) callbacks.onAdClose(isRewardVerify);
                    }
                });
                // Cleared before showing, as in the rewarded path.
                isRewardVerify = false;
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}
