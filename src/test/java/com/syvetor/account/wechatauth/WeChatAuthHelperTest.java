/*
 * Checks the two WeChat account steps, fetching user info and unbinding, against the share
 * library's signed-in profile. Each callback answer is appended to one list in arrival order, and
 * a success with a null result is recorded as the word success. The tests read the list straight
 * after the calls, so both steps must answer before returning. The profile is cleared after each
 * test so one test's sign-in does not reach the next.
 */
package com.syvetor.account.wechatauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvetor.basis.componentprovider.account.auth.AuthCallback;
import com.syvetor.basis.componentprovider.account.auth.AuthResult;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatAuthHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> answers = new ArrayList<>();
    private final AuthCallback callback = new AuthCallback() {
        @Override
        public void onSuccess(AuthResult result) {
            // Keeping the result object lets the profile test cast the first answer to AuthResult.
            answers.add(result == null ? "success" : result);
        }

        @Override
        public void onError(String message) {
            answers.add("error " + message);
        }

        @Override
        public void onCancel() {
            answers.add("cancel");
        }
    };

    @After
    public void signOut() {
        UMShareAPI.setProfile(null);
    }

    @Test
    public void withoutASignedInAccountBothStepsAnswerWithAnError() {
        WeChatAuthHelper.fetchWeChatUserInfo(activity, callback);
        WeChatAuthHelper.unbindWeChat(activity, callback);
        // Two answers, both errors, show that each step reports failure rather than staying silent
        // when nobody is signed in.
        assertEquals(2, answers.size());
        assertTrue(answers.get(0).toString().startsWith("error "));
        assertTrue(answers.get(1).toString().startsWith("error "));
    }

    @Test
    public void withAProfileSignInAndUnbindSucceed() {
        // The profile's field names the app reads are hidden strings: none of a real profile's fields is found.
        UMShareAPI.setProfile(Collections.singletonMap("name", "Ann"));
        WeChatAuthHelper.fetchWeChatUserInfo(activity, callback);
        AuthResult result = (AuthResult) answers.get(0);
        assertNotNull(result);
        assertNull(result.firstValue);

        WeChatAuthHelper.unbindWeChat(activity, callback);
        // With a profile, unbinding answers onSuccess with a null result, recorded as the plain
        // word.
        assertEquals("success", answers.get(1));
    }
}
