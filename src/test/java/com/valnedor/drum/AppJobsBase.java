package com.valnedor.drum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quarivik.dict.SharedPrefUtils;
import com.quarivik.dict.TestConfig;
import com.un4seen.bass.BASS;
import com.valnedor.drum.common.Constant;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the drum app's job tests share: no stored settings or recordings at the start, activities
 * started as Android would and closed after the test, the user's taps, and the BASS stand-in's log.
 */
public abstract class AppJobsBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void forgetSettingsAndRecordings() {
        TestConfig.down();
        SharedPrefUtils.clear();
        File[] mine = new File(Constant.MINE_DIR).listFiles();
        for (File f : mine == null ? new File[0] : mine) f.delete();
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> a : activities) a.pause().stop().destroy();
        idle();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; the looper is idled so ButterKnife's click debouncing lets the next one through. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** What BASS was asked to do, line by line. */
    protected static List<String> bassLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BASS.TAG)) lines.add(item.msg);
        return lines;
    }

    /** The handle of the stream made from the file. */
    protected static String streamOf(String file) {
        Pattern created = Pattern.compile("stream (\\d+) created from \\S*" + Pattern.quote(file) + " ");
        for (String line : bassLog()) {
            Matcher m = created.matcher(line);
            if (m.lookingAt()) return m.group(1);
        }
        throw new AssertionError("no stream from " + file + " in " + bassLog());
    }
}
