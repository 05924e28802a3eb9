package com.syvetor.basis.config;

/** Facts about this build. */
public class AppConfig {
    /** The build's description (flavour and version). */
    public static final String BUILD_INFO = "release 1.0.0";
}
