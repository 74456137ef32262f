/*
 * Drives the vendor's own ads through ADTool under Robolectric: the splash, the native, banner,
 * float and pop formats, the full-screen and reward videos, and what a clicked ad opens or
 * downloads. Each test edits the inherited config JSON, republishes it with serve() or slot(),
 * starts a load through nativeWrapper(), video() or the splash wrapper, and waits with await until
 * the expected view, dialog fragment or callback sequence appears. Callback recorders turn each
 * callback into a short string, so a whole sequence can be compared with one assertEquals. setUp
 * resets static state in KvTool and VideoAdsUtils before every test, and pump or
 * ShadowLooper.idleMainLooper runs the main looper wherever a load posts its work there. The
 * download tests find ApkDownLoad's watcher threads by diffing the live threads and end each
 * download by setting a status on its ShadowDownloadManager request.
 */
package com.quarivik.adkit.polymers;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.basics.models.OnSplashImpl;
import com.quarivik.adkit.polymers.polymer.ADTool;
import com.quarivik.adkit.polymers.polymer.adself.adview.SelfBannerAdView;
import com.quarivik.adkit.polymers.polymer.adself.adview.SelfFloatView;
import com.quarivik.adkit.polymers.polymer.adself.adview.SelfNativeADView;
import com.quarivik.adkit.polymers.polymer.adself.data.SelfAdData;
import com.quarivik.adkit.polymers.polymer.adself.tool.ApkDownLoad;
import com.quarivik.adkit.polymers.polymer.adself.tool.KvTool;
import com.quarivik.adkit.polymers.polymer.utils.VideoAdsUtils;
import com.quarivik.adkit.polymers.polymer.wrapper.SplashFragment;
import com.quarivik.adkit.polymers.polymer.wrapper.SplashWrapper;
import com.quarivik.dict.TestConfig;
import com.valnedor.drum.ui.activity.HomeActivity;
import com.valnedor.drum.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vendor's own ("novv") ads through ADTool, with the config and the ads from the stand-in
 * server: the splash, the native formats, the full-screen and reward videos, and a clicked ad.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfAdsTest extends AdsTestBase {

    @Before
    public void setUp() throws Exception {
        // The config is published before ADTool.initialize runs, so it is already in place when
        // ADTool starts.
        serve();
        ADTool.initialize(new ADTool.Builder().setDebugMode(true).build());
        KvTool.hasShowFloat = true;
        // These are static counters, so they would otherwise keep counts from earlier requests in
        // the same JVM; they are private, hence the reflection.
        for (String name : new String[]{"rewardShowCount", "interShowCount"}) {
            setStatic(VideoAdsUtils.class, name, 0);
        }
        // -1 rather than 0 is the starting value under which
        // videoShowStrategyFollowsIntervalAndMaxCount expects its very first reward request to
        // show.
        setStatic(VideoAdsUtils.class, "rewardSkipCount", -1);
    }

    @Test
    public void splashShowsTheNovvAdThenHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A first start shows the privacy agreement; until it is confirmed the splash does not go
        // on to its ad.
        ShadowDialog.getLatestDialog().findViewById(com.quarivik.commons.R.id.bt_confirm).performClick();
        ViewGroup adView = splash.findViewById(com.valnedor.drum.R.id.ad_view_splash);
        await(() -> adView.getChildCount() > 0);
        assertTrue(adView.getChildAt(0) instanceof ImageView);
        // The server counts a view of the splash ad, so the shown ad has reported its impression.
        await(() -> TestConfig.server().getViewCount("splash_1") > 0);
        // No activity is started while the ad is still up: the move to home waits for SHOW_TIME.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the main looper's clock by SHOW_TIME ends the ad; only then do HomeActivity
        // start and the splash finish.
        ShadowLooper.idleMainLooper(SplashWrapper.SHOW_TIME, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // SplashFragment: the same ad in its own full-screen dialog
        List<String> events = new ArrayList<>();
        // The fragment shows the ad in its own full-screen dialog; the test waits until the
        // fragment's ad container has a child.
        SplashFragment fragment = SplashFragment.launch(activity, onSplash(events));
        await(() -> fragment.getView() != null
                && ((ViewGroup) fragment.getView().findViewById(R.id.fl_ad_container)).getChildCount() > 0);
        assertTrue(fragment.getDialog().isShowing());
        ShadowLooper.idleMainLooper(SplashWrapper.SHOW_TIME, TimeUnit.MILLISECONDS);
        // Every entry came on the main thread, since onSplash records any other thread as "off
        // main thread"; the order is load, close after SHOW_TIME, then launch.
        assertEquals(Arrays.asList("will novv", "closed novv", "launch"), events);

        // recreated by the system, it has no listener left and closes itself
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // The listener exists only in this process's objects, so after recreate the restored
        // fragment has none.
        SplashFragment.launch(host.get(), onSplash(new ArrayList<>()));
        host.recreate();
        // Gives the restored fragment time to run on the main looper and remove itself.
        pump(500);
        assertNull(host.get().getFragmentManager().findFragmentByTag("SplashFragment"));
    }

    @Test
    public void splashFallsThroughThePlatformsAndIsDisabledWithoutAnAd() throws Exception {
        // called from another thread, as SplashActivity does from the config request's answer
        slot("pos_ad_splash", "ttad=tt-splash", "novv=novv_splash");
        // ttad is listed ahead of novv, yet the sequence has no ttad entry and starts with novv;
        // loadSplash is called from another thread, and the main-thread check in onSplash still
        // passes.
        serve();
        assertEquals(Arrays.asList("will novv", "closed novv", "launch"), splash(true));

        // a slot listed without ad ids is switched off, a missing one is empty
        JsonObject off = new JsonObject();
        off.addProperty("name", "novv");
        JsonArray offList = new JsonArray();
        offList.add(off);
        // An entry that carries only a name, with no ad unit ids, replaces the splash slot.
        config.getAsJsonObject("app_advertising").add("pos_ad_splash", offList);
        serve();
        // splash(false) also checks that nothing was added to the box.
        assertEquals(Collections.singletonList("disable"), splash(false));
        config.getAsJsonObject("app_advertising").remove("pos_ad_splash");
        serve();
        // With the key removed altogether the result is the same single "disable".
        assertEquals(Collections.singletonList("disable"), splash(false));

        // the server has no splash ad: novv fails, nothing is left to try
        slot("pos_ad_splash", "novv=novv_splash");
        serve();
        JsonObject ads = TestConfig.shipped("ads.json");
        // The shipped ads file is copied without its splash entry and put back on the server, so
        // novv is reached and finds no ad.
        ads.remove("splash");
        TestConfig.put("ads.json", ads);
        // novv reports its failure first; with no platform left, disable follows.
        assertEquals(Arrays.asList("failed novv", "disable"), splash(false));

        // an answer that is no JSON (an error page) fails the same way
        System.setProperty("selfad.url", TestConfig.server().getUrl("/files/none"));
        // The same two callbacks come when the self-ad request is sent to another path on the same
        // server.
        assertEquals(Arrays.asList("failed novv", "disable"), splash(false));
    }

    @Test
    public void novvNativeFormatsShowThroughNativeWrapper() throws Exception {
        nativeWrapper().loadNativeView(activity, container);
        // shown waits for a child of the given type and checks that it is the box's only child.
        SelfNativeADView nativeView = shown(SelfNativeADView.class, container);
        // Either of two titles is accepted, so the test does not depend on which native ad is
        // picked.
        assertTrue(Arrays.asList("节拍器", "调音器").contains(text(nativeView, R.id.ad_app_title)));

        // Each format gets its own box inside container, so a later load cannot replace an earlier
        // view.
        FrameLayout up = child();
        nativeWrapper().loadNativeUpView(activity, up);
        shown(SelfNativeADView.class, up);

        FrameLayout banner = child();
        nativeWrapper().loadBannerView(activity, banner);
        SelfBannerAdView bannerView = shown(SelfBannerAdView.class, banner);
        assertEquals("鼓手课堂", text(bannerView, R.id.ad_app_title));
        assertEquals("浏览", text(bannerView, R.id.ad_app_download));
        // The banner's impression is reported to the server under its ad id.
        await(() -> TestConfig.server().getViewCount("banner_1") > 0);

        FrameLayout floatBox = child();
        nativeWrapper().loadFloatView(activity, floatBox);
        shown(SelfFloatView.class, floatBox);

        // pop: upright, closed by its button, then the horizontal one
        nativeWrapper().loadPopWindow(activity);
        // The pop is a dialog fragment tagged renderPopWindow; the plain call gives the upright
        // image, taller than it is wide.
        ViewGroup.LayoutParams image = dialogView("renderPopWindow").findViewById(R.id.ad_inter_image).getLayoutParams();
        assertTrue(image.width < image.height);
        dialogView("renderPopWindow").findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        // Dismissing a dialog fragment is committed through the main looper, so it is idled once
        // before the fragment is looked up.
        assertNull(activity.getFragmentManager().findFragmentByTag("renderPopWindow"));
        // The extra true gives the horizontal pop, whose image is wider than it is tall.
        nativeWrapper().loadPopWindow(activity, true);
        image = dialogView("renderPopWindow").findViewById(R.id.ad_inter_image).getLayoutParams();
        assertTrue(image.width > image.height);

        ADMetaData[] ad = new ADMetaData[1];
        // A one-element array lets the lambda keep the result; await retries getAdData until it
        // returns an ad.
        await(() -> (ad[0] = nativeWrapper().getAdData(activity, 1)) != null);
        assertEquals("novv", ad[0].getPlatform());

        // an ad that names no jump type still shows
        SelfAdData plain = new Gson().fromJson("{\"name\":\"drum\",\"title\":\"鼓\"}", SelfAdData.class);
        assertEquals("鼓", text(new SelfNativeADView(activity, plain), R.id.ad_app_title));
        assertEquals("鼓", text(new SelfBannerAdView(activity, plain), R.id.ad_app_title));
    }

    @Test
    public void floatCloseButtonFollowsMustWatchAndCloseReload() throws Exception {
        // as shipped: must_watch false hides the close button
        nativeWrapper().loadFloatView(activity, container);
        // With the shipped must_watch false the float's close button is GONE.
        assertEquals(View.GONE, shown(SelfFloatView.class, container).findViewById(R.id.sdk_self_float_close).getVisibility());

        for (boolean reload : new boolean[]{true, false}) {
            // The values are written as strings into the first pos_ad_float entry; serve publishes
            // them before each load.
            JsonObject entry = config.getAsJsonObject("app_advertising").getAsJsonArray("pos_ad_float").get(0).getAsJsonObject();
            entry.addProperty("must_watch", "true");
            entry.addProperty("close_reload", String.valueOf(reload));
            serve();
            FrameLayout box = child();
            nativeWrapper().loadFloatView(activity, box);
            View close = shown(SelfFloatView.class, box).findViewById(R.id.sdk_self_float_close);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            // The click removes the float from its box at once, with no looper run.
            assertEquals(0, box.getChildCount());
            // close_reload decides whether the closed container shows a float again
            nativeWrapper().loadFloatView(activity, box);
            // With close_reload true the same box shows a float again.
            if (reload) {
                shown(SelfFloatView.class, box);
            } else {
                // With close_reload false the box is watched for about 2.5 s of real time and
                // stays empty.
                pump(2500);
                assertEquals(0, box.getChildCount());
            }
        }
    }

    @Test
    public void fullScreenAndRewardVideos() throws Exception {
        // full-screen from novv: its dialog, closed by its close button
        List<String> events = new ArrayList<>();
        video().loadFullDirect(activity, record(events));
        View inter = dialogView("renderInterstitialView");
        // The close click waits for "show", so it cannot come before the ad has been reported
        // shown.
        await(() -> events.contains("show"));
        inter.findViewById(R.id.iv_close).performClick();
        // The full-screen ad from novv reports its close with isRewarded true.
        assertEquals(Arrays.asList("show", "close true"), events);

        // reward with the prompt: its text from the config; closing it gives no video
        events.clear();
        video().loadRewardWithPop(activity, record(events));
        View prompt = dialogView("reward");
        // The prompt is a dialog fragment tagged reward; its text comes from the served config.
        assertEquals("观看一段视频即可解锁这个节奏", text(prompt, R.id.tv_vwp_text));
        prompt.findViewById(R.id.btn_vwp_close).performClick();
        // Closing the prompt reports only onUnlockDialogClose: no show, no close.
        assertEquals(Collections.singletonList("unlock dialog close"), events);
        // Lets the dismissed prompt go before a new one is shown under the same tag, so dialogView
        // cannot find the old one.
        ShadowLooper.idleMainLooper();
        video().loadRewardWithPop(activity, record(events));
        dialogView("reward").findViewById(R.id.btn_vwp_watch).performClick();
        await(() -> events.contains("close true"));
        // record ignores onVideoComplete, so only show, reward and close can appear here.
        assertTrue(events.toString(), events.contains("show") && events.contains("reward true"));

        // reward from novv: its own ad shown, closed with the reward
        slot("pos_ad_rewardvideo", "novv=novv_reward");
        serve();
        events.clear();
        video().loadRewardDirect(activity, record(events));
        dialogView("renderInterstitialView").findViewById(R.id.iv_close).performClick();
        // The novv reward uses the interstitial view; its close alone ends it, with no
        // onRewardVerify.
        assertEquals(Arrays.asList("show", "close true"), events);

        // no slot configured: the reward closes as rewarded, the full-screen video has no ad
        config.getAsJsonObject("app_advertising").remove("pos_ad_rewardvideo");
        config.getAsJsonObject("app_advertising").remove("pos_ad_interstitial");
        serve();
        events.clear();
        video().loadReward(activity, record(events));
        video().loadFullDirect(activity, record(events));
        // No await: both answers come during the calls themselves, in call order: the reward
        // closes as rewarded, the full-screen video reports no ad.
        assertEquals(Arrays.asList("close true", "no ad"), events);
    }

    @Test
    public void videoShowStrategyFollowsIntervalAndMaxCount() throws Exception {
        JsonObject ads = config.getAsJsonObject("app_advertising");
        // show_interval "1" for the reward slot, show_count_max "1" for the full-screen one, both
        // as strings.
        ads.getAsJsonArray("pos_ad_rewardvideo").get(0).getAsJsonObject().addProperty("show_interval", "1");
        ads.getAsJsonArray("pos_ad_interstitial").get(0).getAsJsonObject().addProperty("show_count_max", "1");
        serve();
        // one skipped request after each reward video shown
        for (boolean shows : new boolean[]{true, false, true}) {
            List<String> events = new ArrayList<>();
            video().loadReward(activity, record(events));
            await(() -> events.contains("close true"));
            assertEquals(events.toString(), shows, events.contains("show"));
        }
        // the full-screen video shows once at most
        List<String> first = new ArrayList<>();
        video().loadFull(activity, record(first));
        dialogView("renderInterstitialView").findViewById(R.id.iv_close).performClick();
        assertTrue(first.contains("close true"));
        List<String> second = new ArrayList<>();
        video().loadFull(activity, record(second));
        // The second full-screen request is refused at once: only the close, with no dialog and no
        // await.
        assertEquals(Collections.singletonList("close true"), second);
    }

    @Test
    public void clickedSelfAdOpensByItsJumpType() throws Exception {
        // banner: landing_page opens its url
        nativeWrapper().loadBannerView(activity, container);
        // A landing-page ad opens its url with ACTION_VIEW.
        shown(SelfBannerAdView.class, container).findViewById(R.id.ad_app_download).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/drum-class", web.getDataString());

        // float: appstore opens the store page of its package
        FrameLayout floatBox = child();
        nativeWrapper().loadFloatView(activity, floatBox);
        shown(SelfFloatView.class, floatBox).findViewById(R.id.sdk_self_float).performClick();
        // An app-store ad opens the market details page of its package.
        assertEquals("market://details?id=com.valnedor.metronome",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // pop: download hands the apk to the download manager
        nativeWrapper().loadPopWindow(activity);
        dialogView("renderPopWindow").findViewById(R.id.ad_inter_image).performClick();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Request ids are scanned from 0; the count check above makes sure one is found.
        long id = 0;
        while (shadowOf(downloads).getRequest(id) == null) id++;
        assertEquals(TestConfig.server().getUrl("/files/apk/tuner.apk"), shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
    }

    @Test
    @Config(shadows = SizedDownloads.class)
    public void eachApkDownloadIsWatchedUntilItEnds() throws Exception {
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Three downloads run together, each watched by its own new thread.
        Thread tuner = download("tuner"), drum = download("drum"), band = download("band");
        // the first one done opens the installer once; the ones still loading are still watched
        end(downloads, "tuner", DownloadManager.STATUS_SUCCESSFUL);
        // join gives up after 3 s without failing; the isAlive check below catches a watcher that
        // did not end.
        tuner.join(3000);
        end(downloads, "drum", DownloadManager.STATUS_SUCCESSFUL);
        drum.join(3000);
        // a failed download is no longer watched
        end(downloads, "band", DownloadManager.STATUS_FAILED);
        band.join(3000);
        assertFalse(tuner.isAlive() || drum.isAlive() || band.isAlive());
        List<String> installed = new ArrayList<>();
        // Drains every started activity; each installer intent's data names the apk it opens.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) installed.add(i.getData().getLastPathSegment());
        // Sorted, since the watchers are separate threads.
        installed.sort(null);
        assertEquals(Arrays.asList("drum.apk", "tuner.apk"), installed);
    }

    /** Downloads of a known size that report it as an int column, as the platform does, for their progress. */
    @Implements(DownloadManager.class)
    public static class SizedDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            String[] columns = {DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_LOCAL_URI,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES};
            MatrixCursor sized = new MatrixCursor(columns);
            // The platform query selects the requests; try-with-resources closes its cursor once
            // copied.
            try (Cursor c = super.query(query)) {
                while (c.moveToNext()) {
                    // Status and title are copied; the local uri is null, bytes so far 0 and total
                    // size 1000, both as ints.
                    sized.addRow(new Object[]{c.getInt(c.getColumnIndex(columns[0])), c.getString(c.getColumnIndex(columns[1])), null, 0, 1000});
                }
            }
            // The caller owns and closes the returned cursor.
            return sized;
        }
    }

    /** Starts the download of a self ad's apk; answers the thread that watches it. */
    private Thread download(String name) throws Exception {
        // A snapshot of the live threads, so the watcher started by this download can be told
        // apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Reset for each call, so the three quick downloads in a row are not taken for one double
        // tap.
        setStatic(ApkDownLoad.class, "lastClickTime", 0); // past the guard against double taps
        ApkDownLoad.DownLoadApk(activity, new Gson().fromJson("{\"name\":\"" + name
                + "\",\"url\":\"http://localhost/" + name + ".apk\"}", SelfAdData.class));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer threads are named "Timer-" plus a number by default.
            if (!before.contains(t) && t.getName().startsWith("Timer")) return t;
        }
        throw new AssertionError("nothing watches the download of " + name);
    }

    private static void end(DownloadManager downloads, String title, int status) {
        // Ids 0 to 99 are scanned; every request with this title gets the status.
        for (long id = 0; id < 100; id++) {
            DownloadManager.Request r = shadowOf(downloads).getRequest(id);
            if (r != null && title.contentEquals(shadowOf(r).getTitle())) shadowOf(r).setStatus(status);
        }
    }

    /** The splash callbacks for one loadSplash into a new container, called from another thread. */
    private List<String> splash(boolean shows) throws Exception {
        List<String> events = new ArrayList<>();
        FrameLayout box = child();
        // loadSplash is called on a new thread; join makes sure the call has returned before the
        // waiting starts.
        Thread caller = new Thread(() -> ADTool.getADTool().getManager().getSplashWrapper()
                .loadSplash(activity, box, onSplash(events)));
        caller.start();
        caller.join();
        // Either answer ends the wait: an ad that starts loading or a disabled splash.
        await(() -> events.contains("disable") || events.contains("will novv"));
        assertEquals(shows, box.getChildCount() > 0);
        // Runs the main looper past SHOW_TIME, so a shown ad has closed and its remaining
        // callbacks have come.
        ShadowLooper.idleMainLooper(SplashWrapper.SHOW_TIME, TimeUnit.MILLISECONDS);
        return events;
    }

    /** Records the splash callbacks, each as "off main thread" unless it came on the main thread. */
    private static OnSplashImpl onSplash(List<String> events) {
        return new OnSplashImpl() {
            void add(String event) {
                // A callback from another thread is recorded as "off main thread", so any expected
                // sequence then fails.
                events.add(Looper.myLooper() == Looper.getMainLooper() ? event : "off main thread");
            }

            @Override
            public void onAdWillLoad(String platform) {
                add("will " + platform);
            }

            @Override
            public void onAdFailed(String platform, int code, String message) {
                add("failed " + platform);
            }

            @Override
            public void onAdClosed(String platform) {
                add("closed " + platform);
            }

            @Override
            public void onAdShouldLaunch() {
                add("launch");
            }

            @Override
            public void onAdDisable() {
                add("disable");
            }
        };
    }

    /**
     * onVideoComplete is not overridden, so completions never show up in these lists.
     */
    private static ArkVideoCallbacks record(List<String> events) {
        return new ArkVideoCallbacks() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClose(boolean isRewarded) {
                events.add("close " + isRewarded);
            }

            @Override
            public void onNoAd() {
                events.add("no ad");
            }

            @Override
            public void onLoadAdsError(String msg) {
                events.add("error " + msg);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                events.add("reward " + rewardVerify);
            }

            @Override
            public void onUnlockDialogClose() {
                events.add("unlock dialog close");
            }
        };
    }

    private FrameLayout child() {
        FrameLayout box = new FrameLayout(activity);
        box.setId(View.generateViewId());
        container.addView(box);
        return box;
    }

    private static <T extends View> T shown(Class<T> type, ViewGroup box) throws Exception {
        await(() -> box.getChildCount() > 0 && type.isInstance(box.getChildAt(0)));
        assertEquals(1, box.getChildCount());
        return type.cast(box.getChildAt(0));
    }

    /** The view of the dialog fragment shown under the tag, once it is there. */
    private View dialogView(String tag) throws Exception {
        // Waits until the fragment exists, has a view and its dialog is showing; the fragment is
        // then looked up again for the return.
        await(() -> {
            Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null && ((DialogFragment) f).getDialog().isShowing();
        });
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void setStatic(Class<?> type, String name, int value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // null as the target, since the field is static.
        f.setInt(null, value);
    }

    /** Runs the main looper for a while: the loads post their work there. */
    private static void pump(long millis) throws InterruptedException {
        // Real time: work that other threads post to the main looper meanwhile gets run, about
        // every 20 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
