/*
 * Reports an ad view by firing an asynchronous GET at the ad's analysis_view_url, skipping ads
 * without one.
 */
package com.quarivik.adkit.polymers.polymer.adself.tool;

import android.text.TextUtils;

import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 展示回报: 请求广告的 analysis_view_url, 不关心结果
 */
public class FeedBackTool {

    public static void feedbackShow(SelfAdData adData) {
        if (adData == null || TextUtils.isEmpty(adData.getAnalysis_view_url())) {
            return;
        }
        // A new client with a 5-second read timeout is built for each report.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(adData.getAnalysis_view_url()).get().build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the response releases its connection; the body is never read.
                response.close();
            }
        });
    }
}
