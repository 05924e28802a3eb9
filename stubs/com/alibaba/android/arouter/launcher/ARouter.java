package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for Alibaba's ARouter, whose init finds its route tables by scanning dex files, which the JVM host has
 * none of. This one loads the tables that arouter-compiler generates for the app module by their class names, and
 * has only the members the app calls: build a postcard for a path, hand out providers, inject @Autowired extras.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";
    private static final String MODULE = "app";
    private static final ARouter INSTANCE = new ARouter();

    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<String, RouteMeta> providers = new HashMap<>();
    private final Map<Class<?>, IProvider> providerInstances = new HashMap<>();
    private Context context;

    public static void init(Application application) {
        INSTANCE.load(application);
    }

    /**
     * Works before init, with empty tables, unlike ARouter, which throws when init has not run.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    private synchronized void load(Application application) {
        context = application;
        routes.clear();
        providers.clear();
        providerInstances.clear();
        try {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            ((IRouteRoot) Class.forName(ROUTES + "Root$$" + MODULE).newInstance()).loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                group.newInstance().loadInto(routes);
            }
            ((IProviderGroup) Class.forName(ROUTES + "Providers$$" + MODULE).newInstance()).loadInto(providers);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "No route tables in this build: " + e.getMessage());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Route tables cannot be loaded", e);
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The provider registered for a service interface (or class), or null when none is. */
    public <T> T navigation(Class<? extends T> service) {
        RouteMeta meta = providers.get(service.getName());
        return meta == null ? null : service.cast(provider(meta));
    }

    /** Fills the target's @Autowired fields through the class arouter-compiler generated for it, if any. */
    public void inject(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired");
            ((ISyringe) syringe.newInstance()).inject(target);
        } catch (ClassNotFoundException ignored) {
            // nothing to inject into this class
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inject " + target.getClass().getName(), e);
        }
    }

    public synchronized RouteMeta route(String path) {
        return routes.get(path);
    }

    public Context getContext() {
        return context;
    }

    public synchronized IProvider provider(RouteMeta meta) {
        IProvider instance = providerInstances.get(meta.getDestination());
        if (instance == null) {
            try {
                instance = (IProvider) meta.getDestination().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create provider " + meta.getDestination().getName(), e);
            }
            instance.init(context);
            providerInstances.put(meta.getDestination(), instance);
        }
        return instance;
    }
}
