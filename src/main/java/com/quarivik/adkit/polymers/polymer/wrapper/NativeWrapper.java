/*
 * Loads ads by walking a slot's platform order and asking each platform's model for data, then
 * passes the result to abstract render methods. The load entry points record a "total" statistic,
 * fetch through Run.onBackground and render through Run.onUiAsync. A fetch either tries only the
 * first platform or goes through getMetaData. getMetaData retries a platform with pauses, then
 * drops it for the next one, using a single retry counter guarded by its lock.
 */
package com.quarivik.adkit.polymers.polymer.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.quarivik.adkit.basics.configs.ADConfig;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.handler.Action;
import com.quarivik.adkit.basics.handler.Run;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.quarivik.adkit.polymers.polymer.ADTool;
import com.quarivik.adkit.polymers.polymer.factory.ADDataFactory;
import com.quarivik.adkit.polymers.polymer.factory.ADNativeFactory;

import java.util.List;

/**
 * 广告加载主逻辑
 * 遍历广告顺序列表
 * 下标0表示下发的广告顺序中的第一个平台
 * 存在广告平台id配置 -> 获取广告元数据(MetaData)
 * 广告元数据存在 -> 展示
 * 广告不存在 -> 循环重试
 * 重试用完 -> 删除列表第0位 -> 循环 -> 加载下一个广告源
 */
public abstract class NativeWrapper extends BaseConfig {

    public NativeWrapper() {}

    /**
     * 同步方法 获得广告数据
     */
    public ADMetaData getAdData(Activity activity, int adStyle) {
        // Records the request under the caller's adStyle, then makes one attempt on the calling
        // thread.
        AnalysisUtils.record(activity, adStyle, "total",
                AnalysisUtils.Get);
        return getAllNativeWithOutRetry(activity, adStyle);
    }

    /**
     * 获得原生广告或广告位
     */
    private ADMetaData getListNative(Activity activity) {
        int adStyle = BaseConfig.AD_BANNER;
        return getAllNative(activity, adStyle);
    }

    /**
     * 获得原生广告或广告位（上下）
     */
    private ADMetaData getListUpNative(Activity activity) {
        int adStyle = BaseConfig.AD_NATIVE_UP;
        return getAllNative(activity, adStyle);
    }

    /**
     * 获得Banner广告或广告位
     */
    private ADMetaData getBannerNative(Activity activity) {
        // Banner loads read slot AD_REWARD_VIDEO, whose section is pos_ad_banner. Likewise,
        // getListNative reads AD_BANNER (pos_ad_native) and getFloat reads AD_FILL_VIDEO
        // (pos_ad_float).
        int adStyle = BaseConfig.AD_REWARD_VIDEO;
        return getAllNative(activity, adStyle);
    }

    /**
     * 获得悬浮窗广告或广告位
     */
    private ADMetaData getFloat(Activity activity) {
        int adStyle = BaseConfig.AD_FILL_VIDEO;
        return getAllNative(activity, adStyle);
    }

    /**
     * 获得插屏抽屉广告
     */
    private ADMetaData getPop(Activity activity) {
        int adStyle = BaseConfig.AD_POP;
        return getAllNative(activity, adStyle);
    }

    /**
     * 获得插屏抽屉广告，横版视频
     */
    private ADMetaData getPopH(Activity activity) {
        int adStyle = BaseConfig.AD_POP_H;
        return getAllNative(activity, adStyle);
    }

    /**
     * 获取原始广告对象
     * 仅此一次，不进行重试
     */
    public ADMetaData getAllNativeWithOutRetry(Activity activity, int adStyle) {
        // Uses only the first platform in the order. Returns null at once when the slot is
        // disabled or that platform gives no data.
        ADConfig config = getConfig(adStyle);
        List<String> sortList = config.getSortList();
        if (!config.hasAD()
                || sortList.isEmpty()) {
            LogUtils.e("广告已被禁用");
            return null;
        }
        if (sortList == null) {
            LogUtils.e("广告已被禁用");
            return null;
        } else if (sortList.size() == 0) {
            LogUtils.e("广告已被禁用");
            return null;
        } else {
            if (sortList.isEmpty()) return null;
            String platform = sortList.get(0);
            ADOnlineConfig onlineConfig = getConfig(config, adStyle, platform);
            return getSingleNative(activity, adStyle, platform, onlineConfig);
        }
    }

