package com.airbnb.lottie;

/** Stand-in for Airbnb Lottie's LottieResult: a loaded value or the reason it failed. */
public class LottieResult<V> {
    private final V value;
    private final Throwable exception;

    LottieResult(V value, Throwable exception) {
        this.value = value;
        this.exception = exception;
    }

    public V getValue() {
        return value;
    }

    /** getValue() under the obfuscated name the Java callers use. */
    public V L1LiLl() {
        return value;
    }

    public Throwable getException() {
        return exception;
    }
}
