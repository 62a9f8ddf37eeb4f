/*
 * Reports when a set number of hits fall within a time window, keeping the latest hit times from
 * SystemClock.uptimeMillis in a fixed array.
 */
package com.zennolor.controlpj.common;

import android.os.SystemClock;

import java.util.Arrays;

public class HitRateLimiter {

    private long[] timestamps = null;
    private long thresholdTimeMillis = 0;

    /**
     * Both arguments must be positive, and the hit count sets the array length.
     */
    public HitRateLimiter(int requiredHitCount, long requiredTimeIntervalMillis) {
        if (0 >= requiredHitCount || 0 >= requiredTimeIntervalMillis) {
            throw new IllegalArgumentException("Arguments must be hitCount > 0 and thresholdTimeMillis > 0.");
        }

        timestamps = new long[requiredHitCount];
        thresholdTimeMillis = requiredTimeIntervalMillis;
    }

    /**
     * Each call counts as a hit: times shift left, now is appended, and the limit is reached when
     * the oldest kept time lies within the window. With 3 hits and 1000 ms, hits at 0, 400 and 900
     * return true and clear the array, so counting starts over.
     */
    public boolean isHitLimitReached() {
        System.arraycopy(timestamps, 1, timestamps, 0, timestamps.length - 1);
        long currentTimeMillis = SystemClock.uptimeMillis();
        timestamps[timestamps.length - 1] = currentTimeMillis;

        boolean isLimit = timestamps[0] >= (currentTimeMillis - thresholdTimeMillis);
        if (isLimit) {
            Arrays.fill(timestamps, 0);
        }

        return isLimit;
    }
}
