package com.syvetor.basis.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syvetor.basis.LocalServer;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.ConfigChecker;
import com.syvetor.basis.utils.DeviceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetRequestHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void urlsGoToTheConfiguredHost() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The URLs below are built from this config, so it has to be enabled for the matches
            // to mean anything.
            assertTrue(ConfigChecker.isEnabled());
            // host + server + function, then the flags (debug: 0, then "0") and a timestamp; separators are hidden.
            assertTrue(NetRequestHelper.buildFunctionRequestUrl("steps", "api/", true)
                    .matches(java.util.regex.Pattern.quote(server.host() + "api/steps00") + "\\d{13}"));
            // With no flags, the function number 7 follows the server path directly, and then the
            // timestamp.
            assertTrue(NetRequestHelper.buildFunctionUrl(7, "api/")
                    .matches(java.util.regex.Pattern.quote(server.host() + "api/7") + "\\d{13}"));
            // This URL has no host, and for false the flag right after the function number reads
            // "1".
            assertTrue(NetRequestHelper.buildBaseRequestUrl(7, "api/", false).startsWith("api/71"));
        }
    }

    @Test
    public void deviceInfoCarriesTheEncryptedIdAndASignatureAndWrapsAPayload() throws Exception {
        JSONObject info = NetRequestHelper.getDeviceInfo(app);
        // The one key that is not hidden holds the device id as the ad layer encrypts it.
        String encrypted = ComponentManager.getInstance().getAdProvider().encryptDeviceId(DeviceUtils.getDeviceIdValue(app));
        assertEquals(encrypted, info.getString("^\\VWTM@DQv"));
        // The other keys are hidden (""), so the last field written stands: the lower-case hex signature.
        assertTrue(info.getString("").matches("[0-9a-f]{32}"));

        // The payload is nested one level down with its fields unchanged: 5 steps go in and 5 come
        // out.
        JSONObject wrapped = NetRequestHelper.wrapJsonData(new JSONObject().put("steps", 5), true);
        assertEquals(5, wrapped.getJSONObject("").getInt("steps"));
        // The request params nest the device info the same way, so the encrypted id key sits one
        // level down.
        JSONObject params = NetRequestHelper.getRequestParams(app);
        assertTrue(params.getJSONObject("").has("^\\VWTM@DQv"));
    }
}
