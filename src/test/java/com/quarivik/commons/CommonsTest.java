/*
 * Exercises the commons start flow, the privacy agreement, the rate dialog and the update dialog,
 * each against the shipped config that TestConfig serves. setUp serves that config, builds a plain
 * activity, gives ArkTool its default config and clears RateManager.rateShowTime, so every test
 * starts from a first-start state. The agreement callback puts its answers on a blocking queue,
 * which lets a test wait with a timeout for an answer that comes only after the config request.
 * Whether a dialog appeared is proved by comparing the ShadowDialog count of shown dialogs before
 * and after a call. TestConfig.down and TestConfig.forgetParsed set up later starts, which must
 * work from the cached config without asking again.
 */
package com.quarivik.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarivik.commons.type.agreement.AgreementInterface;
import com.quarivik.commons.type.agreement.AgreementManager;
import com.quarivik.commons.type.agreement.UserPrivacy;
import com.quarivik.commons.type.rate.RateManager;
import com.quarivik.commons.type.update.UpdateUtils;
import com.quarivik.dict.ArkKv;
import com.quarivik.dict.ConfigMapLoader;
import com.quarivik.dict.SharedPrefUtils;
import com.quarivik.dict.TestConfig;
import com.valnedor.drum.ui.activity.HomeActivity;
import com.valnedor.drum.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonsTest {
    private Activity activity;
    /**
     * Holds at most 8 answers; add throws IllegalStateException when it is full.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(8);
    private final AgreementInterface.AgreementCallback callback = new AgreementInterface.AgreementCallback() {
        @Override
        public void onConfirm(boolean b) {
            answers.add("confirm " + b);
        }

        @Override
        public void onCancel(boolean b) {
            answers.add("cancel " + b);
        }
    };

    @Before
    public void setUp() throws Exception {
        // A fresh copy of the shipped config is served before each test.
        TestConfig.serve(TestConfig.shipped());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArkTool.setDefaultConfig(activity, "test");
        // The static is cleared, so each test starts as a new process for the rate checks.
        RateManager.rateShowTime = 0;
    }

    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog can be null, so null is checked together with showing.
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    private static ClickableSpan[] links(Dialog d) {
        TextView text = d.findViewById(R.id.text_privacy);
        Spanned s = (Spanned) text.getText();
        // Both links are checked to be in the text before its spans are returned.
        assertTrue(s.toString().contains("《隐私政策》") && s.toString().contains("《用户协议》"));
        return s.getSpans(0, s.length(), ClickableSpan.class);
    }

    /** The page the next started activity shows, opened as Android would. */
    private String openedPage() {
        // Builds the web view activity with the intent that was started and reads the URL its
        // first content view, a WebView, loaded.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonSdkWebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(CommonSdkWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    private void assertStorePageOpened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    private void useConfig(String block, String key, Object value) throws Exception {
        JsonObject config = TestConfig.shipped();
        // Only Boolean and String values are expected; any other value fails the String cast.
        if (value instanceof Boolean) config.getAsJsonObject(block).addProperty(key, (Boolean) value);
        else config.getAsJsonObject(block).addProperty(key, (String) value);
        TestConfig.serve(config);
        // load makes the app read the newly served config at once.
        TestConfig.load();
    }

    private static void assertGoesHome(Activity splash) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        // Polls for up to 10 s, running the main looper every 50 ms; on a timeout next stays null
        // and the next line fails.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashFirstStartAgreeGoesHomeAndLaterStartsAskNoMore() throws Exception {
        JsonObject config = TestConfig.shipped();
        // An empty splash slot gives no ad, so the splash goes straight home.
        config.getAsJsonObject("app_advertising").add("pos_ad_splash", new JsonArray());
        TestConfig.serve(config);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shown().findViewById(R.id.bt_confirm).performClick();
        assertGoesHome(splash);
        // The answered config is cached under key_val_config.
        assertTrue(ArkKv.getString("key_val_config", "").contains("app_advertising"));
        // Confirming initialises analytics, seen as a log line beginning "init" under the Umeng
        // tag.
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().anyMatch(l -> l.msg.startsWith("init")));

        int before = dialogs();
        TestConfig.down();
        // A second start with the server down goes home without a new dialog.
        assertGoesHome(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(before, dialogs());
    }

    @Test
    public void splashFirstStartDisagreeSetsUpAdsOnlyAndGoesHome() throws Exception {
        JsonObject config = TestConfig.shipped();
        config.getAsJsonObject("app_advertising").add("pos_ad_splash", new JsonArray());
        TestConfig.serve(config);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shown().findViewById(R.id.bt_cancel).performClick();
        assertGoesHome(splash);
        // After cancel no such init log is written.
        assertTrue(ShadowLog.getLogsForTag("Umeng").stream().noneMatch(l -> l.msg.startsWith("init")));
    }

    @Test
    public void firstStartAgreeRunsConfirmOnceConfigAnswered() throws Exception {
        ArkTool.getStartManager().startApp(activity, callback);
        Dialog d = shown();
        assertEquals(2, links(d).length);
        // Nothing is answered before the button is pressed.
        assertTrue(answers.isEmpty());

        d.findViewById(R.id.bt_confirm).performClick();
        assertFalse(d.isShowing());
        assertTrue(UserPrivacy.hasAcceptPrivacy());
        // confirm arrives only after the config has been answered, hence the wait of up to 10 s.
        assertEquals("confirm true", answers.poll(10, TimeUnit.SECONDS));
        assertTrue(ArkKv.getString("key_val_config", "").contains("app_advertising"));
        assertEquals("一起来打鼓", ConfigMapLoader.getInstance().getResponseMap().get("share_text"));

        // a later start with the server down: no dialog, the cached config, the callback
        int before = dialogs();
        // The parsed config is dropped, so the next start has to use the cached copy.
        TestConfig.forgetParsed();
        TestConfig.down();
        ArkTool.getStartManager().startApp(activity, callback);
        assertEquals("confirm true", answers.poll(10, TimeUnit.SECONDS));
        assertEquals(before, dialogs());
        // The update version is read back from that cached config.
        assertEquals("1.1.0", com.quarivik.commons.config.KvConfig.getUpdateVersionName());
    }

    @Test
    public void firstStartDisagreeRunsCancelAndAsksNoMore() throws Exception {
        ArkTool.getStartManager().startApp(activity, callback);
        shown().findViewById(R.id.bt_cancel).performClick();
        assertEquals("cancel true", answers.poll(10, TimeUnit.SECONDS));
        assertFalse(UserPrivacy.hasAcceptPrivacy());
        // After cancel the app is no longer on its first start, so later starts do not ask.
        assertFalse(UserPrivacy.isFirstStart());

        int before = dialogs();
        TestConfig.down();
        ArkTool.getStartManager().startApp(activity, callback);
        assertEquals("cancel true", answers.poll(10, TimeUnit.SECONDS));
        assertEquals(before, dialogs());
    }

    @Test
    public void agreementDialogLinksAcceptAndClear() throws Exception {
        AgreementManager manager = ArkTool.getAgreementManager();
        manager.showAgreementDialog(activity, callback);
        Dialog d = shown();
        ClickableSpan[] links = links(d);
        View text = d.findViewById(R.id.text_privacy);

        links[0].onClick(text);
        assertTrue(openedPage().startsWith("https://kv.vendor.example/v1/document/private?os=android"));
        // With no active network the second link opens the local page bundled in the app's assets.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        links[1].onClick(text);
        assertEquals("file:///android_asset/user.html", openedPage());

        d.findViewById(R.id.bt_confirm).performClick();
        assertEquals("confirm true", answers.poll());
        assertFalse(d.isShowing());
        assertTrue(UserPrivacy.hasAcceptPrivacy());

        int before = dialogs();
        manager.showAgreementDialog(activity);
        // Already accepted: no new dialog.
        assertEquals(before, dialogs());
        manager.clearPrivacyVersion();
        assertFalse(UserPrivacy.hasAcceptPrivacy());
        manager.showAgreementDialog(activity);
        // Once the stored privacy version is cleared, the dialog shows again.
        assertEquals(before + 1, dialogs());
    }

    @Test
    public void agreementDisagreeClearsAcceptanceAndExits() throws Exception {
        ArkTool.getAgreementManager().showAgreementDialog(activity, callback);
        Dialog d = shown();
        // ExitTrap runs the click and returns the status it exited with, 0 here.
        assertEquals(0, ExitTrap.exitStatus(d.findViewById(R.id.bt_cancel)::performClick));
        assertFalse(d.isShowing());
        // The default passed is true, so reading false proves false was stored.
        assertEquals(false, SharedPrefUtils.get(UserPrivacy.HasAcceptPrivacyName, true));
    }

    @Test
    public void rateDialogShowsConfigTitlesAndOpensStore() throws Exception {
        TestConfig.load();
        ArkTool.getRateManager().showRateDialog(activity);
        Dialog d = shown();
        assertEquals("喜欢打鼓吗？", ((TextView) d.findViewById(R.id.tv_main_title)).getText().toString());
        assertEquals("给我们一个五星好评吧", ((TextView) d.findViewById(R.id.tv_subtitle)).getText().toString());
        TextView rate = d.findViewById(R.id.bt_rate);
        assertEquals("去好评", rate.getText().toString());
        rate.performClick();
        assertStorePageOpened();
        assertFalse(d.isShowing());

        int before = dialogs();
        ArkTool.getRateManager().showRateDialog(activity);
        // A second call in the same process shows nothing.
        assertEquals("interval 2 asks once a process", before, dialogs());
        ArkTool.getRateManager().forceShowRate(activity);
        d = shown();
        d.findViewById(R.id.iv_close).performClick();
        assertFalse(d.isShowing());
        // Closing with iv_close starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateDialogFollowsIntervalLimitAndSwitch() throws Exception {
        TestConfig.load();
        // interval "2", limit 3: once in each of three processes, then no more
        for (int process = 1; process <= 4; process++) {
            // Clearing rateShowTime makes each round count as a new process: with limit 3 rounds 1
            // to 3 show a dialog and round 4 does not.
            RateManager.rateShowTime = 0;
            int before = dialogs();
            ArkTool.getRateManager().showRateDialog(activity);
            assertEquals("process " + process, process <= 3 ? before + 1 : before, dialogs());
        }
        // useConfig starts from a fresh shipped copy, so only the interval differs; here round 1
        // shows and round 2 does not.
        useConfig("app_rate", "rate_interval", "1");
        for (int process = 1; process <= 2; process++) {
            RateManager.rateShowTime = 0;
            int before = dialogs();
            ArkTool.getRateManager().showRateDialog(activity);
            assertEquals("interval 1, process " + process, process == 1 ? before + 1 : before, dialogs());
        }
        // With enable_rate false no dialog shows.
        useConfig("app_rate", "enable_rate", false);
        int before = dialogs();
        ArkTool.getRateManager().showRateDialog(activity);
        assertEquals(before, dialogs());
    }

    @Test
    public void updateDialogOffersNewerVersionUntilSkipped() throws Exception {
        TestConfig.load();
        ArkTool.getUpdateManager().checkUpdate(activity);
        Dialog d = shown();
        assertEquals("发现新版本", ((TextView) d.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("最新版本：V1.1.0   新版本大小：12.5M", ((TextView) d.findViewById(R.id.tv_updatecontent)).getText().toString());
        assertEquals("1. 新增节奏练习\n2. 修复已知问题", ((TextView) d.findViewById(R.id.tv_update_log)).getText().toString());
        // Not forced, so the force-update label is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.tv_force_update).getVisibility());
        d.findViewById(R.id.bt_update).performClick();
        assertStorePageOpened();
        assertFalse(d.isShowing());
        // the download can reach the installer: the app asks for the right to install packages
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));

        ArkTool.getUpdateManager().checkUpdate(activity);
        d = shown();
        d.findViewById(R.id.tv_skip).performClick();
        assertFalse(d.isShowing());
        assertTrue(UpdateUtils.isInSkipList("1.1.0"));
        UpdateUtils.addSkipUpdate("1.2.0");
        // Waits for pending apply() writes, so the file holds what the next start reads.
        QueuedWork.waitToFinish(); // the preferences as the next start reads them
        // The preferences file is read directly from the object's mFile field.
        File file = ReflectionHelpers.getField(SharedPrefUtils.getPrefs(), "mFile");
        String stored = new String(Files.readAllBytes(file.toPath()));
        assertTrue(stored, stored.contains("1.1.0") && stored.contains("1.2.0"));
        int before = dialogs();
        // 1.1.0 is on the skip list now, so no dialog shows.
        ArkTool.getUpdateManager().checkUpdate(activity);
        assertEquals(before, dialogs());
    }

    @Test
    public void forcedUpdateIgnoresSkipListAndCannotBeLeft() throws Exception {
        // version_min above the installed version forces the update though 1.1.0 was skipped.
        useConfig("app_update", "version_min", "1.0.1");
        UpdateUtils.addSkipUpdate("1.1.0");
        ArkTool.getUpdateManager().checkUpdate(activity);
        Dialog d = shown();
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_force_update).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.iv_close).getVisibility());
        d.findViewById(R.id.bt_update).performClick();
        assertStorePageOpened();
        // A forced dialog stays open after the update button.
        assertTrue(d.isShowing());

        for (String[] off : new String[][]{{"enable_up", null}, {"version_name", "1.0.0"}}) {
            // useConfig starts from the shipped copy each time, so each change applies alone,
            // without the version_min override.
            if (off[1] == null) useConfig("app_update", off[0], false);
            else useConfig("app_update", off[0], off[1]);
            int before = dialogs();
            ArkTool.getUpdateManager().checkUpdate(activity);
            assertEquals(off[0], before, dialogs());
        }
    }
}
