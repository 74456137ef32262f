/*
 * Supplies banner ads from the self-ad source to the ADNativeModel machinery. loadData sends one
 * request keyed by the config's subKey and the app's package name. On success the callback hands
 * the ads to handleBannerSuccess under the platform label "novv", and errors are ignored. getData
 * takes the next banner from bannerLinkedQueue. If the queue is then empty and isFast() is false,
 * it schedules another load through Run.onUiAsync.
 */
package com.quarivik.adkit.polymers.polymer.adself.model;

import android.app.Activity;
import android.content.Context;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.handler.Action;
import com.quarivik.adkit.basics.handler.Run;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.quarivik.adkit.polymers.polymer.adself.callback.SelfAdsCallback;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.manager.SelfADManager;
import com.quarivik.adkit.polymers.polymer.adself.manager.SelfNativeExpressAd;
import com.quarivik.adkit.polymers.polymer.adself.manager.SelfSlot;
import com.quarivik.adkit.polymers.polymer.adself.tool.KvTool;

import java.util.List;

public class ADBannerModelOfSelf extends ADNativeModel {
    @Override
    public void init(Context context, ADOnlineConfig config) {
        super.init(context, config);
    }

    @Override
    public void loadData(Activity context, int bufferCount) {
        // bufferCount is not used here; each call makes exactly one request, whatever the count.
        String subKey = mConfig.subKey;
        SelfSlot params = new SelfSlot.Builder().adType(KvTool.Banner).appid(subKey).packageName(KvTool.getPackageName(context)).build();
        SelfNativeExpressAd nativeExpressADManager = SelfADManager.getInstance(params, mCallback);
        nativeExpressADManager.loadData();
    }

    @Override
    public Object getData(final Activity context) {
        // A null activity returns null before touching the queue, so no refill is started.
        if (context == null) {
            LogUtils.e("当前上下文已被销毁");
            return null;
        }
        // poll yields null on an empty queue, so a caller can get null while a refill is being
        // started.
        Object data = bannerLinkedQueue.poll();
        // The refill fires only once the queue is drained and isFast() allows it; the 3 passed
        // below still produces a single request in this model.
        if (!isFast() && bannerLinkedQueue.peek() == null) {
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    loadData(context, 3);
                }
            });
        }
        return data;
    }

    private SelfAdsCallback mCallback = new SelfAdsCallback() {
        @Override
        public void onSuccess(List<SelfAdData> adData, String adType) {
            handleBannerSuccess("novv", adData);
        }

        // Failures are dropped, so the queue simply stays as it was until a later getData triggers
        // another load.
        @Override
        public void onError(String msg) {

        }
    };
}
