/*
 * Base for per-platform, per-slot ad loaders whose fetched ads live in static queues keyed by
 * "platform/slot", so a new model created for each attempt still sees ads an earlier model
 * fetched. loadData reports results through the handle*Success methods into the matching queue,
 * and getData later takes from the bound queue fields. init must run before loading so the fields
 * point at the configured platform's queues instead of the "null/..." ones bound by the
 * constructor. isFast throttles refills per model class.
 */
package com.quarivik.adkit.basics.models;

import android.app.Activity;
import android.content.Context;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 一个平台的一种广告位的加载模型
 * 拉取到的广告缓存在队列里, 同一平台的队列为各模型实例共用:
 * 每次尝试都新建模型, 先前拉取的广告由后来的模型取出
 */
public abstract class ADNativeModel {

    /** 两次补货的最小间隔(毫秒) */
    private static final long REFILL_INTERVAL = 1000;

    /** 平台/队列名 -> 共用队列 */
    private static final Map<String, Queue<Object>> QUEUES = new ConcurrentHashMap<>();

    /** 模型类 -> 上次补货时间 */
    private static final Map<Class<?>, Long> LAST_REFILL = new HashMap<>();

    protected ADOnlineConfig mConfig;

    /** 信息流 */
    protected Queue<Object> linkedQueue;
    /** Banner */
    protected Queue<Object> bannerLinkedQueue;
    /** 悬浮窗 */
    protected Queue<Object> floatLinkedQueue;
    /** 插屏抽屉 */
    protected Queue<Object> popLinkedQueue;
    /** 插屏抽屉, 横版 */
    protected Queue<Object> popHLinkedQueue;
    /** 信息流上下 */
    protected Queue<Object> UplinkedQueue;

    public ADNativeModel() {
        // platform is null here, so the keys become "null/native" and so on until init rebinds.
        bindQueues(null);
    }

    public void init(Context context, ADOnlineConfig config) {
        mConfig = config;
        bindQueues(config == null ? null : config.platform);
    }

    /**
     * 拉取广告, 结果经 handle*Success / handleFailure 回来
     */
    public abstract void loadData(Activity context, int bufferCount);

    /**
     * 取出一条缓存的广告, 没有则为 null
     */
    public abstract Object getData(Activity context);

    /**
     * 释放模型持有的平台对象
     */
    public void onCleared() {
    }

    /**
     * 距本类上次补货不足 REFILL_INTERVAL 时为 true (补货被压下); 否则记下此刻并返回 false
     */
    protected boolean isFast() {
        // Per-class throttle: with calls at 0 ms, 400 ms and 1200 ms, the first records 0 and
        // returns false, the second returns true without recording, the third records 1200 and
        // returns false.
        long now = System.currentTimeMillis();
        // LAST_REFILL is a plain HashMap, so its reads and writes stay inside this lock.
        synchronized (LAST_REFILL) {
            Long last = LAST_REFILL.get(getClass());
            if (last != null && now - last < REFILL_INTERVAL) {
                return true;
            }
            LAST_REFILL.put(getClass(), now);
            return false;
        }
    }

    protected void handleSuccess(String platform, List<?> list) {
        // The queue comes from the platform argument, not from mConfig, so a result lands under
        // whatever platform the subclass passes.
        offer(queue(platform, "native"), platform, list);
    }

    protected void handleBannerSuccess(String platform, List<?> list) {
        offer(queue(platform, "banner"), platform, list);
    }

    protected void handleFloatSuccess(String platform, List<?> list) {
        offer(queue(platform, "float"), platform, list);
    }

    protected void handlePopSuccess(String platform, List<?> list) {
        offer(queue(platform, "pop"), platform, list);
    }

    protected void handlePopHSuccess(String platform, List<?> list) {
        offer(queue(platform, "popH"), platform, list);
    }

    protected void handleUpSuccess(String platform, List<?> list) {
        offer(queue(platform, "up"), platform, list);
    }

    protected void handleFailure(String platform, int code, String message) {
        LogUtils.e(platform + "拉取广告失败{" + code + ": " + message + "}");
    }

    private void bindQueues(String platform) {
        linkedQueue = queue(platform, "native");
        bannerLinkedQueue = queue(platform, "banner");
        floatLinkedQueue = queue(platform, "float");
        popLinkedQueue = queue(platform, "pop");
        popHLinkedQueue = queue(platform, "popH");
        UplinkedQueue = queue(platform, "up");
    }

    private static Queue<Object> queue(String platform, String name) {
        // computeIfAbsent on the ConcurrentHashMap creates each queue once, so every model asking
        // for the same key gets the same instance.
        return QUEUES.computeIfAbsent(platform + "/" + name, key -> new ConcurrentLinkedQueue<>());
    }

    private static void offer(Queue<Object> queue, String platform, List<?> list) {
        if (list == null) {
            return;
        }
        // Null entries are dropped, yet the log counts list.size(): a list of three with one null
        // adds two and logs 3.
        for (Object ad : list) {
            if (ad != null) {
                queue.offer(ad);
            }
        }
        LogUtils.i(platform + "拉取到广告" + list.size() + "条");
    }
}
