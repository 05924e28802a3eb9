package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Replacement for the activity part of blankj's utilcode (ActivityUtils), under the names the app calls:
 * it follows the activities of the running app to know the top one.
 */
public class llLi1L11_2 {
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    private static Application tracked;

    static void track() {
        Application app = ActivityThread.currentApplication();
        if (app == null || app == tracked) {
            return;
        }
        tracked = app;
        ACTIVITIES.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.remove(activity);
                ACTIVITIES.addLast(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ACTIVITIES.remove(activity);
                ACTIVITIES.addLast(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The top activity that is still alive, or null. */
    public static Activity L1ill() {
        track();
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** The activity a context belongs to, or null. */
    public static Activity lIIllI1lI(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activities of the running app that are still alive, oldest first. */
    public static List<Activity> lLLI1iIiL1() {
        track();
        List<Activity> list = new ArrayList<>();
        for (Activity activity : ACTIVITIES) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                list.add(activity);
            }
        }
        return list;
    }

    /** Finishes every alive activity of the given class. */
    public static void L11Ii1IiiiL(Class<? extends Activity> cls) {
        for (Activity activity : lLLI1iIiL1()) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /** Leaves the app: finishes every activity (the library's exitApp; the process itself stays). */
    public static void LIl11i() {
        track();
        for (Activity activity : new LinkedList<>(ACTIVITIES)) {
            activity.finish();
        }
    }
}
