/*
 * Wraps one GDT NativeExpressADView as ad metadata for the shared rendering interface. The same
 * view object is returned as both the data and the ad view. render and renderBanner both place it
 * into a caller's container through renderNative, while the float, popup and interstitial modes do
 * nothing for this platform.
 */
package com.quarivik.adkit.polymers.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 广点通平台下原生广告数据渲染
 */

public class ExpressMetaDataOfGdt extends ADMetaData {

    /**
     * Set once in the constructor with no null check; every method that touches it assumes a
     * non-null view.
     */
    private final NativeExpressADView mNativeADDataRef;

    public ExpressMetaDataOfGdt(NativeExpressADView ad) {
        mNativeADDataRef = ad;
    }

    @Override
    public Object getData() {
        return mNativeADDataRef;
    }

    @Override
    public View getAdView() {
        return mNativeADDataRef;
    }

    @Override
    public boolean isApp() {
        return false;
    }

    @Override
    public void render(Activity context, ViewGroup container) {
        renderNative(context, container);
    }

    @Override
    public void renderBanner(Activity context, ViewGroup container) {
        renderNative(context, container);
    }


    @Override
    public void renderFloat(Activity context, ViewGroup container) {
        //广点通不支持此方式
    }

    @Override
    public void renderPopWindow(Activity context, boolean isHorizontal) {
        //广点通不支持此方式
    }

    @Override
    public void renderInterstitialView(Activity context) {
        //广点通不支持此方式
    }


    /**
     * Replaces whatever the container held with this ad view and makes the container visible.
     */
    public void renderNative(Activity context, final ViewGroup container) {
        container.removeAllViews();
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        // An Android view can have only one parent, and addView throws while the child is still
        // attached elsewhere, so the view is first detached from any previous container.
        if (mNativeADDataRef.getParent() != null) {
            ((ViewGroup) mNativeADDataRef.getParent()).removeView(mNativeADDataRef);
        }
        // render() is called on every show, before the view is attached.
        mNativeADDataRef.render();
        container.addView(mNativeADDataRef);
        // Logs the container's height at this moment, taken before the newly added view has been
        // laid out.
        Log.d("banner",""+container.getHeight());
    }

    @Override
    public String getPlatform() {
        return "gdt";
    }
}
