/*
 * Describes one drum exercise and where its MIDI file lives, along with its lock and playback
 * flags. Built-in exercises get a path derived from a style name and a number, while the user's
 * own recordings are built from an existing file path and named after that file.
 */
package com.valnedor.drum.model;

import com.valnedor.drum.utils.FileUtil;

public class ExerciseModel {
    private String type;
    private int index;
    private String path;
    private boolean isPlaying = false;
    private boolean isLocked = true;

    public boolean isLocked() {
        return this.isLocked;
    }

    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    private boolean isMine = false;

    /**
     * Built-in exercise; it starts locked because the field defaults to true.
     */
    public ExerciseModel(String type, int index) {
        this.type = type;
        this.index = index;
        setPath(type, index);
    }

    public ExerciseModel(String type, int index, boolean isLocked) {
        this.type = type;
        this.index = index;
        this.isLocked = isLocked;
        setPath(type, index);
    }

    private String nameMine;

    /**
     * For a user's file, type stays null and index stays 0, so getName must use nameMine instead.
     */
    public ExerciseModel(String path, boolean isMine) {
        this.path = path;
        this.isMine = isMine;
        nameMine = FileUtil.getFileNameNoExtension(path);
    }

    /**
     * Maps a style to its asset folder and file prefix, e.g. "Jazz" with index 2 gives
     * "mid/jazz/filesJazz2.mid".
     */
    private void setPath(String type, int index) {
        switch (type) {
            case "Rock":
                path = "mid/rock/filesRock" + index + ".mid";
                break;
            case "Country":
                path = "mid/country/filesCountry" + index + ".mid";
                break;
            case "Jazz":
                path = "mid/jazz/filesJazz" + index + ".mid";
                break;
            case "R&B":
                path = "mid/rb/filesRnb" + index + ".mid";
                break;
            case "Electronic":
                path = "mid/electronic/filesElectronic" + index + ".mid";
                break;
            case "Blues":
                path = "mid/blues/filesBlues" + index + ".mid";
                break;
            default:
                // Unknown types fall back to the rock set
                path = "mid/rock/filesRock" + index + ".mid";
                break;
        }
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }

    /**
     * Built-in exercises are named by style plus number, e.g. "Rock" and 3 give "Rock3".
     */
    public String getName() {
        if (isMine) {
            return nameMine;
        } else {
            return type + index;
        }
    }

    public String getPath() {
        return path;
    }
}
