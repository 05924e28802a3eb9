package com.syvetor.account.wechatauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
        assertEquals(2, answers.size());
        assertEquals("error 2no signed-in account", answers.get(0));
        assertEquals("error ", answers.get(1));
    }

    @Test
    public void withAProfileTheValuesComeBackAndUnbindSucceeds() {
        // The profile's field names are hidden strings, so every value is read from the "" field.
        UMShareAPI.setProfile(Collections.singletonMap("", "Ann"));
        WeChatAuthHelper.fetchWeChatUserInfo(activity, callback);
        AuthResult result = (AuthResult) answers.get(0);
        assertNotNull(result);
        assertEquals("Ann", result.firstValue);
        assertEquals("Ann", result.eleventhValue);

        WeChatAuthHelper.unbindWeChat(activity, callback);
        assertEquals("success", answers.get(1));
    }
}
