package com.syvetor.basis.net;

import com.android.volley.Request;

/** A sent request, as handed back to its caller. */
public class RequestHandle {
    private final Request<?> request;

    private RequestHandle(Request<?> request) {
        this.request = request;
    }

    /**
     * The only way to build a handle, since the constructor is private.
     */
    public static RequestHandle wrap(Request<?> request) {
        return new RequestHandle(request);
    }
}
