package com.valnedor.drum.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.valnedor.drum.common.BassLog;
import com.quarivik.dict.SharedPrefUtils;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

public class MetronomeService extends Service {
    static final String ACTION_START_METRONOME_SERVICE = "com.valnedor.drum.action.START_METRONOME_SERVICE";
    static final String ACTION_STOP_METRONOME_SERVICE = "com.valnedor.drum.action.STOP_METRONOME_SERVICE";

    /**
     * Loop guard for the click thread; stop clears it so the thread leaves its loop.
     */
    private static volatile boolean flag;

    private static int beat;
    private static int mon;
    private static int bpm;
    private int handle;
    /**
     * Set while a metronome stream exists; the change methods ignore calls while it is false.
     */
    private static boolean isPlayMetronome = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void start(Context context) {
        flag = true;
        Intent intent = new Intent(context, MetronomeService.class);
        intent.setAction(ACTION_START_METRONOME_SERVICE);
        context.startService(intent);
    }

    public static void stop(Context context) {
        flag = false;
        Intent intent = new Intent(context, MetronomeService.class);
        intent.setAction(ACTION_STOP_METRONOME_SERVICE);
        context.startService(intent);
    }

    public static void changeBeat(Context context, int beat, int mon) {
        if (!isPlayMetronome) {
            return;
        }
        MetronomeService.beat = beat;
        MetronomeService.mon = mon;
    }

    public static void changeBpm(Context context, int bpm) {
        if (!isPlayMetronome) {
            return;
        }
        MetronomeService.bpm = bpm;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_START_METRONOME_SERVICE.equals(action)) {
                // The "beat" preference holds a signature such as "3/4": the numerator becomes
                // beat (clicks per bar) and the denominator becomes mon.
                beat = Integer.parseInt(SharedPrefUtils.get("beat", "4/4").split("/")[0]);
                mon = Integer.parseInt(SharedPrefUtils.get("beat", "4/4").split("/")[1]);
                bpm = SharedPrefUtils.get("bpm", 60);
                startMetronome();
            } else if (ACTION_STOP_METRONOME_SERVICE.equals(action)) {
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isPlayMetronome = false;
        BASS.BASS_ChannelStop(handle);
        BASS.BASS_StreamFree(handle);
    }

    private void startMetronome() {
        isPlayMetronome = true;
        handle = BASSMIDI.BASS_MIDI_StreamCreate(2, 256, 1);
        // A zero handle means the stream could not be created; the error is only logged.
        if (handle == 0) BassLog.showError("BASSMIDI.BASS_MIDI_StreamCreate");
        new Thread(() -> {
            try {
                BASSMIDI.BASS_MIDI_StreamEvent(handle, 1, 6, 1);
                BASS.BASS_ChannelPlay(handle, false);
                // Each bar plays one accented click on key 76, then beat - 1 clicks on key 77,
                // each released by sending the key with zero velocity.
                while (flag) {
                    BASSMIDI.BASS_MIDI_StreamEvent(handle, 1, BASSMIDI.MIDI_EVENT_NOTE,
                            BASS.Utils.MAKEWORD(76, 111));
                    // Beat length in ms: at 60 bpm in 4/4, 60.0 / 60 * 1000 / 1 = 1000; with mon 8
                    // the integer mon / 4 is 2, giving 500.
                    Thread.sleep((int) (60.0 / bpm * 1000.0 / (mon / 4)));
                    BASSMIDI.BASS_MIDI_StreamEvent(handle, 1, BASSMIDI.MIDI_EVENT_NOTE, 76);
                    for (int i = 1; i < beat; i++) {
                        BASSMIDI.BASS_MIDI_StreamEvent(handle, 1, BASSMIDI.MIDI_EVENT_NOTE,
                                BASS.Utils.MAKEWORD(77, 111));
                        Thread.sleep((int) (60.0 / bpm * 1000.0 / (mon / 4)));
                        BASSMIDI.BASS_MIDI_StreamEvent(handle, 1, BASSMIDI.MIDI_EVENT_NOTE, 77);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
