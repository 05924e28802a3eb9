/*
 * Routes each fired alarm back to the scheduler of the name carried in the intent, which runs the
 * callback stored under the intent's id.
 */
package com.syvetor.basis.heartbeat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the alarms of AlarmScheduler and hands each to its callback. */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler scheduler = AlarmSchedulerFactory.getInstance(context)
                .find(intent.getStringExtra(AlarmScheduler.EXTRA_NAME));
        // Null when no scheduler of that name was created in this process, and then the alarm is
        // dropped.
        if (scheduler != null) {
            scheduler.dispatch(intent.getIntExtra(AlarmScheduler.EXTRA_ID, 0));
        }
    }
}
