/*
 * Sets and cancels repeating alarms for one name through AlarmManager and keeps each id's callback
 * in memory. Each alarm broadcasts the name and id to AlarmReceiver, which calls dispatch to run
 * the callback stored under that id. The constructor is package-private, so schedulers come from
 * AlarmSchedulerFactory, which keeps one per name for the receiver to find.
 */
package com.syvetor.basis.heartbeat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.SparseArray;

/** Repeating alarms of one name, through AlarmManager; each one calls its callback when it goes off. */
public class AlarmScheduler {
    static final String EXTRA_NAME = "alarm_name";
    static final String EXTRA_ID = "alarm_id";

    public interface AlarmCallback {
        void onAlarm(int id);
    }

    private final Context context;
    private final String name;
    private final SparseArray<AlarmCallback> callbacks = new SparseArray<>();

    AlarmScheduler(Context context, String name) {
        this.context = context.getApplicationContext();
        this.name = name;
    }

    /**
     * delay counts from now on the elapsed-realtime clock, which wall-clock changes do not move;
     * wakeup makes the alarm wake the device. Setting an id again replaces its callback and its
     * alarm.
     */
    public void setRepeatingAlarm(int id, long delay, long interval, boolean wakeup, AlarmCallback callback) {
        callbacks.put(id, callback);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(wakeup ? AlarmManager.ELAPSED_REALTIME_WAKEUP : AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delay, interval, pendingIntent(id));
    }

    public void cancelAlarm(int id) {
        callbacks.remove(id);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(id));
    }

    void dispatch(int id) {
        AlarmCallback callback = callbacks.get(id);
        if (callback != null) {
            callback.onAlarm(id);
        }
    }

    /**
     * The id is the request code, so each id has its own PendingIntent; FLAG_UPDATE_CURRENT
     * refreshes the extras.
     */
    private PendingIntent pendingIntent(int id) {
        Intent intent = new Intent(context, AlarmReceiver.class)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_ID, id);
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
