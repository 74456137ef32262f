// Stand-in for com.leff.midi.event.NoteOff (android-midi-lib): a note-off event.
package com.leff.midi.event;

public class NoteOff extends ChannelEvent {
    public NoteOff(long tick, int channel, int note, int velocity) {
        super(tick, 0x80, channel, note, velocity);
    }

    public int getNoteValue() {
        return mValue1;
    }
}
