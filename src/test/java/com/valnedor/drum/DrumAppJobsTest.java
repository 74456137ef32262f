package com.valnedor.drum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.quarivik.commons.ExitTrap;
import com.quarivik.dict.SharedPrefUtils;
import com.un4seen.bass.BASS;
import com.valnedor.drum.common.Constant;
import com.valnedor.drum.common.ShowDialog;
import com.valnedor.drum.common.TestCreateMid;
import com.valnedor.drum.application.MyApplication;
import com.valnedor.drum.service.MetronomeService;
import com.valnedor.drum.service.PlayMidService;
import com.valnedor.drum.service.RecordService;
import com.valnedor.drum.ui.activity.AboutActivity;
import com.valnedor.drum.ui.activity.HelpActivity;
import com.valnedor.drum.ui.activity.HomeActivity;
import com.valnedor.drum.ui.activity.SettingActivity;
import com.valnedor.drum.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * The app run as a user would: start, the pads, recording, the metronome, Settings, Home's
 * help, full screen and guide, the privacy dialog and the deprecated PlayMidService/TestCreateMid.
 * What BASS is asked to play is read from the BASS stand-in's log (tag "BASS").
 */
@RunWith(RobolectricTestRunner.class)
public class DrumAppJobsTest extends AppJobsBase {
    /**
     * Matched against whole log lines; the groups are stream, channel, key and velocity, in that
     * order, and notes() turns them into int arrays in that order.
     */
    private static final Pattern NOTE = Pattern.compile("note stream=(\\d+) chan=(\\d+) key=(\\d+) vel=(\\d+)");
    /**
     * Every service controller a test builds. A test that destroys one itself removes it from the
     * list, so tearDown does not destroy it a second time.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test starts with BASS freed, whatever the previous test left running.
        BASS.BASS_Free();
    }

    /** Runs before AppJobsBase closes the activities. */
    @After
    public void tearDown() {
        // Called even when the test started no metronome, so a metronome left running cannot click
        // into the next test's log.
        MetronomeService.stop(app);
        for (ServiceController<?> s : services) s.destroy();
    }

