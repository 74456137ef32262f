/*
 * Loads one self-served splash ad and shows it full-screen inside the host view group. loadSplash
 * builds a splash SelfSlot and hands it to SelfNativeExpressAdImp. On success the callback moves
 * to the UI thread, adds a tappable ImageView that Glide fills, records a show event and pings the
 * ad's view-tracking URL. On error it reports failure to the stored listener, which is kept in a
 * field so these callbacks can reach it after loadSplash returns.
 */
package com.quarivik.adkit.polymers.polymer.adself.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quarivik.adkit.basics.models.ADSplashModel;
import com.quarivik.adkit.basics.models.OnSplashListener;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.quarivik.adkit.polymers.polymer.adself.callback.SelfAdsCallback;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.manager.SelfNativeExpressAdImp;
import com.quarivik.adkit.polymers.polymer.adself.manager.SelfSlot;
import com.quarivik.adkit.polymers.polymer.adself.tool.ApkDownLoad;
import com.quarivik.adkit.polymers.polymer.adself.tool.KvTool;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ADSplashModelOfSelf extends ADSplashModel {
    /**
     * Set on each loadSplash call and read later from the load callbacks, which run after
     * loadSplash has returned.
     */
    private OnSplashListener onSplashImpl;

    @Override
    protected void loadSplash(OnSplashListener onSplashImpl) {
        // Resolved once and captured as finals so the asynchronous callbacks below use the same
        // view group and activity.
        final ViewGroup viewGroup = getValidViewGroup();
        final Activity activity = getValidActivity();
        this.onSplashImpl = onSplashImpl;
        // The configured sub key is sent to the loader as the slot's app id.
        final String appId = mConfig.subKey;
        SelfSlot slot = new SelfSlot.Builder()
                .adType(KvTool.Splash)
                .appid(appId)
                .packageName(KvTool.getPackageName(activity))
                .build();
        new SelfNativeExpressAdImp(slot, new SelfAdsCallback() {
            @Override
            public void onSuccess(List<SelfAdData> list, String methodtag) {
                // Only the first entry of the list is used, and a null entry is handled by the
                // check inside run().
                final SelfAdData adData = list.get(0);
                // Views must be created and attached on the main thread, and this callback is not
                // assumed to run there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adData == null) {
                            Log.d("adto0l", "拉取自有广告信息失败");
                            ADSplashModelOfSelf.this.onSplashImpl.onAdFailed(mConfig.platform, -1, "拉取自有广告信息失败");
                            return;
                        }
                        // onAdWillLoad is signalled before any view is built, so the listener
                        // hears of the ad even if Glide later fails to load the image.
                        ADSplashModelOfSelf.this.onSplashImpl.onAdWillLoad(mConfig.platform);
                        final ImageView imageView = new ImageView(mActivityRef.get());
                        FrameLayout.LayoutParams paramsim = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        imageView.setLayoutParams(paramsim);
                        // FIT_XY stretches the creative to fill the whole view group, whatever its
                        // aspect ratio.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap hands the same ad data back to its own click handler,
                                // together with the current activity.
                                adData.handleClick(mActivityRef.get(), adData);
                            }
                        });
                        FrameLayout.LayoutParams paramsad = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        paramsad.gravity = Gravity.TOP | Gravity.END;
                        paramsad.rightMargin = dp2px(viewGroup.getContext(), 6);
                        paramsad.topMargin = dp2px(viewGroup.getContext(), 16);
                        viewGroup.addView(imageView);
                        // Glide is not started for a destroyed activity, so in that case the
                        // ImageView stays attached but empty.
                        if (!activity.isDestroyed())
                            Glide.with(activity)
                                    .load(adData.getImg())
                                    .into(imageView);
                        // Records a completed show through AnalysisUtils for the current activity.
                        AnalysisUtils.record(getValidActivity(), 0, "novv", AnalysisUtils.ShowComplete);
                        // The view-tracking ping is fire-and-forget: it uses a new client with a
                        // 5-second read timeout, ignores failures, and closes the response at once
                        // to release its connection.
                        OkHttpClient httpClient = new OkHttpClient.Builder()
                                .readTimeout(5, TimeUnit.SECONDS).build();
                        Request request = new Request.Builder()
                                .url(adData.getAnalysis_view_url())
                                .get()
                                .build();
                        Call call = httpClient.newCall(request);
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                response.close();
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(String msg) {
                // Load errors go straight to the listener on whichever thread the loader calls
                // back on, with no switch to the UI thread.
                ADSplashModelOfSelf.this.onSplashImpl.onAdFailed(mConfig.platform, -1, "拉取自有广告信息失败");
            }
        }).loadData();
    }


    /**
     * dp转px
     */
    private int dp2px(Context context, float dp) {
        // For example, 16 dp at density 2.75 gives 44.0 + 0.5 = 44.5, which truncates to 44;
        // adding 0.5 makes the cast round to nearest instead of down.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Delegates the download-or-open handling to ApkDownLoad.DownLoadApk.
     */
    private void deliverAction(final Activity activity, SelfAdData adData) {
        ApkDownLoad.DownLoadApk(activity, adData);
    }

}
