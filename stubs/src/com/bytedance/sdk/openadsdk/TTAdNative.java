/*
 * Stand-in for the ttad ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative): each load is
 * answered on the main thread, with onError when TTAdSdk refuses the request (see TTAdSdk), else
 * with ads made on the spot for the slot.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {

    private static final int ERROR_CODE = 40001;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        TTAdSdk.post(() -> {
            String refusal = TTAdSdk.refusal(slot.codeId);
            if (refusal != null) {
                listener.onError(ERROR_CODE, refusal);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 1; i <= Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot, i));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        TTAdSdk.post(() -> {
            String refusal = TTAdSdk.refusal(slot.codeId);
            if (refusal != null) {
                listener.onError(ERROR_CODE, refusal);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        TTAdSdk.post(() -> {
            String refusal = TTAdSdk.refusal(slot.codeId);
            if (refusal != null) {
                listener.onError(ERROR_CODE, refusal);
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
