package com.syvetor.basis.notification;

/** The notification channel the update download shows in. */
public class UpdateNotifyConfig {
    public final String channelId;
    public final String channelName;

    /**
     * Keep the id the same across runs, because Android keys a channel's user settings by its id.
     */
    public UpdateNotifyConfig(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }
}
