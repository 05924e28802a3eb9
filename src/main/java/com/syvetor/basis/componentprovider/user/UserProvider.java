package com.syvetor.basis.componentprovider.user;

import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.AppContextHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/** The user's facet the web pages call: a coin was earned; open an app the page names (by package). */
public class UserProvider {
    /** Posted (EventBus) when a page reports a coin earned. */
    public static class CoinSuccessEvent {
    }

    public void onCoinSuccess() {
        EventBus.getDefault().post(new CoinSuccessEvent());
    }

    /** Opens the app whose package the message names; the callback gets whether it could. */
    public void launchMyApp(JSONObject msg, Callback<Boolean> callback) {
        Context context = AppContextHolder.getApplication();
        String packageName = msg.optString("packageName", "");
        // A missing or empty name skips the lookup. A package with no launcher activity also gives
        // null.
        Intent intent = packageName.isEmpty() ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is needed because the context is the application, not an activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Answered once either way: true only when a launch intent was found.
        callback.onResult(intent != null);
    }
}
