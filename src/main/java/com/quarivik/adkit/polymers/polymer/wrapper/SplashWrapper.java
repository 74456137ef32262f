/*
 * Runs splash loading on the main thread: the configured platform list is consumed front to back,
 * each platform gets an ADSplashModel and an Attempt listener, and a failure moves on to the next
 * entry until the list is empty and onAdDisable fires. Attempt moves every model report onto the
 * main thread and honours only the first final outcome, so a late failure or close cannot start a
 * second chain. A shown ad is closed by a timer SHOW_TIME after onAdWillLoad.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quarivik.adkit.basics.configs.ADConfig;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.handler.Run;
import com.quarivik.adkit.basics.models.ADSplashModel;
import com.quarivik.adkit.basics.models.OnSplashImpl;
import com.quarivik.adkit.basics.models.OnSplashListener;
import com.quarivik.adkit.polymers.polymer.adself.model.ADSplashModelOfSelf;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;

import java.util.List;

/**
 * 开屏广告加载主逻辑
 * 按开屏广告位的平台顺序加载, 失败则换下一个平台, 都没有则 onAdDisable
 * 广告展示满 SHOW_TIME 后 onAdClosed, 再 onAdShouldLaunch
 * 回调都在主线程
 */
public abstract class SplashWrapper extends BaseConfig {

    /* 开屏广告展示时长(毫秒) */
    public static final long SHOW_TIME = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void loadSplash(final Activity activity, final ViewGroup container, final OnSplashImpl splashImpl) {
        Run.onUiAsync(() -> {
            ADConfig config = getConfig(BaseConfig.AD_NATIVE);
            // A disabled slot or empty list ends the flow at once without creating any model.
            if (!config.hasAD() || config.getSortList().isEmpty()) {
                LogUtils.e("开屏广告已被禁用");
                splashImpl.onAdDisable();
                return;
            }
            loadNext(activity, container, config, splashImpl);
        });
    }

    /**
     * 取出顺序列表的第一个平台加载; 没有开屏实现的平台跳过
     */
    private void loadNext(Activity activity, ViewGroup container, ADConfig config, OnSplashImpl splashImpl) {
        List<String> sortList = config.getSortList();
        while (!sortList.isEmpty()) {
            // Removes from the list held by this ADConfig, so each platform is tried at most once
            // in this run; e.g. [ttad, novv] skips ttad, loads novv, and a novv failure finds the
            // list empty and calls onAdDisable.
            String platform = sortList.remove(0);
            ADSplashModel model = createSplash(platform);
            if (model == null) {
                LogUtils.e(platform + "没有开屏广告实现");
                continue;
            }
            ADOnlineConfig onlineConfig = new ADOnlineConfig();
            onlineConfig.adStyle = BaseConfig.AD_NATIVE;
            onlineConfig.platform = platform;
            onlineConfig.appKey = config.getAppKey(platform);
            onlineConfig.subKey = config.getSubKey(platform);
            model.load(activity, container, onlineConfig, new Attempt(activity, container, config, splashImpl));
            return;
        }
        splashImpl.onAdDisable();
    }

    /**
     * Only "novv" has a splash model here.
     */
    private static ADSplashModel createSplash(String platform) {
        if (TextUtils.equals(platform, "novv")) {
            return new ADSplashModelOfSelf();
        }
        return null;
    }

    /**
     * 一个平台的一次加载: 把模型的回报转到主线程, 只认第一个结局
     */
    private class Attempt implements OnSplashListener {
        private final Activity activity;
        private final ViewGroup container;
        private final ADConfig config;
        private final OnSplashImpl splashImpl;
        /**
         * Read and written only inside main-thread posts, so no lock is needed.
         */
        private boolean done;

        Attempt(Activity activity, ViewGroup container, ADConfig config, OnSplashImpl splashImpl) {
            this.activity = activity;
            this.container = container;
            this.config = config;
            this.splashImpl = splashImpl;
        }

        @Override
        public void onAdWillLoad(String platform) {
            Run.onUiAsync(() -> {
                // Does not set done: the timer posted below still needs the attempt open, and if a
                // failure arrives first it wins and the delayed close is ignored.
                if (done) return;
                splashImpl.onAdWillLoad(platform);
                mHandler.postDelayed(() -> onAdClosed(platform), SHOW_TIME);
            });
        }

        @Override
        public void onAdFailed(String platform, int code, String message) {
            Run.onUiAsync(() -> {
                if (done) return;
                done = true;
                LogUtils.e(platform + "开屏广告失败{" + code + ": " + message + "}");
                splashImpl.onAdFailed(platform, code, message);
                loadNext(activity, container, config, splashImpl);
            });
        }

        @Override
        public void onAdClosed(String platform) {
            Run.onUiAsync(() -> {
                if (done) return;
                done = true;
                splashImpl.onAdClosed(platform);
                splashImpl.onAdShouldLaunch();
            });
        }

        @Override
        public void onAdShouldLaunch() {
            Run.onUiAsync(() -> {
                if (done) return;
                done = true;
                splashImpl.onAdShouldLaunch();
            });
        }

        @Override
        public void onAdDisable() {
            // A model reporting disabled is treated as a failure with no platform, so the chain
            // moves on to the next entry.
            onAdFailed(null, -1, "disabled");
        }
    }
}
