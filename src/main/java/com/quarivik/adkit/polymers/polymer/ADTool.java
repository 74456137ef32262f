/*
 * Entry point holding one process-wide ADTool and, per instance, a Manager that owns one of each
 * wrapper. initialize installs an instance built by Builder; otherwise getADTool builds a default
 * one lazily on first use, so calls made before initialize get debug logging off. The ttad size
 * getters all return 0.
 */
package com.quarivik.adkit.polymers.polymer;

import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.quarivik.adkit.polymers.polymer.wrapper.ConfigWrapperImpl;
import com.quarivik.adkit.polymers.polymer.wrapper.NativeWrapper;
import com.quarivik.adkit.polymers.polymer.wrapper.NativeWrapperImpl;
import com.quarivik.adkit.polymers.polymer.wrapper.SplashWrapper;
import com.quarivik.adkit.polymers.polymer.wrapper.SplashWrapperImpl;
import com.quarivik.adkit.polymers.polymer.wrapper.VideoWrapper;
import com.quarivik.adkit.polymers.polymer.wrapper.VideoWrapperImpl;

/**
 * 广告工具入口
 * initialize 设置全局实例, getADTool 取得它; getManager 给出各类广告的 Wrapper
 */
public class ADTool {

    private static ADTool sADTool;

    private final Manager mManager = new Manager();

    private ADTool() {
    }

    /**
     * Replaces any instance already created, including a lazily built default, so wrappers
     * obtained earlier belong to the old Manager.
     */
    public static void initialize(ADTool adTool) {
        sADTool = adTool;
    }

    /**
     * 全局实例; 尚未 initialize 时用默认设置建一个
     */
    public static ADTool getADTool() {
        if (sADTool == null) {
            sADTool = new Builder().build();
        }
        return sADTool;
    }

    public Manager getManager() {
        return mManager;
    }

    /* ttad 模板广告尺寸(dp): 没有设置它们的入口, 0 表示未设置, 使用 ADOnlineConfig 的默认值 */
    public int getTtadBannerWidth() {
        return 0;
    }

    public int getTtadNativeWidth() {
        return 0;
    }

    public int getTtadUpNativeWidth() {
        return 0;
    }

    public int getTtadUpNativeHeight() {
        return 0;
    }

    public static class Builder {
        private boolean debugMode;

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public ADTool build() {
            // Debug logging is switched on globally in LogUtils before the instance exists; build
            // never turns it off.
            if (debugMode) {
                LogUtils.openDebug();
            }
            return new ADTool();
        }
    }

    /**
     * 各类广告的 Wrapper, 每个 ADTool 一份
     */
    public static class Manager {
        /**
         * Fields are final and created with the Manager, so the getters always return the same
         * wrappers for this ADTool.
         */
        private final SplashWrapper splashWrapper = new SplashWrapperImpl();
        private final VideoWrapper videoWrapper = new VideoWrapperImpl();
        private final ConfigWrapperImpl configWrapper = new ConfigWrapperImpl();
        private final NativeWrapper nativeWrapper = new NativeWrapperImpl();

        public SplashWrapper getSplashWrapper() {
            return splashWrapper;
        }

        public VideoWrapper getVideoWrapper() {
            return videoWrapper;
        }

        public ConfigWrapperImpl getConfigWrapper() {
            return configWrapper;
        }

        public NativeWrapper getNativeWrapper() {
            return nativeWrapper;
        }
    }
}
