package com.syvetor.basis.buildinfo;

/** The build's facts: the distribution channel (set by the build; this build has none). */
public class AppInfo {
    /**
     * Mutable static: build or start-up code may overwrite it.
     */
    public static String CHANNEL = "";
}
