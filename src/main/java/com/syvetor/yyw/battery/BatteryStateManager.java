/*
 * Shares the battery level and charging state with listeners, keeping the system battery receiver
 * registered only while at least one listener is added. The first addListener registers the
 * receiver and reads the returned sticky intent into lastState, so each new listener is answered
 * at once; every later broadcast goes through dispatch to all listeners. A new BatteryStateLevel
 * is built per broadcast, and listeners get the same object. A separate clock, resetTime and
 * getTime, measures elapsed milliseconds.
 */
package com.syvetor.yyw.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.AppContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The battery's level and charging state for the red-pocket page: listeners get each change (from the system's
 * battery broadcast); the time counts from the last reset.
 */
public class BatteryStateManager {
    private static final BatteryStateManager INSTANCE = new BatteryStateManager();
    /**
     * Copy-on-write, so dispatch can iterate while listeners are added or removed, even from
     * inside a callback.
     */
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private long startTime = System.currentTimeMillis();
    private BatteryStateLevel lastState;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatch(fromIntent(intent));
        }
    };

    public static BatteryStateManager getInstance() {
        return INSTANCE;
    }

    public interface StateListener {
        void onStateChanged(BatteryStateLevel stateLevelBean);
    }

    /** The battery state as the page reads it (JSON). */
    public static class BatteryStateLevel {
        @JSONField(name = "level")
        public int level;
        @JSONField(name = "charging")
        public boolean charging;
    }

    /** Adds a listener; it gets the current state at once (when known). */
    public void addListener(StateListener listener) {
        // Registering only when the list is empty keeps a single registration; the sticky intent
        // is the last battery broadcast, which fills lastState before any new one arrives.
        if (listeners.isEmpty()) {
            Intent sticky = AppContextHolder.getApplication().registerReceiver(receiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                lastState = fromIntent(sticky);
            }
        }
        listeners.add(listener);
        if (lastState != null) {
            listener.onStateChanged(lastState);
        }
    }

    public void removeListener(StateListener listener) {
        // Unregisters only when this call really removed a listener and none remain; removing an
        // unknown listener changes nothing, so the receiver is not unregistered twice.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            AppContextHolder.getApplication().unregisterReceiver(receiver);
        }
    }

    /** Milliseconds since the last reset. */
    public long getTime() {
        return System.currentTimeMillis() - startTime;
    }

    public void resetTime() {
        startTime = System.currentTimeMillis();
    }

    private void dispatch(BatteryStateLevel state) {
        lastState = state;
        for (StateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }

    private static BatteryStateLevel fromIntent(Intent intent) {
        BatteryStateLevel state = new BatteryStateLevel();
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the raw level to a percentage with integer division, e.g. level 45 of scale 50
        // gives 90; a missing level (-1) or a non-positive scale gives 0.
        state.level = level < 0 || scale <= 0 ? 0 : level * 100 / scale;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A full battery counts as charging too.
        state.charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        return state;
    }
}
