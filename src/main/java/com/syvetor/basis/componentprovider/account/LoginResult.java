package com.syvetor.basis.componentprovider.account;

/** The result of a sign-in. */
public class LoginResult {
    /** When the user signed in, in ms. */
    public long loginTime;
}
