/*
 * Calls bridge methods by name through BaseWebView.call with JSON data, as a page would. It checks
 * that sureLogoutAccount starts a logout with a time set, and that backPrivacyAgreementAuthorize
 * shows the revoke-privacy dialog.
 */
package com.syvetor.gzsyhsdk.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvetor.gzsyhsdk.deviceactivate.dialog.RevokePrivacyPolicyDialog;
import com.syvetor.gzsyhsdk.listener.operation.OperationManager;
import com.syvetor.web.view.BaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GzSyhWebInterfaceTest {
    @Test
    public void pageCallsReachTheBridgeThroughTheAppsWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebView webView = new BaseWebView(activity);
        // The logout state is reset first, so the asserts after the call show only that call's
        // effect.
        OperationManager.getInstance().updateLogoutState(false, false, 0L);

        webView.call("gzsyh.sureLogoutAccount", "{\"data\":{}}");
        assertTrue(OperationManager.getInstance().isLoggingOut());
        assertTrue(OperationManager.getInstance().getLogoutTime() > 0);

        // This check runs before the call, so the dialog found afterwards must come from the call.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RevokePrivacyPolicyDialog);
        webView.call("gzsyh.backPrivacyAgreementAuthorize", "{\"data\":{}}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RevokePrivacyPolicyDialog);
        // The dialog must actually be showing, not just created.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
