package com.syvetor.gzsyhsdk.module.logout;

/** What the app runs before the account-deletion page opens. */
public interface LogoutHook {
    /**
     * Takes nothing and returns nothing; whatever state it needs, it holds itself.
     */
    void run();
}
