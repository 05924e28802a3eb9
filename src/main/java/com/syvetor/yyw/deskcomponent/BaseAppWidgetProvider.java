/*
 * Shared base for the app's home-screen widget providers. Subclasses only report a type code, and
 * the base maps that code to a views builder and a component name and reacts to the platform's
 * lifecycle broadcasts. Content is built asynchronously: a BaseWidgetRemoteViews object fills
 * itself through updateContent, and the widget manager is told only when its callback reports
 * true. Each received broadcast requests a DataRepository refresh, and adding or removing a widget
 * redraws all four mapped widget kinds. Enabling a widget from one particular scene fetches data
 * and then calls AppUtils.openApp for the app's own package, once WidgetPolytechnicActivity is
 * closed.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.appconfig.AccountManager;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.AppUtils;
import com.syvetor.basis.utils.StatusBarUtils;
import com.syvetor.basis.utils.thread.BackgroundRunner;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.analytics.RedPocketTracker;
import com.syvetor.yyw.analytics.SceneTracker;
import com.syvetor.yyw.utils.DataRepository;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
    public static String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Both action strings start with the package name read when the class initialises, so
     * AppContextHolder must already hold a context by then.
     */
    public static final String updateAction = AppContextHolder.getContext().getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String refreshAction = AppContextHolder.getContext().getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Type codes returned by getWidgetType. The mapping methods below handle 1, 11, 12 and 13; for
     * any other code, including WIDGET_TYPE_TWO, they return null.
     */
    public static final int WIDGET_TYPE_RECHARGE_4X1 = 1;
    public static final int WIDGET_TYPE_TWO = 2;
    public static final int WIDGET_TYPE_RED_POCKET_A = 11;
    public static final int WIDGET_TYPE_RED_POCKET_B = 12;
    public static final int WIDGET_TYPE_RED_POCKET_C = 13;

    /**
     * Source-only marker for int parameters carrying one of the type codes above. It declares no
     * members and is not kept in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppWidgetType {

    }


    /**
     * Remembers the default component name per type code so repeated lookups skip construction.
     * Custom widgets never read or write it.
     */
    private static Map<Integer, ComponentName> componentCache = new HashMap<>();

    /**
     * For custom widgets the name always comes fresh from the registered component provider;
     * otherwise the cache is checked first, falling back to defaultComponentName. Example: the
     * first call with 11 builds the RedPocketA name and stores it, and later calls return the
     * stored one. A code such as 2 yields null, nothing is cached, and it is recomputed each time.
     */
    public static ComponentName getComponentName(Context context, @AppWidgetType int appWidgetType, boolean isCustomWidget) {
        ComponentName name;
        if (isCustomWidget) {
            name = ComponentManager.FACTORY.getComponentFactory().getProvider().createComponent(context, appWidgetType);
        } else {
            if (componentCache == null) {
                componentCache = new HashMap<>();
            }
            name = componentCache.get(appWidgetType);
            if (null == name) {
                name = defaultComponentName(context, appWidgetType);
            }
            if (null != name) {
                componentCache.put(appWidgetType, name);
            }
        }
        return name;
    }

    @Nullable
    private static ComponentName defaultComponentName(Context context, int appWidgetType) {
        if (appWidgetType == WIDGET_TYPE_RECHARGE_4X1) {
            return new ComponentName(context, RechargeAppWidgetProvider4x1.class);
        } else if (appWidgetType == WIDGET_TYPE_RED_POCKET_A) {
            return new ComponentName(context, AppWidgetProviderRedPocketA.class);
        } else if (appWidgetType == WIDGET_TYPE_RED_POCKET_B) {
            return new ComponentName(context, AppWidgetProviderRedPocketB.class);
        } else if (appWidgetType == WIDGET_TYPE_RED_POCKET_C) {
            return new ComponentName(context, AppWidgetProviderRedPocketC.class);
        }
        return null;
    }

    public static void updateWidget(AppWidgetManager manager, ComponentName component, BaseWidgetRemoteViews remoteViews) {
        // A null component here is what an unmapped type code from getComponentName produces, so
        // such widgets are skipped.
        if (manager == null || component == null || remoteViews == null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return;
        }
        // The views fill themselves asynchronously, and the manager is updated for all instances
        // of the component only when the callback passes true.
        remoteViews.updateContent(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean notifyParent) {
                if (notifyParent) {
                    manager.updateAppWidget(component, remoteViews);
                }
            }
        });
    }

    public static void updateAllWidgets(Context context) {
        // Each call below creates its own views object, so the four widget kinds load their
        // content independently and may be pushed in any order.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        updateWidget(widgetManager, getComponentName(context, WIDGET_TYPE_RECHARGE_4X1, false), new RechargeRemoteWidget4x1(context));
        updateWidget(widgetManager, getComponentName(context, WIDGET_TYPE_RED_POCKET_A, false), new WidgetRedPocketARemoteViews(context));
        updateWidget(widgetManager, getComponentName(context, WIDGET_TYPE_RED_POCKET_B, false), new WidgetRedPocketBRemoteViews(context));
        updateWidget(widgetManager, getComponentName(context, WIDGET_TYPE_RED_POCKET_C, false), new WidgetRedPocketCRemoteViews(context));
    }


    /**
     * Drives createRemoteViews, the log labels and the tracker reports. Each subclass returns a
     * constant.
     */
    protected abstract int getWidgetType();

    /**
     * Same mapping as defaultComponentName, but building views. Null for an unknown code makes
     * updateAppWidgets stop early.
     */
    private BaseWidgetRemoteViews createRemoteViews(Context context) {
        int type = getWidgetType();
        if (type == WIDGET_TYPE_RECHARGE_4X1) {
            return new RechargeRemoteWidget4x1(context);
        } else if (type == WIDGET_TYPE_RED_POCKET_A) {
            return new WidgetRedPocketARemoteViews(context);
        } else if (type == WIDGET_TYPE_RED_POCKET_B) {
            return new WidgetRedPocketBRemoteViews(context);
        } else if (type == WIDGET_TYPE_RED_POCKET_C) {
            return new WidgetRedPocketCRemoteViews(context);
        }
        return null;
    }

    /**
     * Unlike updateWidget, this targets only the ids the platform passed. One views object, loaded
     * once, is shared by all of them.
     */
    protected void updateAppWidgets(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        BaseWidgetRemoteViews remoteViews = createRemoteViews(context);
        if (remoteViews == null) {
            return;
        }
        remoteViews.updateContent(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean notifyParent) {
                String message = getWidgetTypeName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + notifyParent;
                if (notifyParent) {
                    for (int appWidgetId : appWidgetIds) {
                        String idMessage = getWidgetTypeName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + appWidgetId;
                        manager.updateAppWidget(appWidgetId, remoteViews);
                    }
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The super call dispatches standard widget actions to the lifecycle callbacks below
        // first. After that, every broadcast, including the subclasses' own refresh actions,
        // requests a data refresh.
        super.onReceive(context, intent);
        String message = getWidgetTypeName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        DataRepository.INSTANCE.refresh();
    }

    static void runAfterPolytechnicActivity(Runnable runnable) {
        runWhenPolytechnicClosed(runnable);
    }

    // If WidgetPolytechnicActivity is open, finish it after a delay before running the task.
    private static void runWhenPolytechnicClosed(Runnable runnable) {
        boolean polyTechnicActivityExist = false;
        List<Activity> activities = ActivityUtils.getActivityList();
        if (activities != null) {
            for (Activity activity : activities) {
                // Matches by canonical class name across the tracked activity list; the first
                // match ends the scan.
                String name = activity.getClass().getCanonicalName();
                if (WidgetPolytechnicActivity.class.getCanonicalName().equals(name)) {
                    polyTechnicActivityExist = true;
                    break;
                }
            }
        }
        if (!polyTechnicActivityExist) {
            // With no such activity open, the task runs at once on the caller's thread.
            runnable.run();
        } else {
            // After the one-second delay, the finish request comes first and the task runs after
            // it, inside the same delayed block.
            BackgroundRunner.runDelayed(() -> {
                ActivityUtils.finishActivity(WidgetPolytechnicActivity.class);
                runnable.run();
            }, 1000L);
        }
    }

    /**
     * Set to true by handleActivityScene when the special scene is seen; nothing here resets it.
     */
    public static boolean hotStartHandled = false;


    /**
     * Label used in log messages; an unrecognised type code yields the empty string.
     */
    private String getWidgetTypeName() {
        int type = getWidgetType();
        String name = "";
        if (type == WIDGET_TYPE_RECHARGE_4X1) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (type == WIDGET_TYPE_RED_POCKET_A) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (type == WIDGET_TYPE_RED_POCKET_B) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (type == WIDGET_TYPE_RED_POCKET_C) {
            name = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return name;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
            Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        String message = getWidgetTypeName() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removing any widget redraws every widget kind, using the application context rather than
        // the broadcast one.
        super.onDeleted(context, appWidgetIds);
        String message = getWidgetTypeName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        updateAllWidgets(AppContextHolder.getContext());
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        String message = getWidgetTypeName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        getWidgetType();
        // Called when the last instance of this provider is removed, so the report is per type,
        // not per instance.
        SceneTracker.reportWidgetEvent(getWidgetType());
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this provider is placed. The order is: end the tracked
        // scene and get its name, request a data refresh, redraw all widgets, then let the scene
        // decide whether to relaunch the app.
        super.onEnabled(context);
        String message = getWidgetTypeName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        getWidgetType();
        String scene = SceneTracker.reportSceneEnd(getWidgetType());
        DataRepository.INSTANCE.refresh();
        updateAllWidgets(AppContextHolder.getContext());
        handleActivityScene(scene);
    }

    private static void handleActivityScene(String activityScene) {
        // Acts only when the scene equals one specific decoded constant; any other value,
        // including null, does nothing.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(activityScene)) {
            // Both flags are set before the fetch, so they hold even if the fetch never calls
            // back.
            BaseAppWidgetProvider.hotStartHandled = true;
            WidgetPolytechnicActivity.needHotStartAdPage = true;
            DataRepository.INSTANCE.fetch(DataRepository.INSTANCE.getKey(), new Callback<Boolean>() {
                @Override
                public void onResult(Boolean notifyParent) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    // The two branches differ only in the tracker flag and in wrapping the open
                    // call in StatusBarUtils.runSafely for a logged-in user. Both wait for
                    // WidgetPolytechnicActivity to close first.
                    if (AccountManager.getInstance().isLoggedIn()) {
                        RedPocketTracker.setEnabled(true);
                        runAfterPolytechnicActivity(new Runnable() {
                            @Override
                            public void run() {
                                StatusBarUtils.runSafely(() -> AppUtils.openApp(AppContextHolder.getContext(),
                                        com.blankj.utilcode.util.AppUtils.getAppPackageName()));
                            }
                        });
                    } else {
                        RedPocketTracker.setEnabled(false);
                        runAfterPolytechnicActivity(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.openApp(AppContextHolder.getContext(), com.blankj.utilcode.util.AppUtils.getAppPackageName());
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        String message = getWidgetTypeName() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        String message = getWidgetTypeName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        // Redraws exactly the ids given, through this subclass's own views type.
        updateAppWidgets(context, appWidgetManager, appWidgetIds);
    }
}
