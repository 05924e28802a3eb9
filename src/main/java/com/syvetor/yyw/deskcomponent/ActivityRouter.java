/*
 * Chooses one of three ways to open a target string, using the context from AppContextHolder:
 * launch the app's own package, hand the address to an ACTION_VIEW intent, or navigate through
 * ARouter.
 */
package com.syvetor.yyw.deskcomponent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.AppUtils;

/** Opens a page named by a web address or a route; with neither, the app's start page. */
public class ActivityRouter {
    public static void open(String target) {
        Context context = AppContextHolder.getContext();
        // A null or empty target gets no routing and just launches this app's own package.
        if (TextUtils.isEmpty(target)) {
            AppUtils.openApp(context, com.blankj.utilcode.util.AppUtils.getAppPackageName());
        } else if (target.startsWith("http://") || target.startsWith("https://")) {
            AppUtils.startIntentSafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } else {
            // Any other string is taken as an ARouter path, such as
            // "/gz_yyw/wallpaper/RedPocketReceivedActivity".
            ARouter.getInstance().build(target).navigation(context);
        }
    }
}
