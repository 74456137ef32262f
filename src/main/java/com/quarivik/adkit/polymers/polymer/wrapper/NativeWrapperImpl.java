/*
 * Renders fetched ad data by passing each slot kind to the matching ADMetaData render method, and
 * does nothing when the fetch gave null.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.quarivik.adkit.basics.data.ADMetaData;

/**
 * 广告展示方法实现
 */
public class NativeWrapperImpl extends NativeWrapper {

    @Override
    public void loadFloatView(Activity activity, ViewGroup viewGroup, ADMetaData nativeAD) {
        if (nativeAD != null) {
            nativeAD.renderFloat(activity, viewGroup);
        }
    }

    @Override
    public void loadPopWindow(Activity activity, ADMetaData nativeAD, boolean isHorizontal) {
        // isHorizontal is passed straight through, so the vertical and horizontal pop slots share
        // one renderer.
        if (nativeAD != null) {
            nativeAD.renderPopWindow(activity, isHorizontal);
        }
    }

    @Override
    public void loadNativeView(Activity activity, ViewGroup viewGroup, ADMetaData nativeAD) {
        if (nativeAD != null) {
            // 渲染样式
            nativeAD.render(activity, viewGroup);
        }
    }

    @Override
    public void loadBannerView(Activity activity, ViewGroup viewGroup, ADMetaData nativeAD) {
        if (nativeAD != null) {
            nativeAD.renderBanner(activity, viewGroup);
        }
    }
}
