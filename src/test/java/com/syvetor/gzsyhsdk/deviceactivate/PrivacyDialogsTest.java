package com.syvetor.gzsyhsdk.deviceactivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.llLi1L11_2;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.PrivacyPolicyAgainDialog;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.RevokePrivacyPolicyDialog;
import com.syvetor.gzsyhsdk.policy.PolicyPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogsTest {
    private final List<String> ran = new ArrayList<>();

    private Activity newActivity() {
        llLi1L11_2.L1ill();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void revokeAgreeOpensSecondDialogWhoseAgreeRunsTheAgreeAction() {
        Activity activity = newActivity();
        RevokePrivacyPolicyDialog.showRevokeDialog(activity, () -> ran.add("agree"), () -> ran.add("reject"));
        Dialog revoke = ShadowDialog.getLatestDialog();

        revoke.findViewById(R.id.agree).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PrivacyPolicyAgainDialog);
        again.findViewById(R.id.agree).performClick();

        assertEquals(List.of("agree"), ran);
        assertFalse(again.isShowing());
        assertFalse(revoke.isShowing());
    }

    @Test
    public void secondDialogDisagreeRunsRejectAndLeavesTheApp() {
        Activity activity = newActivity();
        new PrivacyPolicyAgainDialog(activity).showWithCallbacks(() -> ran.add("agree"), () -> ran.add("reject"));

        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();

        assertEquals(List.of("reject"), ran);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenUserAgreementAndPrivacyPolicy() {
        Activity activity = newActivity();
        PolicyPages.setPageUrls("http://127.0.0.1/agreement", "http://127.0.0.1/privacy");
        new PrivacyPolicyAgainDialog(activity).showWithCallbacks(null, null);
        TextView description = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        Spanned text = (Spanned) description.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        assertEquals(2, links.length);
        links[0].onClick(description);
        links[1].onClick(description);
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Set.of("http://127.0.0.1/agreement", "http://127.0.0.1/privacy"),
                Set.of(shadowOf(app).getNextStartedActivity().getDataString(),
                        shadowOf(app).getNextStartedActivity().getDataString()));
    }
}
