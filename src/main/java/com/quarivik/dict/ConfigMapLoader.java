/*
 * Fetches the remote configuration over HTTP, keeps the raw JSON in ArkKv as a fallback and
 * exposes the parsed ConfigBean to the app. One lazily created instance builds its query
 * parameters once. request first reports whether a cached copy exists, then sends an asynchronous
 * GET. Each response either caches the new body or falls back to the cached one, and the result is
 * parsed into mResponse. getConfigBean and getResponseMap can be called at any time: before any
 * reply they parse the cache, and they never return null.
 */
package com.quarivik.dict;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.leon.channel.helper.ChannelReaderUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取kv配置
 */
public final class ConfigMapLoader {
    private static final String Hosts = "https://kv-config.example/v1/config";
    private static final String KEY_CONFIG = "key_val_config";
    /**
     * Written on the OkHttp callback thread and read on callers' threads, hence volatile.
     */
    private volatile ConfigBean mResponse;
    private Map<String, String> mParamMap = new HashMap<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that happen once even with concurrent callers.
     */
    private static class Holder {
        private static ConfigMapLoader configMapLoader = new ConfigMapLoader();
    }

    public static ConfigMapLoader getInstance() {
        return Holder.configMapLoader;
    }

    private ConfigMapLoader() {
        Context context = Utils.getContext();
        Utils.init(context);
        mParamMap.put("packagename", context.getPackageName());
        mParamMap.put("os", "android");
        mParamMap.put("appver", InnerUtils.getVersionName(context));
        mParamMap.put("channel", ChannelReaderUtil.getChannel(context));
    }

    /**
     * 获取数据
     */
    public void getData() {
        request(null);
    }

    /**
     * 开始请求
     */
    public void request(RequestListener requestListener) {
        // The cache is checked before the network call, so a listener can hear true at once and
        // then hear nothing more from this request.
        boolean hasCacheData = !TextUtils.isEmpty(loadFromCache());
        if (hasCacheData && requestListener != null){
            requestListener.hasConfig(true);
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)// 设置读取超时时间
                .build();
        Request request = new Request.Builder().url(getRequestUrl()).get().build();
        Call call = client.newCall(request);

        // enqueue returns immediately; both callbacks run on an OkHttp worker thread, not the
        // caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // With a cache the listener already heard true, so it hears about a failure only
                // when nothing is cached.
                if (!hasCacheData && requestListener != null) {
                    requestListener.hasConfig(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // An error status or an empty body does not overwrite the cache. It falls through to
                // the last cached JSON instead.
                if (response.isSuccessful() && !TextUtils.isEmpty(result)) {
                    // 成功时，将数据存入缓存
                    ArkKv.saveString(KEY_CONFIG, result);
                } else {
                    result = null;
                }

                // 网络请求失败，或者没有配置
                if (TextUtils.isEmpty(result)) {
                    // If nothing was ever stored, this yields an empty string, which Gson parses
                    // to null and loadJsonToBean turns into an empty ConfigBean.
                    result = loadFromCache();
                }

                try {
                    // A parse exception is printed and swallowed, leaving the previous mResponse
                    // in place.
                    mResponse = loadJsonToBean(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after any response, successful or not, so when no cache existed at the
                // start the listener hears true here.
                if (!hasCacheData && requestListener != null) {
                    requestListener.hasConfig(true);
                }
            }
        });
    }

    public boolean hasData() {
        return mResponse != null;
    }

    public ConfigBean getConfigBean() {
        if (mResponse == null) {
            String val = loadFromCache();
            if (!TextUtils.isEmpty(val)) {
                try {
                    mResponse = loadJsonToBean(val);
                } catch (Exception e) {
                    // Cached JSON that fails to parse becomes an empty bean, which later calls
                    // also get until a response is parsed.
                    mResponse = new ConfigBean();
                }
            } else {
                mResponse = new ConfigBean();
            }
        }
        return mResponse;
    }

    public Map<String, String> getResponseMap() {
        if (getConfigBean() == null) {
            return new HashMap<>();
        }
        Map<String, String> otherData = getConfigBean().getOther_data();
        return otherData == null ? new HashMap<String, String>() : otherData;
    }

    private ConfigBean loadJsonToBean(String result) {
        ConfigWrapper configWrapper = new Gson().fromJson(result, ConfigWrapper.class);
        // The JSON wraps the bean under the wrapper's res field; a null wrapper or a missing res
        // gives an empty ConfigBean instead of null.
        return configWrapper != null && configWrapper.getRes() != null ? configWrapper.getRes() : new ConfigBean();
    }

    private String loadFromCache() {
        return ArkKv.getString(KEY_CONFIG, "");
    }

    public String getRequestUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        // The system property kv.config.url, when set, replaces the built-in host.
        stringBuilder.append(System.getProperty("kv.config.url", Hosts));
        // Each pair adds key=value& and the last & is then deleted; with only os=android the
        // result is base?os=android. Pairs follow HashMap iteration order, not the order they were
        // put.
        if (mParamMap.size() != 0) {
            stringBuilder.append("?");
            Iterator<Map.Entry<String, String>> iterator = mParamMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(value);
                stringBuilder.append("&");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    public interface RequestListener {
        /**
         * 是否有config
         */
        void hasConfig(boolean hasConfig);
    }
}
