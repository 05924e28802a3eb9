/*
 * Builds request URLs and device-description JSON for network calls. Host choice starts in
 * getBaseHost, selectDebugHost, getApiHost or getLocalHost, and composeUrl or
 * composeUrlWithFunction then appends the service name, flags and a millisecond timestamp.
 * buildDeviceInfo gathers build, app, network and identity fields plus a lowercase hash of a
 * timestamped string, or hands off to buildCachedDeviceInfo when setUsePhoneHeader(true) has been
 * called. That cached path keeps one static JSONObject and one encrypted id that persist across
 * calls until resetCache clears the id. ConfigChecker.isEnabled() switches several lookups to
 * stored values.
 */
package com.syvetor.basis.net;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.encode.encode24.AESUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.bean.AdConfig;
import com.syvetor.basis.config.ServerConfig;
import com.syvetor.basis.utils.DeviceUtils;
import com.syvetor.basis.utils.AppUtils;
import com.syvetor.basis.utils.KeyValueStore;
import com.syvetor.basis.utils.ConfigChecker;
import com.syvetor.basis.utils.NetworkMonitor;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.HashUtils;
import com.syvetor.basis.utils.device.DeviceInfoUtils;
import com.syvetor.basis.utils.display.DisplayHelper;
import com.syvetor.basis.utils.meta.DeviceMetaUtils;
import com.syvetor.basis.utils.orderjson.OrderedJson;
import com.syvetor.vipgift.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求辅助类
 */
public class NetRequestHelper {

    private static StringBuilder cachedUrlBuilder;
    /**
     * Encrypted device id, computed once by buildCachedDeviceInfo and reused while non-empty;
     * resetCache blanks it so the next call encrypts again.
     */
    private static String cachedEncryptedId;
    /**
     * Shared cache for buildCachedDeviceInfo: stable fields are written once, and per-call fields
     * are removed and re-put on every call under the class lock.
     */
    private static JSONObject cachedDeviceInfo;
    /**
     * Static switch read by buildDeviceInfo on every call; once set it affects all callers
     * process-wide.
     */
    private static boolean usePhoneHeader = false;

    // 构建请求URL
    public static String buildRequestUrl(int funId, String servername, boolean isDebug) {
        // Same URL layout as buildBaseRequestUrl, but the host comes from selectDebugHost, which
        // falls back to ServerConfig.fallbackHost rather than the default host.
        return composeUrl(funId, servername, selectDebugHost(isDebug), isDebug);
    }

    // 获取Client Token（带兜底逻辑）
    public static String getClientToken(Context context) {
        // With no network this returns "" before any lookup, so device info built offline carries
        // an empty token.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            return "";
        }

        // When the checker is enabled, a non-empty token held in KeyValueStore wins over the
        // provider's ad config token.
        if (ConfigChecker.isEnabled()) {
            String token = KeyValueStore.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
        }

