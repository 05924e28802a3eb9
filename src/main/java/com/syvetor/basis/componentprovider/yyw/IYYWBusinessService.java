/*
 * Lists what other modules can ask of the widget module's business layer: login and profile
 * checks, readiness flags, and string values such as totals, tokens and user info. Some answers
 * arrive through Callback instead of a return value. YYWBusinessEmptyService implements every
 * member with neutral answers.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.content.ComponentName;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.bean.ItemBean;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.yyw.model.FloatingWidget;

import org.json.JSONObject;

import java.util.Map;

/** The business side of the desktop-widget module (accounts, rewards, step value), found through ARouter. */
public interface IYYWBusinessService extends IProvider {
    boolean onSkipLogin(String tipText);

    boolean onProfileLogin(String tipText);

    boolean isLoggedInWithoutProfile();

    boolean shouldHidePersonalInfo();

    /**
     * Answers through the callback instead of a return value, so the widget can arrive after the
     * call returns.
     */
    void loadFloatingWidget(Callback<FloatingWidget> callback);

    boolean isServiceReady();

    void uploadParams(JSONObject params, Callback<Boolean> callback);

    void reset();

    /**
     * Maps Integer keys to ItemBean values, and the empty service returns null here.
     */
    Map<Integer, ItemBean> getItemMap();

    String getTotalAmount();

    String getTotalContribution();

    String getNextEarnTime();

    void verifyToken(String token, Callback<Boolean> callback);

    void refresh();

    String getCurrentValue();

    void checkStatus(Callback<Boolean> callback);

    boolean launchApp();

    void queryStepValue(Callback<String> callback);

    boolean isAvailable();

    int getStatusCode();

    void updateState(String key, boolean enabled, Callback<Boolean> callback);

    void restorePermission();

    String getExtraInfo();

    boolean isAccountOwner(String token);

    boolean canRestore();

    boolean isRealUser();

    String getAccessToken();

    String getUserInfo();

    void uploadConfig(String params);

    boolean hasAbnormalConfig(String config);

    /**
     * The int key picks a component; the empty service ignores it and returns the app's launch
     * activity.
     */
    ComponentName getComponentName(Context context, int key);

    boolean needSingleDialogCheck();

    int getDialogType();
}
