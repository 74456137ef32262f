/*
 * Single-method contract for starting an ad request whose result goes to a callback.
 */
package com.quarivik.adkit.polymers.polymer.adself.manager;

public interface SelfNativeExpressAd {
    void loadData();
}
