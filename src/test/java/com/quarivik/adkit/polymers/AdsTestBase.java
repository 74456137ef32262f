package com.quarivik.adkit.polymers;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarivik.adkit.polymers.polymer.ADTool;
import com.quarivik.adkit.polymers.polymer.wrapper.NativeWrapper;
import com.quarivik.adkit.polymers.polymer.wrapper.VideoWrapper;
import com.quarivik.dict.ConfigMapLoader;
import com.quarivik.dict.TestConfig;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * What the ad tests share: the shipped config and ads from the stand-in server (TestConfig), the
 * config changed by a test and served again, and an activity with an empty container for the ads.
 */
public abstract class AdsTestBase {
    private static int serial;

    protected JsonObject config;
    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void openAds() throws Exception {
        config = TestConfig.shipped();
        TestConfig.serve(config);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
    }

    /** Sets the slot's platforms ("name=ad id") in the config; serve() hands it out. */
    protected JsonArray slot(String slot, String... platforms) {
        JsonArray list = new JsonArray();
        for (String platform : platforms) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", platform.split("=", 2)[0]);
            entry.addProperty("native_id", platform.split("=", 2)[1]);
            list.add(entry);
        }
        config.getAsJsonObject("app_advertising").add(slot, list);
        return list;
    }

    /** Serves the config from the stand-in server and waits until the app has it. */
    protected void serve() throws Exception {
        String mark = String.valueOf(++serial);
        config.getAsJsonObject("other_data").addProperty("serial", mark);
        TestConfig.put("config.json", config);
        ConfigMapLoader.getInstance().request(null);
        await(() -> mark.equals(ConfigMapLoader.getInstance().getResponseMap().get("serial")));
    }

    protected static NativeWrapper nativeWrapper() {
        return ADTool.getADTool().getManager().getNativeWrapper();
    }

    protected static VideoWrapper video() {
        return ADTool.getADTool().getManager().getVideoWrapper();
    }

    /** Runs the main looper until the condition holds: the ad SDKs and the wrappers post their work there. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
