/*
 * Loads GDT interstitial and rewarded video ads for the activity given at construction, shows each
 * as soon as it arrives and relays their events to ArkVideoCallbacks. The constructor sets up the
 * shared GDT manager with the app id. Both ad types share the isRewarded flag: it is reset just
 * before each load, set only by the rewarded video's onReward, and passed to onAdClose when either
 * ad closes. Each show is recorded for analytics, with code 4 for interstitials and 3 for rewarded
 * video.
 */
package com.quarivik.adkit.polymers.gdt;

import android.app.Activity;
import android.util.Log;

import com.quarivik.adkit.basics.data.AdVideoData;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class ExpressVideoDataOfGdt extends AdVideoData {

    private UnifiedInterstitialAD iad;
    private RewardVideoAD rewardVideoAD;

    /**
     * Shared by both ad types and read by each onAdClose callback.
     */
    private boolean isRewarded = false;
    private String appid;
    private Activity activity;

    public ExpressVideoDataOfGdt(Activity activity, String appid) {
        this.activity = activity;
        this.appid = appid;
        GDTAdManagerHolder.init(activity, appid);
    }

    @Override
    public void renderInterstitial(final ArkVideoCallbacks callbacks, String posId) {
        // A previous interstitial is closed and destroyed before a new one replaces it.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i("Logger", "onADReceive");
                // Shown as soon as it is received, so callers never call show themselves.
                iad.show();
                AnalysisUtils.record(activity, 4, "gdt", AnalysisUtils.ShowComplete);
            }

            @Override
            public void onNoAD(AdError adError) {
                if (callbacks != null) {
                    // Load failures reach onLoadAdsError with the SDK's message text only; the
                    // error code is not passed on.
                    callbacks.onLoadAdsError(adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
                if (callbacks != null) {
                    callbacks.onAdShow();
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                if (callbacks != null) {
                    callbacks.onAdClose(isRewarded);
                }
            }

            @Override
            public void onVideoCached() {
            }
        });
        // Reset after the listener is built and before the request, so a true left by an earlier
        // rewarded video is not reported when this interstitial closes.
        isRewarded = false;
        iad.loadAD();
    }


    @Override
    public void renderRewardVideo(final ArkVideoCallbacks callbacks, String posId) {
        rewardVideoAD = new RewardVideoAD(activity, appid, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // rewardVideoAD is assigned before loadAD is called, so the field is set when this
                // callback shows the ad.
                rewardVideoAD.showAD();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                AnalysisUtils.record(activity, 3, "gdt", AnalysisUtils.ShowComplete);
                if (callbacks != null) {
                    callbacks.onAdShow();
                }
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward() {
                // Set before notifying so a later onADClose reports true; the verify callback
                // always receives true, 0 and "ok".
                isRewarded = true;
                if (callbacks != null) {
                    callbacks.onRewardVerify(true, 0, "ok");
                }
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
                if (callbacks != null) {
                    callbacks.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                if (callbacks != null) {
                    callbacks.onAdClose(isRewarded);
                }
            }

            @Override
            public void onError(AdError adError) {
                if (callbacks != null) {
                    callbacks.onLoadAdsError(adError.getErrorMsg());
                }
            }
        });
        // Cleared before each load so one video's reward does not carry over into the next.
        isRewarded=false;
        rewardVideoAD.loadAD();
    }
}
