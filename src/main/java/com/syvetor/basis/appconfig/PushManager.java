package com.syvetor.basis.appconfig;

/** Push messages: the last one kept for the app's next start; PushEvent carries one to the open pages. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String savedPush;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void savePush(String payload) {
        // Only the latest payload is kept. Each call replaces the one before, null included.
        savedPush = payload;
    }

    /** A push message (JSON text), posted on the event bus. */
    public static class PushEvent {
        private String payload;

        public String getPayload() {
            return payload;
        }
    }
}
