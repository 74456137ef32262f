/*
 * Makes an asynchronous HTTP GET for one ad and reports the outcome through the SelfAdsCallback
 * given at construction. The URL comes from KvTool using the slot's ad type, app id and package
 * name. Transport failures and bodies that Gson cannot read go to onError. A parsed wrapper with
 * code 0 produces a one-element list holding its res, and any other code sends its msg to onError.
 * The callbacks run on OkHttp's dispatcher threads, not on the thread that called loadData.
 */
package com.quarivik.adkit.polymers.polymer.adself.manager;

import com.quarivik.adkit.polymers.polymer.adself.callback.SelfAdsCallback;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfDataWrapper;
import com.quarivik.adkit.polymers.polymer.adself.tool.KvTool;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SelfNativeExpressAdImp implements SelfNativeExpressAd {
    private SelfSlot adSlot;
    private SelfAdsCallback adsCallback;

    public SelfNativeExpressAdImp(SelfSlot adSlot, SelfAdsCallback adsCallback) {
        this.adsCallback = adsCallback;
        this.adSlot = adSlot;
    }

    @Override
    public void loadData() {
        // 请求基础url
        String requestUrl = KvTool.getRequestUrl(adSlot.adType, adSlot.appid, adSlot.packageName);
        // A fresh client is built on every call with a 5-second read timeout, so nothing is pooled
        // across loads; connect and write timeouts keep OkHttp's defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(5, TimeUnit.SECONDS);
        Request request = new Request.Builder().url(requestUrl).get().build();
        OkHttpClient okHttpClient = builder.build();
        // enqueue returns at once, and exactly one of onFailure or onResponse follows for this
        // call.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                adsCallback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full as a string; an empty or non-JSON body goes to onError.
                String result = response.body().string();
                Gson gson = new Gson();
                SelfDataWrapper wrapper = null;
                try {
                    wrapper = gson.fromJson(result, SelfDataWrapper.class);
                } catch (JsonSyntaxException ignored) {
                }
                // Gson returns null for an empty body, and a syntax error is swallowed above, so
                // either case reaches this check.
                if (wrapper == null) {
                    adsCallback.onError("unreadable answer: " + result);
                    return;
                }
                // Code 0 marks success. The HTTP status code is not consulted, so the same parsing
                // applies to any response. The single res object is wrapped in a list, which means
                // onSuccess always receives exactly one element.
                if (wrapper.getCode() == 0) {
                    List<SelfAdData> adModels = new ArrayList<>();
                    adModels.add(wrapper.getRes());
                    // The ad type passed back is the one from the request slot, not from the
                    // response.
                    adsCallback.onSuccess(adModels, adSlot.adType);
                } else {
                    // A missing msg field is passed on as "null".
                    adsCallback.onError(String.valueOf(wrapper.getMsg()));
                }
            }
        });
    }
}
