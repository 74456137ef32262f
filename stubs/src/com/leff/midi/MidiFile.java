// Stand-in for com.leff.midi.MidiFile (android-midi-lib): a Standard MIDI File of tracks at a resolution (ticks per
// quarter note). writeToFile writes it; the File constructor reads one back (note on/off, tempo and the end of
// each track; other events are skipped), which is how the BASSMIDI stand-in reads .mid files.
package com.leff.midi;

import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import com.leff.midi.event.meta.Tempo;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MidiFile {
    private static final int HEADER_MTHD = 0x4D546864;
    private static final int HEADER_MTRK = 0x4D54726B;

    private final int mResolution;
    private final List<MidiTrack> mTracks;

    public MidiFile(int resolution, List<MidiTrack> tracks) {
        mResolution = resolution;
        mTracks = tracks != null ? tracks : new ArrayList<>();
    }

    /** Reads a Standard MIDI File; an IOException when it can't be opened or isn't one. */
    public MidiFile(File file) throws IOException {
        mTracks = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            if (in.readInt() != HEADER_MTHD) throw new IOException("not a MIDI file: " + file);
            int headerLength = in.readInt();
            in.readUnsignedShort(); // format
            int trackCount = in.readUnsignedShort();
            mResolution = in.readUnsignedShort();
            in.skipBytes(headerLength - 6);
            if (mResolution == 0) throw new IOException("no resolution: " + file);
            while (mTracks.size() < trackCount) {
                int chunk = in.readInt();
                int length = in.readInt();
                if (length < 0 || length > file.length()) throw new IOException("bad chunk length: " + file);
                byte[] data = new byte[length];
                in.readFully(data);
                if (chunk == HEADER_MTRK) {
                    mTracks.add(readTrack(ByteBuffer.wrap(data)));
                }
            }
        }
    }

    private static MidiTrack readTrack(ByteBuffer in) throws IOException {
        MidiTrack track = new MidiTrack();
        long tick = 0;
        int status = 0;
        try {
            while (in.hasRemaining()) {
                tick += readVariableLength(in);
                int b = in.get(in.position()) & 0xFF;
                if (b >= 0x80) {
                    status = b;
                    in.get();
                } else if (status == 0) {
                    throw new IOException("data byte without status");
                }
                // Of meta events this stub keeps only Set Tempo and the End of Track tick, whereas
                // the library reads others, such as Time Signature, back as their own event
                // objects, so a TimeSignature this stub writes is not returned when the file is
                // read.
                if (status == 0xFF) {
                    int type = in.get() & 0xFF;
                    int length = (int) readVariableLength(in);
                    if (type == 0x51 && length == 3) {
                        track.insertEvent(new Tempo(tick, (in.get(in.position()) & 0xFF) << 16
                                | (in.get(in.position() + 1) & 0xFF) << 8 | in.get(in.position() + 2) & 0xFF));
                    } else if (type == 0x2F) {
                        track.mEndOfTrackTick = tick;
                    }
                    in.position(in.position() + length);
                    status = 0;
                } else if (status == 0xF0 || status == 0xF7) {
                    in.position(in.position() + (int) readVariableLength(in));
                    status = 0;
                } else {
                    int kind = status & 0xF0;
                    int channel = status & 0x0F;
                    int value1 = in.get() & 0x7F;
                    int value2 = kind == 0xC0 || kind == 0xD0 ? 0 : in.get() & 0x7F;
                    // Only note-on and note-off are kept here, while the library also returns
                    // program changes, controllers, pitch bends and other channel events as events
                    // of the track.
                    if (kind == 0x90) {
                        track.insertEvent(new NoteOn(tick, channel, value1, value2));
                    } else if (kind == 0x80) {
                        track.insertEvent(new NoteOff(tick, channel, value1, value2));
                    }
                }
            }
        } catch (BufferUnderflowException | IndexOutOfBoundsException | IllegalArgumentException e) {
            throw new IOException("truncated MIDI track", e);
        }
        return track;
    }

    private static long readVariableLength(ByteBuffer in) {
        long value = 0;
        int b;
        do {
            b = in.get() & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }

    public int getResolution() {
        return mResolution;
    }

    public List<MidiTrack> getTracks() {
        return mTracks;
    }

    public void writeToFile(File outFile) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outFile)))) {
            out.writeInt(HEADER_MTHD);
            out.writeInt(6);
            out.writeShort(mTracks.size() > 1 ? 1 : 0);
            out.writeShort(mTracks.size());
            out.writeShort(mResolution);
            for (MidiTrack track : mTracks) {
                byte[] data = track.toChunkData();
                out.writeInt(HEADER_MTRK);
                out.writeInt(data.length);
                out.write(data);
            }
        }
    }
}
