/*
 * Formats a byte count as a readable size in 1024-based units from B up to TB, with at most two
 * decimal places.
 */
package com.quarivik.adkit.polymers.ttad.utils;

import java.text.DecimalFormat;

public final class StringUtils {
    private static final long BYTES_PER_KB = 1024;
    private static final long BYTES_PER_MB = BYTES_PER_KB * 1024;
    private static final long BYTES_PER_GB = BYTES_PER_MB * 1024;
    private static final long BYTES_PER_TB = BYTES_PER_GB * 1024;

    private static String format(long data, long bytes_per_unit, String unit) {
        double cnt = (double) data;

        // A unit size of 1 skips the division, so plain byte counts print unchanged, for example
        // 512 becomes "512 B".
        if (bytes_per_unit > 1) {
            cnt /= (double) bytes_per_unit;
        }

        // "#.##" drops trailing zeros: 1536 / 1024 = 1.5 gives "1.5 KB", and 1048576 gives "1 MB".
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(cnt) + " " + unit;
    }

    public static String bytesToHuman(long data) {

        // Ordered largest first, so the first unit the value reaches is chosen; this array must
        // stay parallel to units.
        long[] bytes_per_unit = {BYTES_PER_TB, BYTES_PER_GB, BYTES_PER_MB, BYTES_PER_KB, 1};

        String[] units = {"TB", "GB", "MB", "KB", "B"};
        String ret = null;

        // Zero and negative inputs return "0 B". Any positive value is at least 1 and matches the
        // last unit, so ret is never null on return.
        if (data < 1) {
            return "0 " + units[units.length - 1];
        }

        for (int i = 0; i < bytes_per_unit.length; i++) {
            if (data >= bytes_per_unit[i]) {
                ret = format(data, bytes_per_unit[i], units[i]);
                break;
            }
        }

        return ret;
    }


}
