/*
 * Performs one-time, process-wide initialization of the ad SDK and hands out its manager only
 * after that. init calls doInit only while get returns null. doInit sets the static sInit flag
 * after the attempt, even if TTAdSdk.init threw, so from then on get returns the SDK manager.
 */
package com.quarivik.adkit.polymers.ttad.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    /**
     * Static for the whole process; false until the first initialization attempt finishes.
     */
    private static boolean sInit;

    /**
     * Returns null before init, so callers must null-check the result, as ADVideoDataOfTT does.
     */
    public static TTAdManager get() {
        if (!sInit) {
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context,String appId) {
        if (get() == null) {
            doInit(context,appId);
        }
    }

    //广告sdk的初始化操作，只执行一次
    private static void doInit(Context context,String appId) {
        if (!sInit) {
            try {
                TTAdSdk.init(context, buildConfig(context,appId));
            }catch (Exception e){
                e.printStackTrace();
            }


            // Set outside the try block, so a thrown initialization exception still marks the
            // holder as initialized, and later init calls will not retry.
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context,String appId) {
        // The appId given to init goes straight into the SDK config; every other option is fixed
        // here.
        return new TTAdConfig.Builder()
                //广告平台申请的appId
                .appId(appId)
                //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .useTextureView(true)
                //落地页标题栏主题
                .titleBarTheme(1)
                //是否允许sdk展示通知栏提示,若设置为false则会导致通知栏不显示下载进度
                .allowShowNotify(true)
                //允许直接下载的网络状态集合
                .directDownloadNetworkType(4,3)
                //TTAdSdk是否支持多进程的开关
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }
}
