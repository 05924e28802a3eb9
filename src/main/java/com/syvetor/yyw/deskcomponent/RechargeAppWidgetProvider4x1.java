/*
 * Home-screen widget provider for the 4x1 recharge layout that redraws its content when it
 * receives matching broadcasts. onReceive lets the base class handle each intent first. It then
 * calls updateWidgets when the action equals the package-prefixed self action or when the intent
 * has a given category. updateWidgets builds a fresh RechargeRemoteWidget4x1 and passes it, with
 * this provider's ComponentName, to the base class's updateWidget.
 */
package com.syvetor.yyw.deskcomponent;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.vipgift.StringDecoder;

public class RechargeAppWidgetProvider4x1 extends BaseAppWidgetProvider {


    public static final String rechargeUpdateAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String enableAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String rechargeRefreshAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String disableAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * This value is computed once, when the class loads, from AppContextHolder's context, so that
     * context must already be set when this class is first used. The package name prefix ties the
     * action to this app.
     */
    public static final String selfBroadcastAction = AppContextHolder.getContext().getPackageName() +
            StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void updateWidgets(Context context) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        ComponentName componentNameOf = new ComponentName(context, RechargeAppWidgetProvider4x1.class);
        RechargeRemoteWidget4x1 remoteWidget = new RechargeRemoteWidget4x1(context);
        BaseAppWidgetProvider.updateWidget(appWidgetManager, componentNameOf, remoteWidget);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class runs first so it sees every intent before the custom actions below are
        // checked.
        super.onReceive(context, intent);

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // Calling equals on the constant keeps a null action from throwing. A match updates the
        // widgets and skips the category check.
        if (selfBroadcastAction.equals(action)) {
            updateWidgets(context);
            return;
        }


        if (intent.hasCategory(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            updateWidgets(context);
            return;
        }

    }

    @Override
    protected int getWidgetType() {
        // The base class uses this type constant to tell this provider apart from other widget
        // sizes.
        return BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1;
    }
}
