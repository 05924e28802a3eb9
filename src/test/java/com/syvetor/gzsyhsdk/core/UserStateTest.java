package com.syvetor.gzsyhsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.syvetor.basis.LocalServer;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.syh.bean.UserInfo;
import com.syvetor.basis.componentprovider.syh.callback.UserInfoCallback;
import com.syvetor.basis.net.DebugHostConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserStateTest {
    @Test
    public void loadedUserInfoMakesTheUserSignedInAndTellsTheLoginListeners() throws Exception {
        byte[] answer = "{\"code\":200,\"userId\":\"u-1\",\"state\":1,\"expireAt\":99}".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            DebugHostConfig.getInstance().setHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            GZSyhManager manager = GZSyhManager.Companion.getInstance();
            List<Boolean> heard = new ArrayList<>();
            manager.addLoginListener(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean login) {
                    heard.add(login);
                }
            });
            assertFalse(manager.isLogin());
            UserInfo[] loaded = new UserInfo[1];
            manager.loadUserInfo(RuntimeEnvironment.getApplication(), new UserInfoCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    loaded[0] = userInfo;
                }

                @Override
                public void onFailed() {
                }
            });
            LocalServer.await(() -> loaded[0] != null);

            assertEquals("u-1", loaded[0].userId);
            assertEquals(99L, loaded[0].expireAt);
            assertTrue(manager.isLogin());
            assertEquals("u-1", manager.getUserInfo().userId);
            assertEquals(List.of(true), heard);
        } finally {
            server.stop(0);
        }
    }
}
