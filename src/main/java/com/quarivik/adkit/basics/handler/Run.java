/*
 * Dispatches Action tasks either to a shared background pool or to the main looper.
 */
package com.quarivik.adkit.basics.handler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换: 后台线程池与主线程
 */
public class Run {

    /**
     * The cached pool grows threads on demand and reuses idle ones; daemon threads do not keep the
     * JVM alive.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "adkit-background");
        thread.setDaemon(true);
        return thread;
    });

    public static void onBackground(final Action action) {
        BACKGROUND.execute(action::call);
    }

    /**
     * 总是投递到主线程队列, 即使当前已在主线程
     */
    public static void onUiAsync(final Action action) {
        new Handler(Looper.getMainLooper()).post(action::call);
    }
}
