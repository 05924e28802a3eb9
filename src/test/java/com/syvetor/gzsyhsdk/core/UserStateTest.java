/*
 * Checks that loadUserInfo, answered by a LocalServer with an empty reply that carries no code
 * 200, reports failure through onFailed. It also checks that this leaves the manager signed out
 * and never calls its login listeners.
 */
package com.syvetor.gzsyhsdk.core;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetor.basis.LocalServer;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.syh.bean.UserInfo;
import com.syvetor.basis.componentprovider.syh.callback.UserInfoCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserStateTest {
    @Test
    public void anAnswerWithoutCode200LeavesTheUserSignedOut() throws Exception {
        // try-with-resources closes the LocalServer when the test ends, and while it is open it
        // records each request path.
        try (LocalServer server = new LocalServer()) {
            // The manager singleton is used, as the service would use it.
            GZSyhManager manager = GZSyhManager.Companion.getInstance();
            List<Boolean> heard = new ArrayList<>();
            manager.addLoginListener(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean login) {
                    heard.add(login);
                }
            });
            List<UserInfo> loaded = new ArrayList<>();
            // A one-element array lets the anonymous callback set a flag that the lambda below can
            // read, since captured locals must be effectively final.
            boolean[] failed = new boolean[1];
            manager.loadUserInfo(RuntimeEnvironment.getApplication(), new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    loaded.add(userInfo);
                }

                @Override
                public void onFailed() {
                    failed[0] = true;
                }
            });
            // Waiting for either outcome means an unexpected success also ends the wait, and then
            // fails the asserts below instead of hanging.
            runUntil(() -> failed[0] || !loaded.isEmpty());

            // The user-status request reached the server; its empty answer carries no code 200.
            assertTrue(server.paths.get(0).startsWith("/gzsyh/userStatus"));
            assertTrue(failed[0]);
            assertEquals(List.of(), loaded);
            assertFalse(manager.isLogin());
            // On failure no listener call is made at all, neither true nor false.
            assertEquals(List.of(), heard);
        }
    }
}
