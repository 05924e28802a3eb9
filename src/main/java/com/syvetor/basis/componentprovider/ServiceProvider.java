package com.syvetor.basis.componentprovider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.yyw.IYYWService;
import com.syvetor.basis.componentprovider.yyw.YYWEmptyService;

/**
 * The modules' services: the YYW service found through ARouter (the empty one when the module is absent), the
 * fallback service that handles the widget then, and the privacy and login services.
 */
public class ServiceProvider {
    private final PrivacyService privacyService = new PrivacyService();
    private final LoginService loginService = new LoginService();
    /**
     * A separate empty service from the one getYywService() may create, so the two are never the
     * same object.
     */
    private final IYYWService fallbackService = new YYWEmptyService();
    private IYYWService emptyService;

    public IYYWService getYywService() {
        // ARouter is asked on every call; a found service is not cached.
        IYYWService service = ARouter.getInstance().navigation(IYYWService.class);
        if (service != null) {
            return service;
        }
        // With no registered YYW service, one empty service is made on first need and reused after
        // that.
        if (emptyService == null) {
            emptyService = new YYWEmptyService();
        }
        return emptyService;
    }

    public IYYWService getFallbackService() {
        return fallbackService;
    }

    public PrivacyService getPrivacyService() {
        return privacyService;
    }

    public LoginService getLoginService() {
        return loginService;
    }

    /** The widget code asks for the component of a custom (business) widget; no business module registers one. */
    public android.content.ComponentName createComponent(android.content.Context context, int appWidgetType) {
        // Always null; callers must handle a missing component.
        return null;
    }
}
