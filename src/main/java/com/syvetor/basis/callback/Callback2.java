package com.syvetor.basis.callback;

/** Two results handed back to the caller at once. */
public abstract class Callback2<A, B> {
    /**
     * Both results arrive in one call, so neither is ever seen alone.
     */
    public abstract void onResult(A first, B second);
}
