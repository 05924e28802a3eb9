package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;

/** Replacement for blankj's ActivityUtils (under its published name): the called members only. */
public class ActivityUtils {
    /** The activity a context belongs to, or null. */
    public static Activity getActivityByContext(Context context) {
        return llLi1L11_2.lIIllI1lI(context);
    }


    /** The app's live activities, oldest first. */
    public static java.util.List<Activity> getActivityList() {
        return llLi1L11_2.lLLI1iIiL1();
    }
    /** The top activity of the running app, or null. */
    public static Activity getTopActivity() {
        return llLi1L11_2.L1ill();
    }
}
