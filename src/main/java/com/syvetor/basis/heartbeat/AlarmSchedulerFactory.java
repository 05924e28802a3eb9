/*
 * Keeps one AlarmScheduler per name in a process-wide singleton, so the scheduler made by create
 * is the object AlarmReceiver later gets back from find.
 */
package com.syvetor.basis.heartbeat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Hands out one AlarmScheduler per name. */
public class AlarmSchedulerFactory {
    private static AlarmSchedulerFactory instance;
    private final Context context;
    private final Map<String, AlarmScheduler> schedulers = new HashMap<>();

    private AlarmSchedulerFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used, as its application context.
     */
    public static synchronized AlarmSchedulerFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmSchedulerFactory(context);
        }
        return instance;
    }

    public synchronized AlarmScheduler create(String name) {
        AlarmScheduler scheduler = schedulers.get(name);
        if (scheduler == null) {
            scheduler = new AlarmScheduler(context, name);
            schedulers.put(name, scheduler);
        }
        return scheduler;
    }

    /**
     * Unlike create, never makes a scheduler: an unknown name gives null.
     */
    synchronized AlarmScheduler find(String name) {
        return schedulers.get(name);
    }
}
