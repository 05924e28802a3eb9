package com.bytedance.applog.attribution;

/** Plain stand-in for ByteDance AppLog's attribution helper (attribution service): starts nothing. */
public class AttributionHelper {
    public static void init() {
    }
}
