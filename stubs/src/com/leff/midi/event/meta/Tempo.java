// Stand-in for com.leff.midi.event.meta.Tempo (android-midi-lib): the Set Tempo meta event, in microseconds per
// quarter note (120 BPM unless set).
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

public class Tempo extends MidiEvent {
    private int mMpqn = 500000;

    public Tempo() {
        super(0);
    }

    public Tempo(long tick, int mpqn) {
        super(tick);
        mMpqn = mpqn;
    }

    public void setBpm(float bpm) {
        mMpqn = Math.round(60000000f / bpm);
    }

    public int getMpqn() {
        return mMpqn;
    }

    @Override
    public byte[] getEventData() {
        return new byte[]{(byte) 0xFF, 0x51, 3, (byte) (mMpqn >> 16), (byte) (mMpqn >> 8), (byte) mMpqn};
    }
}
