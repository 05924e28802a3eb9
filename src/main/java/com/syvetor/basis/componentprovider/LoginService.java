package com.syvetor.basis.componentprovider;

import android.app.Activity;
import android.text.TextUtils;

import com.syvetor.basis.utils.KvStore;
import com.tencent.mmkv.MMKV;

/**
 * The user's login state as the account module stored it: a token when logged in, whether the user agreed
 * to the account terms, and whether the login guide is due and login is required.
 */
public class LoginService {
    private static final String STORE = "login";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_SHOW_GUIDE = "show_guide";
    private static final String KEY_LOGIN_REQUIRED = "login_required";

    private MMKV store() {
        return KvStore.getDefault().getStore(STORE);
    }

    private boolean flag(String key) {
        // Flags are stored as text. A missing key reads "false", and any text other than "true"
        // (in any case) reads false.
        return Boolean.parseBoolean(store().decodeString(key, "false"));
    }

    public boolean shouldShowGuide() {
        return flag(KEY_SHOW_GUIDE);
    }

    public boolean isLoginRequired() {
        return flag(KEY_LOGIN_REQUIRED);
    }

    public boolean isLoggedIn() {
        // Logged in means a non-empty token; a missing or empty token means logged out.
        return !TextUtils.isEmpty(store().decodeString(KEY_TOKEN, null));
    }

    public boolean isAgreed(Activity activity) {
        // The activity is not used; the stored flag alone decides.
        return flag(KEY_AGREED);
    }

    public void runWhenLoggedIn(Runnable task) {
        if (isLoggedIn()) {
            // Runs the task at once on the caller's thread, or not at all. It is not queued for a
            // later login.
            task.run();
        }
    }

    public void runWhenLoggedOut(Runnable task) {
        if (!isLoggedIn()) {
            task.run();
        }
    }
}
