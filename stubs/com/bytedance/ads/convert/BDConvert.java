package com.bytedance.ads.convert;

import android.content.Context;

/** Plain stand-in for ByteDance's conversion tracking (attribution service), no network: remembers its start. */
public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();
    private volatile boolean started;

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Object appLog) {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
