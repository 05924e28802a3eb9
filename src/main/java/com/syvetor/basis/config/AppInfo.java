package com.syvetor.basis.config;

/** Facts of this build: VARIANT is the product flavour's name ("" for a build without flavours, like this one). */
public class AppInfo {
    /**
     * Not final, so it can be assigned at run time; readers must accept an empty value.
     */
    public static String VARIANT = "";
}
