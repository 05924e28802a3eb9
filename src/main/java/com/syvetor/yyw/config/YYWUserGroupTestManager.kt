/*
 * Reads group-test settings from the app's custom-args JSON and decides whether the current user
 * takes part. Each config key holds group/value pairs, and getGroupValue resolves them with
 * UserGroupChecker, taking the first group the user belongs to. Results are cached in fields on
 * the single instance, where -2 or null means not yet loaded, so the first load holds unless
 * setConfigValue overrides it. shouldShowGroupTest combines the configured timeout with
 * AdManager's test state and the Bigmo dialog.
 */
package com.syvetor.yyw.config

import android.text.TextUtils
import com.syvetor.basis.appconfig.AppConfigManager
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.net.NetRequestHelper
import com.syvetor.basis.usergroup.UserGroupChecker
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.cache.ClickCacheStore
import com.syvetor.yyw.manger.AdManager
import org.json.JSONObject

class YYWUserGroupTestManager private constructor() {
    // -2: not loaded yet, -1: not configured
    private var timeoutMillis = -2
    /**
     * An empty value counts as not cached, so an empty lookup result is fetched again on every
     * access to cachedConfigRaw.
     */
    private var cachedConfig = ""
    /**
     * Follows the same -2/-1 convention as timeoutMillis; see getConfigValue.
     */
    private var configValue = -2
    /**
     * Null until getCachedFlag first runs, then fixed for the life of the instance.
     */
    private var cachedFlag: Boolean? = null

    companion object {
        private val fallbackValue: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
         * manager.
         */
        private val lazyInstance: Lazy<YYWUserGroupTestManager> =
            lazy { YYWUserGroupTestManager() }

        private val instance: YYWUserGroupTestManager
            @JvmName("lazyInstance") get() = lazyInstance.value

        fun getInstance(): YYWUserGroupTestManager {
            return instance
        }
    }

    /**
     * The configured value is in seconds and is scaled to milliseconds, so "30" becomes 30000. If
     * parsing throws, the field stays -2 and the next call tries again.
     */
    private fun getTimeoutMillis(): Int {
        if (timeoutMillis == -2) {
            try {
                val customArgs = AppConfigManager.getInstance().customArgs
                val jsonValue = lookupJsonValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), customArgs)
                timeoutMillis = if (jsonValue == fallbackValue) -1 else jsonValue.toInt() * 1000
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return timeoutMillis
    }

