package com.valnedor.drum.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.valnedor.drum.common.Constant;
import com.valnedor.drum.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RecordService extends Service {

    /**
     * Channel index 9 is the General MIDI percussion channel.
     */
    private static final int CHANNEL = 9;
    private static final int VOLUME = 127;
    private static final int DURATION = 150;
    long startRecordTime;
    MidiTrack noteTrack;
    private RecordServiceBinder mBinder = new RecordServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        startRecordTime = System.currentTimeMillis();
        noteTrack = new MidiTrack();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void createMid(String name) {
        ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
        tracks.add(noteTrack);
        MidiFile midifile = new MidiFile(480, tracks);
        File output;
        // An empty name falls back to a timestamp file name; name must not be null. Any existing
        // file with the chosen name is replaced.
        if (name.equals("")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String time = df.format(new Date().getTime());
            output = new File(Constant.MINE_DIR + "/" + time);
        } else {
            output = new File(Constant.MINE_DIR + "/" + name);
        }
        FileUtil.createFileByDeleteOldFile(output);
        try {
            midifile.writeToFile(output);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public class RecordServiceBinder extends Binder {
        public void record(int num, long time) {
            // The tick is milliseconds since binding, e.g. a hit 1500 ms after bind lands at tick
            // 1500, lasting DURATION ticks at full volume.
            noteTrack.insertNote(CHANNEL, num, VOLUME, time - startRecordTime, DURATION);
        }

        public void createMidFile(String name) {
            createMid(name);
        }
    }
}
