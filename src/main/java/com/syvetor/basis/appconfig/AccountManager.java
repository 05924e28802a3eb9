package com.syvetor.basis.appconfig;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.PrivacyService;
import com.syvetor.basis.componentprovider.account.AccountProvider;
import com.syvetor.basis.componentprovider.account.LoginResult;
import com.syvetor.basis.net.NetRequestHelper;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigChecker;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.RevokePrivacyPolicyDialog;

import org.json.JSONObject;

/**
 * The signed-in account of this app: it follows account changes and token updates (the account facet of
 * ComponentManager) and tells who is signed in.
 */
public class AccountManager implements AccountProvider {
    private static final AccountManager INSTANCE = new AccountManager();
    private LoginResult loginResult;
    private String token;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        // Signed in means a LoginResult was handed over; onAccountChanged(null) signs out.
        return loginResult != null;
    }

    @Override
    public LoginResult getUserInfo() {
        return loginResult;
    }

    /** The account state is kept in this process, so it is ready at once: answers whether someone is signed in. */
    public void whenAccountReady(Callback<Boolean> callback) {
        // Answers at once on the caller's thread, before this method returns.
        callback.onResult(isLoggedIn());
    }

    @Override
    public void onAccountChanged(LoginResult info) {
        loginResult = info;
    }

    @Override
    public void onTokenUpdated(String token) {
        this.token = token;
    }

    // what the YYW service asks of the app state
    /** Whether the app's remote config has arrived. */
    public boolean isConfigLoaded() {
        String outerConfig = AppConfigManager.getInstance().getOuterConfig();
        // An empty config string counts as not arrived, the same as null.
        return outerConfig != null && !outerConfig.isEmpty();
    }

    public boolean isForeground() {
        return ForegroundStateManager.getInstance().isForeground();
    }

    /** The signed-in user; nobody signed in is a plain (not VIP) user. */
    public static User getUser() {
        return new User(INSTANCE.loginResult);
    }

    public static class User {
        public final boolean isVip;

        User(LoginResult loginResult) {
            isVip = false;
        }
    }

    // account deletion and privacy consent
    private RequestQueue queue;

    /** Asks the server to cancel the account's deletion. */
    public void requestCancelLogout(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The queue is built on the first request from the app context and then reused.
        if (queue == null) {
            queue = Volley.newRequestQueue(AppContextHolder.getAppContext(), new HurlStack());
        }
        // One flag picks both the URL and how the body is wrapped, so the two always match.
        boolean debug = ConfigChecker.isEnabled();
        String url = NetRequestHelper.buildFunctionRequestUrl("cancelLogout", "account/", debug);
        // The body is an empty JSON object wrapped for the chosen endpoint. Volley hands the
        // answer or the error to the listeners on the main thread.
        queue.add(new JsonObjectRequest(Request.Method.POST, url, NetRequestHelper.wrapJsonData(new JSONObject(), debug),
                listener, errorListener));
    }

    /** Offers the user to withdraw the privacy consent: kept when the user agrees again, cleared when not. */
    public void backPrivacyAgreement(Activity activity) {
        PrivacyService privacy = ComponentManager.getInstance().getProvider().getPrivacyService();
        // Agreeing again writes true to the privacy store and declining writes false. Nothing
        // changes until the user picks one.
        RevokePrivacyPolicyDialog.showRevokeDialog(activity, () -> privacy.setPrivacyAccepted(true),
                () -> privacy.setPrivacyAccepted(false));
    }
}
