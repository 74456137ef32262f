/*
 * Wraps a raw platform ad object in the matching ADMetaData subclass for "novv", "ttad" or "gdt",
 * returning null for any other platform.
 */
package com.quarivik.adkit.polymers.polymer.factory;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.polymers.gdt.ExpressMetaDataOfGdt;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.model.ADMetaDataOfSelf;
import com.quarivik.adkit.polymers.ttad.ADMetaDataOfTT;

/**
 * 把平台拉取到的广告对象包成 ADMetaData; 不认识的平台为 null
 */
public class ADDataFactory {

    /**
     * data must be the type its platform expects, or the cast throws ClassCastException; a null
     * data is passed through to the wrapper.
     */
    public static ADMetaData createData(String platform, Object data) {
        if (TextUtils.equals(platform, "novv")) {
            return new ADMetaDataOfSelf((SelfAdData) data);
        } else if (TextUtils.equals(platform, "ttad")) {
            return new ADMetaDataOfTT((TTNativeExpressAd) data);
        } else if (TextUtils.equals(platform, "gdt")) {
            return new ExpressMetaDataOfGdt((NativeExpressADView) data);
        }
        return null;
    }
}
