package com.bytedance.ads.convert;

import android.content.Context;

/** Plain stand-in for ByteDance's conversion tracking (attribution service), no network: its start does nothing. */
public class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Object appLog) {
    }
}
