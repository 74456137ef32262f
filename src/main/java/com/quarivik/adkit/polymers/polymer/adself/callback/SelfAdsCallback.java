/*
 * Contract for the result of one ad request: either a list of ads with the requested type, or an
 * error message.
 */
package com.quarivik.adkit.polymers.polymer.adself.callback;

import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;

import java.util.List;

public interface SelfAdsCallback {
    void onSuccess(List<SelfAdData> adData, String adType);

    void onError(String msg);
}
