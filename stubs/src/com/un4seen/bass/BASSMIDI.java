// Stand-in for com.un4seen.bass.BASSMIDI, the BASS MIDI add-on's Java API (un4seen). It renders nothing: a live
// stream takes events (logged, see BASS), a file stream knows the note-ons of its .mid file, read through the
// com.leff.midi stand-in's MidiFile, timed by the file's resolution and tempo events, and BASS plays them. Sound
// fonts are only checked to be there. Failures return 0 or false with a BASS error code.
package com.un4seen.bass;

import android.util.Log;

import com.leff.midi.MidiFile;
import com.leff.midi.MidiTrack;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.meta.Tempo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BASSMIDI {
    public static final int BASS_SYNC_MIDI_EVENT = 0x10004;
    public static final int MIDI_EVENT_NOTE = 1;

    private static final Set<Integer> fonts = ConcurrentHashMap.newKeySet();

    public static class BASS_MIDI_FONT {
        public int font;
        public int preset;
        public int bank;
    }

    /** A stream for live events on channels 0 to channels - 1. */
    public static int BASS_MIDI_StreamCreate(int channels, int flags, int freq) {
        if (!BASS.initialized) return BASS.failHandle(BASS.BASS_ERROR_INIT);
        if (channels < 1 || channels > 128) return BASS.failHandle(BASS.BASS_ERROR_ILLPARAM);
        return BASS.addStream(channels, null, 0, (flags & BASS.BASS_SAMPLE_LOOP) != 0, "");
    }

    /** A stream of a Standard MIDI File (the whole file: offset and length are not used). */
    public static int BASS_MIDI_StreamCreateFile(String file, long offset, long length, int flags, int freq) {
        if (!BASS.initialized) return BASS.failHandle(BASS.BASS_ERROR_INIT);
        if (file == null) return BASS.failHandle(BASS.BASS_ERROR_FILEOPEN);
        MidiFile midi;
        try {
            midi = new MidiFile(new File(file));
        } catch (FileNotFoundException e) {
            return BASS.failHandle(BASS.BASS_ERROR_FILEOPEN);
        } catch (IOException e) {
            return BASS.failHandle(BASS.BASS_ERROR_FILEFORM);
        }
        List<MidiEvent> events = new ArrayList<>();
        long endTick = 0;
        for (MidiTrack track : midi.getTracks()) {
            events.addAll(track.getEvents());
            endTick = Math.max(endTick, track.getLengthInTicks());
        }
        events.sort(Comparator.comparingLong(MidiEvent::getTick));
        int division = midi.getResolution();
        // A negative (SMPTE) division is frames per second times ticks per frame; else ticks per quarter note,
        // at 120 BPM until a tempo event says otherwise.
        boolean smpte = (division & 0x8000) != 0;
        double usPerTick = smpte ? 1e6 / (-(byte) (division >> 8) * (division & 0xFF)) : 500000.0 / division;
        List<BASS.Note> notes = new ArrayList<>();
        long tick = 0;
        double time = 0;
        for (MidiEvent event : events) {
            time += (event.getTick() - tick) * usPerTick;
            tick = event.getTick();
            if (event instanceof Tempo && !smpte) {
                usPerTick = ((Tempo) event).getMpqn() / (double) division;
            } else if (event instanceof NoteOn && ((NoteOn) event).getVelocity() > 0) {
                NoteOn note = (NoteOn) event;
                notes.add(new BASS.Note((long) time, note.getChannel(), note.getNoteValue(), note.getVelocity()));
            }
        }
        long lengthUs = (long) (time + (endTick - tick) * usPerTick);
        return BASS.addStream(16, notes, lengthUs, (flags & BASS.BASS_SAMPLE_LOOP) != 0, " from " + file);
    }

    public static boolean BASS_MIDI_StreamEvent(int handle, int chan, int event, int param) {
        BASS.Stream stream = BASS.stream(handle);
        if (stream == null) return BASS.fail(BASS.BASS_ERROR_HANDLE);
        if (chan < 0 || chan >= stream.channels) return BASS.fail(BASS.BASS_ERROR_ILLPARAM);
        if (event == MIDI_EVENT_NOTE) {
            Log.i(BASS.TAG, "note stream=" + handle + " chan=" + chan + " key=" + (param & 0xFF)
                    + " vel=" + (param >> 8 & 0xFF));
        } else {
            Log.i(BASS.TAG, "event stream=" + handle + " chan=" + chan + " type=" + event + " param=" + param);
        }
        return BASS.ok();
    }

    /** Opens a sound font: a file path or a BASS.Asset, which must be there. */
    public static int BASS_MIDI_FontInit(Object file, int flags) {
        try {
            if (file instanceof BASS.Asset) {
                BASS.Asset asset = (BASS.Asset) file;
                asset.manager.open(asset.file).close();
            } else if (!(file instanceof String) || !new File((String) file).isFile()) {
                throw new FileNotFoundException(String.valueOf(file));
            }
        } catch (IOException e) {
            return BASS.failHandle(BASS.BASS_ERROR_FILEOPEN);
        }
        int handle = BASS.newHandle();
        fonts.add(handle);
        BASS.ok();
        return handle;
    }

    public static boolean BASS_MIDI_FontFree(int handle) {
        return fonts.remove(handle) ? BASS.ok() : BASS.fail(BASS.BASS_ERROR_HANDLE);
    }

    /** Sets the fonts of a stream, or the default fonts when handle is 0. */
    public static boolean BASS_MIDI_StreamSetFonts(int handle, BASS_MIDI_FONT[] fonts, int count) {
        if (handle != 0 && BASS.stream(handle) == null) return BASS.fail(BASS.BASS_ERROR_HANDLE);
        for (int i = 0; i < count; i++) {
            if (!BASSMIDI.fonts.contains(fonts[i].font)) return BASS.fail(BASS.BASS_ERROR_HANDLE);
        }
        return BASS.ok();
    }
}
