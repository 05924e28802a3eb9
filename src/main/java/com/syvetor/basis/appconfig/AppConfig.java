package com.syvetor.basis.appconfig;

/** The app's common config as the server hands it over (read with fastjson). */
public class AppConfig {
    public AppConfig() {
    }

    // the app's event record (the business service records its account events here)
    private static final AppConfig INSTANCE = new AppConfig();
    private static final int MAX_EVENTS = 50;
    private final java.util.List<String> recordedEvents = new java.util.ArrayList<>();

    public static AppConfig instance() {
        return INSTANCE;
    }

    /** Records one event (its JSON text), keeping the latest ones. */
    public synchronized void recordEvent(String event) {
        // At 50 the oldest is dropped first. The list holds at most the 50 latest events, oldest
        // first.
        if (recordedEvents.size() == MAX_EVENTS) {
            recordedEvents.remove(0);
        }
        recordedEvents.add(event);
    }
}
