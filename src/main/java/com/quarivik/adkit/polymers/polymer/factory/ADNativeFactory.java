/*
 * Maps a platform and slot number to a new loader model: "novv" covers slots 1, 2, 5, 6, 7 and 8,
 * "ttad" only 2 and 6, "gdt" only 6.
 */
package com.quarivik.adkit.polymers.polymer.factory;

import android.text.TextUtils;

import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.polymers.gdt.ADNativeUpModelOfGdt;
import com.quarivik.adkit.polymers.polymer.adself.model.ADBannerModelOfSelf;
import com.quarivik.adkit.polymers.polymer.adself.model.ADFloatOfSelf;
import com.quarivik.adkit.polymers.polymer.adself.model.ADNativeModelOfSelf;
import com.quarivik.adkit.polymers.polymer.adself.model.ADNativeUpModelOfSelf;
import com.quarivik.adkit.polymers.polymer.adself.model.ADPopHWindowOfSelf;
import com.quarivik.adkit.polymers.polymer.adself.model.ADPopWindowOfSelf;
import com.quarivik.adkit.polymers.ttad.ADBannerModelOfTT;
import com.quarivik.adkit.polymers.ttad.ADNativeUpModelOfTT;

/**
 * 按平台与广告位建加载模型; 该平台没有这种广告位时为 null
 * 广告位同 NativeWrapper 的取数: 1 信息流, 2 Banner, 5 悬浮窗, 6 信息流上下, 7 插屏抽屉, 8 横版抽屉
 */
public class ADNativeFactory {

    /**
     * Each call returns a fresh model, which then works with ADNativeModel's shared queues.
     * Unmatched slots fall out of the switch to the final null, so ("ttad", 1) and ("gdt", 2) both
     * give null, as does any unknown platform.
     */
    public static ADNativeModel createNative(String platform, int adStyle) {
        // TextUtils.equals handles a null platform without throwing.
        if (TextUtils.equals(platform, "novv")) {
            switch (adStyle) {
                case 1:
                    return new ADNativeModelOfSelf();
                case 2:
                    return new ADBannerModelOfSelf();
                case 5:
                    return new ADFloatOfSelf();
                case 6:
                    return new ADNativeUpModelOfSelf();
                case 7:
                    return new ADPopWindowOfSelf();
                case 8:
                    return new ADPopHWindowOfSelf();
            }
        } else if (TextUtils.equals(platform, "ttad")) {
            switch (adStyle) {
                case 2:
                    return new ADBannerModelOfTT();
                case 6:
                    return new ADNativeUpModelOfTT();
            }
        } else if (TextUtils.equals(platform, "gdt")) {
            if (adStyle == 6) {
                return new ADNativeUpModelOfGdt();
            }
        }
        return null;
    }
}
