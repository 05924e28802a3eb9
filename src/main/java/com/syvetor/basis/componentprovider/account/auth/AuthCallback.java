package com.syvetor.basis.componentprovider.account.auth;

/** The answer of a third-party sign-in step; onSuccess may get null when there is no profile to hand on. */
public interface AuthCallback {
    /**
     * result may be null; read its fields only after a null check.
     */
    void onSuccess(AuthResult result);

    void onError(String message);

    void onCancel();
}
