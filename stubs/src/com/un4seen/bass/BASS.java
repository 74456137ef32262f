// Stand-in for com.un4seen.bass.BASS, the BASS audio engine's Java API (un4seen). No device, no sound: it keeps
// the init state, config, each thread's last error code, and the streams that BASSMIDI makes with their syncs.
// A file stream, once played, goes through its note-ons on a background thread at the file's own timing and
// calls its note syncs (data: key in the low byte, velocity in the next). A failing call returns 0 or false and
// leaves its code for BASS_ErrorGetCode. Each step is logged through android.util.Log, tag "BASS":
//   "note stream=H chan=C key=K vel=V"     a live note event taken (BASS_MIDI_StreamEvent; vel 0 ends it)
//   "event stream=H chan=C type=T param=P" another live event (type 6 makes a channel a drum channel)
//   "start stream=H", "stop stream=H"      BASS_ChannelPlay, BASS_ChannelStop (or BASS_Free, BASS_StreamFree)
//   "free stream=H"                        BASS_StreamFree
//   "play stream=H chan=C key=K vel=V"     a note-on of a file stream reached in playback
//   "sync stream=H key=K"                  a note sync called for it, just before its SYNCPROC runs
//   "end stream=H"                         a file stream played out (one made with BASS_SAMPLE_LOOP, as flags
//                                          260 are, starts again instead)
package com.un4seen.bass;

import android.content.res.AssetManager;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntConsumer;

public class BASS {
    public static final int BASS_OK = 0;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_INIT = 8;
    public static final int BASS_ERROR_ALREADY = 14;
    public static final int BASS_ERROR_ILLTYPE = 19;
    public static final int BASS_ERROR_ILLPARAM = 20;
    public static final int BASS_ERROR_FILEFORM = 41;

    public static final int BASS_CONFIG_BUFFER = 0;
    public static final int BASS_CONFIG_UPDATEPERIOD = 1;
    public static final int BASS_SAMPLE_LOOP = 4;

    public static final String TAG = "BASS";
    /** The minimum buffer length (ms) that BASS_GetInfo reports for the device. */
    private static final int DEVICE_MIN_BUFFER = 40;

    private static final ThreadLocal<Integer> lastError = ThreadLocal.withInitial(() -> BASS_OK);
    private static final Map<Integer, Integer> config = new ConcurrentHashMap<>(
            Map.of(BASS_CONFIG_BUFFER, 500, BASS_CONFIG_UPDATEPERIOD, 100));
    private static final AtomicInteger nextHandle = new AtomicInteger(0x10000);
    private static final Map<Integer, Stream> streams = new ConcurrentHashMap<>();
    static volatile boolean initialized;

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public static class BASS_INFO {
        public int minbuf;
    }

    /** A file in the app's assets. */
    public static class Asset {
        public AssetManager manager;
        public String file;

        public Asset(AssetManager manager, String file) {
            this.manager = manager;
            this.file = file;
        }
    }

    public static class Utils {
        public static int LOBYTE(int n) {
            return n & 0xFF;
        }

        public static int MAKEWORD(int low, int high) {
            return (low & 0xFF) | (high & 0xFF) << 8;
        }
    }

    static boolean ok() {
        lastError.set(BASS_OK);
        return true;
    }

    static boolean fail(int code) {
        lastError.set(code);
        return false;
    }

    static int failHandle(int code) {
        lastError.set(code);
        return 0;
    }

    static int newHandle() {
        return nextHandle.getAndIncrement();
    }

    static Stream stream(int handle) {
        return streams.get(handle);
    }

    /** Registers a new stream; notes is null for a live stream. */
    static int addStream(int channels, List<Note> notes, long lengthUs, boolean loop, String source) {
        Stream stream = new Stream(newHandle(), channels, notes, lengthUs, loop);
        streams.put(stream.handle, stream);
        Log.i(TAG, "stream " + stream.handle + " created" + source + " channels=" + channels
                + (notes == null ? "" : " notes=" + notes.size() + " length=" + lengthUs / 1000 + "ms loop=" + loop));
        ok();
        return stream.handle;
    }

    public static boolean BASS_Init(int device, int freq, int flags) {
        if (initialized) return fail(BASS_ERROR_ALREADY);
        initialized = true;
        Log.i(TAG, "init device=" + device + " freq=" + freq);
        return ok();
    }

    /** Frees the device and every stream, stopping those that play. */
    public static boolean BASS_Free() {
        if (!initialized) return fail(BASS_ERROR_INIT);
        initialized = false;
        for (Stream stream : streams.values()) {
            stream.stop();
        }
        streams.clear();
        Log.i(TAG, "free");
        return ok();
    }

    /** No plug-ins are loaded here: 0 (all of them) succeeds, any other handle is not a plug-in's. */
    public static boolean BASS_PluginFree(int handle) {
        return handle == 0 ? ok() : fail(BASS_ERROR_HANDLE);
    }

