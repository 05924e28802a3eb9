/*
 * Sends statistics reports as JSON POSTs on its own Volley queue. Each report builds a small data
 * object and hands it to post, which wraps it through NetRequestHelper, adds the device info and
 * sends it to the function's URL under the statistics path. The debug flag from ConfigChecker
 * shapes both the wrapping and the URL.
 */
package com.syvetor.basis.statistics;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.syvetor.basis.net.NetRequestHelper;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigChecker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The statistics client (the report facet of ComponentManager): posts reports as JSON, wrapped with the
 * device info, to the configured host through Volley.
 */
public class StatisticNetModel {
    private static final String SERVER = "statistics/";
    private static StatisticNetModel instance;
    private final RequestQueue queue;

    /**
     * Built on the first getInstance call, so AppContextHolder must already hold the Application
     * by then.
     */
    private StatisticNetModel() {
        queue = Volley.newRequestQueue(AppContextHolder.getAppContext(), new HurlStack());
    }

    public static synchronized StatisticNetModel getInstance() {
        if (instance == null) {
            instance = new StatisticNetModel();
        }
        return instance;
    }

    public void reportCode(int code, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject data = new JSONObject();
        try {
            data.put("code", code);
        } catch (JSONException ignored) {
        }
        post("code", data, listener, errorListener);
    }

    public void reportOnlineTime(boolean loggedInToday, int seconds, Map<String, String> extra,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject data = new JSONObject();
        try {
            data.put("loggedInToday", loggedInToday);
            data.put("seconds", seconds);
            // The extra entries go in as one nested object.
            data.put("extra", new JSONObject(extra));
        } catch (JSONException ignored) {
        }
        post("onlineTime", data, listener, errorListener);
    }

    public void reportAppInfo(JSONObject info) {
        // Both listeners are empty, so the result and any error of this report are dropped.
        post("appInfo", info, response -> { }, error -> { });
    }

    private void post(String function, JSONObject data, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // Read once, so the body wrapping and the URL use the same setting even if the host
        // changes in between.
        boolean debug = ConfigChecker.isEnabled();
        JSONObject body = NetRequestHelper.wrapJsonData(data, debug);
        try {
            // If the device info cannot be added, the body is sent without it.
            body.put("device", NetRequestHelper.getDeviceInfo(AppContextHolder.getAppContext()));
        } catch (JSONException ignored) {
        }
        String url = NetRequestHelper.buildFunctionRequestUrl(function, SERVER, debug);
        queue.add(new JsonObjectRequest(Request.Method.POST, url, body, listener, errorListener));
    }
}
