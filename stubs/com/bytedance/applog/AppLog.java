package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.alink.IALinkListener;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for ByteDance's AppLog (analytics/attribution service), no network: it keeps what it is given;
 * init gives the device a local id and tells the data observers.
 */
public class AppLog {
    private static final AppLog INSTANCE = new AppLog();
    private static final List<IDataObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> HEADER = new ConcurrentHashMap<>();
    private static volatile String did = "";

    public static AppLog getInstance() {
        return INSTANCE;
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void setALinkListener(IALinkListener listener) {
    }

    public static void addDataObserver(IDataObserver observer) {
        OBSERVERS.add(observer);
    }

    /**
     * The real AppLog gets the device id from its server; this stub makes a random UUID once and
     * reports it straight away, with the other two ids empty, on every init.
     */
    public static void init(Context context, InitConfig initConfig) {
        if (did.isEmpty()) {
            did = UUID.randomUUID().toString();
        }
        for (IDataObserver observer : OBSERVERS) {
            observer.onIdLoaded(did, "", "");
        }
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        init(context, initConfig);
    }

    public static void setHeaderInfo(String key, Object value) {
        HEADER.put(key, value);
    }

    public static String getDid() {
        return did;
    }
}