        // Reached when the checker is off or nothing usable is stored; it reads the token straight
        // from the ad provider's config.
        return ComponentManager.Companion.getComponents().getAdProvider().getAdConfig().getToken();
    }

    // 构建基础URL
    public static String buildBaseRequestUrl(int funId, String servername, boolean isDebug) {
        String baseUrl = getBaseHost(isDebug);
        return composeUrl(funId, servername, baseUrl, isDebug);
    }

    // 获取请求参数
    public static JSONObject getRequestParams(Context context) {
        // Always asks for the android-id fields; the phone-id field is never requested on this
        // path.
        return buildWrappedParams(context, true);
    }

    // 根据功能名称构建URL
    public static String composeUrlWithFunction(String host, String function,
                                                String servername, boolean isDebug) {
        // Layout is host, service name, function name, then decoded separators around 1 for
        // release or 0 for debug, a literal "0" and the current milliseconds, so two calls never
        // yield the same URL unless the clock has not moved.
        return host + servername + function
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + (!isDebug ? 1 : 0)
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + "0"
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis();
    }

    // 设置是否使用缓存的设备公共参数
    public static void setUsePhoneHeader(boolean usePhoneHeader) {
        NetRequestHelper.usePhoneHeader = usePhoneHeader;
    }

    // 构建设备信息
    public static JSONObject buildDeviceInfo(Context context, boolean needPhoneid, boolean needAndroidId) {
        // Delegates entirely when the cached mode is on, so the body below only runs in uncached
        // mode and builds a new object each call.
        if (usePhoneHeader) {
            return buildCachedDeviceInfo(context, needPhoneid, needAndroidId);
        }
        long startTime = SystemClock.elapsedRealtime();
        JSONObject deviceInfo = new JSONObject();
        // A null context returns an empty object. A JSONException partway through returns whatever
        // fields were added before it.
        if (context != null) {
            try {
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getChannelType());
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        ComponentManager.Companion.getComponents().getNetworkProvider().getDeviceFlag());
                // The plain device id is added under this key only when both flags are true;
                // getDeviceInfoWithPhoneId passes true for needAndroidId, so there needPhoneid
                // alone decides it.
                if (needPhoneid && needAndroidId) {
                    deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceId(context));
                }
                if (needAndroidId) {
                    // The provider encrypts the id. If encryption throws, the catch stores the
                    // unencrypted id instead, so the request still carries some id.
                    try {
                        String androidId = getDeviceId(context);
                        deviceInfo.put(StringDecoder.decode(
                                        new byte[]{94, 92, 86, 87, 84, 77, 64, 68, 81, 118},
                                        new byte[]{45, 53, 49, 57, 53, 57, 53, 54, 52, 50}),
                                ComponentManager.Companion.getComponents().getAdProvider().encryptDeviceId(androidId));
                    } catch (Exception e) {
                        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceId(context));
                    }
                }
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getVersionCode(context, context.getPackageName()));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AppUtils.getVersionName(context, context.getPackageName()));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceMetaUtils.getDeviceModel(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        ComponentManager.Companion.getComponents().getDeviceProvider().getUniqueId());
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
                // Four fields are always sent as -1 on this path, and the cached path does the
                // same.
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ServerConfig.appKey);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getOsVersionCode());
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getBuildId());
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getNetworkType(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceUid());
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getCurrentNetType(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getSimOperator(context));
                // Token and session id are added only when the provider returns a config with
                // non-null values; the token value itself goes through getClientToken, so a stored
                // token or "" offline may replace the config's token.
                AdConfig config = ComponentManager.Companion.getComponents().getAdProvider().getAdConfig();
                if (config != null) {
                    if (config.getToken() != null) {
                        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getClientToken(context));
                    }
                    if (config.getSessionId() != null) {
                        deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getSessionId());
                    }
                }
                // Density is read from the application context's resources, not from the context
                // passed in.
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DisplayHelper.getInstance().getScreenDensity(AppContextHolder.getAppContext().getResources()));

                // Captured once so the timestamp field and the hash input below use the same
                // value.
                long timestamp = System.currentTimeMillis();
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);

                // The hash input is a decoded prefix, ServerConfig.appKey and a separator, then
                // the device id only when needAndroidId is true, then a separator, the timestamp
                // and two decoded tail pieces. The digest is lowercased before it is stored.
                StringBuilder hashInput = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})
                        + ServerConfig.appKey
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (needAndroidId) {
                    hashInput.append(getDeviceId(context));
                }
                hashInput.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(timestamp)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String hashStr = HashUtils.computeHash(hashInput.toString());
                String lowerStr = hashStr.toLowerCase();
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lowerStr);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        long endTime = SystemClock.elapsedRealtime();
        String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + (endTime - startTime);
        return deviceInfo;
    }

    // 获取基础Host
    public static String getBaseHost(boolean isDebug) {
        // In debug, a non-empty DebugHostConfig host overrides everything; getHost() must not
        // return null because isEmpty is called on it.
        if (isDebug) {
            String apiUrl = DebugHostConfig.getInstance().getHost();
            if (!apiUrl.isEmpty()) {
                return apiUrl;
            }
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // Release builds always use ServerConfig.defaultHost here.
        return ServerConfig.defaultHost;
    }

    // 为URL附加基础Host
    public static String appendBaseHost(String url, boolean isDebug) {
        String baseUrl = getBaseHost(isDebug);
        // Plain concatenation: the url is expected to be a path that fits directly after the host
        // string.
        return baseUrl + url;
    }

    // 获取设备信息
    public static JSONObject getDeviceInfo(Context context) {
        // Passes needPhoneid false and needAndroidId true, so the encrypted-id field is included
        // and the plain phone-id field is not.
        return getDeviceInfoWithPhoneId(context, false);
    }

    // 构建缓存设备信息
    public static synchronized JSONObject buildCachedDeviceInfo(Context context, boolean needPhoneid, boolean needAndroidId) {
        long startTime = SystemClock.elapsedRealtime();
        if (context != null) {
            try {
                // First call only: fields that do not change while the process runs are written
                // once and never refreshed, so a version change needs a new process.
                if (cachedDeviceInfo == null) {
                    cachedDeviceInfo = new JSONObject();
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getChannelType());
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            AppUtils.getVersionCode(context, context.getPackageName()));
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            AppUtils.getVersionName(context, context.getPackageName()));
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceMetaUtils.getDeviceModel(context));
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.RELEASE);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ServerConfig.appKey);
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getOsVersionCode());
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getBuildId());
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getNetworkType(context));
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
                }
                // Each per-call field is removed before it is conditionally re-added, so a flag
                // passed as false on this call clears a value left by an earlier call.
                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (needPhoneid && needAndroidId) {
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceId(context));
                }

                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (needAndroidId) {
                    String deviceId = getDeviceId(context);
                    try {
                        // Encryption runs only while no encrypted id is cached and the current
                        // device id is non-empty, for example after resetCache or after going from
                        // offline to online.
                        if (TextUtils.isEmpty(cachedEncryptedId) && !TextUtils.isEmpty(deviceId)) {
                            cachedEncryptedId = ComponentManager.Companion.getComponents().getAdProvider().encryptDeviceId(deviceId);
                        }
                        // If encryption throws, the raw device id is stored instead and
                        // cachedEncryptedId stays unchanged, so the next call tries again.
                        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cachedEncryptedId);
                    } catch (Exception exception) {
                        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
                    }
                }
                // These two ids are filled only when missing or empty; once a non-empty value is
                // stored it is kept for later calls.
                if (TextUtils.isEmpty(cachedDeviceInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            ComponentManager.Companion.getComponents().getDeviceProvider().getUniqueId());
                }

                if (TextUtils.isEmpty(cachedDeviceInfo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
                    cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getDeviceUid());
                }
                // The network type and SIM operator can change between calls, so they are
                // refreshed each time.
                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getCurrentNetType(context));

                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils.getSimOperator(context));
                // Same token and session rule as the uncached path. Neither key is removed first,
                // so a value from an earlier call stays if the config later lacks it.
                AdConfig config = ComponentManager.Companion.getComponents().getAdProvider().getAdConfig();
                if (config != null) {
                    if (config.getToken() != null) {
                        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getClientToken(context));
                    }
                    if (config.getSessionId() != null) {
                        cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getSessionId());
                    }
                }

                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DisplayHelper.getInstance().getScreenDensity(AppContextHolder.getAppContext().getResources()));

                // Timestamp and hash are recomputed per call. The hash input matches the uncached
                // layout up to the timestamp, then ends with a single decoded piece.
                long timestamp = System.currentTimeMillis();
                cachedDeviceInfo.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);

                StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})
                        + ServerConfig.appKey
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (needAndroidId) {
                    sb.append(getDeviceId(context));
                }
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(timestamp)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String hashStr = HashUtils.computeHash(sb.toString());
                String lowerStr = hashStr.toLowerCase();
                cachedDeviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), lowerStr);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

        }
        long endTime = SystemClock.elapsedRealtime();
        JSONObject info;
        try {
            // Returns a deep copy made by serialising and reparsing, so callers can edit the
            // result without changing the shared cache. If reparsing fails, the shared cache
            // object itself is returned.
            info = new JSONObject(cachedDeviceInfo.toString());
        } catch (JSONException e) {
            return cachedDeviceInfo;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + (endTime - startTime);
        return info;
    }

    // 根据功能ID构建URL
    public static String buildFunctionUrl(int funId, String serverFunName) {
        // The host choice uses ConfigChecker.isEnabled() as the debug flag, not a caller-supplied
        // one.
        String baseHost = getBaseHost(ConfigChecker.isEnabled());
        // The layout is host, service function name, decoded separators, funId and the current
        // milliseconds. Unlike composeUrl it has no debug flag or literal "0" segment.
        return baseHost + serverFunName
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + funId
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis();
    }

    // 构建有序JSON参数，失败时返回原数据
    public static OrderedJson buildOrderedParams(OrderedJson data, boolean isDebug) {
        OrderedJson result = new OrderedJson();
        try {
            // The envelope holds a constant 0, the flag (0 for debug, 1 for release, e.g.
            // isDebug=false gives 1) and the payload nested under a third key.
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isDebug ? 0 : 1);
            result.putJson(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure the unwrapped input is returned, so callers may receive either shape.
        return data;
    }

    // 构建包装参数
    public static JSONObject buildWrappedParams(Context context, boolean needAndroidId) {
        JSONObject result = new JSONObject();
        try {
            // The device info, built without the phone-id field, is nested under one decoded key
            // rather than merged into the top level.
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), buildDeviceInfo(context, false, needAndroidId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 选择调试Host
    public static String selectDebugHost(boolean isDebug) {
        // Only in debug with a non-empty debug host is the host inspected. Substrings are tested
        // in order and the first match picks its mapped host, so with overlapping substrings the
        // order decides.
        if (isDebug) {
            String host = DebugHostConfig.getInstance().getHost();
            if (!host.isEmpty()) {
                if (host.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (host.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (host.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    return ServerConfig.fallbackHost;
                }
            }
        }
        // Release builds, or debug with an empty debug host, always use the fallback host.
        return ServerConfig.fallbackHost;
    }

    // 获取加密的设备信息
    public static JSONObject getEncryptedDeviceInfo(Context context) {
        // Comes from getDeviceInfo, so the android-id fields are present when the network is up.
        JSONObject obj = getDeviceInfo(context);
        try {
            // The AES-encrypted value is written first and a field is removed afterwards.
            // Exceptions are swallowed, so on failure the object may come back unchanged or partly
            // changed.
            if (obj.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AESUtils.encrypt(obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "")));
                obj.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
        }
        return obj;
    }

    // 获取设备唯一标识
    public static String getDeviceUid() {
        // Delegates to the device provider and is used for the uid field on both device-info
        // paths.
        return ComponentManager.Companion.getComponents().getDeviceProvider().getDeviceUidString();
    }

    // 构建本地请求URL
    public static String buildLocalRequestUrl(int funId, String servername, boolean isDebug) {
        // getLocalHost ignores isDebug, so only the flag segment of the URL depends on it.
        String localHost = getLocalHost(isDebug);
        return composeUrl(funId, servername, localHost, isDebug);
    }

    // 判断当前基础Host是否与指定Host一致
    public static boolean isOfficialHost() {
        // The debug flag comes from ConfigChecker, so with a debug host set the comparison uses
        // that host.
        return getBaseHost(ConfigChecker.isEnabled()).equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // 获取设备ID
    public static String getDeviceId(Context context) {
        // With no network this returns "", which also leaves the hash input without an id and
        // stops the cached path from encrypting.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            return "";
        }

        String deviceId = DeviceUtils.getDeviceIdValue(context);

        // The stored id is consulted only when the checker is enabled and the real device value is
        // non-empty; it then replaces the real value.
        if (ConfigChecker.isEnabled() && !TextUtils.isEmpty(deviceId)) {
            String cachedId = readStoredDeviceId();
            if (!TextUtils.isEmpty(cachedId)) {
                return cachedId;
            }
        }

        return deviceId;
    }

    // 为URL附加时间戳
    public static String appendTimestamp(String url) {
        // A null url is returned as is. A url that already contains the decoded marker is also
        // returned unchanged, so the timestamp is never added twice.
        if (url != null && !url.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return url + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis();
        }
        return url;
    }

    // 构建功能请求URL
    public static String buildFunctionRequestUrl(String function, String servername, boolean isDebug) {
        String basePath = getBaseHost(isDebug);
        // The host follows getBaseHost, so release builds get ServerConfig.defaultHost.
        return composeUrlWithFunction(basePath, function, servername, isDebug);
    }

    // 获取带手机ID标志的设备信息
    public static JSONObject getDeviceInfoWithPhoneId(Context context, boolean needPhoneid) {
        return buildDeviceInfo(context, needPhoneid, true);
    }

    // 获取渠道类型
    public static int getChannelType() {
        // With the checker disabled the channel is the static default; otherwise it comes from
        // NetworkMonitor each time.
        if (!ConfigChecker.isEnabled()) {
            return ServerConfig.defaultChannel;
        }
        return NetworkMonitor.getInstance().getChannelCode();
    }

    // 读取存储的设备ID
    public static String readStoredDeviceId() {
        // Returns null when nothing is stored, since null is the default passed to the store.
        return KeyValueStore.getInstance().get(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    // 包装JSON数据，失败时返回原数据
    public static JSONObject wrapJsonData(JSONObject data, boolean isDebug) {
        // Same envelope as buildOrderedParams for a plain JSONObject: constant 0, the flag (0 for
        // debug, 1 for release), and data nested under a third key.
        JSONObject result = new JSONObject();
        try {
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isDebug ? 0 : 1);
            result.put(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // 判断当前基础Host是否与指定Host一致
    public static boolean isStagingHost() {
        // Same comparison pattern as isOfficialHost, against a different decoded host.
        return getBaseHost(ConfigChecker.isEnabled()).equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // 构建URL
    public static String composeUrl(int funId, String servername, String host, boolean isDebug) {
            // For example, funId 7 with isDebug false gives host, service name, separators, 7,
            // then 1, then "0", then the current milliseconds.
            return host + servername
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + funId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + (!isDebug ? 1 : 0)
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + "0"
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis();
    }

    // 判断当前基础Host是否与指定Host一致
    public static boolean isTestingHost() {
        // Same comparison pattern again, with its own decoded host.
        return getBaseHost(ConfigChecker.isEnabled()).equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // 获取本地Host
    public static String getLocalHost(boolean isDebug) {
            // The same decoded host is returned whatever isDebug is.
            return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // 获取API Host
    public static String getApiHost(boolean isDebug) {
        if (isDebug) {
            String host = DebugHostConfig.getInstance().getHost();
            // One exact debug-host value is swapped for another decoded value before the empty
            // check, so a swap to an empty value still falls through to the default.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(host)) {
                host = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (!host.isEmpty()) {
                return host;
            }
        }
        // Unlike getBaseHost, debug mode with an empty host falls back to ServerConfig.defaultHost
        // here.
        return ServerConfig.defaultHost;
    }

    // 重置缓存
    public static void resetCache() {
        // Only the encrypted id is reset. The cached JSON and its once-written fields stay, and
        // the next cached build with needAndroidId encrypts the id again.
        cachedEncryptedId = "";
    }
}
