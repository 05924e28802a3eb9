package com.syvetor.gzsyhsdk.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvetor.gzsyhsdk.deviceactivate.dialog.RevokePrivacyPolicyDialog;
import com.syvetor.gzsyhsdk.listener.operation.OperationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class GzSyhWebInterfaceTest {
    @Test
    public void bridgeCallsReachTheAccountFacetAndTheLogoutRecord() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWebView webView = new DWebView(activity);
        GzSyhWebInterface bridge = new GzSyhWebInterface();
        bridge.onCreate(webView, null);
        webView.addJavascriptObject(bridge, null);
        OperationManager.getInstance().updateLogoutState(false, false, 0L);

        webView.call("sureLogoutAccount", "{\"data\":{}}");
        assertTrue(OperationManager.getInstance().isLoggingOut());
        assertTrue(OperationManager.getInstance().getLogoutTime() > 0);

        assertFalse(ShadowDialog.getLatestDialog() instanceof RevokePrivacyPolicyDialog);
        webView.call("backPrivacyAgreementAuthorize", "{\"data\":{}}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RevokePrivacyPolicyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
