package com.syvetor.yyw.analytics;

/** Whether a widget of the app has reported itself (its update broadcast arrived). */
public class WidgetStateTracker {
    /**
     * False until setEnabled(true); kept in memory only, so a restart clears it.
     */
    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
