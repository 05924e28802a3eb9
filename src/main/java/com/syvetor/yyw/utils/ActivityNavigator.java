package com.syvetor.yyw.utils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/** Opens the start-flow ad page from a widget, telling it whether to ask for storage and to add the widget. */
public class ActivityNavigator {
    public static final ActivityNavigator INSTANCE = new ActivityNavigator();
    /**
     * Must match the path the ad page is registered under with ARouter.
     */
    public static final String AD_PAGE_PATH = "/main/main/StartFlowAdPageActivity";

    // opens the page of a route target
    public static void start(Postcard target) {
        target.navigation();
    }

    public void navigate(boolean requestStoragePermission, boolean addWidget) {
        // The extra names must match the ones the ad page reads; a mismatch silently leaves its
        // defaults.
        ARouter.getInstance().build(AD_PAGE_PATH)
                .withBoolean("requestStoragePermission", requestStoragePermission)
                .withBoolean("addWidget", addWidget)
                .navigation();
    }
}
