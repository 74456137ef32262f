/*
 * Robolectric tests of the self-served native and banner models. One test checks that ads loaded
 * by one model are queued for later models of the same platform, in order. The other checks that a
 * second refill asked for too soon starts no fetch. Each subclass replaces only loadData, counting
 * its calls in the shared static counter. setUp empties the shared queues so that no test sees
 * another's ads.
 */
package com.quarivik.adkit.basics.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.polymers.polymer.adself.model.ADBannerModelOfSelf;
import com.quarivik.adkit.polymers.polymer.adself.model.ADNativeModelOfSelf;
import com.quarivik.adkit.polymers.polymer.adself.model.ADNativeUpModelOfSelf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The rules NativeWrapper's retries rest on: a fresh model per try sees what earlier models
 * loaded, and refills asked for too soon are held back. The models' own getData runs; only
 * their network fetch is counted instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ADNativeModelTest {

    /**
     * It is static because each test builds many model instances, and all their fetches must add
     * to one count. setUp resets it.
     */
    static int loads;

    static class Native extends ADNativeModelOfSelf {
        @Override
        public void loadData(Activity context, int bufferCount) {
            loads++;
        }
    }

    static class NativeUp extends ADNativeUpModelOfSelf {
        @Override
        public void loadData(Activity context, int bufferCount) {
            loads++;
        }
    }

    static class Banner extends ADBannerModelOfSelf {
        @Override
        public void loadData(Activity context, int bufferCount) {
            loads++;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        loads = 0;
        // The queues are reached through fresh models and outlive each model and each test, so
        // novv and gdt native and novv banner are emptied first.
        model(new Native(), "novv").linkedQueue.clear();
        model(new Native(), "gdt").linkedQueue.clear();
        model(new Banner(), "novv").bannerLinkedQueue.clear();
    }

    /**
     * Every model gets a config with the given platform and subKey "slot", and is initialised
     * before use.
     */
    private <T extends ADNativeModel> T model(T model, String platform) {
        ADOnlineConfig config = new ADOnlineConfig();
        config.platform = platform;
        config.subKey = "slot";
        model.init(activity, config);
        return model;
    }

    @Test
    public void adsLoadedByOneModelReachLaterModelsOfThatPlatformOnly() {
        model(new Native(), "novv").handleSuccess("novv", Arrays.asList("ad1", "ad2"));

        // Ads of novv stay invisible to a gdt model.
        assertNull(model(new Native(), "gdt").getData(activity));
        // native and native-up of novv share one queue
        assertEquals("ad1", model(new NativeUp(), "novv").getData(activity));
        assertEquals("ad2", model(new Native(), "novv").getData(activity));
        // Two ads, two takes: ad1 then ad2 come out in load order, and a third take finds the
        // queue empty.
        assertNull(model(new Native(), "novv").getData(activity));
    }

    @Test
    public void refillAskedForTooSoonIsHeldBack() throws InterruptedException {
        assertNull(model(new Banner(), "novv").getData(activity));
        assertNull(model(new Banner(), "novv").getData(activity));
        // Refill requests are posted to the main looper, so loads is read only after it has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads);

        // Sleeping just over a second lets the next empty take start a new fetch, so loads reaches
        // 2.
        Thread.sleep(1100);
        assertNull(model(new Banner(), "novv").getData(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loads);
    }
}
