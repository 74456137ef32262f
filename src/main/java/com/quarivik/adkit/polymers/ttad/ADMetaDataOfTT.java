/*
 * Wraps a single TT express ad as ADMetaData so shared ad code can query and show it. The query
 * methods read the wrapped ad directly. The two render paths first attach an interaction listener;
 * when the SDK reports a successful render, that listener swaps the rendered view into the given
 * container and records a show-complete event. Every method dereferences the wrapped ad, so the
 * constructor must receive a non-null one.
 */
package com.quarivik.adkit.polymers.ttad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.quarivik.adkit.basics.utils.TToast;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ADMetaDataOfTT extends ADMetaData {

    private TTNativeExpressAd mTTNativeExpressAd;

    public ADMetaDataOfTT(TTNativeExpressAd ttNativeExpressAd) {
        mTTNativeExpressAd = ttNativeExpressAd;
    }

    /**
     * 返回指定平台
     */
    @Override
    public String getPlatform() {
        // Same platform tag that the render listeners pass to AnalysisUtils.record.
        return "ttad";
    }

    /**
     * 是否是视频广告
     */
    @Override
    public boolean isVideo() {
        // True only when the image mode is 5 and the ad already has an express view; a null view
        // makes it false even for mode 5.
        return mTTNativeExpressAd.getImageMode() == 5
                && getAdView() != null;
    }

    @Override
    public View getAdView() {
        return mTTNativeExpressAd.getExpressAdView();
    }

    @Override
    public Object getData() {
        // Returns the raw SDK object, so callers must cast it to TTNativeExpressAd themselves.
        return mTTNativeExpressAd;
    }

    /**
     * 是否是应用广告
     */
    @Override
    public boolean isApp() {
        return mTTNativeExpressAd.getInteractionType() == 4;
    }

    @Override
    public void renderPopWindow(Activity context, boolean isHorizontal) {

    }

    @Override
    public void render(Activity context, ViewGroup container) {
        // The listener is attached before render() so the render outcome reaches the container
        // passed here.
        bindAdListener(context, container, mTTNativeExpressAd);
        mTTNativeExpressAd.render();
    }

    @Override
    public void renderBanner(Activity context, ViewGroup container) {
        // Banner path; it differs from render only in the event code its listener records.
        bindAdBannerListener(context, container, mTTNativeExpressAd);
        mTTNativeExpressAd.render();
    }

    @Override
    public void renderFloat(Activity context, ViewGroup container) {

    }

    @Override
    public void renderInterstitialView(Activity context) {

    }

    /**
     * 绑定广告交互监听
     */
    private void bindAdListener(Context mContext, ViewGroup mExpressContainer, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                // On failure the container is left untouched; only the SDK message and code are
                // shown as a toast.
                TToast.show(mContext, message + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                TToast.show(mContext, "渲染成功");
                // Old content is removed first so repeated renders into one container leave a
                // single ad view, and the background is cleared so it does not show around the ad.
                mExpressContainer.removeAllViews();
                mExpressContainer.setBackgroundColor(Color.TRANSPARENT);
                mExpressContainer.addView(view);
                Log.d("banner", "" + view.getHeight());
                // Event code 1 here, against 2 in the banner listener, lets the recorded events
                // tell the two render paths apart.
                AnalysisUtils.record(mContext, 1, "ttad", AnalysisUtils.ShowComplete);
            }
        });
    }


    /**
     * 绑定横幅广告交互监听
     */
    private void bindAdBannerListener(Activity mContext, ViewGroup mExpressContainer, TTNativeExpressAd ad) {
        // Same steps as bindAdListener except that a successful render records event code 2.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                TToast.show(mContext, message + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                TToast.show(mContext, "渲染成功");
                mExpressContainer.removeAllViews();
                mExpressContainer.setBackgroundColor(Color.TRANSPARENT);
                mExpressContainer.addView(view);
                Log.d("banner", "" + view.getHeight());
                AnalysisUtils.record(mContext, 2, "ttad", AnalysisUtils.ShowComplete);
            }
        });
    }
}
