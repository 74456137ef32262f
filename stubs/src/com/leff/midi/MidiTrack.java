// Stand-in for com.leff.midi.MidiTrack (android-midi-lib): a track's events kept in tick order (events of one tick
// stay in the order they were inserted), and its bytes as a Standard MIDI File track chunk.
package com.leff.midi;

import com.leff.midi.event.MidiEvent;
import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MidiTrack {
    private final List<MidiEvent> mEvents = new ArrayList<>();
    /** The tick of the track's End of Track event, when read from a file. */
    long mEndOfTrackTick;

    public void insertEvent(MidiEvent event) {
        int low = 0;
        int high = mEvents.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (mEvents.get(mid).getTick() <= event.getTick()) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        mEvents.add(low, event);
    }

    /** A note-on at tick and its note-off duration ticks later. */
    public void insertNote(int channel, int pitch, int velocity, long tick, long duration) {
        insertEvent(new NoteOn(tick, channel, pitch, velocity));
        insertEvent(new NoteOff(tick + duration, channel, pitch, 0));
    }

    public List<MidiEvent> getEvents() {
        return Collections.unmodifiableList(mEvents);
    }

    public long getLengthInTicks() {
        long last = mEvents.isEmpty() ? 0 : mEvents.get(mEvents.size() - 1).getTick();
        return Math.max(last, mEndOfTrackTick);
    }

    /** The track chunk's data: each event after its delta time, then End of Track. */
    byte[] toChunkData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long previous = 0;
        for (MidiEvent event : mEvents) {
            writeVariableLength(out, event.getTick() - previous);
            byte[] data = event.getEventData();
            out.write(data, 0, data.length);
            previous = event.getTick();
        }
        writeVariableLength(out, getLengthInTicks() - previous);
        out.write(0xFF);
        out.write(0x2F);
        out.write(0);
        return out.toByteArray();
    }

    static void writeVariableLength(ByteArrayOutputStream out, long value) {
        int shift = 28;
        while (shift > 0 && (value >> shift) == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write((int) ((value >> shift) & 0x7F) | 0x80);
        }
        out.write((int) (value & 0x7F));
    }
}
