package com.quarivik.adkit.polymers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.polymers.polymer.ADTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The ttad, gdt and ksad platforms through ADTool, with the config served by the stand-in server:
 * each test serves the shared config with its own platform order for the slots it uses.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformAdsTest extends AdsTestBase {

    @Before
    public void setUp() {
        ADTool.initialize(new ADTool.Builder().setDebugMode(false).build());
    }

    @Test
    public void rewardVideoFromTtadGdtAndKsadGivesTheReward() throws Exception {
        List<String> played = Arrays.asList("show", "complete", "reward true", "close true");
        for (String platform : new String[]{"ttad", "gdt", "ksad"}) {
            serve("pos_ad_rewardvideo", platform + "=" + platform + "-reward");
            assertEquals(platform, played, play(w -> video().loadRewardDirect(activity, w)));
            // the strategy allows every request: no interval, no limit
            assertEquals(platform, played, play(w -> video().loadReward(activity, w)));
        }
    }

    @Test
    public void fullScreenVideoFromTtadGdtAndKsad() throws Exception {
        for (String platform : new String[]{"ttad", "gdt", "ksad"}) {
            serve("pos_ad_interstitial", platform + "=" + platform + "-full");
            // the gdt interstitial reports no completion of its own
            List<String> played = platform.equals("gdt") ? Arrays.asList("show", "close false")
                    : Arrays.asList("show", "complete", "close false");
            assertEquals(platform, played, play(w -> video().loadFullDirect(activity, w)));
            assertEquals(platform, played, play(w -> video().loadFull(activity, w)));
        }
    }

    @Test
    public void nativeUpAndBannerAdsRenderIntoTheContainer() throws Exception {
        // gdt native-up, reached after ttad refuses its ad unit five times
        serve("pos_ad_native_upright", "ttad=bad-up", "gdt=gdt-up");
        // ttad ads that earlier loads left in its queue would be served first: take them out
        while (nativeWrapper().getAdData(activity, 6) != null) {
            ShadowLooper.idleMainLooper();
        }
        nativeWrapper().loadNativeUpView(activity, container);
        assertShows("gdt ad ");

        serve("pos_ad_native_upright", "ttad=tt-up");
        nativeWrapper().loadNativeUpView(activity, container);
        assertShows("ttad ad ");

        FrameLayout banner = new FrameLayout(activity);
        container.addView(banner);
        serve("pos_ad_banner", "ttad=tt-banner");
        nativeWrapper().loadBannerView(activity, banner);
        await(() -> banner.getChildCount() > 0);
        assertTrue(((TextView) banner.getChildAt(0)).getText().toString().startsWith("ttad ad "));
    }

    @Test
    public void videoFallsThroughPlatformsThatCannotServe() throws Exception {
        serve("pos_ad_rewardvideo", "ttad=bad-reward", "gdt=bad-reward", "ksad=ks-reward");
        assertEquals(Arrays.asList("show", "complete", "reward true", "close true"),
                play(w -> video().loadRewardDirect(activity, w)));

        serve("pos_ad_interstitial", "ksad=bad-full", "gdt=gdt-full");
        assertEquals(Arrays.asList("show", "close false"), play(w -> video().loadFullDirect(activity, w)));

        // none can serve: the reward flow closes as rewarded, the full-screen one reports the last error
        serve("pos_ad_rewardvideo", "ttad=bad-1", "ksad=bad-2");
        assertEquals(Arrays.asList("close true"), play(w -> video().loadRewardDirect(activity, w)));
        serve("pos_ad_interstitial", "gdt=bad-1", "ttad=bad-2");
        assertEquals(Arrays.asList("error ttad: ad unit 'bad-2' not accepted"),
                play(w -> video().loadFullDirect(activity, w)));
    }

    /** Serves the config with the slot's platforms ("name=ad unit id"), the first showing at every request. */
    private void serve(String slot, String... platforms) throws Exception {
        JsonObject first = slot(slot, platforms).get(0).getAsJsonObject();
        first.addProperty("show_interval", "0");
        first.addProperty("show_count_max", "0");
        first.addProperty("pos_ad_interstitial_duration", "0");
        serve();
    }

    interface Load {
        void run(ArkVideoCallbacks callbacks);
    }

    /** What the callbacks report for one video request, once it has closed or failed. */
    private List<String> play(Load load) throws Exception {
        List<String> events = new ArrayList<>();
        load.run(new ArkVideoCallbacks() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                events.add("reward " + rewardVerify);
            }

            @Override
            public void onAdClose(boolean isRewarded) {
                events.add("close " + isRewarded);
            }

            @Override
            public void onLoadAdsError(String msg) {
                events.add("error " + msg);
            }

            @Override
            public void onNoAd() {
                events.add("no ad");
            }
        });
        await(() -> !events.isEmpty() && events.get(events.size() - 1).matches("close.*|error.*|no ad"));
        return events;
    }

    private void assertShows(String label) throws Exception {
        await(() -> container.getChildCount() > 0
                && ((TextView) container.getChildAt(0)).getText().toString().startsWith(label));
        View ad = container.getChildAt(0);
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, ad.getVisibility());
    }
}
