/*
 * Test MIDI routine: createMid writes a percussion test file into the app storage directory, and
 * playMid streams that same file through BASSMIDI. createMid must therefore run before playMid.
 */
package com.valnedor.drum.common;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.meta.Tempo;
import com.leff.midi.event.meta.TimeSignature;
import com.valnedor.drum.application.MyApplication;
import com.valnedor.drum.utils.FileUtil;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@Deprecated
public class TestCreateMid {

    public static void createMid() {
        // Create a MIDI file with 480 ticks per beat
        MidiFile midi;

        // Create the tracks
        MidiTrack tempoTrack = new MidiTrack();
        MidiTrack noteTrack = new MidiTrack();

        // Create 4/4 time signature event
        TimeSignature ts = new TimeSignature();
        ts.setTimeSignature(4, 4, 24, 8);

        // Create a tempo event
        Tempo tempo = new Tempo();
        tempo.setBpm(228);

        final int velocity = 20;
        // Channel 9 is the zero-based General MIDI percussion channel, so note numbers select drum
        // sounds.
        int channel = 9;
        int drumNote = 35;
        long duration = 120;
        int tick = 0;
        // Runs 45 rounds: round i writes note 35 + i by hand at tick 1000·i lasting 120 ticks, and
        // insertNote adds note 37 + i at tick 480·i. Example: i = 1 gives note 36 from 1000 to
        // 1120 and note 38 at 480.
        for (int i = 0; i < 45; i++) {
            NoteOn noteOn = new NoteOn(tick, channel, drumNote + i, velocity);
            NoteOff noteOff = new NoteOff(tick + duration, channel, drumNote + i, 0);

            noteTrack.insertEvent(noteOn);
            noteTrack.insertEvent(noteOff);
            noteTrack.insertNote(channel, drumNote + i + 2, velocity, i * 480, duration);

            tick += 1000;
        }

        ArrayList<MidiTrack> tracks = new ArrayList<>();
        tracks.add(tempoTrack);
        tracks.add(noteTrack);

        // 480 is the resolution in ticks per quarter note.
        midi = new MidiFile(480, tracks);

        File output = new File(MyApplication.mStorageDir + "/exampleout.mid");
        // Deletes any previous file so that the write starts fresh.
        FileUtil.createFileByDeleteOldFile(output);
        try {
            midi.writeToFile(output);
        } catch (IOException e) {
            System.err.println(e);
        }
    }

    public static void playMid() {
        String midifile = MyApplication.mStorageDir + "/exampleout.mid";
        // A zero handle means the stream could not be created, for example when createMid has not
        // yet written the file.
        int handle = BASSMIDI.BASS_MIDI_StreamCreateFile(midifile, 0, 0, 260, 1);
        if (handle == 0) {
            BassLog.showError("BASSMIDI.BASS_MIDI_StreamCreate");
        }

        BASS.BASS_ChannelPlay(handle, false);
    }

}
