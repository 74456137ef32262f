/*
 * Process-wide static counters decide whether a rewarded or interstitial video may show, reading
 * limits from the global ADTool's ConfigWrapperImpl on each call; both methods are synchronized,
 * so each check-and-update runs as one step.
 */
package com.quarivik.adkit.polymers.polymer.utils;

import com.quarivik.adkit.polymers.polymer.ADTool;
import com.quarivik.adkit.polymers.polymer.wrapper.ConfigWrapperImpl;

/**
 * 视频广告的展示策略(本进程内计数)
 * 激励视频: 每展示一次后跳过 show_interval 次请求, 最多展示 show_count_max 次
 * 插屏视频: 两次展示至少相隔 pos_ad_interstitial_duration 秒, 最多展示 show_count_max 次
 * 0 表示不限
 */
public class VideoAdsUtils {

    private static int rewardShowCount = 0;
    /* 上次展示后跳过的激励视频请求数, -1 表示还没展示过 */
    private static int rewardSkipCount = -1;
    private static int interShowCount = 0;
    private static long interLastShowTime = 0;

    public static synchronized boolean isShowReward() {
        ConfigWrapperImpl config = ADTool.getADTool().getManager().getConfigWrapper();
        int max = config.getRewardVideoMaxCount();
        if (max > 0 && rewardShowCount >= max) {
            return false;
        }
        // With a divider of 2: call one shows and sets skip to 0, calls two and three skip, call
        // four shows again.
        if (rewardSkipCount >= 0 && rewardSkipCount < config.getRewardVideoDividerCount()) {
            rewardSkipCount++;
            return false;
        }
        rewardSkipCount = 0;
        rewardShowCount++;
        return true;
    }

    public static synchronized boolean isShowInterVideo() {
        ConfigWrapperImpl config = ADTool.getADTool().getManager().getConfigWrapper();
        int max = config.getInterstitialMaxCount();
        if (max > 0 && interShowCount >= max) {
            return false;
        }
        long now = System.currentTimeMillis();
        // The first show has no time gate; after that, a duration of 30 rejects calls within 30000
        // ms of the last show.
        if (interShowCount > 0 && now - interLastShowTime < config.getInterstitialDuration() * 1000L) {
            return false;
        }
        interShowCount++;
        interLastShowTime = now;
        return true;
    }
}
