package com.syvetor.yyw.deskcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.AppUtils;
import com.syvetor.yyw.utils.ActivityNavigator;

/**
 * Transparent page the widget clicks open (an activity may start other pages where a receiver may not):
 * it hands the click's action to {@link WidgetPolytechnicBroadcast} and closes.
 */
public class WidgetPolytechnicActivity extends Activity {
    /**
     * goToBigWheel and goToGetRedPocket both open this route.
     */
    public static final String RED_POCKET_PATH = "/gz_yyw/wallpaper/RedPocketReceivedActivity";

    /** The app is to show the hot-start ad page when it comes up. */
    public static boolean needHotStartAdPage = false;
    /** The app was opened by a widget click (reset by the YYW service on each hot start). */
    public static boolean launchAppByClickWidget = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the action is carried over; extras and data are dropped. Without a launching
        // intent, the action is null.
        Intent click = new Intent(getIntent() == null ? null : getIntent().getAction());
        // The explicit class makes the broadcast go to the app's own receiver only.
        click.setClass(this, WidgetPolytechnicBroadcast.class);
        sendBroadcast(click);
        // The page closes at once, so it never stays on screen.
        finish();
    }

    /** Opens the ad page: straight away when the app is in front, else the app starts with it. */
    public static void openAdPageInternal(boolean appInFront) {
        if (appInFront) {
            ActivityNavigator.INSTANCE.navigate(false, false);
        } else {
            // Set before the app is opened, so the start finds it.
            needHotStartAdPage = true;
            AppUtils.openApp(AppContextHolder.getContext(), com.blankj.utilcode.util.AppUtils.getAppPackageName());
        }
    }

    public static void goToScanPage(Context context) {
        AppUtils.openApp(context, com.blankj.utilcode.util.AppUtils.getAppPackageName());
    }

    public static void goToBigWheel() {
        ARouter.getInstance().build(RED_POCKET_PATH).navigation();
    }

    public static void goToGetRedPocket() {
        ARouter.getInstance().build(RED_POCKET_PATH).navigation();
    }
}
