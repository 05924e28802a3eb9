/*
 * Collects the extras and transition for one path, then navigation looks the route up through
 * ARouter and either starts an activity or returns a provider.
 */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Part of the ARouter replacement: a trip to one path with its extras. navigation() starts the activity or hands
 * out the provider the path names; a path with no route gives null, as the router does.
 */
public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();
    private int enterAnim = -1;
    private int exitAnim = -1;

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public Object navigation() {
        return navigation(null, -1);
    }

    public Object navigation(Context context) {
        return navigation(context, -1);
    }

    public Object navigation(Activity activity, int requestCode) {
        return navigation((Context) activity, requestCode);
    }

    private Object navigation(Context context, int requestCode) {
        RouteMeta meta = ARouter.getInstance().route(path);
        if (meta == null) {
            Log.w("ARouter", "There is no route for path [" + path + "]");
            return null;
        }
        if (meta.getType() == RouteType.PROVIDER) {
            return ARouter.getInstance().provider(meta);
        }
        // Routes of any other type give null in this stub, whereas the real ARouter also builds
        // and returns fragment instances.
        if (meta.getType() != RouteType.ACTIVITY) {
            return null;
        }
        Context from = context != null ? context : ARouter.getInstance().getContext();
        Intent intent = new Intent(from, meta.getDestination()).putExtras(extras);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0 && from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
        if (enterAnim != -1 && exitAnim != -1 && from instanceof Activity) {
            ((Activity) from).overridePendingTransition(enterAnim, exitAnim);
        }
        return null;
    }
}
