/*
 * Base type wrapping one fetched ad for one platform; subclasses expose the raw object and view
 * and render it into a normal container, a banner, a floating view, an interstitial view or a pop
 * window.
 */
package com.quarivik.adkit.basics.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条广告的元数据, 各平台按自己的方式渲染
 */
public abstract class ADMetaData {

    /**
     * 悬浮窗容器 id -> 关闭后是否允许再次展示; 各条广告共用, 以便关闭后的下一条广告遵守
     */
    protected static final Map<Integer, Boolean> floatViewCloseItem = new HashMap<>();

    public abstract String getPlatform();

    public abstract boolean isApp();

    /**
     * Defaults to false; subclasses override it to report a video ad.
     */
    public boolean isVideo() {
        return false;
    }

    public abstract View getAdView();

    public abstract Object getData();

    public abstract void render(Activity activity, ViewGroup viewGroup);

    public abstract void renderBanner(Activity activity, ViewGroup viewGroup);

    public abstract void renderFloat(Activity activity, ViewGroup viewGroup);

    public abstract void renderInterstitialView(Activity activity);

    public abstract void renderPopWindow(Activity activity, boolean isHorizontal);
}