    /**
     * Gives an empty string when json is null or invalid; otherwise the key's text goes through
     * getGroupValue, which may return fallbackValue.
     */
    private fun lookupJsonValue(key: String, json: String?): String {
        return if (json != null) {
            try {
                getGroupValue(JSONObject(json).optString(key))
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }
    }

    private val cachedConfigRaw: String
        get() {
            if (cachedConfig.isEmpty()) {
                cachedConfig = lookupJsonValue(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    AppConfigManager.getInstance().customArgs
                )
            }
            return cachedConfig
        }

    /**
     * True only when the key's value names a group the user is in; null or malformed JSON gives
     * false.
     */
    private fun checkJsonFlag(key: String, json: String?): Boolean {
        return if (json != null) {
            try {
                matchesUserGroup(JSONObject(json).optString(key))
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }
    }

    private fun parseConfigValue(value: String?): String {
        if (value == null || value.isEmpty()) {
            return ""
        }
        try {
            val segments = value.split(*arrayOf<String>())
            for (segment in segments) {
                val pair = segment.split(*arrayOf<String>())
                if (pair.size == 2) {
                    val group = pair[0]
                    val configValue = pair[1]
                    if (matchesUserGroup(group)) {
                        return configValue
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun matchesUserGroup(targetGroup: String): Boolean {
        return UserGroupChecker.isUserInGroup(targetGroup)
    }

    /**
     * Re-reads customArgs on every call, unlike getCachedFlag.
     */
    fun isConfigFlagEnabled(): Boolean {
        val customArgs = AppConfigManager.getInstance().customArgs
        return checkJsonFlag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), customArgs)
    }

    fun matchesCachedConfig(): Boolean {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) == cachedConfigRaw
    }

    /**
     * Returns an empty string when no device id exists, before value is examined. Each segment
     * must split into exactly two parts, a group and its value; other segments are skipped, and
     * the first group the user belongs to wins. With no match, or after an exception,
     * fallbackValue is returned.
     */
    fun getGroupValue(value: String?): String {
        val deviceId = NetRequestHelper.getDeviceId(AppContextHolder.getContext())
        if (TextUtils.isEmpty(deviceId)) {
            return ""
        }
        if (value != null && value.isNotEmpty()) {
            try {
                val segments = value.split(*arrayOf<String>())
                for (segment in segments) {
                    val pair = segment.split(*arrayOf<String>())
                    if (pair.size == 2) {
                        val group = pair[0]
                        val configValue = pair[1]
                        if (matchesUserGroup(group)) {
                            return configValue
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return fallbackValue
    }

    fun isInGroupTest(): Boolean {
        return isGroupTestEnabled()
    }

    fun isGroupTestEnabled(): Boolean {
        // Makes the same comparison as matchesCachedConfig and hasCachedConfigMatch; the first
        // access to cachedConfigRaw triggers the lookup.
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) == cachedConfigRaw
    }

    fun hasCachedConfigMatch(): Boolean {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) == cachedConfigRaw
    }

    /**
     * Needs a recorded first start time above zero and an elapsed time below the timeout. A
     * negative timeout makes any elapsed time of zero or more return false. Example: a start 10 s
     * ago with a 30000 ms timeout gives true.
     */
    fun isWithinTimeout(): Boolean {
        val firstStartedAt = ClickCacheStore.getFirstStartTime()
        if (firstStartedAt <= 0 || System.currentTimeMillis() - firstStartedAt >= getTimeoutMillis()) {
            return false
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val timeoutDiffSeconds =
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        (System.currentTimeMillis() - firstStartedAt) / 1000
            return true
        }
    }

    /**
     * Computed once, so later config changes are not seen.
     */
    fun getCachedFlag(): Boolean? {
        if (cachedFlag == null) {
            val customArgs = AppConfigManager.getInstance().customArgs
            cachedFlag = checkJsonFlag(StringDecoder.decode(byteArrayOf(), byteArrayOf()), customArgs)
        }
        return cachedFlag
    }

    fun shouldShowGroupTest(): Boolean {
        // A negative value covers both an unconfigured timeout (-1) and a failed load (-2).
        if (getTimeoutMillis() < 0) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return false
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val abState = AdManager.getInstance().getTestGroup() +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                AdManager.getInstance().isTestActive()
        // A hit needs AdManager's test group to equal the decoded constant and the test to be
        // active.
        val isHit = AdManager.getInstance().getTestGroup() ==
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) &&
                AdManager.getInstance().isTestActive()

        if (isHit) {
            val isBigmoDialogShowing = ComponentManager.getInstance().getBigmoComponent()
                .isDialogShowing()
            // Even on a hit, the test is suppressed while the Bigmo component's dialog is showing.
            return if (!isBigmoDialogShowing) {
                true
            } else {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                false
            }
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return false
    }

    /**
     * Setting -2 makes the next getConfigValue reload from config.
     */
    fun setConfigValue(configValue: Int) {
        this.configValue = configValue
    }

    /**
     * Example: "5" yields 5, while an empty value, fallbackValue or "abc" yields -1. The result is
     * cached after the first load.
     */
    fun getConfigValue(): Int {
        if (configValue == -2) {
            val customArgs = AppConfigManager.getInstance().customArgs
            val jsonValue = lookupJsonValue(StringDecoder.decode(byteArrayOf(), byteArrayOf()), customArgs)
            if (jsonValue.isEmpty() || jsonValue == fallbackValue) {
                configValue = -1
            } else {
                try {
                    configValue = jsonValue.toInt()
                } catch (e: Exception) {
                    configValue = -1
                }
            }
        }
        return configValue
    }
}
