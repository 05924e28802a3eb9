package com.syvetor.basis;

import com.syvetor.server.AppServer;

/** The app's server replacement with the app's host setting ("app.host", as the start sets it) pointed at it. */
public class LocalServer extends AppServer {
    public LocalServer() throws Exception {
        // Set while the server lives, so the app's requests go to it; close clears the setting
        // again.
        System.setProperty("app.host", host());
    }

    @Override
    public void close() {
        super.close();
        System.clearProperty("app.host");
    }
}