    // The launcher, past the agreement and the splash, reaches Home with its kit and labels.
    @Test
    public void launcherReachesHomeAfterTheAgreement() throws Exception {
        // A null intent starts the splash as the launcher would, with nothing extra in it.
        SplashActivity splash = start(SplashActivity.class, null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        click(agreement.findViewById(R.id.bt_confirm));
        Intent next = null;
        // Each round sleeps 100 ms of real time and advances the looper's clock by 200 ms, so the
        // splash's delays can pass whichever clock they use; 100 rounds allow about 10 s of real
        // time before giving up.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("Home was not started", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Home is started with the intent the splash sent, as Android would deliver it.
        HomeActivity home = start(HomeActivity.class, next);
        for (int id : PADS) assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        // With the preferences cleared in setup, Home shows its defaults of 60 BPM and 4/4.
        assertEquals("60 BPM", text(home, R.id.text_BPM));
        assertEquals("4/4", text(home, R.id.text_beat));
    }

    /**
     * Parallel with PAD_NOTES: entry i of one goes with entry i of the other, for example
     * img_snare_drum_38 and note 38.
     */
    private static final int[] PADS = {R.id.img_bass_drum_36, R.id.img_snare_drum_38, R.id.img_floor_tom_43,
            R.id.img_hi_hat_44, R.id.img_right_mid_tom_45, R.id.img_left_mid_tom_47, R.id.img_crash_cymbal_49,
            R.id.img_ride_cymbal_51};
    private static final int[] PAD_NOTES = {36, 38, 43, 44, 45, 47, 49, 51};

    // Each pad sends its own note on the drum channel (0) of the live stream and animates.
    @Test
    public void eachPadPlaysItsNoteAndAnimates() {
        HomeActivity home = start(HomeActivity.class, null);
        assertTrue(bassLog().stream().anyMatch(l -> l.matches("event stream=\\d+ chan=0 type=6 param=1")));
        for (int i = 0; i < PADS.length; i++) {
            View pad = home.findViewById(PADS[i]);
            // Only ACTION_DOWN is sent, so the note and the animation must both start on the touch
            // down.
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            List<int[]> notes = notes();
            // The newest note in the log is the one this pad just sent.
            int[] last = notes.get(notes.size() - 1);
            assertEquals(PAD_NOTES[i], last[2]);
            assertEquals(0, last[1]);
            assertTrue(last[3] > 0);
            assertTrue("pad " + PAD_NOTES[i] + " does not animate", animates(pad));
            // Lets the pad's touch work and animation finish before the next pad is touched.
            idle();
        }
        // Exactly one note per pad, 8 in all, so no touch sent a second note; notes() leaves out
        // velocity-0 lines.
        assertEquals(PADS.length, notes().size());
    }

    // Record, hit pads, stop and name it; once more with no name: MIDI files of the hits.
    @Test
    public void recordingWritesTheHitsToAMidiFile() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        TextView record = home.findViewById(R.id.text_start_recording);

        // After stop and save, the button label goes back to the text it showed before recording
        // started.
        record(home, record, "groove", R.id.img_bass_drum_36, R.id.img_hi_hat_44, R.id.img_snare_drum_38);
        assertEquals("开始录制", record.getText().toString());
        // noteOns sorts by tick, so the list follows the order of the hits: bass, hi-hat, snare.
        assertEquals(List.of(36, 44, 38), noteOns(new File(Constant.MINE_DIR, "groove")));

        // With an empty name, the file is named by a timestamp of the form yyyy-MM-dd HH:mm:ss.
        record(home, record, "", R.id.img_crash_cymbal_49);
        File[] files = new File(Constant.MINE_DIR).listFiles((d, n) -> n.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Setup emptied MINE_DIR and "groove" does not match the timestamp pattern, so exactly one
        // file must match.
        assertEquals(1, files.length);
        assertEquals(List.of(49), noteOns(files[0]));
    }

    /**
     * Each call builds a new RecordService and registers its binder before the record tap, so the
     * app's bindService call gets that binder through Robolectric.
     */
    private void record(HomeActivity home, TextView record, String name, int... pads) {
        // Android would create RecordService and hand its binder to Home's connection.
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class).create();
        services.add(service);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, RecordService.class), service.get().onBind(new Intent()));
        click(record);
        assertEquals("停止录制", record.getText().toString());
        for (int pad : pads) {
            // Moves the looper's clock 250 ms forward before each hit, so the hits are spaced
            // apart in time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            touch(home.findViewById(pad));
        }
        click(record);
        // The naming dialog's view is its EditText; the positive button saves the recording under
        // the text put into it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    // The metronome on Home clicks accented first beats at the stored BPM and beat; off, it stops.
    @Test
    public void metronomeClicksTheStoredBeatAndStops() throws Exception {
        // At 240 BPM a click comes every 250 ms, so in 1600 ms clicks land at 0, 250, …, 1500:
        // seven in all, which the size check needs.
        SharedPrefUtils.put("bpm", 240);
        SharedPrefUtils.put("beat", "6/8"); // a compound meter counts its own beats: every sixth click accented
        HomeActivity home = start(HomeActivity.class, null);
        ServiceController<MetronomeService> metronome = startMetronome(home);
        Thread.sleep(1600);
        List<Integer> keys = clickKeys();
        assertTrue("too few clicks at 240 BPM: " + keys, keys.size() >= 7);
        // Key 76 is the accented click and 77 the plain one; 6/8 gives an accent, five plain
        // clicks, then the next accent.
        assertEquals(List.of(76, 77, 77, 77, 77, 77, 76), keys.subList(0, 7));

        // A second tap on the beat label sends the stop intent; the test delivers it itself as
        // start id 2.
        click(home.findViewById(R.id.text_beat));
        Intent stop = shadowOf(app).getNextStartedService();
        metronome.withIntent(stop).startCommand(0, 2);
        metronome.destroy();
        services.remove(metronome);
        int stream = clickStream();
        // Stopping must both stop and free the stream that the channel-1 clicks went to.
        assertTrue("the click stream plays on", bassLog().contains("stop stream=" + stream));
        assertTrue(bassLog().contains("free stream=" + stream));
        // Waits 900 ms for any click already on its way, then 600 ms more, more than two click
        // periods at 240 BPM, in which the count must not grow.
        Thread.sleep(900);
        int after = clickKeys().size();
        Thread.sleep(600);
        assertEquals("it clicks on after being turned off", after, clickKeys().size());
    }

    /**
     * The first tap on the beat label starts MetronomeService; the test builds it from that intent
     * and delivers it as start id 1.
     */
    private ServiceController<MetronomeService> startMetronome(HomeActivity home) {
        click(home.findViewById(R.id.text_beat));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MetronomeService.class.getName(), start.getComponent().getClassName());
        ServiceController<MetronomeService> metronome =
                Robolectric.buildService(MetronomeService.class, start).create().startCommand(0, 1);
        services.add(metronome);
        return metronome;
    }

    // Settings: the beat and BPM pickers store their value, change the running metronome and
    // the labels; Rate opens the store page; About shows the version and copies the QQ number; the
    // policy rows open HelpActivity with their page.
    @Test
    public void settingsPickersRateAboutAndPolicies() throws Exception {
        // At 240 BPM the 2.2 s wait holds about nine clicks, enough for the last five to be
        // checked.
        SharedPrefUtils.put("bpm", 240);
        HomeActivity home = start(HomeActivity.class, null);
        startMetronome(home);
        SettingActivity settings = start(SettingActivity.class, null);

        click(settings.findViewById(R.id.layout_btn_beat_setting));
        pick(ShadowDialog.getLatestDialog(), R.id.pick_beat, "2/4");
        assertEquals("2/4", SharedPrefUtils.get("beat", ""));
        assertEquals("2/4", text(settings, R.id.text_beat));
        Thread.sleep(2200);
        List<Integer> keys = clickKeys();
        // Only the last five clicks are checked, so clicks made under the earlier beat do not
        // count; in 2/4 each click must differ from the one before it.
        keys = keys.subList(keys.size() - 5, keys.size());
        for (int i = 1; i < keys.size(); i++) assertTrue("not 2/4: " + keys, !keys.get(i).equals(keys.get(i - 1)));

        click(settings.findViewById(R.id.layout_btn_bpm_setting));
        pick(ShadowDialog.getLatestDialog(), R.id.pick_bpm, "120");
        assertEquals(120, (int) SharedPrefUtils.get("bpm", 0));
        assertTrue(text(settings, R.id.text_bpm).startsWith("120"));
        // bpm is read as a static field, which shows the running service took the new value
        // without a restart.
        Field bpm = MetronomeService.class.getDeclaredField("bpm");
        bpm.setAccessible(true);
        assertEquals("the running metronome keeps its BPM", 120, bpm.getInt(null));

        click(settings.findViewById(R.id.layout_btn_evaluation_setting));
        Intent store = shadowOf(settings).getNextStartedActivity();
        // Rate must open the app's own store page, so the check compares the full data URI.
        assertEquals("market://details?id=com.valnedor.drum", store.getDataString());

        click(settings.findViewById(R.id.layout_btn_about_setting));
        // About is started from the intent Settings sent when its row was tapped.
        AboutActivity about = start(AboutActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("1.0.0", text(about, R.id.tv_version));
        click(about.findViewById(R.id.text_btn_about_copy));
        assertQqCopied();

        click(settings.findViewById(R.id.layout_btn_about_privacy));
        HelpActivity privacy = start(HelpActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("隐私政策", text(privacy, R.id.text_title_help));
        // The WebView must have loaded the constant URI itself, not merely received it as an
        // intent extra.
        assertEquals(Constant.URI_PRIVACY, shadowOf((WebView) privacy.findViewById(R.id.web_help)).getLastLoadedUrl());
        click(settings.findViewById(R.id.layout_btn_about_service));
        HelpActivity service = start(HelpActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals("用户协议", text(service, R.id.text_title_help));
        assertEquals(Constant.URI_SERVICE, shadowOf((WebView) service.findViewById(R.id.web_help)).getLastLoadedUrl());
    }

    // Home's help dialog copies the QQ number and closes; full screen hides and shows the top
    // bar; the guide shows on the first Home only and a tap closes it.
    @Test
    public void homeHelpFullScreenAndGuide() {
        // The guide shows because setup cleared the stored settings; a tap on it removes it from
        // the layout.
        HomeActivity home = start(HomeActivity.class, null);
        View guide = home.findViewById(R.id.layout_home_guide);
        assertNotNull(guide);
        click(guide);
        assertNull(home.findViewById(R.id.layout_home_guide));

        click(home.findViewById(R.id.img_btn_home_help));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The dialog's content must be 300 dp wide, converted to pixels by the screen density; at
        // density 2 that is 600 px.
        assertEquals(Math.round(300 * app.getResources().getDisplayMetrics().density), ((View) help.findViewById(R.id.text_btn_help_copy).getParent()).getWidth());
        click(help.findViewById(R.id.text_btn_help_copy));
        assertQqCopied();
        click(help.findViewById(R.id.img_btn_close_dialog_help));
        assertFalse(help.isShowing());

        View top = home.findViewById(R.id.layout_home_top_features);
        click(home.findViewById(R.id.img_btn_home_full));
        assertEquals(View.GONE, top.getVisibility());
        click(home.findViewById(R.id.img_btn_home_full));
        assertEquals(View.VISIBLE, top.getVisibility());

        // A second Home in the same test reads the setting the first one stored when its guide was
        // closed, so no guide appears.
        HomeActivity again = start(HomeActivity.class, null);
        assertNull(again.findViewById(R.id.layout_home_guide));
    }

    // The app's own privacy dialog: its links open the pages, Agree stores it.
    @Test
    public void privacyDialogLinksAndAgree() {
        HomeActivity home = start(HomeActivity.class, null);
        // The dialog is shown directly, not through the launch flow.
        ShowDialog.privacy(home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.text_privacy);
        // Idles first so the layout pass has run and the parent has a width to measure.
        idle();
        assertEquals(Math.round(300 * app.getResources().getDisplayMetrics().density), ((View) text.getParent()).getWidth());
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The spans come in text order: the first opens the privacy page and the second the
        // service page.
        assertEquals(2, links.length);
        links[0].onClick(text);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constant.URI_PRIVACY, page.getStringExtra("URL"));
        links[1].onClick(text);
        assertEquals(Constant.URI_SERVICE, shadowOf(home).getNextStartedActivity().getStringExtra("URL"));
        click(dialog.findViewById(R.id.agree));
        assertFalse(dialog.isShowing());
        assertEquals(true, SharedPrefUtils.get("isAgreePrivacy", false));
    }

    // Disagree stores the refusal, closes the dialog and ends the process.
    @Test
    public void privacyDisagreeStoresItAndExits() {
        ShowDialog.privacy(start(HomeActivity.class, null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ExitTrap turns the System.exit call into a returned status, which must be 0.
        // performClick's boolean result is dropped when the method is used as a Runnable.
        assertEquals(0, ExitTrap.exitStatus(dialog.findViewById(R.id.disagree)::performClick));
        assertFalse(dialog.isShowing());
        assertEquals(false, SharedPrefUtils.get("isAgreePrivacy", true));
    }

    // PlayMidService.start plays an asset rhythm and passes its note keys on; stop ends it.
    @Test
    public void playMidServiceStartAndStop() throws Exception {
        start(HomeActivity.class, null);
        // The start call only sends an intent; the service is built from that intent on the next
        // line.
        PlayMidService.start(app, "mid/rock/filesRock1.mid");
        ServiceController<PlayMidService> controller =
                Robolectric.buildService(PlayMidService.class, shadowOf(app).getNextStartedService()).create();
        services.add(controller);
        List<Integer> heard = new CopyOnWriteArrayList<>();
        // The listener is set before startCommand, so notes sent as soon as playback starts are
        // not missed.
        controller.get().setOnEventChangeListenr(heard::add);
        controller.startCommand(0, 1);
        // The asset must have been copied into the storage folder, and the stream is created from
        // that copy.
        assertTrue(new File(MyApplication.mStorageDir, "mid/rock/filesRock1.mid").isFile());
        String stream = streamOf("mid/rock/filesRock1.mid");
        assertTrue(bassLog().contains("start stream=" + stream));
        // Waits up to 3 s for at least two notes to reach the listener.
        for (int i = 0; i < 30 && heard.size() < 2; i++) Thread.sleep(100);
        assertTrue("no notes reached the listener", heard.size() >= 2);

        // a second file takes the first one's place; stop and destroy free it
        PlayMidService.start(app, "mid/rock/filesRock2.mid");
        // A second start command, start id 2, must free the first file's stream before the second
        // file's stream is made.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(bassLog().contains("free stream=" + stream));
        String second = streamOf("mid/rock/filesRock2.mid");
        PlayMidService.stop(app);
        // The stop intent is delivered as start id 3; after destroy, both streams must have been
        // stopped and the second one freed.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        controller.destroy();
        services.remove(controller);
        assertTrue(bassLog().contains("stop stream=" + stream));
        assertTrue(bassLog().contains("stop stream=" + second));
        assertTrue(bassLog().contains("free stream=" + second));
    }

    // TestCreateMid writes its drum file to the storage folder and plays it.
    @Test
    public void testCreateMidWritesAndPlays() throws Exception {
        start(HomeActivity.class, null);
        // createMid writes exampleout.mid into the storage folder; its note-ons are then counted
        // with the JDK reader.
        TestCreateMid.createMid();
        File file = new File(MyApplication.mStorageDir, "exampleout.mid");
        List<Integer> keys = noteOns(file);
        // 90 note-ons, with keys running at least from 35 to 81.
        assertEquals(90, keys.size());
        assertTrue(keys.contains(35) && keys.contains(81));
        TestCreateMid.playMid();
        String stream = streamOf("exampleout.mid");
        assertTrue(bassLog().contains("start stream=" + stream));
    }

    // Rule: the pickers open on the stored value.
    @Test
    public void pickersOpenOnTheStoredValue() {
        // The pickers report an index into their displayed values, so the expected 8 and 9 are
        // positions in those lists and not the stored values.
        SharedPrefUtils.put("bpm", 180);
        SharedPrefUtils.put("beat", "7/8");
        SettingActivity settings = start(SettingActivity.class, null);
        assertEquals("180 BPM", text(settings, R.id.text_bpm));
        click(settings.findViewById(R.id.layout_btn_bpm_setting));
        assertEquals(8, ((WheelPicker) ShadowDialog.getLatestDialog().findViewById(R.id.pick_bpm)).getValue());
        click(settings.findViewById(R.id.layout_btn_beat_setting));
        assertEquals(9, ((WheelPicker) ShadowDialog.getLatestDialog().findViewById(R.id.pick_beat)).getValue());
    }

    // Error path: a rhythm that isn't there gives no stream, and BassLog names the failed call.
    @Test
    public void missingRhythmIsLoggedAndNotPlayed() {
        start(HomeActivity.class, null);
        // The path names no asset, so creating the stream fails.
        PlayMidService.start(app, "mid/rock/none.mid");
        ServiceController<PlayMidService> controller = Robolectric.buildService(
                PlayMidService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        services.add(controller);
        // Failures go to the separate BassLog tag, with the failing call's name and BASS's
        // file-open error code.
        assertTrue(ShadowLog.getLogsForTag("BassLog").stream().anyMatch(l ->
                l.msg.contains("BASSMIDI.BASS_MIDI_StreamCreate") && l.msg.contains("code " + BASS.BASS_ERROR_FILEOPEN)));
        // No stream must have been made from the missing file.
        assertFalse(bassLog().stream().anyMatch(l -> l.contains("none.mid")));
    }

    /**
     * A full tap, down then up, followed by idling so the pad's handling completes before the next
     * step.
     */
    private static void touch(View pad) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** Whether a scale animation starts on the pad, watched task by task before it plays out. */
    private static boolean animates(View pad) {
        // Runs at most 50 looper tasks and stops early with false if the looper goes idle before a
        // ScaleAnimation is set on the pad.
        for (int k = 0; k < 50; k++) {
            if (pad.getAnimation() instanceof ScaleAnimation) return true;
            if (shadowOf(Looper.getMainLooper()).isIdle()) return false;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Turns the picker to the row, as a user's turn ends there, and closes the dialog. */
    private static void pick(Dialog dialog, int pickerId, String row) {
        WheelPicker picker = dialog.findViewById(pickerId);
        int from = picker.getValue();
        // The row's position in the displayed values, -1 if the picker does not show it.
        int to = java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(row);
        picker.setValue(to);
        // The listener is called directly with the old and new index, as a user's turn would
        // report them, so the app stores and applies the value.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, from, to);
        dialog.dismiss();
        idle();
    }

    private void assertQqCopied() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the drum_qq string, and the latest toast must show
        // drum_qq_copied.
        assertEquals(app.getString(R.string.drum_qq), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.drum_qq_copied), ShadowToast.getTextOfLatestToast());
    }

    /** Live note events: {stream, channel, key, velocity}. */
    private static List<int[]> notes() {
        List<int[]> out = new ArrayList<>();
        for (String line : bassLog()) {
            Matcher m = NOTE.matcher(line);
            // A velocity of 0 is a note-off, so those lines are skipped; only sounded notes are
            // counted.
            if (m.matches() && Integer.parseInt(m.group(4)) > 0) {
                out.add(new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                        Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))});
            }
        }
        return out;
    }

    /** The metronome's stream: the one its clicks (channel 1) go to. */
    private static int clickStream() {
        // The stream of the first channel-1 note; channel 0 carries the pads.
        for (int[] n : notes()) if (n[1] == 1) return n[0];
        throw new AssertionError("no clicks");
    }

    private static List<Integer> clickKeys() {
        List<Integer> keys = new ArrayList<>();
        for (int[] n : notes()) if (n[1] == 1) keys.add(n[2]);
        return keys;
    }

    /** The note-on keys of a MIDI file, read back with the JDK's own MIDI reader. */
    private static List<Integer> noteOns(File file) throws Exception {
        Sequence sequence = MidiSystem.getSequence(file);
        List<long[]> ons = new ArrayList<>();
        for (Track track : sequence.getTracks()) {
            for (int i = 0; i < track.size(); i++) {
                MidiEvent event = track.get(i);
                if (event.getMessage() instanceof ShortMessage) {
                    ShortMessage m = (ShortMessage) event.getMessage();
                    // A NOTE_ON with velocity 0 counts as a note-off, so only velocities above 0
                    // are kept.
                    if (m.getCommand() == ShortMessage.NOTE_ON && m.getData2() > 0) {
                        ons.add(new long[]{event.getTick(), m.getData1()});
                    }
                }
            }
        }
        // Sorts the notes of all tracks by tick; the sort is stable, so notes on the same tick
        // keep their track order.
        ons.sort((a, b) -> Long.compare(a[0], b[0]));
        List<Integer> keys = new ArrayList<>();
        for (long[] on : ons) keys.add((int) on[1]);
        return keys;
    }
}
