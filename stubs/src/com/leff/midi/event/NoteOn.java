// Stand-in for com.leff.midi.event.NoteOn (android-midi-lib): a note-on event (velocity 0 ends the note).
package com.leff.midi.event;

public class NoteOn extends ChannelEvent {
    public NoteOn(long tick, int channel, int note, int velocity) {
        super(tick, 0x90, channel, note, velocity);
    }

    public int getNoteValue() {
        return mValue1;
    }

    public int getVelocity() {
        return mValue2;
    }
}
