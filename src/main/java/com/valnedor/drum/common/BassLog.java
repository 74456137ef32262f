package com.valnedor.drum.common;

import android.util.Log;

import com.un4seen.bass.BASS;

public class BassLog {
    private static final String TAG = "BassLog";

    /**
     * Logs BASS's last error code with the name of the call that left it; no error, no log.
     */
    public static void showError(String call) {
        int code = BASS.BASS_ErrorGetCode();
        if (code != 0) {
            Log.e(TAG, call + " failed, BASS error code " + code);
        }
    }
}
