/*
 * Contract for a component that takes account and token updates and returns the current login
 * result.
 */
package com.syvetor.basis.componentprovider.account;

public interface AccountProvider {

    void onAccountChanged(LoginResult info);

    void onTokenUpdated(String token);

    LoginResult getUserInfo();
}
