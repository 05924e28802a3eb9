package com.syvetor.gzsyhsdk.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ScreenUtils
import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.InitConfig
import com.bytedance.applog.alink.IALinkListener
import com.bytedance.applog.attribution.AttributionHelper
import com.syvetor.basis.appconfig.AppConfigManager
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter
import com.syvetor.basis.componentprovider.adprovider.AdProvider
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.componentprovider.syh.bean.IdentityInfo
import com.syvetor.basis.componentprovider.syh.bean.InitCallback
import com.syvetor.basis.componentprovider.syh.bean.UserInfo
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.basis.componentprovider.syh.callback.ResultCallback
import com.syvetor.basis.componentprovider.syh.callback.RewardCallback
import com.syvetor.basis.componentprovider.syh.callback.UserInfoCallback
import com.syvetor.basis.componentprovider.web.WebComponent
import com.syvetor.basis.config.ServerConfig
import com.syvetor.basis.constants.AdConstants
import com.syvetor.basis.log.Logger
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.AppUtils
import com.syvetor.basis.utils.ConfigChecker
import com.syvetor.basis.utils.KvStore
import com.syvetor.basis.utils.channel.ChannelUtils
import com.syvetor.basis.utils.thread.BackgroundRunner
import com.syvetor.debugtool.DebugTool
import com.syvetor.debugtool.model.DebugModel
import com.syvetor.gzsyhsdk.R
import com.syvetor.gzsyhsdk.a.style.CPOnSPage
import com.syvetor.gzsyhsdk.ad.AdSourceAgent
import com.syvetor.gzsyhsdk.ad.AdStateManager
import com.syvetor.gzsyhsdk.ad.ShowCountManager
import com.syvetor.gzsyhsdk.adsource.cache.ValidCacheManager
import com.syvetor.gzsyhsdk.adsource.manager.AdSourceManager
import com.syvetor.gzsyhsdk.adsource.tbguzhen.base.AdSource
import com.syvetor.gzsyhsdk.adsource.stat.tracker.AdTracker
import com.syvetor.gzsyhsdk.config.TestConfig
import com.syvetor.gzsyhsdk.debug.ADebugModel
import com.syvetor.gzsyhsdk.device.DeviceIds
import com.syvetor.gzsyhsdk.listener.LoginSession
import com.syvetor.gzsyhsdk.listener.TestModeManager
import com.syvetor.gzsyhsdk.listener.reward.RewardManager
import com.syvetor.gzsyhsdk.listener.reward.RewardStateListener
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType
import com.syvetor.gzsyhsdk.oaid.OaidHelper
import com.syvetor.gzsyhsdk.permission.PermissionListener
import com.syvetor.gzsyhsdk.policy.PolicyPages
import com.syvetor.gzsyhsdk.report.EventReporter
import com.syvetor.gzsyhsdk.web.GzSyhWebInterface
import com.syvetor.vipgift.StringDecoder
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * SDK 服务实现
 * 负责 SDK 初始化、AppLog 集成、用户标识缓存和广告代理创建
 */
class GZSyhManager : IGZSyhService {

    private var did: String? = null
    private var initialized = false
    private var pendingTag: String? = null
    private var retryCount = 0
    private var processName: String? = null
    private var state: SdkState? = null
    private var application: Application? = null
    private var activityLifecycleRegistered = false

