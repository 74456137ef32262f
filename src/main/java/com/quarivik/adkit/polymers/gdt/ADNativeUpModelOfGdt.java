/*
 * Requests GDT native express ads and passes them to the base model's success and failure
 * handling. init sets up the shared GDT manager with the config's app key. loadData then builds a
 * NativeExpressAD for the calling activity with the config's sub key and asks for a batch, and the
 * SDK answers through mListener. getData hands out one queued ad at a time and, when that empties
 * the queue, schedules a refill of three on the UI thread. contextRef is set by loadData and read
 * by the render callback for analytics.
 */
package com.quarivik.adkit.polymers.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.handler.Action;
import com.quarivik.adkit.basics.handler.Run;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.List;

public class ADNativeUpModelOfGdt extends ADNativeModel {

    /**
     * Weak so that keeping the last activity here does not keep it alive after it is destroyed;
     * loadData compares it with the current activity to detect a change.
     */
    private WeakReference<Activity> contextRef;

    /**
     * Holds an instance only while a request is being set up: it is cleared right after loadAD, on
     * an exception and in onCleared.
     */
    private NativeExpressAD nativeExpressAD;


    @Override
    public void init(Context context, ADOnlineConfig config) {
        super.init(context, config);
        // With a null config only the base init runs and the SDK manager is left alone.
        if (config != null) {
            GDTAdManagerHolder.init(context, config.appKey);
        }
    }

    /**
     * 获取当前返回广告的size
     *
     * @return
     */
    private ADSize getMyADSize() {
        // Full width with the height left to the SDK, so the rendered view fits its container's
        // width.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * 调用广点通sdk拉取原生广告
     *
     * @param context
     * @param maxRequestNum
     */
    @Override
    public void loadData(Activity context, int maxRequestNum) {
        try {
            // If the activity changed since the last request, or the earlier one was collected, a
            // new NativeExpressAD is built for the current activity.
            if (contextRef != null) {
                Context oldC = contextRef.get();
                if (oldC == null || oldC != context) {
                    LogUtils.i("gdt上下文变化,重新初始化");
                    nativeExpressAD = new NativeExpressAD(context, getMyADSize(), mConfig.subKey, mListener);
                }
            }
            contextRef = new WeakReference<>(context);
            // Because the field is set to null after every loadAD below, this branch runs on every
            // call that did not already rebuild above.
            if (nativeExpressAD == null) {
                LogUtils.i("gdt初始化广告");
                nativeExpressAD = new NativeExpressAD(context, getMyADSize(), mConfig.subKey, mListener);
            }
            // In-app browser for landing pages and no confirmation before app downloads; both are
            // set before loadAD so they apply to this request.
            nativeExpressAD.setBrowserType(BrowserType.Inner);
            nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
            // Asynchronous: results arrive later through mListener's onADLoaded or onNoAD, not as
            // a return value.
            nativeExpressAD.loadAD(maxRequestNum);
            nativeExpressAD = null;
            LogUtils.i("gdt拉取广告中......");
        } catch (Exception e) {
            nativeExpressAD = null;
            LogUtils.e("gdt拉取广告时出错{" + e.getLocalizedMessage() + "}");
        }
    }

    @Override
    public Object getData(Activity context) {
        // A null activity stops here without taking anything from the queue.
        if (context == null) {
            LogUtils.e("gdt取出广告被终止,当前上下文已被销毁");
            return null;
        }
        // poll removes the head, or gives null when the queue is empty, so a caller may receive
        // null.
        final Object data = UplinkedQueue.poll();
        // Refill only when this poll left the queue empty and isFast() is false; for example a
        // queue holding one ad returns it, peek then sees null, and loadData(context, 3) is posted
        // to the UI thread.
        if (!isFast() && UplinkedQueue.peek() == null) {
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    loadData(context, 3);
                }
            });
        }
        return data;
    }

    private NativeExpressAD.NativeExpressADListener mListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Ads are forwarded only when the config names a platform; a null list or platform
            // drops the callback.
            if (mConfig.platform != null && list != null) {
                handleUpSuccess(mConfig.platform, list);
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onRenderFail");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onRenderSuccess");
            // Counts a completed render under code 1; if contextRef is unset or was cleared by
            // onCleared, a null context is passed.
            AnalysisUtils.record(contextRef == null ? null : contextRef.get(), 1, "gdt", AnalysisUtils.ShowComplete);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onADExposure");
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onADClicked");
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onADClosed");
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onADOpenOverlay");
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onADCloseOverlay");
        }

        @Override
        public void onNoAD(AdError adError) {
            // Failure is reported to the base model only with both a platform and an error object;
            // the log below needs only the error.
            if (mConfig.platform != null && adError != null) {
                handleFailure(mConfig.platform, adError.getErrorCode(), adError.getErrorMsg());
            }
            if (adError != null) {
                Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
            }
        }
    };

    private static final String TAG = "Logger";

    @Override
    public void onCleared() {
        // Dropping the SDK object and the activity reference makes the next loadData start from a
        // fresh NativeExpressAD.
        super.onCleared();
        nativeExpressAD = null;
        contextRef = null;
    }
}
