/*
 * Chooses and builds the video ad data object for an ad network key and an ad position id.
 * createData compares the key with four fixed strings and hands off to one private builder for
 * each. Three of those builders first look the class up with Class.forName, so a missing network
 * module gives null instead of an exception. Unknown keys also give null, so callers must check
 * the result.
 */
package com.quarivik.adkit.polymers.polymer.factory;

import android.app.Activity;
import android.text.TextUtils;

import com.quarivik.adkit.basics.data.AdVideoData;
import com.quarivik.adkit.polymers.gdt.ExpressVideoDataOfGdt;
import com.quarivik.adkit.polymers.ksad.ADVideoDataOfKS;
import com.quarivik.adkit.polymers.polymer.adself.model.ADVideoDataOfSelf;
import com.quarivik.adkit.polymers.ttad.ADVideoDataOfTT;

public class AdVideoFactory {

    /**
     * TextUtils.equals accepts null, so a null polymer matches no key and the method returns null.
     */
    public static AdVideoData createData(Activity activity, String polymer, String adPosId) {
        if (TextUtils.equals(polymer, "gdt")){
            return createGdtData(activity,adPosId);
        }else if (TextUtils.equals(polymer, "ttad")){
            return createTtadData(activity,adPosId);
        }else if (TextUtils.equals(polymer, "ksad")){
            return createKsAdData(activity,adPosId);
        }else if (TextUtils.equals(polymer, "novv")){
            // The "novv" key maps to the in-house implementation, which is built without a
            // classpath lookup.
            return createSelfData(activity,adPosId);
        }else {
            return null;
        }
    }

    private static AdVideoData createSelfData(Activity activity, String adPosId) {
        return new ADVideoDataOfSelf(activity, adPosId);
    }

    private static AdVideoData createGdtData(Activity activity, String adPosId) {
        try {
            // only build the data when the GDT module is on the classpath
            Class.forName("com.quarivik.adkit.polymers.gdt.ExpressVideoDataOfGdt");
            return new ExpressVideoDataOfGdt(activity, adPosId);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static AdVideoData createTtadData(Activity activity, String adPosId) {
        try {
            // only build the data when the TT SDK is on the classpath
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
            return new ADVideoDataOfTT(activity, adPosId);
        } catch (ClassNotFoundException e) {
            // Unlike the GDT branch, this branch prints the stack trace before returning null.
            e.printStackTrace();
            return null;
        }
    }

    private static AdVideoData createKsAdData(Activity activity, String adPosId) {
        try {
            // only build the data when the KS module is on the classpath
            Class.forName("com.quarivik.adkit.polymers.ksad.ADVideoDataOfKS");
            return new ADVideoDataOfKS(activity,adPosId);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

}
