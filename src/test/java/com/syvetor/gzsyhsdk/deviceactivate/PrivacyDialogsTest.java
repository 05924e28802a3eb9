package com.syvetor.gzsyhsdk.deviceactivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.llLi1L11_2;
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
        llLi1L11_2.L1ill();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the account's revoke dialog, agrees there to withdraw, and answers the second dialog. */
    private Dialog revokeAndAnswer(Activity activity, int answer) {
        ComponentManager.getInstance().getAccountService().backPrivacyAgreement(activity);
        Dialog revoke = ShadowDialog.getLatestDialog();
        revoke.findViewById(R.id.agree).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyPolicyAgainDialog);
        again.findViewById(answer).performClick();
        return revoke;
    }

    @Test
    public void revokingTheAgreementInTheDialogsClearsIt() {
        Activity activity = newActivity();
        PrivacyService privacy = ComponentManager.getInstance().getProvider().getPrivacyService();

        assertFalse(revokeAndAnswer(activity, R.id.agree).isShowing());
        assertTrue(privacy.isPrivacyAccepted());
        assertFalse(activity.isFinishing());

        revokeAndAnswer(activity, R.id.disagree);
        assertFalse(privacy.isPrivacyAccepted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenUserAgreementAndPrivacyPolicy() {
        Activity activity = newActivity();
        new PrivacyPolicyAgainDialog(activity).showWithCallbacks(null, null);
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        Spanned text = (Spanned) description.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        assertEquals(2, links.length);
        links[0].onClick(description);
        links[1].onClick(description);
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }
}