    private var cache = CacheHolder()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val mmkv: MMKV by lazy { KvStore.getInstance().getStore(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }

    // ── Lazy 单例 ──
    companion object {
        val instance: GZSyhManager by lazy { GZSyhManager() }
    }

    private fun resolveProcessName(context: Context?): String? {
        if (TextUtils.isEmpty(processName)) {
            processName = AppUtils.getProcessName(context)
        }
        return processName
    }

    private fun registerLifecycle() {
        // 仅主进程注册 Activity 生命周期监听
        if (isMainProcess()) {
            application?.registerActivityLifecycleCallbacks(ActivityTracking())
        }
    }

    private fun isMainProcess(): Boolean {
        val current = getCurrentProcessName()
        return TextUtils.equals(current, application?.packageName)
    }

    private fun postInitCheck() {
        BackgroundRunner.run {
            val currentState = state
            if (currentState != null && currentState.allow) {
                refreshAttribution()
            }
        }
    }

    private fun getCurrentProcessName(): String? {
        return resolveProcessName(application)
    }

    private fun ensureState(callback: InitCallback): SdkState {
        val current = state
        if (current != null) {
            return current
        }
        val created = SdkState()
        state = created
        created.config = TestConfig()
        return created
    }

    /**
     * 应用待处理标签，未初始化时先暂存
     */
    private fun applyTag(tag: String?) {
        if (!initialized) {
            pendingTag = tag
            return
        }
        if (TextUtils.isEmpty(tag)) {
            return
        }
        state?.tag = tag
    }

    private fun refreshAttribution() {
        if (state != null) {
            OaidHelper.getInstance(application).requestOaid(application) { }
        }
    }

    private fun initAppLog(application: Application) {
        val channel = ChannelUtils.getChannel(application)
        val appId = AppConfigManager.getInstance().getOceanAppId()
        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            LoginSession.getInstance().report(2)
            return
        }
        val topActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        val config = InitConfig(appId, channel)
        config.setUriConfig(0)
        AppLog.setEncryptAndCompress(!ConfigChecker.isDebug())
        config.setLogEnable(ConfigChecker.isDebug())
        config.setEnablePlay(true)
        AppLog.setALinkListener(ALinkListener())
        AppLog.addDataObserver(object : IDataObserver {
            override fun onIdLoaded(did: String, iid: String, ssid: String) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + did
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + iid
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ssid
                checkDidAndRetry()
            }

            override fun onRemoteIdGet(changed: Boolean, oldDid: String?, newDid: String, oldIid: String, newIid: String, oldSsid: String, newSsid: String) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                checkDidAndRetry()
            }

            override fun onAbVidsChange(vids: String, extVids: String) {}

            override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject) {}

