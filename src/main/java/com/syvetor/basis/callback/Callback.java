package com.syvetor.basis.callback;

/** One result handed back to the caller. */
public abstract class Callback<T> {
    /**
     * The caller decides the thread; whenAccountReady calls it synchronously.
     */
    public abstract void onResult(T result);
}
