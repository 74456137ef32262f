/*
 * Stand-in for the gdt ad SDK's error (com.qq.e.comm.util.AdError). It also holds the stand-in's
 * one rule for a request it can't serve: the SDK not initialised (GDTADManager.initWith not run
 * with an app id), or an ad unit (position) id that is empty or starts with "bad". Every result of
 * the gdt stand-in is delivered on the main thread.
 */
package com.qq.e.comm.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;

public final class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The stand-in's refusal of a request for this ad unit, or null when it can be served. */
    public static AdError forRequest(String posId) {
        if (!GDTADManager.getInstance().isInitialized()) {
            return new AdError(2001, "gdt: sdk not initialised");
        }
        if (TextUtils.isEmpty(posId) || posId.startsWith("bad")) {
            return new AdError(5004, "gdt: ad unit '" + posId + "' not accepted");
        }
        return null;
    }
}