            override fun onRemoteConfigGet(changed: Boolean, remoteConfig: JSONObject?) {}
        })
        config.setAutoStart(true)
        config.setAutoTrackEnabled(false)
        config.enableDeferredALink()
        BDConvert.getInstance().init(application, AppLog.getInstance())
        AttributionHelper.init()
        if (topActivity == null) {
            AppLog.init(application, config)
        } else {
            AppLog.init(application, config, topActivity)
        }
        AppLog.setHeaderInfo(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        scheduleInitCheck()
    }

    private fun scheduleInitCheck() {
        mainHandler.postDelayed({ checkDidAndRetry() }, 100)
    }

    private fun reportDeviceInfoAsync() {
        BackgroundRunner.run {
            reportDeviceInfo()
        }
    }

    /**
     * 检查 AppLog 设备标识，未取到时最多重试 10 次
     */
    private fun checkDidAndRetry() {
        mainHandler.removeCallbacksAndMessages(null)
        if (!TextUtils.isEmpty(fetchDid())) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + did
            LoginSession.getInstance().report(1)
        } else if (++retryCount >= 10) {
            retryCount = 0
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            LoginSession.getInstance().report(2)
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            scheduleInitCheck()
        }
    }

    private fun reportDeviceInfo() {
        try {
            val data = JSONObject()
            data.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceIds.getOaid(AppContextHolder.getContext()))
            data.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceIds.getImei(AppContextHolder.getContext()))
            data.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceIds.getMacAddress())
            data.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceIds.getOsVersion())
            data.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceIds.getIccid(AppContextHolder.getContext()))
            EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()), data)
        } catch (e: Exception) {
        }
    }

    /**
     * Android P 及以上通过反射放开私有 API 访问
     */
    @SuppressLint("SoonBlockedPrivateApi")
    private fun enablePrivateApiAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return
        }
        try {
            Class.forName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .getDeclaredConstructor(String::class.java)
                .apply { isAccessible = true }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val targetClass = Class.forName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            val instanceMethod = targetClass.getDeclaredMethod(StringDecoder.decode(byteArrayOf(), byteArrayOf())).apply {
                isAccessible = true
            }
            val target = instanceMethod.invoke(null)
            val flagField = targetClass.getDeclaredField(StringDecoder.decode(byteArrayOf(), byteArrayOf())).apply {
                isAccessible = true
            }
            flagField.setBoolean(target, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun flushPendingData() {
        if (!TextUtils.isEmpty(pendingTag)) {
            applyTag(pendingTag)
            pendingTag = null
        }
    }

    override fun queryValidCache(position: String, adType: Int): List<ValidCache> {
        return ValidCacheManager.getInstance().queryValidCache(position)
    }

    override fun createRewardAd(request: AdRequest, listener: AdListenerAdapter): AdProvider {
        request.listener = listener
        return AdSourceAgent(request)
    }

    override fun loadUserInfo(context: Context, callback: UserInfoCallback) {
        LoginSession.getInstance().getStatus(-1) { response ->
            if (response.code == 200) {
                val userInfo = UserInfo()
                userInfo.userId = response.userId
                userInfo.state = response.state
                userInfo.expireAt = response.expireAt
                callback.onSuccess(userInfo)
            } else {
                Logger.e(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + response.code)
                callback.onFailed()
            }
        }
    }

    override fun isLogin(): Boolean {
        return LoginSession.getInstance().isLogin()
    }

    override fun getShowCount(position: String): Int {
        return ShowCountManager.getInstance().getTodayShowCount(position)
    }

    override fun preloadPermissions(activity: Activity) {
        PermissionHelper.preload(activity)
    }

    override fun createFullScreenAd(
        activity: Activity,
        params: JSONObject,
        observer: AdListenerAdapter
    ): AdProvider {
        val placementId = params.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val widthFactor = params.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1.0)
        val heightFactor = params.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1.0)
        return CPOnSPage.createPage(activity, placementId, (ScreenUtils.getAppScreenWidth() * widthFactor).toInt(), (ScreenUtils.getAppScreenHeight() * heightFactor).toInt(), observer)
    }

    override fun addLoginListener(listener: Callback<Boolean>) {
        AdStateManager.getInstance().addLoginListener(listener)
    }

    override fun removeLoginListener(listener: Callback<Boolean>) {
        AdStateManager.getInstance().removeLoginListener(listener)
    }

    override fun setUserId(id: String) {
        cache.userId = id
    }

    override fun getServiceName(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun createBannerAd(context: Context, position: String, listener: AdListenerAdapter): AdProvider {
        val request = AdRequest()
        request.context = context
        request.positionId = position
        request.listener = listener
        return AdSourceAgent(request)
    }

    override fun createWebInterface(): WebComponent {
        return GzSyhWebInterface()
    }

    /**
     * GroMore 已就绪时直接回调，否则先初始化 GroMore 再回调
     */
    override fun initGroMore(context: Context, onReady: () -> Unit) {
        val source = AdSourceManager.getInstance().getSource(GZSourceType.GRO_MORE)
        if (source != null) {
            if (source.isReady()) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                onReady.invoke()
                return
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val request = AdSource.InitRequest()
            request.context = context
            request.appId = AdConstants.GROMORE_APP_ID
            request.listener = ActionCallback(onReady)
            source.init(request)
            return
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    override fun getDeviceId(): String {
        return DeviceIds.getDeviceId(AppContextHolder.getContext())
    }

    fun setCachedUserId(userId: String) {
        cache.userId = userId
    }

    override fun showDebugPage(activity: Activity) {
        val model = ComponentManager.ComponentFactory.get().getGzSyhService().createDebugModel()
        if (model != null) {
            DebugTool.create(Utils.getApp()).addModel(model).show()
        }
    }

    override fun setUserTag(tag: String) {
        cache.tag = tag
    }

    override fun showTestPanel(activity: Activity) {
        TestModeManager.getInstance().showTestPanel(activity)
    }

    override fun addAdStateListener(listener: Callback<Boolean>) {
        AdStateManager.getInstance().addAdStateListener(listener)
    }

    override fun getUserInfo(): UserInfo {
        val status = LoginSession.getInstance().getUserStatus()
        val userInfo = UserInfo()
        if (status != null) {
            userInfo.userId = status.userId ?: ""
            userInfo.state = status.state
            userInfo.expireAt = status.expireAt
        }
        return userInfo
    }

    override fun getClickCount(position: String): Int {
        return ShowCountManager.getInstance().getTotalShowCount(position)
    }

    override fun addDataListener(listener: Callback<Boolean>) {
        AdStateManager.getInstance().addDataListener(listener)
    }

    override fun isGroMoreReady(): Boolean {
        val source = AdSourceManager.getInstance().getSource(GZSourceType.GRO_MORE)
        return if (source != null) source.isReady() else false
    }

    override fun initWithCallback(application: Application, callback: InitCallback) {
        this.application = application
        ensureState(callback)
        LoginSession.getInstance().init()
        if (!initialized) {
            activityLifecycleRegistered = true
            registerLifecycle()
        }
    }

    override fun createNativeAd(request: AdRequest): AdProvider {
        return AdSourceAgent(request)
    }

    override fun createDebugModel(): DebugModel? {
        return ADebugModel().buildDebugModel()
    }

    override fun initSdk(application: Application, callback: InitCallback) {
        ensureState(callback)
        if (initialized) return
        setDebugMode(application, false)
        this.application = application

        enablePrivateApiAccess()

        LoginSession.getInstance().init()

        initAppLog(application)
        DeviceIds.init(application)

        if (!activityLifecycleRegistered) {
            registerLifecycle()
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())

        ComponentManager.ComponentFactory.get().getRecords().prepare()

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ServerConfig.setAppId(application.getString(R.string.gz_syh_app_id))
        AdSourceManager.getInstance().init()

        initialized = true
        activityLifecycleRegistered = true
        if (isMainProcess()) {
            postInitCheck()
        }
        flushPendingData()

        AdTracker.getInstance().start()

        reportDeviceInfoAsync()
    }

    fun getState(): SdkState? {
        return state
    }

    fun getCachedUserId(): String? {
        if (TextUtils.isEmpty(cache.userId)) {
            cache.userId = mmkv.decodeString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
        }
        return cache.userId
    }

    /**
     * 设置调试模式
     */
    override fun setDebugMode(application: Application, debug: Boolean) {
        TestModeManager.getInstance().setTestMode(debug, true)
    }

    /**
     * 判断是否为GroMore广告源
     */
    override fun isGroMoreSource(sourceName: String?): Boolean {
        if (TextUtils.isEmpty(sourceName)) {
            return false
        }
        return GZSourceType.GRO_MORE.name == sourceName
    }

    override fun showFullScreenPage(activity: Activity, params: JSONObject, provider: AdProvider) {
        val widthFactor = params.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1.0)
        val heightFactor = params.optDouble(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1.0)
        val flag = params.optBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        CPOnSPage.start(activity, (ScreenUtils.getAppScreenWidth() * widthFactor).toInt(), (ScreenUtils.getAppScreenHeight() * heightFactor).toInt(), flag, provider)
    }

    override fun init(context: Context?) {
        did = mmkv.decodeString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun initPlatform(context: Context) {
        PolicyPages.prepare(context)
    }

    override fun isAdLoaded(): Boolean {
        return AdStateManager.getInstance().isAdLoaded()
    }

    override fun setOverridePermissionRequests(enable: Boolean) {
        TestConfig.isOverridePermissionRequests = enable
    }

    override fun showPage(context: Context) {
        PolicyPages.show(context)
    }

    override fun showFloatingAd(activity: Activity, callback: RewardCallback) {
        RewardManager.getInstance().addListener(RewardListenerProxy(callback))
    }

    fun getCachedDid(): String? {
        if (TextUtils.isEmpty(cache.did)) {
            cache.did = mmkv.decodeString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), null)
        }
        return cache.did
    }

    override fun isDataReady(): Boolean {
        return AdStateManager.getInstance().isDataReady()
    }

    override fun showBannerAd(context: Context, position: String, container: ViewGroup, observer: AdListenerAdapter): AdProvider {
        val request = AdRequest()
        request.context = context
        request.positionId = position
        request.container = container
        request.listener = observer
        return AdSourceAgent(request)
    }

    fun fetchDid(): String? {
        val fetchedDid = AppLog.getDid()
        if (!TextUtils.isEmpty(fetchedDid)) {
            this.did = fetchedDid
            mmkv.encode(StringDecoder.decode(byteArrayOf(), byteArrayOf()), this.did)
        }
        return this.did
    }

    fun getCachedTag(): String? {
        return cache.tag
    }

    fun setCachedDid(did: String) {
        cache.did = did
        mmkv.encode(StringDecoder.decode(byteArrayOf(), byteArrayOf()), did)
    }

    override fun requestPermissions(activity: Activity, callback: ResultCallback) {
        PermissionHelper.request(activity, ListenerAdapter(callback))
    }

    fun getStateTag(): String {
        return state?.tag ?: ""
    }

    override fun getCacheInfo(): IdentityInfo {
        val info = IdentityInfo()
        info.did = getCachedDid()
        info.tag = getCachedTag()
        info.userId = getCachedUserId()
        return info
    }

    override fun getExtraInfo(): String {
        return ""
    }

    override fun getExtraCode(): Int {
        return 0
    }

    override fun release() {}

    class ListenerAdapter(private val callback: ResultCallback) : PermissionListener {
        override fun onSuccess() {
            callback.onSuccess()
        }

        override fun onFailed(code: Int) {
            callback.onFailed(code)
        }
    }

    class RewardListenerProxy(private val callback: RewardCallback) : RewardStateListener {
        override fun onEnabledChanged(enabled: Boolean) {
            callback.onEnabledChanged(enabled)
        }

        override fun onReady() {
            callback.onReady()
        }
    }

    class ActionCallback(private val action: () -> Unit) : AdSource.InitListener {
        override fun success() {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            action.invoke()
        }

        override fun fail(code: Int, failMessage: String?) {}
    }

    class ALinkListener : IALinkListener {

        override fun onAttributionData(routingInfo: Map<String, String>?, exception: Exception?) {}

        override fun onALinkData(routingInfo: Map<String, String>?, exception: Exception?) {}

        override fun onAttributionFailedCallback(exception: Exception?) {}
    }
}
