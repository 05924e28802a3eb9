package com.syvetor.yyw.net;

import com.syvetor.basis.net.DebugHostConfig;

/** The red-pocket page's addresses: the default page on the app's web host. */
public class RedPocketUrls {
    public static String getDefaultUrl() {
        // The host as DebugHostConfig gives it, with no path added.
        return DebugHostConfig.getInstance().getHost();
    }
}
