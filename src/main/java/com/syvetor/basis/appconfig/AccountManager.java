package com.syvetor.basis.appconfig;

/** The signed-in account. Sign-in is not part of this build, so nobody is signed in. */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return false;
    }
}
