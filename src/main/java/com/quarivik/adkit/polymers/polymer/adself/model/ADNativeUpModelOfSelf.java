/*
 * Loads native ads from the self-ad source with the same request, queue and success handler as
 * ADNativeModelOfSelf. loadData issues one KvTool.Native request, and successful results go to
 * handleSuccess labelled "novv". getData pops from linkedQueue and posts a reload through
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

public class ADNativeUpModelOfSelf extends ADNativeModel {
    @Override
    public void loadData(Activity context, int bufferCount) {
        // bufferCount is not used; a single request is sent per call.
        String subKey = mConfig.subKey;
        SelfSlot params = new SelfSlot.Builder().adType(KvTool.Native).appid(subKey).packageName(KvTool.getPackageName(context)).build();
        SelfNativeExpressAd nativeExpressADManager = SelfADManager.getInstance(params, mCallback);
        nativeExpressADManager.loadData();
    }

    @Override
    public Object getData(final Activity context) {
        // With no activity the method returns null at once and neither polls nor reloads.
        if (context == null) {
            LogUtils.e("当前上下文已被销毁");
            return null;
        }
        // poll gives null when nothing is queued, so callers must expect null even while a reload
        // is pending.
        Object data = linkedQueue.poll();
        // Example: the last queued ad is taken, peek then returns null, and a reload is posted
        // unless isFast() is true.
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

        // Failures are dropped without logging, so the queue is left as it was.
        @Override
        public void onError(String msg) {

        }
    };

}
