// Stand-in for com.leff.midi.event.MidiEvent (android-midi-lib): an event of a MIDI track at a tick.
package com.leff.midi.event;

public abstract class MidiEvent {
    protected long mTick;

    protected MidiEvent(long tick) {
        mTick = tick;
    }

    public long getTick() {
        return mTick;
    }

    /** The event as it stands in a track chunk after its delta time, status byte first. */
    public abstract byte[] getEventData();
}
