/*
 * Stand-in for the ksad ad SDK's reward video (com.kwad.sdk.api.KsRewardVideoAd): showing it plays
 * it through on the main thread: play started, play ended, reward verified, page dismissed.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public final class KsRewardVideoAd {

    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        KsAdSDK.post(() -> {
            if (l == null) {
                return;
            }
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onRewardVerify();
            l.onPageDismiss();
        });
    }

    public interface RewardAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onRewardVerify();

        void onPageDismiss();
    }
}
