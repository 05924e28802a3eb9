package com.syvetor.basis.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** Base of the app's request senders: one request queue, and the server name (path) each sender talks to. */
public abstract class BaseNetController {
    /**
     * One Volley queue for every subclass, created by whichever controller is built first.
     */
    private static RequestQueue sharedQueue;

    protected Context context;
    protected RequestQueue requestQueue;

    protected BaseNetController(Context context) {
        this.context = context.getApplicationContext();
        // The application context is used so the shared queue holds no activity.
        this.requestQueue = queue(this.context);
    }

    private static synchronized RequestQueue queue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context);
        }
        return sharedQueue;
    }

    /** The server name this sender's requests go to, put after the base host. */
    public String getHost() {
        return getPathName();
    }

    protected abstract String getPathName();
}
