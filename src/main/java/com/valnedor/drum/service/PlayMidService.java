package com.valnedor.drum.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.valnedor.drum.application.MyApplication;
import com.valnedor.drum.common.BassLog;
import com.valnedor.drum.utils.FileUtil;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

@Deprecated
public class PlayMidService extends Service {

    static final String ACTION_START_PLAY_MID_SERVICE = "com.valnedor.drum.action.START_PLAY_MID_SERVICE";
    static final String ACTION_STOP_PLAY_MID_SERVICE = "com.valnedor.drum.action.STOP_PLAY_MID_SERVICE";

    /**
     * Zero means no stream is open; stopPlayMid resets it to zero so repeated stops do nothing.
     */
    private int playMidHandle = 0;
    /**
     * Null by default, so note events are dropped until a listener is set.
     */
    private OnEventChangeListenr onEventChangeListenr;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void start(Context context, String midPath) {
        Intent intent = new Intent(context, PlayMidService.class);
        intent.putExtra("midPath", midPath);
        intent.setAction(ACTION_START_PLAY_MID_SERVICE);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, PlayMidService.class);
        intent.setAction(ACTION_STOP_PLAY_MID_SERVICE);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_START_PLAY_MID_SERVICE.equals(action)) {
                startPlay(intent.getStringExtra("midPath"));
            } else if (ACTION_STOP_PLAY_MID_SERVICE.equals(action)) {
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startPlay(String midPath) {
        // Frees any earlier stream first so a new start replaces the current playback.
        if (playMidHandle != 0) {
            stopPlayMid();
        }
        // The stream is opened from the copy under mStorageDir, so the asset must be copied there
        // first.
        FileUtil.putAssetsToSd(midPath);
        playMidHandle = BASSMIDI.BASS_MIDI_StreamCreateFile(MyApplication.mStorageDir + "/" + midPath, 0L, 0L, 260, 1);
        if (playMidHandle == 0) BassLog.showError("BASSMIDI.BASS_MIDI_StreamCreate");
        // Runs for each note event; the low byte of data is passed on as the note number.
        BASS.SYNCPROC syncproc = (handle, channel, data, user) -> {
            LogUtils.e("data pram" + BASS.Utils.LOBYTE(data));
            int num = BASS.Utils.LOBYTE(data);
            if (onEventChangeListenr != null) {
                onEventChangeListenr.onChange(num);
            }
        };
        BASS.BASS_ChannelSetSync(playMidHandle, BASSMIDI.BASS_SYNC_MIDI_EVENT, BASSMIDI.MIDI_EVENT_NOTE, syncproc, 0);
        BassLog.showError("BASS_ChannelSetSync");
        BASS.BASS_ChannelPlay(playMidHandle, false);
    }

    private void stopPlayMid() {
        if (playMidHandle == 0) return;
        BASS.BASS_ChannelStop(playMidHandle);
        BASS.BASS_StreamFree(playMidHandle);
        playMidHandle = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayMid();
    }

    public void setOnEventChangeListenr(OnEventChangeListenr onEventChangeListenr) {
        this.onEventChangeListenr = onEventChangeListenr;
    }

    public interface OnEventChangeListenr {
        void onChange(int num);
    }
}
