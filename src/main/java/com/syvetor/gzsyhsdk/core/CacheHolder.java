package com.syvetor.gzsyhsdk.core;

/** The ids the SDK keeps in memory: user id, device id and tag. */
public class CacheHolder {
    /**
     * Plain fields, none set or checked here; any may be null.
     */
    public String userId;
    public String did;
    public String tag;
}
