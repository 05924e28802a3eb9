package com.bytedance.applog.alink;

import java.util.Map;

/** Plain stand-in for ByteDance AppLog's deep-link/attribution listener. */
public interface IALinkListener {
    void onALinkData(Map<String, String> routingInfo, Exception exception);

    void onAttributionData(Map<String, String> routingInfo, Exception exception);

    void onAttributionFailedCallback(Exception exception);
}
