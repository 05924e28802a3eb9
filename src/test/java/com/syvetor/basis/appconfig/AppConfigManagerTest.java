package com.syvetor.basis.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.syvetor.basis.LocalServer;
import com.syvetor.basis.callback.Callback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigManagerTest {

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
        // The config's keys are hidden strings and read as "": the app info's "" field is the ocean id and other config.
        String value = "{\"group\":2}";
        AppConfigManager.getInstance().updateAppInfo(new JSONObject().put("", value));

        AppConfigManager restarted = new AppConfigManager();
        assertEquals(value, restarted.getOceanAppId());
        assertEquals(value, restarted.getOtherConfig());
        assertNotNull(restarted.getAppConfig());
        assertEquals(value, await(new AppConfigManager()::getOtherConfigAsync));
        assertEquals(value, await(new AppConfigManager()::getOuterConfigAsync));

        // (One test: the manager is a process-wide singleton bound to this run's store.)
        try (LocalServer server = new LocalServer()) {
            AppConfigManager.getInstance().setCustomArgs("{\"test\":\"b\"}");
            LocalServer.await(() -> server.bodies.size() == 1);
            // The custom args also go to the server as the user's app info.
            assertEquals("/statistics/appInfo", server.paths.get(0).substring(0, 19));
            assertEquals("{\"test\":\"b\"}", new JSONObject(server.bodies.get(0)).getJSONObject("").getString(""));
        }
        assertEquals("{\"test\":\"b\"}", AppConfigManager.getInstance().getCustomArgs());
        assertEquals("{\"test\":\"b\"}", await(AppConfigManager.getInstance()::getCustomArgsAsync));
        // After a restart the value comes from the store once the account is ready.
        assertEquals("{\"test\":\"b\"}", await(new AppConfigManager()::getCustomArgsAsync));

        AppConfigManager.getInstance().setCustomArgs("");
        assertEquals("{\"test\":\"b\"}", new AppConfigManager().getCustomArgs());
    }
}
