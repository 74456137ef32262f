/*
 * Factory that builds a new SelfNativeExpressAdImp for each slot and callback pair; no instance is
 * cached or shared between calls.
 */
package com.quarivik.adkit.polymers.polymer.adself.manager;

import com.quarivik.adkit.polymers.polymer.adself.callback.SelfAdsCallback;

public class SelfADManager {
    public static SelfNativeExpressAd getInstance(SelfSlot slot, SelfAdsCallback callback) {
        return new SelfNativeExpressAdImp(slot, callback);
    }
}
