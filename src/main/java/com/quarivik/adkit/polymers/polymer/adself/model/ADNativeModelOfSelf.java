/*
 * Supplies native ads from the self-ad source. loadData sends one request with KvTool.Native, the
 * config's subKey and the package name, and a successful result is passed to handleSuccess
 * labelled "novv". getData pops from linkedQueue. When that leaves the queue empty and isFast() is
 * false, it posts another load through Run.onUiAsync.
 */
package com.quarivik.adkit.polymers.polymer.adself.model;

import android.app.Activity;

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

public class ADNativeModelOfSelf extends ADNativeModel {

    @Override
    public void loadData(Activity context, int bufferCount) {
        // bufferCount is unused; each call produces one request and at most one ad.
        String subKey = mConfig.subKey;
        SelfSlot params = new SelfSlot.Builder().adType(KvTool.Native).appid(subKey).packageName(KvTool.getPackageName(context)).build();
        SelfNativeExpressAd nativeExpressADManager = SelfADManager.getInstance(params, mCallback);
        nativeExpressADManager.loadData();
    }

    @Override
    public Object getData(final Activity context) {
        // A missing activity returns null before polling, so no ad is consumed and no reload
        // starts.
        if (context == null) {
            LogUtils.e("当前上下文已被销毁");
            return null;
        }
        // May return null if the queue is empty; the refill below does not fill it before this
        // method returns.
        Object data = linkedQueue.poll();
        // Example: two ads queued means this call returns one and leaves one, so no reload is
        // scheduled.
        if (!isFast() && linkedQueue.peek() == null) {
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
            handleSuccess("novv", adData);
        }

        // Errors are ignored; recovery only happens when a later getData finds the queue empty
        // again.
        @Override
        public void onError(String msg) {

        }
    };
}
