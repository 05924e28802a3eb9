/*
 * Holds one shared session whose Volley queue is built on first use. getStatus posts the type to
 * the userStatus function and turns the JSON answer into a Status. Only a code-200 answer replaces
 * the cached status, and if that changes isLogin the ad state manager is told. Errors reach the
 * callback as a Status with the HTTP code or -1, and the cache stays as it was.
 */
package com.syvetor.gzsyhsdk.listener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.syvetor.basis.net.NetRequestHelper;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigChecker;
import com.syvetor.gzsyhsdk.ad.AdStateManager;
import com.syvetor.gzsyhsdk.report.EventReporter;

import org.json.JSONObject;

/**
 * The user's session with the GZSyh service: asks the server for the user's status, keeps the last answer and
 * tells the login listeners when the user signs in or out.
 */
public class LoginSession {
    private static final LoginSession INSTANCE = new LoginSession();
    private RequestQueue queue;
    private volatile Status status;

    /** The server's answer: code 200 with the user's id, state and expiry. */
    public static class Status {
        public int code;
        public String userId;
        public int state;
        public long expireAt;
    }

    public interface StatusCallback {
        void onStatus(Status status);
    }

    public static LoginSession getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first callers cannot build two queues; getStatus calls it itself,
     * so calling it ahead is optional.
     */
    public synchronized void init() {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppContextHolder.getAppContext(), new HurlStack());
        }
    }

    /** Reports how the SDK's start went (1 ids ready, 2 not). */
    public void report(int code) {
        // Any failure while building the JSON or reporting is swallowed, so reporting never throws
        // to the caller.
        try {
            EventReporter.report("sdk_init", new JSONObject().put("code", code));
        } catch (Exception ignored) {
        }
    }

    public void getStatus(int type, StatusCallback callback) {
        init();
        // The same flag goes to both URL building and body wrapping, so the two agree.
        boolean debug = ConfigChecker.isEnabled();
        JSONObject data = new JSONObject();
        try {
            data.put("type", type);
        } catch (Exception ignored) {
        }
        String url = NetRequestHelper.buildFunctionRequestUrl("userStatus", "gzsyh/", debug);
        queue.add(new JsonObjectRequest(Request.Method.POST, url, NetRequestHelper.wrapJsonData(data, debug), response -> {
            Status answer = new Status();
            answer.code = response.optInt("code");
            // A missing userId gives null, not an empty string, and isLogin treats that as signed
            // out.
            answer.userId = response.optString("userId", null);
            answer.state = response.optInt("state");
            answer.expireAt = response.optLong("expireAt");
            if (answer.code == 200) {
                // The login state is read before and after the cache is replaced, so listeners
                // hear only real changes, e.g. null becoming a user id.
                boolean wasLogin = isLogin();
                status = answer;
                if (wasLogin != isLogin()) {
                    AdStateManager.getInstance().notifyLoginChanged(isLogin());
                }
            }
            callback.onStatus(answer);
        }, error -> {
            Status answer = new Status();
            // Volley errors without a response, such as no connection or a timeout, carry no
            // status code.
            answer.code = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
            callback.onStatus(answer);
        }));
    }

    public boolean isLogin() {
        Status current = status;
        return current != null && current.userId != null && !current.userId.isEmpty();
    }

    public Status getUserStatus() {
        return status;
    }
}
