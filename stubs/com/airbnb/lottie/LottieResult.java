package com.airbnb.lottie;

/** Stand-in for Airbnb Lottie's LottieResult: a loaded value, or null when loading failed. */
public class LottieResult<V> {
    private final V value;

    LottieResult(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }
}
