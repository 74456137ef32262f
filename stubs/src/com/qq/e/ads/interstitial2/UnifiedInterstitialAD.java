/*
 * Stand-in for the gdt ad SDK's full-screen interstitial (com.qq.e.ads.interstitial2.UnifiedInterstitialAD):
 * loadAD answers on the main thread with onNoAD when AdError.forRequest refuses the ad unit, else
 * onADReceive and onVideoCached; show() plays the video ad through on the main thread: opened,
 * exposed, closed. A destroyed ad delivers nothing more.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            AdError error = AdError.forRequest(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || !loaded) {
                return;
            }
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    /** The stand-in plays a shown ad through to closed at once, so nothing is left open to close. */
    public void close() {
    }

    public void destroy() {
        destroyed = true;
    }
}
