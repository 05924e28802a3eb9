package com.syvetor.basis.utils.channel;

import android.content.Context;

import com.syvetor.basis.config.AlarmScheduler;

/** The app's distribution channel. */
public class ChannelUtils {
    public static String getChannel(Context context) {
        return String.valueOf(AlarmScheduler.defaultChannel);
    }
}
