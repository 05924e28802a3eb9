package com.airbnb.lottie;

import android.graphics.Rect;

/** Stand-in for Airbnb Lottie's LottieComposition: only the animation's size and duration, read from its JSON. */
public class LottieComposition {
    private final Rect bounds;
    private final float durationMs;

    LottieComposition(int width, int height, float durationMs) {
        this.bounds = new Rect(0, 0, width, height);
        this.durationMs = durationMs;
    }

    public Rect getBounds() {
        return bounds;
    }

    /** The duration in milliseconds (Lottie's getDuration()). */
    public float getDuration() {
        return durationMs;
    }
}
