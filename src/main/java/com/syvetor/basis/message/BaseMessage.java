package com.syvetor.basis.message;

/** A message posted on the event bus: what happened and its data. */
public class BaseMessage {
    public int what;
    /**
     * Untyped: readers cast it according to what, and it may be null.
     */
    public Object data;

    public BaseMessage() {
    }

    public BaseMessage(int what) {
        this.what = what;
    }

    public BaseMessage(int what, Object data) {
        this.what = what;
        this.data = data;
    }
}
