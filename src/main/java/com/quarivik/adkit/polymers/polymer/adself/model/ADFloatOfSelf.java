/*
 * Supplies float ads from the self-ad source. loadData sends one request with KvTool.Float, the
 * config's subKey and the package name, and a successful result goes to handleFloatSuccess
 * labelled "novv". getData pops from floatLinkedQueue. It triggers a new load through
 * Run.onUiAsync when the queue is left empty and isFast() is false.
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

public class ADFloatOfSelf extends ADNativeModel {

    @Override
    public void loadData(Activity context, int bufferCount) {
        // bufferCount is ignored; every call issues exactly one request.
        String subKey = mConfig.subKey;
        SelfSlot params = new SelfSlot.Builder().adType(KvTool.Float).appid(subKey).packageName(KvTool.getPackageName(context)).build();
        SelfNativeExpressAd nativeExpressADManager = SelfADManager.getInstance(params, mCallback);
        nativeExpressADManager.loadData();
    }

    @Override
    public Object getData(final Activity context) {
        // Without an activity nothing is polled and no reload is scheduled.
        if (context == null) {
            LogUtils.e("当前上下文已被销毁");
            return null;
        }
        // A null result means the queue was empty at this moment; the caller must handle that.
        Object data = floatLinkedQueue.poll();
        // Example: with one ad queued, this call returns it, peek then sees null, and a reload is
        // posted unless isFast() is true.
        if (!isFast() && floatLinkedQueue.peek() == null) {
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
            handleFloatSuccess("novv", adData);
        }

        // Errors are swallowed, leaving floatLinkedQueue unchanged.
        @Override
        public void onError(String msg) {

        }
    };
}
