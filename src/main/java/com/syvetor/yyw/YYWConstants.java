package com.syvetor.yyw;

/** The YYW module's fixed values. */
public class YYWConstants {
    /** The module's SDK version, a whole number. */
    public static final String SDK_VERSION = "1";
}
