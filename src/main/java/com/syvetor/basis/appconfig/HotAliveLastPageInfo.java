package com.syvetor.basis.appconfig;

/** A page the app may bring back on a hot start (the last page shown), by key, with a description. */
public class HotAliveLastPageInfo {
    public final String pageKey;
    public String pageDesc;

    private HotAliveLastPageInfo(String pageKey) {
        this.pageKey = pageKey;
    }

    public static HotAliveLastPageInfo build(Builder builder) {
        // Only the key is taken from the builder. pageDesc starts null.
        return new HotAliveLastPageInfo(builder.pageKey);
    }

    public static class Builder {
        public String pageKey;
    }
}
