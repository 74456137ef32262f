/*
 * Drives the exercise screens as a user would under Robolectric: each test opens activities
 * through the base class's start, taps views with click, and then checks what changed. The checks
 * read the static Constant.MIDs models, SharedPrefUtils flags, the playback log returned by
 * bassLog, and recording files on disk. Because those models and MineFragment.playingMineName are
 * static, reset rewrites them before every test so that no state carries over between tests. The
 * private helpers at the end read list rows, perform swipes and dialog taps, step the main looper
 * task by task, and poll the playback log.
 */
package com.valnedor.drum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarivik.dict.SharedPrefUtils;
import com.quarivik.dict.TestConfig;
import com.valnedor.drum.common.Constant;
import com.valnedor.drum.model.ExerciseModel;
import com.valnedor.drum.ui.activity.ExerciseActivity;
import com.valnedor.drum.ui.activity.HomeActivity;
import com.valnedor.drum.ui.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Exercises, the unlock, Mine and the metronome-app button, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseJobsTest extends AppJobsBase {

    /**
     * Static model state outlives each test, so every category is put back to the same start: its
     * first three rows are unlocked and no row is playing.
     */
    @Before
    public void reset() {
        for (List<ExerciseModel> models : Constant.MIDs.values()) {
            for (int i = 0; i < models.size(); i++) {
                // Rows from index 3 onward start locked. For example, "R&B4" at index 3 starts
                // locked, and unlocking it must still leave index 4 locked.
                models.get(i).setLocked(i >= 3);
                models.get(i).setPlaying(false);
            }
        }
        // Null means that no Mine recording counts as playing.
        MineFragment.playingMineName = null;
    }

    @Test
    public void pickedRhythmPlaysOnHomeFlashingItsPadsUntilStop() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        click(home.findViewById(R.id.text_popular_song_practice));
        // Home asks the list for a result. The same intent is reused for later opens and for
        // receiveResult so that the result matches this request.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ExerciseActivity.class.getName(), request.getComponent().getClassName());

        ExerciseActivity list = start(ExerciseActivity.class, request);
        // A first open with no saved choice shows the rock list.
        assertEquals("Rock1", names(list, R.id.recycle_exercise_content).get(0));
        click(list.findViewById(R.id.text_btn_jazz));
        assertEquals(List.of("Jazz1", "Jazz2", "Jazz3", "Jazz4", "Jazz5", "Jazz6"), names(list, R.id.recycle_exercise_content));

        // the choice is there again next time
        ExerciseActivity again = start(ExerciseActivity.class, request);
        assertEquals("Jazz1", names(again, R.id.recycle_exercise_content).get(0));
        // The selected category button is the only one given a background.
        assertNotNull(again.findViewById(R.id.text_btn_jazz).getBackground());
        assertNull(again.findViewById(R.id.text_btn_rock).getBackground());

        // Jazz2 sits at index 1 of the jazz list. Tapping a free row finishes the list with code
        // 776, the asset path and isMine false, and marks that model as playing.
        click(row(again, R.id.recycle_exercise_content, "Jazz2"));
        assertTrue(again.isFinishing());
        assertEquals(776, shadowOf(again).getResultCode());
        Intent result = shadowOf(again).getResultIntent();
        assertEquals("mid/jazz/filesJazz2.mid", result.getStringExtra("midPath"));
        assertFalse(result.getBooleanExtra("isMine", true));
        assertTrue(Constant.MIDs.get("jazz").get(1).isPlaying());

        // Handing the result to Home starts playback. For a built-in rhythm, Home also shows the
        // stop button.
        shadowOf(home).receiveResult(request, 776, result);
        TextView stop = home.findViewById(R.id.text_stop);
        assertEquals(View.VISIBLE, stop.getVisibility());
        // The stream id is looked up by file name so that the log lines below can be matched to
        // this playback.
        String stream = streamOf("filesJazz2.mid");
        waitFor("sync stream=" + stream + " key=38"); // the snare on the second beat's last triplet
        // the pads of the notes heard flash; a tom the pattern never hits stays still
        Set<Integer> flashed = flashes(home);
        // The set's text serves as the failure message and lists the pads that did flash.
        assertTrue(flashed.toString(), flashed.containsAll(List.of(36, 38, 51)));
        assertFalse(flashed.contains(43));

        // Stopping must stop and free the stream and clear the playing flag of every model in
        // every category.
        click(stop);
        assertEquals(View.GONE, stop.getVisibility());
        assertTrue(bassLog().contains("stop stream=" + stream));
        assertTrue(bassLog().contains("free stream=" + stream));
        for (List<ExerciseModel> models : Constant.MIDs.values()) {
            for (ExerciseModel m : models) assertFalse(m.getName(), m.isPlaying());
        }
    }

    @Test
    public void lockedRhythmUnlocksThroughRewardFlowAndStaysFree() throws Exception {
        // The served config must load before the row is tapped, because the reward flow reads the
        // slot from it.
        TestConfig.serve(TestConfig.shipped()); // its reward slot: ttad, then gdt and ksad
        assertTrue(TestConfig.load());
        ExerciseActivity list = start(ExerciseActivity.class, null);
        click(list.findViewById(R.id.text_btn_rb));
        View locked = row(list, R.id.recycle_exercise_content, "R&B4");
        // R&B4 is index 3, so reset left it locked.
        assertEquals(app.getString(R.string.exercise_locked), state(locked));

        // A locked row plays the reward video rather than picking the rhythm, so the list stays
        // open.
        click(locked);
        assertFalse(list.isFinishing());
        assertEquals("onAdClose", ShadowLog.getLogsForTag("isRewardVerify").get(0).msg); // the ttad video played
        assertFalse(Constant.MIDs.get("rb").get(3).isLocked());
        // The unlock is stored under the row's name, with true as the default, so a later list
        // shows the row as free.
        assertFalse(SharedPrefUtils.get("R&B4", true));
        assertEquals(app.getString(R.string.exercise_play), state(row(list, R.id.recycle_exercise_content, "R&B4")));
        // Only the tapped row unlocks.
        assertTrue(Constant.MIDs.get("rb").get(4).isLocked());

        // A fresh list reopens on R&B, the last category chosen, and the unlocked row now returns
        // a play result.
        ExerciseActivity next = start(ExerciseActivity.class, null);
        click(row(next, R.id.recycle_exercise_content, "R&B4"));
        assertEquals(776, shadowOf(next).getResultCode());
        assertEquals("mid/rb/filesRnb4.mid", shadowOf(next).getResultIntent().getStringExtra("midPath"));

        // a config with no reward slot: no video, the rhythm unlocks all the same
        JsonObject none = TestConfig.shipped();
        none.getAsJsonObject("app_advertising").remove("pos_ad_rewardvideo");
        TestConfig.serve(none);
        assertTrue(TestConfig.load());
        click(row(list, R.id.recycle_exercise_content, "R&B5"));
        // The log still holds the single entry from R&B4, which shows that no second video ran.
        assertEquals(1, ShadowLog.getLogsForTag("isRewardVerify").size());
        assertFalse(Constant.MIDs.get("rb").get(4).isLocked());

        // a reward slot of novv alone, the ad server with no interstitial: the row unlocks all the same
        JsonObject novv = TestConfig.shipped();
        // The reward slot list holds a single novv entry, and ads.json is served without its
        // interstitial key.
        novv.getAsJsonObject("app_advertising").add("pos_ad_rewardvideo",
                JsonParser.parseString("[{\"name\":\"novv\",\"native_id\":\"novv_reward\"}]"));
        TestConfig.serve(novv);
        JsonObject ads = TestConfig.shipped("ads.json");
        ads.remove("interstitial");
        TestConfig.put("ads.json", ads);
        assertTrue(TestConfig.load());
        click(row(list, R.id.recycle_exercise_content, "R&B6"));
        // This unlock finishes off the main thread. The loop therefore idles the looper every 20
        // ms until the R&B6 flag turns false, and fails after 5 seconds.
        for (long end = System.currentTimeMillis() + 5000; SharedPrefUtils.get("R&B6", true); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            idle();
        }
        // One more idle lets the list rebind so that the row shows the play label.
        idle();
        assertEquals(app.getString(R.string.exercise_play), state(row(list, R.id.recycle_exercise_content, "R&B6")));
    }

    @Test
    public void mineListsRecordingsPlaysOneOnHomeAndStopsIt() throws Exception {
        // Both recordings are copies of the Rock1 asset placed in Constant.MINE_DIR.
        File alpha = recording("alpha");
        recording("beta");
        HomeActivity home = start(HomeActivity.class, null);
        click(home.findViewById(R.id.text_popular_song_practice));
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;

        ExerciseActivity list = start(ExerciseActivity.class, request);
        click(list.findViewById(R.id.text_btn_mine));
        assertEquals(List.of("alpha", "beta"), names(list, R.id.recycle_mine_content));
        click(row(list, R.id.recycle_mine_content, "alpha"));
        assertEquals(776, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        // A Mine result carries the recording's absolute path and isMine true.
        assertEquals(alpha.getAbsolutePath(), result.getStringExtra("midPath"));
        assertTrue(result.getBooleanExtra("isMine", false));

        shadowOf(home).receiveResult(request, 776, result);
        // Unlike a built-in rhythm, a recording plays with the stop button left hidden.
        assertEquals(View.GONE, home.findViewById(R.id.text_stop).getVisibility());
        String stream = streamOf(alpha.getAbsolutePath());
        // Key 36 is the bass-drum note, so this line shows that the copied rhythm is audibly
        // playing.
        waitFor("sync stream=" + stream + " key=36");

        // back in Mine the recording shows as playing; tapping it stops it on Home
        ExerciseActivity back = start(ExerciseActivity.class, request);
        click(back.findViewById(R.id.text_btn_mine));
        View playing = row(back, R.id.recycle_mine_content, "alpha");
        // Reopened while the recording plays, its row shows the playing label.
        assertEquals(app.getString(R.string.exercise_playing), state(playing));
        // Tapping a playing recording stops it instead of picking it, so the list stays open and
        // the row drops back to the play label.
        click(playing);
        assertFalse(back.isFinishing());
        assertTrue(bassLog().contains("stop stream=" + stream));
        assertEquals(app.getString(R.string.exercise_play), state(row(back, R.id.recycle_mine_content, "alpha")));
    }

    @Test
    public void swipedRecordingAsksThenCancelKeepsItAndConfirmDeletesIt() throws Exception {
        File alpha = recording("alpha");
        File beta = recording("beta");
        ExerciseActivity list = start(ExerciseActivity.class, null);
        click(list.findViewById(R.id.text_btn_mine));
        activities.get(0).pause().resume(); // a second resume: one swipe still asks once
        // Idling lets the pause and resume settle before the first swipe.
        idle();

        swipe(list, "beta");
        // While the prompt is up, the swiped row is slid aside, and names leaves out rows with a
        // non-zero translationX.
        assertEquals(List.of("alpha"), names(list, R.id.recycle_mine_content));
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed(); // Back leaves the prompt up
        // Cancel slides the row back and keeps its file.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("alpha", "beta"), names(list, R.id.recycle_mine_content));
        assertTrue(beta.exists());

        swipe(list, "beta");
        // Confirm deletes only the swiped file.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(beta.exists());
        assertTrue(alpha.exists());
        assertEquals(List.of("alpha"), names(list, R.id.recycle_mine_content));

        swipe(list, "alpha");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(alpha.exists());
        RecyclerView rv = list.findViewById(R.id.recycle_mine_content);
        // Once the last recording is deleted, the list shows its empty view instead of rows.
        assertNotNull(rv.findViewById(R.id.text_mine_empty));
    }

    @Test
    public void metronomeButtonOpensTheAppWhenInstalledElseItsStorePage() {
        ExerciseActivity list = start(ExerciseActivity.class, null);
        click(list.findViewById(R.id.text_btn_metronome));
        // With no metronome app installed, the tap opens the store page as an ACTION_VIEW on a
        // market URI.
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.novv.metronome", store.getDataString());

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName metronome = new ComponentName("com.novv.metronome", "com.novv.metronome.MainActivity");
        // Once the activity is registered with a MAIN/LAUNCHER filter, the package manager finds a
        // launch intent, so the same tap now starts that activity.
        pm.addActivityIfNotPresent(metronome);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(metronome, launcher);
        click(list.findViewById(R.id.text_btn_metronome));
        assertEquals(metronome, shadowOf(list).getNextStartedActivity().getComponent());
    }

    // ---- the user's hands ----

    private static void clickDialog(int which) {
        // The newest dialog must still be showing; after onBackPressed, this proves that Back left
        // it up.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        // Idling runs the work the button posted before the caller asserts.
        idle();
    }

    /**
     * Idles first so that pending binds and layout are done. A row is counted only if it has a
     * name view and a translationX of 0, so swiped-aside rows and the empty view are skipped.
     */
    private static List<String> names(Activity a, int listId) {
        idle();
        RecyclerView rv = a.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.text_exercise_name);
            if (name != null && rv.getChildAt(i).getTranslationX() == 0) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Only laid-out children are searched, and the first name match wins. The failure message
     * lists the names that are visible.
     */
    private static View row(Activity a, int listId, String name) {
        RecyclerView rv = a.findViewById(listId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = rv.getChildAt(i).findViewById(R.id.text_exercise_name);
            if (text != null && name.contentEquals(text.getText())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + names(a, listId));
    }

    /**
     * Returns the row's state label, which tests compare with the locked, play and playing
     * strings.
     */
    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.text_exercise_state)).getText().toString();
    }

    /** A finger drawn across the row to the list's far edge, then the animations run. */
    private static void swipe(Activity a, String name) {
        RecyclerView rv = a.findViewById(R.id.recycle_mine_content);
        View row = row(a, R.id.recycle_mine_content, name);
        // The touch runs along the vertical middle of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Ten moves, 16 ms apart, each advance a tenth of the list width, so the drag covers the
        // full width in 160 ms. The UP event at t+176 ms ends it at x = 5 + width.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, 5 + rv.getWidth() * i / 10f, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 5 + rv.getWidth(), y, 0));
        // Advancing the main looper one second lets the swipe's settle animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The pads (by note) that start a scale animation while the main looper runs task by task. */
    private static Set<Integer> flashes(Activity home) {
        // Notes and pad ids pair up by index. Pad 43 is included so that a pad which should stay
        // still is also watched.
        int[] notes = {36, 38, 51, 43};
        int[] ids = {R.id.img_bass_drum_36, R.id.img_snare_drum_38, R.id.img_ride_cymbal_51, R.id.img_floor_tom_43};
        Set<Integer> flashed = new HashSet<>();
        // Runs one task at a time, up to 500, and checks the pads after each one. An animation
        // that is set and then cleared within a single idle would otherwise be missed.
        for (int k = 0; k < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); k++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            for (int i = 0; i < ids.length; i++) {
                if (home.findViewById(ids[i]).getAnimation() instanceof ScaleAnimation) flashed.add(notes[i]);
            }
        }
        return flashed;
    }

    private File recording(String name) throws Exception {
        File file = new File(Constant.MINE_DIR, name);
        file.getParentFile().mkdirs();
        // Each recording is therefore a byte copy of the Rock1 rhythm.
        try (InputStream in = app.getAssets().open("mid/rock/filesRock1.mid"); OutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    /** Playback runs at the file's own timing on BASS's thread. */
    private static void waitFor(String line) throws InterruptedException {
        // Polls every 20 ms for up to 5 seconds, and on timeout fails with the whole log.
        for (long end = System.currentTimeMillis() + 5000; !bassLog().contains(line); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no '" + line + "' in " + bassLog());
        }
    }
}
