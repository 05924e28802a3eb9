/*
 * Holds the Application given to init and hands it out under several getter names; each returns
 * null until init runs.
 */
package com.syvetor.basis.utils;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/** Holds the Application, filled once at start by the Application itself. */
public class AppContextHolder {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context get() {
        return application;
    }

    /**
     * longDuration picks the long toast duration, otherwise the short one.
     */
    public static void showMessage(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
