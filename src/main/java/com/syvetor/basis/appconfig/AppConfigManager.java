/*
 * Keeps app configuration strings in memory, backed by one MMKV store. Each setter ignores empty
 * input, caches the value and writes it under its key. Each getter reads the store only while its
 * cached field is empty. The async getters answer at once from the cache (outer config also tries
 * the store) and otherwise wait for the account component's ready callback before reading the
 * store. updateAppInfo parses a JSON object into AppConfig, saves its text, and fills in the ocean
 * app id and the other config from its fields.
 */
package com.syvetor.basis.appconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.report.AppInfoReporter;
import com.syvetor.basis.utils.KvStore;
import com.syvetor.vipgift.StringDecoder;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class AppConfigManager {
    /**
     * Opened by name in the constructor. Every key below is read and written in this store.
     */
    private final MMKV store;
    private static final String legacyKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String otherConfigKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String customArgsKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String outerConfigKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String appInfoKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String oceanAppIdKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private AppConfig appConfig;
    private String outerConfig;
    private String customArgs;
    private String otherConfig;
    private String oceanAppId;

    public static AppConfigManager getInstance() {
        // The holder class creates the instance on the first call, and JVM class initialisation
        // makes that creation happen only once.
        return ConfigHolder.instance;
    }

    private static class ConfigHolder {
        private static final AppConfigManager instance = new AppConfigManager();
    }

    /**
     * The constructor is public, so extra instances can exist. Each one opens the store under the
     * same name but keeps its own in-memory fields.
     */
    public AppConfigManager() {
        store = KvStore.getInstance().getMMKV(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void getOuterConfigAsync(final Callback<String> callback) {
        if (!TextUtils.isEmpty(outerConfig)) {
            callback.onResult(outerConfig);
            return;
        }
        // Falls back to the stored value. Only when both the cache and the store are empty does it
        // wait for the account.
        outerConfig = getOuterConfig();
        if (!TextUtils.isEmpty(outerConfig)) {
            callback.onResult(outerConfig);
            return;
        }
        ComponentManager.ComponentFactory.getInstance().getAccountComponent().whenAccountReady(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {

                // The Boolean passed to this callback is ignored. The store is read again, and the
                // result may still be empty.
                callback.onResult(getOuterConfig());
            }
        });
    }

    public void setOuterConfig(String outerConfig) {
        // Empty or null input is dropped, so these setters can never clear a stored value.
        if (!TextUtils.isEmpty(outerConfig)) {
            this.outerConfig = outerConfig;
            store.encode(outerConfigKey, outerConfig);
        }
    }

    public String getOceanAppId() {
        // An empty cached value makes every call read the store again, until something non-empty
        // is found.
        if (TextUtils.isEmpty(oceanAppId)) {
            oceanAppId = store.decodeString(oceanAppIdKey);
        }
        return oceanAppId;
    }

    public String getCustomArgs() {
        if (TextUtils.isEmpty(customArgs)) {
            customArgs = store.decodeString(customArgsKey);
        }
        return customArgs;
    }

    public void setOceanAppId(String oceanAppId) {
        if (!TextUtils.isEmpty(oceanAppId)) {
            this.oceanAppId = oceanAppId;
            store.encode(oceanAppIdKey, oceanAppId);
        }
    }

    public String getOuterConfig() {
        if (TextUtils.isEmpty(outerConfig)) {
            outerConfig = store.decodeString(outerConfigKey);
        }
        return outerConfig;
    }

    public void setCustomArgs(String customArgsMap) {
        if (!TextUtils.isEmpty(customArgsMap)) {
            this.customArgs = customArgsMap;
            store.encode(customArgsKey, customArgsMap);
            // The value is already saved before parsing. If the string is not a JSON object, the
            // exception is swallowed and only the report is skipped.
            try {
                JSONObject userInfo = new JSONObject(customArgsMap);
                userInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The report holds the parsed fields plus two added entries, the second of which
                // is the raw string itself.
                userInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), customArgsMap);
                AppInfoReporter.report(userInfo);
            } catch (Exception ignored) {
            }
        }
    }

    public void getOtherConfigAsync(final Callback<String> callback) {
        if (!TextUtils.isEmpty(otherConfig)) {
            callback.onResult(otherConfig);
            return;
        }
        // Unlike getOuterConfigAsync, this does not check the store before waiting for the
        // account.
        ComponentManager.ComponentFactory.getInstance().getAccountComponent().whenAccountReady(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {

                callback.onResult(getOtherConfig());
            }
        });
    }

    public void getCustomArgsAsync(final Callback<String> callback) {
        if (!TextUtils.isEmpty(customArgs)) {
            callback.onResult(customArgs);
            return;
        }
        ComponentManager.ComponentFactory.getInstance().getAccountComponent().whenAccountReady(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {

                callback.onResult(getCustomArgs());
            }
        });
    }

    public void setOtherConfig(String otherConfig) {
        if (!TextUtils.isEmpty(otherConfig)) {
            this.otherConfig = otherConfig;
            store.encode(otherConfigKey, otherConfig);
        }
    }

    public void updateAppInfo(JSONObject appCommonInfoJO) {
        if (appCommonInfoJO != null) {
            // A failed parse leaves appConfig and the stored app info unchanged. The two fields
            // below are still updated.
            try {
                final String appInfoStr = appCommonInfoJO.toString();
                appConfig = JSON.parseObject(appInfoStr, AppConfig.class);
                store.encode(appInfoKey, appInfoStr);
            } catch (Exception ignored) {
            }
            // optString returns an empty string for a missing field, and the setters ignore empty
            // values, so a missing field keeps the old value. This goes through getInstance(), so
            // a non-singleton instance updates the singleton.
            getInstance().setOceanAppId(appCommonInfoJO.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            final String oceanConfig = appCommonInfoJO.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            getInstance().setOtherConfig(oceanConfig);
        }
    }

    public String getOtherConfig() {
        if (TextUtils.isEmpty(otherConfig)) {
            otherConfig = store.decodeString(otherConfigKey);
        }
        return otherConfig;
    }

    public AppConfig getAppConfig() {
        // On a failed parse appConfig stays null, and the parse is tried again on the next call.
        if (appConfig == null) {
            try {
                final String appInfoStr = store.decodeString(appInfoKey);
                appConfig = JSON.parseObject(appInfoStr, AppConfig.class);
            } catch (Exception ignored) {
            }
        }
        return appConfig;
    }
}
