/*
 * Stand-in for the ksad ad SDK's full-screen video (com.kwad.sdk.api.KsFullScreenVideoAd): showing
 * it plays it through on the main thread: play started, play ended, page dismissed.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public final class KsFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        KsAdSDK.post(() -> {
            if (l == null) {
                return;
            }
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onPageDismiss();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onPageDismiss();
    }
}
