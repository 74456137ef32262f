/*
 * Stand-in for the ksad ad SDK's ad loader (com.kwad.sdk.api.KsLoadManager): each load answers on
 * the main thread with onError when KsAdSDK refuses the request (see KsAdSDK), else with one video
 * ad made on the spot for the scene's ad unit.
 */
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

public final class KsLoadManager {

    private static final int ERROR_CODE = 40003;

    KsLoadManager() {
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        KsAdSDK.post(() -> {
            String refusal = KsAdSDK.refusal(scene.posId);
            if (refusal != null) {
                listener.onError(ERROR_CODE, refusal);
            } else {
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        KsAdSDK.post(() -> {
            String refusal = KsAdSDK.refusal(scene.posId);
            if (refusal != null) {
                listener.onError(ERROR_CODE, refusal);
            } else {
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }
}