    /** Frees a stream, stopping it if it plays; its handle is then no longer valid. */
    public static boolean BASS_StreamFree(int handle) {
        Stream stream = streams.remove(handle);
        if (stream == null) return fail(BASS_ERROR_HANDLE);
        stream.stop();
        Log.i(TAG, "free stream=" + handle);
        return ok();
    }

    public static int BASS_ErrorGetCode() {
        return lastError.get();
    }

    public static int BASS_GetConfig(int option) {
        Integer value = config.get(option);
        if (value == null) {
            fail(BASS_ERROR_ILLPARAM);
            return -1;
        }
        ok();
        return value;
    }

    public static boolean BASS_SetConfig(int option, int value) {
        if (!config.containsKey(option)) return fail(BASS_ERROR_ILLPARAM);
        config.put(option, value);
        return ok();
    }

    public static boolean BASS_GetInfo(BASS_INFO info) {
        if (!initialized) return fail(BASS_ERROR_INIT);
        info.minbuf = DEVICE_MIN_BUFFER;
        return ok();
    }

    /** Plays a stream; one that plays goes on unless restart is set; a stopped one starts from the top. */
    public static boolean BASS_ChannelPlay(int handle, boolean restart) {
        Stream stream = streams.get(handle);
        if (stream == null) return fail(BASS_ERROR_HANDLE);
        stream.play(restart);
        return ok();
    }

    public static boolean BASS_ChannelStop(int handle) {
        Stream stream = streams.get(handle);
        if (stream == null) return fail(BASS_ERROR_HANDLE);
        stream.stop();
        return ok();
    }

    /**
     * Only BASSMIDI.BASS_SYNC_MIDI_EVENT syncs are kept here (others fail with BASS_ERROR_ILLTYPE); one for
     * MIDI_EVENT_NOTE (or 0, every event type) is called on each note-on the stream plays from its file.
     */
    public static int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user) {
        Stream stream = streams.get(handle);
        if (stream == null) return failHandle(BASS_ERROR_HANDLE);
        if (type != BASSMIDI.BASS_SYNC_MIDI_EVENT) return failHandle(BASS_ERROR_ILLTYPE);
        if (proc == null) return failHandle(BASS_ERROR_ILLPARAM);
        int sync = newHandle();
        // Only note-ons are played, so a sync for another event type never fires.
        if (param == 0 || param == BASSMIDI.MIDI_EVENT_NOTE) {
            stream.syncs.add(data -> proc.SYNCPROC(sync, handle, data, user));
        }
        ok();
        return sync;
    }

    /** A note-on of a file, at its time (microseconds from the start). */
    static final class Note {
        final long time;
        final int channel, key, velocity;

        Note(long time, int channel, int key, int velocity) {
            this.time = time;
            this.channel = channel;
            this.key = key;
            this.velocity = velocity;
        }
    }

    static final class Stream {
        final int handle, channels;
        final List<Note> notes;
        final long lengthUs;
        final boolean loop;
        final List<IntConsumer> syncs = new CopyOnWriteArrayList<>();
        private boolean playing;
        /** Bumped by each play and stop: a playback thread of an older generation ends. */
        private int generation;

        Stream(int handle, int channels, List<Note> notes, long lengthUs, boolean loop) {
            this.handle = handle;
            this.channels = channels;
            this.notes = notes;
            this.lengthUs = lengthUs;
            this.loop = loop;
        }

        synchronized void play(boolean restart) {
            if (playing && !restart) return;
            playing = true;
            int current = ++generation;
            Log.i(TAG, "start stream=" + handle);
            if (notes != null) {
                Thread thread = new Thread(() -> run(current), "BASS stream " + handle);
                thread.setDaemon(true);
                thread.start();
            }
        }

        synchronized void stop() {
            generation++;
            if (playing) {
                playing = false;
                Log.i(TAG, "stop stream=" + handle);
            }
        }

        private synchronized boolean isCurrent(int current) {
            return playing && generation == current;
        }

        private void run(int current) {
            try {
                do {
                    long start = System.nanoTime();
                    for (Note note : notes) {
                        sleepUntil(start, note.time);
                        synchronized (this) {
                            if (!isCurrent(current)) return;
                            Log.i(TAG, "play stream=" + handle + " chan=" + note.channel + " key=" + note.key
                                    + " vel=" + note.velocity);
                            for (IntConsumer sync : syncs) {
                                Log.i(TAG, "sync stream=" + handle + " key=" + note.key);
                                sync.accept(Utils.MAKEWORD(note.key, note.velocity));
                            }
                        }
                    }
                    sleepUntil(start, lengthUs);
                } while (loop && lengthUs > 0 && isCurrent(current));
                synchronized (this) {
                    if (isCurrent(current)) {
                        playing = false;
                        Log.i(TAG, "end stream=" + handle);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        private static void sleepUntil(long startNanos, long timeUs) throws InterruptedException {
            long waitNanos = timeUs * 1000 - (System.nanoTime() - startNanos);
            if (waitNanos > 0) Thread.sleep(waitNanos / 1000000, (int) (waitNanos % 1000000));
        }
    }
}