    /**
     * 获得列表广告或广告位
     */
    private ADMetaData getAllNative(Activity activity, int adStyle) {
        // Returns null without any request when the slot has no sub-keys or no platforms;
        // otherwise getMetaData may try every platform in order.
        ADConfig config = getConfig(adStyle);
        List<String> sortList = config.getSortList();
        if (!config.hasAD()
                || sortList.isEmpty()) {
            LogUtils.e("广告已被禁用");
            return null;
        }
        if (sortList == null) {
            LogUtils.e("广告已被禁用");
            return null;
        } else if (sortList.size() == 0) {
            LogUtils.e("广告已被禁用");
            return null;
        } else {
            return getMetaData(activity, sortList, config, adStyle);
        }
    }

    /**
     * Shared by all slots and threads; getMetaData is synchronized so concurrent loads take turns.
     */
    private int retryTime = 0;

    /**
     * 获取广告对象
     */
    private synchronized ADMetaData getMetaData(Activity activity, List<String> sortList,
                                   ADConfig config, int adStyle) {
        // An empty list means every platform has been dropped, so the search ends with null.
        if (sortList.isEmpty()) return null;
        String platform = sortList.get(0);
        ADOnlineConfig onlineConfig = getConfig(config, adStyle, platform);
        ADMetaData metaData = getSingleNative(activity, adStyle, platform, onlineConfig);
        if (metaData != null) {
            // 广告不为空，重试标记置空
            retryTime = 0;
            return metaData;
        } else {
            // Because the test is retryTime <= 3, a platform gets five attempts: the first call
            // plus retries at counts 1 to 4, each after a 300 ms sleep. A failure at count 4
            // resets the counter and removes the platform. Two failing platforms therefore cost
            // ten attempts and eight sleeps before null.
            if (retryTime <= 3) {
                // 重试次数没用完，标记次数+1，延时后进行重试
                retryTime++;
                try {
                    // The sleep holds the lock, which the recursive calls re-enter, so loads on
                    // other threads wait for the whole retry chain. An interrupt is only printed,
                    // and the retry still goes ahead.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ADMetaData retryAd = getMetaData(activity, sortList, config, adStyle);
                if (retryAd != null) {
                    return retryAd;
                }
            } else {
                // 重试用完，移除当前广告平台，重新请求新平台
                retryTime = 0;
                // 移除当前广告平台
                sortList.remove(0);
                // 获取广告
                ADMetaData retryAd = getMetaData(activity, sortList, config, adStyle);
                if (retryAd != null) {
                    return retryAd;
                }
            }
            // Reached only when the recursive call also returned null, so this returns null.
            return metaData;
        }
    }

    /**
     * Builds the per-platform settings from the slot's keys for that platform. The four size
     * values from ADTool are applied only when non-zero, so zero leaves ADOnlineConfig's own
     * values.
     */
    private ADOnlineConfig getConfig(ADConfig config, int adStyle, String platform) {
        ADOnlineConfig onlineConfig = new ADOnlineConfig();
        onlineConfig.adStyle = adStyle;
        onlineConfig.platform = platform;
        onlineConfig.appKey = config.getAppKey(platform);
        onlineConfig.subKey = config.getSubKey(platform);
        int ttad_banner_width = ADTool.getADTool().getTtadBannerWidth();
        if (ttad_banner_width != 0) {
            onlineConfig.setTtadBannerWidth(ttad_banner_width);
        }
        int ttad_native_width = ADTool.getADTool().getTtadNativeWidth();
        if (ttad_native_width != 0) {
            onlineConfig.setTtadNativeWidth(ttad_native_width);
        }
        int ttad_up_native_width = ADTool.getADTool().getTtadUpNativeWidth();
        if (ttad_up_native_width != 0) {
            onlineConfig.setTtadUpNativeWidth(ttad_up_native_width);
        }
        int ttad_up_native_height = ADTool.getADTool().getTtadUpNativeHeight();
        if (ttad_up_native_height != 0) {
            onlineConfig.setTtadUpNativeHeight(ttad_up_native_height);
        }

        return onlineConfig;
    }

    /**
     * 获得单个广告 or 广告对象
     */
    private ADMetaData getSingleNative(Activity activity, int adStyle, String platform,
                                       ADOnlineConfig adConfig) {
        // The factory may return null for a platform it cannot handle, and a model with no data
        // also gives null. getMetaData treats both as a failed attempt.
        ADNativeModel model = ADNativeFactory.createNative(platform, adStyle);
        if (model != null) {
            model.init(activity, adConfig);
            Object data = model.getData(activity);
            if (data != null) {
                return ADDataFactory.createData(platform, data);
            }
        }
        return null;
    }

    public final void loadNativeView(Activity activity,
                                     ViewGroup viewGroup) {
        load(activity, viewGroup, BaseConfig.AD_NATIVE);
    }

    public final void loadNativeUpView(Activity activity,
                                       ViewGroup viewGroup) {
        load(activity, viewGroup, BaseConfig.AD_NATIVE_UP);
    }

    public final void loadBannerView(Activity activity,
                                     ViewGroup viewGroup) {
        load(activity, viewGroup, BaseConfig.AD_BANNER);
    }

    public final void loadFloatView(final Activity activity, final ViewGroup viewGroup) {
        load(activity, viewGroup, BaseConfig.AD_Float);
    }

    public final void loadPopWindow(final Activity activity) {
        load(activity, null, BaseConfig.AD_POP);
    }

    public final void loadPopWindow(final Activity activity, boolean isHorizontal) {
        if (isHorizontal) {
            load(activity, null, BaseConfig.AD_POP_H);
        } else {
            load(activity, null, BaseConfig.AD_POP);
        }
    }

    /**
     * Records statistics under the slot that will be fetched (for example, AD_NATIVE counts as
     * slot 1). Interstitials are neither recorded here nor given their own branch, so they load as
     * list natives.
     */
    public <T> void load(final Activity context, final ViewGroup viewGroup, final int type) {
        if (type != BaseConfig.AD_Interstitial) {
            AnalysisUtils.record(context, BaseConfig.getAdStyleByType(type), "total",
                    AnalysisUtils.Get);
        }
        // Fetching can sleep through retries, so it runs in the background, and rendering is
        // posted to the UI thread afterwards.
        Run.onBackground(new Action() {
            @Override
            public void call() {
                ADMetaData nativeAD;
                if (type == BaseConfig.AD_NATIVE) {
                    nativeAD = getListNative(context);
                } else if (type == BaseConfig.AD_NATIVE_UP) {
                    nativeAD = getListUpNative(context);
                } else if (type == BaseConfig.AD_Float) {
                    nativeAD = getFloat(context);
                } else if (type == BaseConfig.AD_POP) {
                    nativeAD = getPop(context);
                } else if (type == BaseConfig.AD_POP_H) {
                    nativeAD = getPopH(context);
                } else if (type == BaseConfig.AD_BANNER) {
                    nativeAD = getBannerNative(context);
                } else {
                    // 其他类型按信息流加载
                    nativeAD = getListNative(context);
                }
                Run.onUiAsync(new Action() {
                    @Override
                    public void call() {
                        // AD_NATIVE, AD_NATIVE_UP and any other type render through
                        // loadNativeView. Each renderer receives null when every platform failed.
                        if (type == BaseConfig.AD_BANNER) {
                            loadBannerView(context, viewGroup, nativeAD);
                        } else if (type == BaseConfig.AD_Float) {
                            loadFloatView(context, viewGroup, nativeAD);
                        } else if (type == BaseConfig.AD_POP) {
                            loadPopWindow(context, nativeAD, false);
                        } else if (type == BaseConfig.AD_POP_H) {
                            loadPopWindow(context, nativeAD, true);
                        } else {
                            loadNativeView(context, viewGroup, nativeAD);
                        }
                    }
                });
            }
        });
    }

    /**
     * Subclasses render the fetched data and must accept a null nativeAD.
     */
    public abstract void loadBannerView(Activity activity, ViewGroup viewGroup, ADMetaData nativeAD);

    public abstract void loadFloatView(Activity activity, ViewGroup viewGroup, ADMetaData nativeAD);

    public abstract void loadNativeView(Activity activity, ViewGroup viewGroup, ADMetaData nativeAD);

    public abstract void loadPopWindow(Activity activity, ADMetaData nativeAD, boolean isHorizontal);
}
