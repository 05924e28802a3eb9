package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Stand-in for Umeng's share/sign-in API (sign-in service, not served). It cannot sign anyone in and makes
 * no network call: it answers through the listener with an error, unless a test has handed it a profile.
 */
public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> profile;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The profile a signed-in platform would hand back; null for none. For tests. */
    public static void setProfile(Map<String, String> signedInProfile) {
        profile = signedInProfile;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_DELETE, listener);
    }

    /**
     * Answers at once with no platform app, unlike Umeng, which asks the platform's app to sign
     * in.
     */
    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        listener.onStart(platform);
        if (profile == null) {
            listener.onError(platform, action, new IllegalStateException("no signed-in account"));
        } else {
            listener.onComplete(platform, action, profile);
        }
    }
}
