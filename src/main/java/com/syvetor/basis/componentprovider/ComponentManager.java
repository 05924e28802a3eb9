package com.syvetor.basis.componentprovider;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.appconfig.AccountManager;
import com.syvetor.basis.componentprovider.account.AccountProvider;
import com.syvetor.basis.componentprovider.device.DeviceProvider;
import com.syvetor.basis.statistics.StatisticNetModel;
import com.syvetor.basis.utils.NetworkMonitor;
import com.syvetor.basis.componentprovider.adprovider.RecordStore;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.gzsyhsdk.ad.AdComponent;
import com.syvetor.gzsyhsdk.adsource.stat.tracker.AdTracker;

/**
 * The app's one component locator: every module reaches the others' facets through it.
 * Callers use several spellings of the same instance: getInstance(), instance(), ComponentFactory and Companion.
 */
public class ComponentManager {
    /**
     * Created when the class loads, so every accessor returns the same instance, even before
     * setup() runs.
     */
    private static final ComponentManager INSTANCE = new ComponentManager();
    private Application application;

    public static ComponentManager getInstance() {
        return INSTANCE;
    }

    public static ComponentManager instance() {
        return INSTANCE;
    }

    /** Sets up the router that hands out the modules' services. Called once by the Application. */
    public void setup(Application app) {
        // The application is kept before ARouter.init. ARouter lookups such as getGzSyhService and
        // getYywService work only after this call.
        application = app;
        ARouter.init(app);
    }

    // the account, report, network and device facets
    public AccountManager getAccountComponent() {
        return AccountManager.getInstance();
    }

    public AccountProvider getAccountProvider() {
        return AccountManager.getInstance();
    }

    public StatisticNetModel getReportProvider() {
        return StatisticNetModel.getInstance();
    }

    public NetworkMonitor getNetworkProvider() {
        return NetworkMonitor.getInstance();
    }

    public DeviceProvider getDeviceProvider() {
        return DeviceProvider.getInstance();
    }

    // the ad facet (ad providers, the app's ad config), under the names its callers use
    private final AdComponent adComponent = new AdComponent();

    /**
     * One AdComponent under three names; a change made through any of them is seen through all.
     */
    public AdComponent getAdComponent() {
        return adComponent;
    }

    public AdComponent getAdProvider() {
        return adComponent;
    }

    public AdComponent getAppProvider() {
        return adComponent;
    }

    // the modules' services (YYW, fallback, privacy, login), reached as ComponentManager.factory.getProvider()
    public static final ComponentManager factory = INSTANCE;
    /**
     * One ServiceProvider per manager, so its privacy, login and fallback services are shared
     * app-wide.
     */
    private final ServiceProvider provider = new ServiceProvider();

    public ServiceProvider getProvider() {
        return provider;
    }

    // the GZSyh service (the ARouter provider), the ad-page tracker and the ad-show records
    public IGZSyhService getGzSyhService() {
        // Asked through ARouter on every call; null when no module provides IGZSyhService.
        return ARouter.getInstance().navigation(IGZSyhService.class);
    }

    public AdTracker getSyhService() {
        return AdTracker.getInstance();
    }

    public RecordStore getRecords() {
        return RecordStore.getInstance();
    }

    // the account facet under the name the ad layer's pages use
    public AccountManager getAccountService() {
        return AccountManager.getInstance();
    }

    public static class ComponentFactory {
        public static ComponentManager getInstance() {
            return INSTANCE;
        }

        public static ComponentManager get() {
            return INSTANCE;
        }
    }

    public static class Companion {
        public static ComponentManager getInstance() {
            return INSTANCE;
        }

        public static ComponentManager getComponents() {
            return INSTANCE;
        }
    }

    // the widgets' facets, under the spellings the widget code uses (FACTORY, componentFactory,
    // getComponentFactory()); getService() is this manager itself.
    public static final ComponentManager FACTORY = INSTANCE;
    /**
     * FACTORY, componentFactory and factory are all the same instance.
     */
    public static final ComponentManager componentFactory = INSTANCE;
    private final PermissionChecker permissionChecker = new PermissionChecker();

    public ComponentManager getComponentFactory() {
        // Returns this, so chained calls stay on the same manager.
        return this;
    }

    public ComponentManager getService() {
        return this;
    }

    public com.syvetor.basis.componentprovider.syh.bean.AdConfig getAdConfig() {
        // Delegates to the ad component on each call; no copy is kept.
        return getAdProvider().getAdConfig();
    }

    public PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    /** Redraws the home-screen widgets. */
    public com.syvetor.yyw.utils.AppRefresher getUpdater() {
        // A new AppRefresher on each call; nothing is shared between calls.
        return new com.syvetor.yyw.utils.AppRefresher();
    }

    private final DialogComponent bigmoComponent = new DialogComponent();

    public DialogComponent getBigmoComponent() {
        return bigmoComponent;
    }

    /** The full-screen (bigmo) dialog: the A/B test waits while it shows. No module shows it in this build. */
    public static class DialogComponent {
        public boolean isDialogShowing() {
            // Always false: anyone waiting on this dialog goes on at once.
            return false;
        }
    }

    // the YYW facet (the ARouter provider YYWService), the main and GZSyh facets the YYW module calls
    private final com.syvetor.basis.componentprovider.main.MainProvider mainProvider =
            new com.syvetor.basis.componentprovider.main.MainProvider();

    public com.syvetor.basis.componentprovider.yyw.IYYWService getYywService() {
        // Looked up again on each call through the service provider. Never null: it falls back to
        // the empty service.
        return getProvider().getYywService();
    }

    public com.syvetor.basis.componentprovider.main.MainProvider getMainProvider() {
        return mainProvider;
    }

    public com.syvetor.basis.componentprovider.main.MainProvider getMainService() {
        // The same MainProvider as getMainProvider().
        return mainProvider;
    }

    private final com.syvetor.basis.componentprovider.main.SplashProvider splashProvider =
            new com.syvetor.basis.componentprovider.main.SplashProvider();
    private final com.syvetor.basis.componentprovider.user.UserProvider userProvider =
            new com.syvetor.basis.componentprovider.user.UserProvider();
    private final com.syvetor.yyw.net.RedPocketService redPocketService = new com.syvetor.yyw.net.RedPocketService();

    public com.syvetor.basis.componentprovider.main.SplashProvider getSplashProvider() {
        return splashProvider;
    }

    public com.syvetor.basis.componentprovider.user.UserProvider getUserProvider() {
        return userProvider;
    }

    public com.syvetor.yyw.net.RedPocketService getRedPocketService() {
        return redPocketService;
    }

    // the base facet: the app's top activity
    private final BaseProvider baseProvider = new BaseProvider();

    public BaseProvider getBaseProvider() {
        return baseProvider;
    }

    public static class BaseProvider {
        public android.app.Activity getTopActivity() {
            // Asked on each call, so it gives whichever activity is on top at that moment.
            return com.syvetor.basis.utils.ActivityTracker.getInstance().getTopActivity();
        }
    }
}
