/*
 * Base for platform splash loaders: load keeps weak references to the activity and container,
 * checks both are still usable, then hands off to the subclass's loadSplash.
 */
package com.quarivik.adkit.basics.models;

import android.app.Activity;
import android.view.ViewGroup;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;

import java.lang.ref.WeakReference;

/**
 * 一个平台的开屏广告: 把广告加载进容器, 经 OnSplashListener 回报
 */
public abstract class ADSplashModel {

    protected ADOnlineConfig mConfig;
    protected WeakReference<Activity> mActivityRef;
    private WeakReference<ViewGroup> mViewGroupRef;

    /**
     * 在 activity 的容器中加载开屏广告; activity 或容器已失效时直接回报失败
     */
    public void load(Activity activity, ViewGroup viewGroup, ADOnlineConfig config,
                     OnSplashListener listener) {
        // References are stored before the check so getValidActivity and getValidViewGroup can
        // read them; listener and config must be non-null because the failure path uses both.
        mConfig = config;
        mActivityRef = new WeakReference<>(activity);
        mViewGroupRef = new WeakReference<>(viewGroup);
        if (getValidActivity() == null || getValidViewGroup() == null) {
            listener.onAdFailed(config.platform, -1, "activity or container is gone");
            return;
        }
        loadSplash(listener);
    }

    protected abstract void loadSplash(OnSplashListener listener);

    /**
     * 仍在的容器, 否则 null
     */
    protected ViewGroup getValidViewGroup() {
        return mViewGroupRef == null ? null : mViewGroupRef.get();
    }

    /**
     * 仍在且未结束的 activity, 否则 null
     */
    protected Activity getValidActivity() {
        Activity activity = mActivityRef == null ? null : mActivityRef.get();
        // A finishing or destroyed activity counts as gone even while still referenced.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }
}
