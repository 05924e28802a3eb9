/*
 * Has BaseAppWidgetProvider update the widgets, using the context AppContextHolder holds.
 */
package com.syvetor.yyw.utils;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.deskcomponent.BaseAppWidgetProvider;

/** Redraws the app's home-screen widgets. */
public class AppRefresher {
    public static void refresh() {
        BaseAppWidgetProvider.updateAllWidgets(AppContextHolder.getContext());
    }
}
