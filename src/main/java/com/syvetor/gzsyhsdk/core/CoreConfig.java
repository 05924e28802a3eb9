package com.syvetor.gzsyhsdk.core;

/** The ad layer's settings from the app: the hook run before the account-deletion page, and the overseas texts. */
public class CoreConfig {
    /**
     * Made eagerly, so getInstance never returns null.
     */
    private static final CoreConfig INSTANCE = new CoreConfig();
    /** A LogoutHook class with a no-argument constructor, or null. */
    public Class<?> hookClass;
    /**
     * False unless the app sets it.
     */
    public boolean isOverseas;

    public static CoreConfig getInstance() {
        return INSTANCE;
    }
}
