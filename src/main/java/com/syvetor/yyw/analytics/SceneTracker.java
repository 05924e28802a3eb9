/*
 * Reports scene start, scene end and widget events to EventTracker under one event name. Each
 * event is a JSON object tagged with a stage number (1 start, 2 end, 3 widget) and the widget type
 * name. lastScene carries the scene from reportSceneStart to reportSceneEnd, which reports it once
 * and clears it. An end call with no open scene sends nothing. isEnabled caches network
 * connectivity on its first call until reset clears it.
 */
package com.syvetor.yyw.analytics;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.ConfigChecker;
import com.syvetor.basis.utils.EventTracker;
import com.syvetor.basis.utils.NetworkMonitor;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.deskcomponent.BaseAppWidgetProvider;

import org.json.JSONObject;

/**
 * 场景埋点
 */
public class SceneTracker {

    /**
     * An empty string means no scene is open; reportSceneStart sets it, while reportSceneEnd and
     * reset clear it.
     */
    private static String lastScene = "";
    /**
     * Boxed so that null can mean not yet read.
     */
    private static Boolean cachedEnabled = null;
    private static int userState;

    public static void setUserState(int state) {
        userState = state;
    }

    public static void reportSceneStart(String activityScene, int appWidgetType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityScene);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), widgetTypeName(appWidgetType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(properties);
        // Set after sending, so the scene is remembered even if a put above failed, since those
        // exceptions are caught.
        lastScene = activityScene;
    }

    public static boolean isEnabled() {
        // Connectivity is read only on the first call; later calls return that value even if
        // connectivity changes, until reset sets it back to null.
        if (cachedEnabled == null) {
            cachedEnabled = NetworkMonitor.getInstance().isConnected();
        }
        return cachedEnabled;
    }

    public static void reportWidgetEvent(int appWidgetType) {
        JSONObject properties = new JSONObject();
        try {
            // Widget events use stage 3 and carry no scene key.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), widgetTypeName(appWidgetType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(properties);
    }

    public static void reset() {
        // After reset, the next isEnabled call reads connectivity again, and any open scene is
        // dropped without an end event.
        cachedEnabled = null;
        lastScene = "";
    }

    private static void sendEvent(JSONObject properties) {
        EventTracker.track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (ConfigChecker.isEnabled()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + JsonUtils.formatJson(properties.toString());
        }
    }

    /**
     * Returns the scene that was closed, or "" when none was open. For example, start("a")
     * followed by end returns "a", and a second end returns "" and sends nothing.
     */
    public static String reportSceneEnd(int appWidgetType) {
        if (lastScene == null || lastScene.isEmpty()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            return "";
        }

        JSONObject properties = new JSONObject();
        // The scene is copied and cleared before the properties are built, so a repeated call
        // cannot report the same scene twice, even if a put fails.
        String scene = lastScene;
        lastScene = "";
        try {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), scene);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), widgetTypeName(appWidgetType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(properties);
        return scene;
    }

    /**
     * Maps the five BaseAppWidgetProvider widget type constants to their reported names.
     */
    public static String widgetTypeName(int type) {
        switch (type) {
            case BaseAppWidgetProvider.WIDGET_TYPE_RECHARGE_4X1: return StringDecoder.decode(new byte[]{}, new byte[]{});
            case BaseAppWidgetProvider.WIDGET_TYPE_TWO: return StringDecoder.decode(new byte[]{}, new byte[]{});
            case BaseAppWidgetProvider.WIDGET_TYPE_RED_POCKET_A: return StringDecoder.decode(new byte[]{}, new byte[]{});
            case BaseAppWidgetProvider.WIDGET_TYPE_RED_POCKET_B: return StringDecoder.decode(new byte[]{}, new byte[]{});
            case BaseAppWidgetProvider.WIDGET_TYPE_RED_POCKET_C: return StringDecoder.decode(new byte[]{}, new byte[]{});
            // Any other type yields "", which is still put into the event properties.
            default: return "";
        }
    }
}
