/*
 * Gives the channel as the text form of ServerConfig.defaultChannel; the context is never read.
 */
package com.syvetor.basis.utils.channel;

import android.content.Context;

import com.syvetor.basis.config.ServerConfig;

/** The app's distribution channel. */
public class ChannelUtils {
    public static String getChannel(Context context) {
        return String.valueOf(ServerConfig.defaultChannel);
    }
}
