// Stand-in for com.leff.midi.event.ChannelEvent (android-midi-lib): a channel voice event, a status byte (type
// and channel) and two data bytes.
package com.leff.midi.event;

public abstract class ChannelEvent extends MidiEvent {
    protected final int mType;
    protected final int mChannel;
    protected final int mValue1;
    protected final int mValue2;

    protected ChannelEvent(long tick, int type, int channel, int value1, int value2) {
        super(tick);
        mType = type;
        mChannel = channel & 0x0F;
        mValue1 = value1 & 0x7F;
        mValue2 = value2 & 0x7F;
    }

    public int getChannel() {
        return mChannel;
    }

    @Override
    public byte[] getEventData() {
        return new byte[]{(byte) (mType | mChannel), (byte) mValue1, (byte) mValue2};
    }
}
