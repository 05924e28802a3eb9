package com.syvetor.hhbt.sdk;

/** Plain stand-in for the maker's ad SDK listener of its ad channels' start. */
public interface TBSyveTorNetworkInitListener {
    void onAdChannelNetworkInited(int channelId, Object object);

    void onAdChannelNetworkFail(int channelId, int errorCode, String msg);

    void onAdChannelNetworkInite(int channelId);
}
