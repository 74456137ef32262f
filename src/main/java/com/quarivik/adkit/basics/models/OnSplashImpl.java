/*
 * Implements every OnSplashListener method as a no-op so callers of SplashWrapper.loadSplash
 * override only the events they care about.
 */
package com.quarivik.adkit.basics.models;

/**
 * 默认什么也不做的开屏回调, 使用方只覆写所需的方法
 */
public class OnSplashImpl implements OnSplashListener {

    @Override
    public void onAdWillLoad(String platform) {
    }

    @Override
    public void onAdFailed(String platform, int code, String message) {
    }

    @Override
    public void onAdClosed(String platform) {
    }

    @Override
    public void onAdShouldLaunch() {
    }

    @Override
    public void onAdDisable() {
    }
}
