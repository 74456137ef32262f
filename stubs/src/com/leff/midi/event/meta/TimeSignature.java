// Stand-in for com.leff.midi.event.meta.TimeSignature (android-midi-lib): the Time Signature meta event
// (4/4, 24 MIDI clocks per click, 8 thirty-seconds per quarter unless set).
package com.leff.midi.event.meta;

import com.leff.midi.event.MidiEvent;

public class TimeSignature extends MidiEvent {
    private int mNumerator = 4;
    private int mDenominator = 4;
    private int mMeter = 24;
    private int mDivision = 8;

    public TimeSignature() {
        super(0);
    }

    public void setTimeSignature(int numerator, int denominator, int meter, int division) {
        mNumerator = numerator;
        mDenominator = denominator;
        mMeter = meter;
        mDivision = division;
    }

    @Override
    public byte[] getEventData() {
        // The denominator is stored as its power of two.
        return new byte[]{(byte) 0xFF, 0x58, 4, (byte) mNumerator,
                (byte) Integer.numberOfTrailingZeros(mDenominator), (byte) mMeter, (byte) mDivision};
    }
}
