/*
 * Builds identifiers: a hash that mixes a device-derived encoding with a random UUID and two clock
 * readings, so each call differs, and a random nine-digit integer.
 */
package com.syvetor.gzsyhsdk.deviceid;

import android.os.SystemClock;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.StringHasher;

import java.util.Random;
import java.util.UUID;

public final class IdGenerator {

    public static String generateId() {
        String idCandidate;
        try {
            idCandidate = IdEncoder.encode(AppContextHolder.getContext());
        } catch (Exception e) {
            idCandidate = "";
        }

        return StringHasher.hash(
                idCandidate
                        + UUID.randomUUID().toString()
                        + System.currentTimeMillis()
                        + SystemClock.elapsedRealtimeNanos());
    }

    public static int nextRandomNumber() {
        // The generator is reseeded from nanoTime on each call; nextInt(899999999) gives 0 to
        // 899999998, so the result spans 100000000 to 999999998.
        return new Random(System.nanoTime()).nextInt(899999999) + 100000000;
    }
}
