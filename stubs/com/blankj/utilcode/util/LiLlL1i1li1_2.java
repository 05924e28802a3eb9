package com.blankj.utilcode.util;

import android.app.ActivityThread;

/** Replacement for the app-info part of blankj's utilcode (AppUtils), under the names the app calls. */
public class LiLlL1i1li1_2 {
    /** This app's package name. */
    public static String LI1il() {
        return ActivityThread.currentApplication().getPackageName();
    }

    /** Opens the app of this package (its launcher page). */
    public static void LLILli1lL(String packageName) {
        android.content.Context context = ActivityThread.currentApplication();
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** This app's version name. */
    public static String iI1liLiLLLIi() {
        android.content.Context context = ActivityThread.currentApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
