/*
 * Steps through the two dialogs that the account service's backPrivacyAgreement opens. Agreeing to
 * withdraw in the revoke dialog brings up a PrivacyPolicyAgainDialog. Agree there keeps consent
 * and the activity; disagree clears consent and finishes the activity.
 */
package com.syvetor.gzsyhsdk.deviceactivate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;


import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.PrivacyService;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.PrivacyPolicyAgainDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogsTest {
    private Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the account's revoke dialog, agrees there to withdraw, and answers the second dialog. */
    private Dialog revokeAndAnswer(Activity activity, int answer) {
        // The revoke dialog is taken as the latest dialog right after the call, before any click
        // opens another.
        ComponentManager.getInstance().getAccountService().backPrivacyAgreement(activity);
        Dialog revoke = ShadowDialog.getLatestDialog();
        revoke.findViewById(R.id.agree).performClick();
        // Clicking agree in the revoke dialog makes the second dialog the latest one.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyPolicyAgainDialog);
        // answer is the view id of a button in the second dialog, either R.id.agree or
        // R.id.disagree.
        again.findViewById(answer).performClick();
        return revoke;
    }

    @Test
    public void revokingTheAgreementInTheDialogsClearsIt() {
        Activity activity = newActivity();
        PrivacyService privacy = ComponentManager.getInstance().getProvider().getPrivacyService();

        // After either answer the revoke dialog is no longer showing.
        assertFalse(revokeAndAnswer(activity, R.id.agree).isShowing());
        assertTrue(privacy.isPrivacyAccepted());
        assertFalse(activity.isFinishing());

        // A second round works in the same activity because agreeing in the first round left the
        // activity running.
        revokeAndAnswer(activity, R.id.disagree);
        assertFalse(privacy.isPrivacyAccepted());
        assertTrue(activity.isFinishing());
    }
}
