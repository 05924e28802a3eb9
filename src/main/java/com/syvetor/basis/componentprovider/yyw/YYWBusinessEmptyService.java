/*
 * Implements IYYWBusinessService with neutral answers, so code can call the business layer when no
 * real implementation is present. Boolean methods return false, the two int getters return 0, the
 * string and map getters return null, and the void actions do nothing. Callback methods answer at
 * once on the calling thread and skip a null callback. The four Boolean ones get false through
 * answerFalse, loadFloatingWidget gets null, and queryStepValue gets an empty string. Only
 * getComponentName does real work, asking the package manager for the app's launch activity.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.content.ComponentName;
import android.content.Context;

import com.syvetor.basis.bean.ItemBean;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.yyw.model.FloatingWidget;

import org.json.JSONObject;

import java.util.Map;

/** The business service when none is in the app: not ready, nothing to offer; callbacks answer null or false. */
public class YYWBusinessEmptyService implements IYYWBusinessService {
    /**
     * ARouter calls init on a provider when it creates it, and nothing here needs setting up.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean onSkipLogin(String tipText) {
        return false;
    }

    @Override
    public boolean onProfileLogin(String tipText) {
        return false;
    }

    @Override
    public boolean isLoggedInWithoutProfile() {
        return false;
    }

    @Override
    public boolean shouldHidePersonalInfo() {
        return false;
    }

    @Override
    public void loadFloatingWidget(Callback<FloatingWidget> callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    @Override
    public boolean isServiceReady() {
        return false;
    }

    @Override
    public void uploadParams(JSONObject params, Callback<Boolean> callback) {
        answerFalse(callback);
    }

    @Override
    public void reset() {
    }

    @Override
    public Map<Integer, ItemBean> getItemMap() {
        // Returns null rather than an empty map, so callers need a null check before iterating.
        return null;
    }

    @Override
    public String getTotalAmount() {
        return null;
    }

    @Override
    public String getTotalContribution() {
        return null;
    }

    @Override
    public String getNextEarnTime() {
        return null;
    }

    @Override
    public void verifyToken(String token, Callback<Boolean> callback) {
        answerFalse(callback);
    }

    @Override
    public void refresh() {
    }

    @Override
    public String getCurrentValue() {
        return null;
    }

    @Override
    public void checkStatus(Callback<Boolean> callback) {
        answerFalse(callback);
    }

    @Override
    public boolean launchApp() {
        return false;
    }

    @Override
    public void queryStepValue(Callback<String> callback) {
        if (callback != null) {
            // Answers with an empty string here, while the plain string getters return null.
            callback.onResult("");
        }
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public void updateState(String key, boolean enabled, Callback<Boolean> callback) {
        answerFalse(callback);
    }

    @Override
    public void restorePermission() {
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public boolean isAccountOwner(String token) {
        return false;
    }

    @Override
    public boolean canRestore() {
        return false;
    }

    @Override
    public boolean isRealUser() {
        return false;
    }

    @Override
    public String getAccessToken() {
        return null;
    }

    @Override
    public String getUserInfo() {
        return null;
    }

    @Override
    public void uploadConfig(String params) {
    }

    @Override
    public boolean hasAbnormalConfig(String config) {
        return false;
    }

    /** The app's own launcher activity for any key. */
    @Override
    public ComponentName getComponentName(Context context, int key) {
        // Looks up this package's own launch intent. getLaunchIntentForPackage gives null when the
        // package has no launcher activity, and then the method returns null.
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null ? null : launch.getComponent();
    }

    @Override
    public boolean needSingleDialogCheck() {
        return false;
    }

    @Override
    public int getDialogType() {
        return 0;
    }

    /**
     * Shared by uploadParams, verifyToken, checkStatus and updateState; it answers synchronously
     * and ignores a null callback.
     */
    private static void answerFalse(Callback<Boolean> callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
