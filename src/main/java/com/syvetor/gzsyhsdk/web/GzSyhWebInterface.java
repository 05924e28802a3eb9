/*
 * Lets a page in a DWebView call into native code to hand control to the account service or to
 * record a logout. onCreate has to run before any bridge call, because it stores the web view
 * whose context is later resolved to the hosting Activity. Each bridge method does nothing when
 * that context yields no Activity, and neither one reads its JSON argument.
 */
package com.syvetor.gzsyhsdk.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.web.WebComponent;
import com.syvetor.basis.componentprovider.web.JsInjectContainer;
import com.syvetor.gzsyhsdk.listener.operation.OperationManager;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

@Keep
public class GzSyhWebInterface implements WebComponent {

    /**
     * Set only in onCreate; both bridge methods dereference it to find the Activity, so they need
     * onCreate to have run first.
     */
    private DWebView dWebView;
    private JsInjectContainer mInjectJSContainer;

    @JavascriptInterface
    public void backPrivacyAgreementAuthorize(JSONObject obj) {
        Activity activity = ActivityUtils.getActivityByContext(dWebView.getContext());
        if (activity != null) {
            // The resolved Activity is passed on so the account service can act on the screen that
            // hosts the page.
            ComponentManager.getInstance().getAccountService().backPrivacyAgreement(activity);
        }
    }

    @Override
    public void onCreate(DWebView dWebView, JsInjectContainer injectContainer) {
        this.dWebView = dWebView;
        this.mInjectJSContainer = injectContainer;
    }

    @Override
    public void onDestroy(DWebView dWebView) {
    }

    @JavascriptInterface
    public void sureLogoutAccount(JSONObject obj) {
        Activity activity = ActivityUtils.getActivityByContext(dWebView.getContext());
        if (activity != null) {
            // The Activity found above serves only as a presence check; the logout state gets two
            // true flags and the current wall-clock time in milliseconds.
            OperationManager.getInstance().updateLogoutState(true, true,
                    System.currentTimeMillis());
        }
    }
}
