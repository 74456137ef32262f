/*
 * Loads pop-up ads from the self-ad source into popLinkedQueue. loadData sends bufferCount
 * separate KvTool.Pop requests through one manager. Each successful single-ad result goes to
 * handlePopSuccess labelled "novv". getData takes the next ad and, when the queue is then empty
 * and isFast() is false, posts a reload of 3 through Run.onUiAsync.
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

public class ADPopWindowOfSelf extends ADNativeModel {

    @Override
    public void loadData(Activity context, int bufferCount) {
        String subKey = mConfig.subKey;
        SelfSlot params = new SelfSlot.Builder().adType(KvTool.Pop).appid(subKey).packageName(KvTool.getPackageName(context)).build();
        SelfNativeExpressAd nativeExpressADManager = SelfADManager.getInstance(params, mCallback);
        // Each loop pass starts an independent request with its own client, and responses may come
        // back in any order. Example: bufferCount 2 sends two requests and can queue up to two
        // ads; zero or less sends nothing.
        for (int i = 0; i < bufferCount; i++) {
            nativeExpressADManager.loadData();
        }
    }

    @Override
    public Object getData(final Activity context) {
        // Without an activity the method returns null and leaves the queue and reload alone.
        if (context == null) {
            LogUtils.e("当前上下文已被销毁");
            return null;
        }
        // Returns null when no ad is queued.
        Object data = popLinkedQueue.poll();
        // Draining the queue with isFast() false triggers three concurrent requests through the
        // loop above.
        if (!isFast() && popLinkedQueue.peek() == null) {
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
            handlePopSuccess("novv", adData);
        }

        // Failures are silently dropped, so that request contributes no ad.
        @Override
        public void onError(String msg) {

        }
    };

}
