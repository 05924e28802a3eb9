package com.syvetor.basis.appconfig;

import static com.syvetor.TestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvetor.basis.LocalServer;
import com.syvetor.basis.callback.Callback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigManagerTest {

    /**
     * Reads the answer right after the call, so it only sees answers given synchronously; a later
     * answer leaves null.
     */
    private static String await(java.util.function.Consumer<Callback<String>> getter) {
        String[] got = new String[1];
        getter.accept(new Callback<String>() {
            @Override
            public void onResult(String result) {
                got[0] = result;
            }
        });
        return got[0];
    }

    @Test
    public void appInfoAndCustomArgsAreStoredAndReadBackAfterARestart() throws Exception {
        // The app info as the server would send it (the manager reads its fields under hidden names).
        AppConfigManager.getInstance().updateAppInfo(new JSONObject().put("oceanAppId", "ocean-1").put("group", 2));
        // A fresh manager finds the app info, so it is read back from the store.
        assertNotNull(new AppConfigManager().getAppConfig());

        // (One test: the manager is a process-wide singleton bound to this run's store.)
        try (LocalServer server = new LocalServer()) {
            AppConfigManager.getInstance().setCustomArgs("{\"test\":\"b\"}");
            // Waits until exactly one request body has arrived.
            runUntil(() -> server.bodies.size() == 1);
            // The custom args also go to the server as the user's app info.
            assertEquals("/statistics/appInfo", server.paths.get(0).substring(0, 19));
            assertTrue(server.bodies.get(0).contains("\"test\":\"b\""));
        }
        // The value stays after the server is closed.
        assertEquals("{\"test\":\"b\"}", AppConfigManager.getInstance().getCustomArgs());
        assertEquals("{\"test\":\"b\"}", await(AppConfigManager.getInstance()::getCustomArgsAsync));
        // After a restart the value comes from the store once the account is ready.
        assertEquals("{\"test\":\"b\"}", await(new AppConfigManager()::getCustomArgsAsync));

        // Setting an empty value leaves the stored one: a fresh manager still reads the old value.
        AppConfigManager.getInstance().setCustomArgs("");
        assertEquals("{\"test\":\"b\"}", new AppConfigManager().getCustomArgs());
    }
}
