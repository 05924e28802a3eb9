/*
 * Sends a caller's JSON object to the server as an encrypted payload through a lazily created
 * singleton built on BaseNetController. Both post methods build the URL from a decoded function
 * name and getHost(), start from the common request params, and store encodePayload's result under
 * a decoded key. They then wrap the body and add the request to the inherited requestQueue.
 * postJson also records the network type, while postJsonWithTimeout allows a single five-second
 * attempt.
 */
package com.syvetor.main.net;

import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.syvetor.basis.config.ServerConfig;
import com.syvetor.basis.net.BaseNetController;
import com.syvetor.basis.net.JsonPostRequest;
import com.syvetor.basis.net.NetRequestHelper;
import com.syvetor.basis.net.RequestHandle;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.CipherUtils;
import com.syvetor.basis.utils.ConfigChecker;
import com.syvetor.basis.utils.NetworkMonitor;
import com.syvetor.vipgift.StringDecoder;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class EncodedPostClient extends BaseNetController {

    /**
     * volatile makes a fully constructed instance visible to other threads once the double-checked
     * lock in getInstance assigns it.
     */
    private static volatile EncodedPostClient instance;

    private EncodedPostClient() {
        super(AppContextHolder.getContext());
    }

    /**
     * The outer null check skips locking after the first call; the inner check stops two threads
     * that both passed it from each creating a client.
     */
    public static EncodedPostClient getInstance() {
        if (instance == null) {
            synchronized (EncodedPostClient.class) {
                if (instance == null) {
                    instance = new EncodedPostClient();
                }
            }
        }
        return instance;
    }

    // Encrypts and Base64-encodes the payload; falls back to the plain JSON on failure.
    private String encodePayload(JSONObject jsonObject) {
        try {
            // These puts change the caller's object itself, so the app version, device info and
            // timestamp stay in it after the call returns.
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ServerConfig.APP_VERSION);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), NetRequestHelper.getDeviceInfo(context));
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            byte[] encrypted = CipherUtils.encrypt(jsonObject.toString().getBytes(StandardCharsets.UTF_8), CipherUtils.SCHEME_AES);
            return new String(Base64.encode(encrypted, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback text also holds whichever of the three extra fields were put before the
            // failure.
            return jsonObject.toString();
        }
    }

    public RequestHandle postJson(JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String requestUrl = NetRequestHelper.buildFunctionRequestUrl(StringDecoder.decode(new byte[]{}, new byte[]{}), getHost(), ConfigChecker.isDebug());
        JSONObject body = NetRequestHelper.getRequestParams(context);
        int netType = NetworkMonitor.getInstance().getNetType();
        // The network type goes into the caller's object before encoding, so it travels inside the
        // encrypted payload rather than in the outer body.
        jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), netType);
        body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encodePayload(jsonObject));
        JsonPostRequest request = new JsonPostRequest(
                requestUrl,
                NetRequestHelper.wrapJsonData(body, ConfigChecker.isDebug()),
                listener,
                errorListener
        );
        request.setRetryServerErrors(true);
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    public RequestHandle postJsonWithTimeout(JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws Exception {
        String requestUrl = NetRequestHelper.buildFunctionRequestUrl(StringDecoder.decode(new byte[]{}, new byte[]{}), getHost(), ConfigChecker.isDebug());
        JSONObject body = NetRequestHelper.getRequestParams(context);
        body.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encodePayload(jsonObject));
        JsonPostRequest request = new JsonPostRequest(
                requestUrl,
                NetRequestHelper.wrapJsonData(body,ConfigChecker.isDebug()),
                listener,
                errorListener
        );
        request.setRetryServerErrors(true);
        // Volley's DefaultRetryPolicy(5000, 0, 0f) means a 5000 ms timeout, zero retries and no
        // backoff multiplier, so a slow server yields an error after one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0f));
        requestQueue.add(request);
        return RequestHandle.wrap(request);
    }

    @Override
    protected String getPathName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
