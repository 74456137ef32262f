/*
 * Stand-in for the gdt ad SDK's reward video (com.qq.e.ads.rewardvideo.RewardVideoAD): loadAD
 * answers on the main thread with onError when the app id is empty or AdError.forRequest refuses
 * the ad unit, else onADLoad and onVideoCached; showAD() plays it through on the main thread:
 * shown, exposed, completed, rewarded, closed.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdError error = TextUtils.isEmpty(appId)
                    ? new AdError(2001, "gdt: no app id") : AdError.forRequest(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded) {
                return;
            }
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward();
            listener.onADClose();
        });
    }
}
