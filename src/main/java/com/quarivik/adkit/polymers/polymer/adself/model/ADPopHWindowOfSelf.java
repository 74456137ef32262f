/*
 * Loads horizontal pop-up ads from the self-ad source into popHLinkedQueue. Unlike the banner and
 * native models, loadData sends bufferCount separate requests through one manager. Each request's
 * single-ad result goes to handlePopHSuccess labelled "novv". getData pops the next ad and, when
 * the queue is then empty and isFast() is false, posts a reload of 3 through Run.onUiAsync.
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

public class ADPopHWindowOfSelf extends ADNativeModel {

    @Override
    public void loadData(Activity context, int bufferCount) {
        String subKey = mConfig.subKey;
        SelfSlot params = new SelfSlot.Builder().adType(KvTool.PopH).appid(subKey).packageName(KvTool.getPackageName(context)).build();
        SelfNativeExpressAd nativeExpressADManager = SelfADManager.getInstance(params, mCallback);
        // Each pass builds its own HTTP client and call, so results arrive independently and in
        // any order. Example: bufferCount 3 gives three requests and up to three queued ads; 0 or
        // a negative count sends none.
        for (int i = 0; i < bufferCount; i++) {
            nativeExpressADManager.loadData();
        }
    }

    @Override
    public Object getData(final Activity context) {
        // A null activity returns null without polling or reloading.
        if (context == null) {
            LogUtils.e("当前上下文已被销毁");
            return null;
        }
        // May yield null when the queue is empty.
        Object data = popHLinkedQueue.poll();
        // The reload passes 3, so draining the queue triggers three parallel requests.
        if (!isFast() && popHLinkedQueue.peek() == null) {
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
            handlePopHSuccess("novv", adData);
        }

        // Errors are ignored; a failed request simply adds nothing to the queue.
        @Override
        public void onError(String msg) {

        }
    };

}
