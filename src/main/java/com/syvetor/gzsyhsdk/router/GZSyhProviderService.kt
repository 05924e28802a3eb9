/*
 * Exposes the GZSyh SDK features behind the IGZSyhService interface, so other modules reach them
 * through the router path rather than referencing the core package directly. Each override reads
 * GZSyhManager.instance at the moment it is called, passes its arguments along in the same order,
 * and returns the manager's result unchanged. The class has no fields, so whatever state these
 * calls read or change lives in the manager. Any required order of calls, such as initialising
 * before creating ads, is set by the manager, not enforced here.
 */
package com.syvetor.gzsyhsdk.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService
import com.syvetor.basis.componentprovider.syh.callback.ResultCallback
import com.syvetor.basis.componentprovider.syh.callback.RewardCallback
import com.syvetor.basis.componentprovider.syh.callback.UserInfoCallback
import com.syvetor.basis.componentprovider.adprovider.AdProvider
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter
import com.syvetor.basis.componentprovider.syh.bean.UserInfo
import com.syvetor.basis.componentprovider.syh.bean.IdentityInfo
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.basis.componentprovider.syh.bean.InitCallback
import com.syvetor.basis.componentprovider.web.WebComponent
import com.syvetor.basis.callback.Callback
import com.syvetor.debugtool.model.DebugModel
import com.syvetor.gzsyhsdk.core.GZSyhManager
import org.json.JSONObject

/**
 * ARouter provider that forwards every [IGZSyhService] call to the [GZSyhManager] singleton.
 */
@Route(path = "/gzsyh/provider/GZSyhService")
class GZSyhProviderService : IGZSyhService {
    /**
     * The list comes back exactly as the manager built it for this adType and actionType; nothing
     * is filtered or wrapped at this layer.
     */
    override fun queryValidCache(adType: String, actionType: Int): List<ValidCache> {
        return GZSyhManager.instance.queryValidCache(adType,actionType)
    }

    /**
     * The listener is handed straight to the manager, so its callbacks fire from manager code, and
     * the returned AdProvider is the manager's own object.
     */
    override fun createRewardAd(request: AdRequest, listener: AdListenerAdapter): AdProvider {
        return GZSyhManager.instance.createRewardAd(request,listener)
    }

    override fun loadUserInfo(context: Context, callback: UserInfoCallback) {
        GZSyhManager.instance.loadUserInfo(context,callback)
    }

    override fun isLogin(): Boolean {
        return GZSyhManager.instance.isLogin()
    }

    override fun getShowCount(adType: String): Int {
        return GZSyhManager.instance.getShowCount(adType)
    }


    override fun getServiceName(): String {
        return GZSyhManager.instance.getServiceName()
    }

    override fun preloadPermissions(activity: Activity) {
        GZSyhManager.instance.preloadPermissions(activity)
    }

    /**
     * The JSONObject is forwarded untouched; no keys are read or checked at this layer, so any
     * format rules for it belong to the manager.
     */
    override fun createFullScreenAd(
        activity: Activity,
        json: JSONObject,
        listener: AdListenerAdapter
    ): AdProvider {
        return GZSyhManager.instance.createFullScreenAd(activity,json,listener)
    }

    /**
     * Add and remove both hand over the listener object itself, so a later removeLoginListener
     * only matches if the manager recognises the same instance that was added.
     */
    override fun addLoginListener(listener: Callback<Boolean>) {
       GZSyhManager.instance.addLoginListener(listener)
    }

    override fun getExtraCode(): Int {
       return GZSyhManager.instance.getExtraCode()
    }

    override fun removeLoginListener(listener: Callback<Boolean>) {
        GZSyhManager.instance.removeLoginListener(listener)
    }

    override fun setUserId(userId: String) {
        GZSyhManager.instance.setUserId(userId)
    }

    override fun getExtraInfo(): String {
        return GZSyhManager.instance.getExtraInfo()
    }

    override fun createBannerAd(
        context: Context,
        cpCode: String,
        listener: AdListenerAdapter
    ): AdProvider {
        return GZSyhManager.instance.createBannerAd(context,cpCode,listener)
    }

    override fun createWebInterface(): WebComponent {
        return GZSyhManager.instance.createWebInterface()
    }

    /**
     * The callback is a plain Kotlin lambda passed along as is; when, or whether, it runs is
     * decided by the manager.
     */
    override fun initGroMore(context: Context, callback: () -> Unit) {
        GZSyhManager.instance.initGroMore(context,callback)
    }

    override fun getDeviceId(): String {
        return GZSyhManager.instance.getDeviceId()
    }

    override fun showDebugPage(activity: Activity) {
        GZSyhManager.instance.showDebugPage(activity)
    }

    override fun setUserTag(userTag: String) {
        GZSyhManager.instance.setUserTag(userTag)
    }

    override fun showTestPanel(activity: Activity) {
      GZSyhManager.instance.showTestPanel(activity)
    }

    override fun addAdStateListener(listener: Callback<Boolean>) {
        GZSyhManager.instance.addAdStateListener(listener)
    }

    override fun getUserInfo(): UserInfo {
        return GZSyhManager.instance.getUserInfo()
    }

    override fun getClickCount(key: String): Int {
       return GZSyhManager.instance.getClickCount(key)
    }

    override fun addDataListener(listener: Callback<Boolean>) {
        GZSyhManager.instance.addDataListener(listener)
    }

    override fun isGroMoreReady(): Boolean {
       return GZSyhManager.instance.isGroMoreReady()
    }

    /**
     * Nothing in this class is reset, because it holds nothing; any cleanup happens inside the
     * manager.
     */
    override fun release() {
        GZSyhManager.instance.release()
    }

    override fun initWithCallback(app: Application, config: InitCallback) {
        GZSyhManager.instance.initWithCallback(app,config)
    }

    override fun createNativeAd(request: AdRequest): AdProvider {
        return GZSyhManager.instance.createNativeAd(request)
    }



    /**
     * The result is nullable and passed through without a default, so callers must handle a null
     * DebugModel themselves.
     */
    override fun createDebugModel(): DebugModel? {
        return GZSyhManager.instance.createDebugModel()
    }

    override fun initSdk(application: Application, config: InitCallback) {
        GZSyhManager.instance.initSdk(application,config)
    }

    override fun setDebugMode(context: Application, enable: Boolean) {
        GZSyhManager.instance.setDebugMode(context,enable)
    }

    /**
     * A null source is not checked here and reaches the manager as null.
     */
    override fun isGroMoreSource(source: String?): Boolean {
        return GZSyhManager.instance.isGroMoreSource(source)
    }

    override fun showFullScreenPage(activity: Activity, json: JSONObject, provider: AdProvider) {
        GZSyhManager.instance.showFullScreenPage(activity,json,provider)
    }

    /**
     * The Context is nullable and forwarded without a check, and the return statement only passes
     * back the Unit result of the manager's init.
     */
    override fun init(context: Context?) {
        return GZSyhManager.instance.init(context)
    }

    override fun initPlatform(context: Context) {
        return GZSyhManager.instance.initPlatform(context)
    }

    override fun isDataReady(): Boolean {
        return GZSyhManager.instance.isDataReady()
    }

    /**
     * The flag is not stored in this class; each call only sends the new value to the manager.
     */
    override fun setOverridePermissionRequests(enabled: Boolean) {
        GZSyhManager.instance.setOverridePermissionRequests(enabled)
    }

    override fun showPage(context: Context) {
        GZSyhManager.instance.showPage(context)
    }

    override fun requestPermissions(activity: Activity, listener: ResultCallback) {
        GZSyhManager.instance.requestPermissions(activity,listener)
    }

    override fun isAdLoaded(): Boolean {
        return GZSyhManager.instance.isAdLoaded()
    }

    /**
     * Unlike createBannerAd, this call also takes a container ViewGroup, which goes to the manager
     * together with the context, cpCode and listener.
     */
    override fun showBannerAd(
        context: Context,
        cpCode: String,
        container: ViewGroup,
        listener: AdListenerAdapter
    ): AdProvider {
       return GZSyhManager.instance.showBannerAd(context,cpCode,container,listener)
    }

    override fun showFloatingAd(activity: Activity, listener: RewardCallback) {
       GZSyhManager.instance.showFloatingAd(activity,listener)
    }

    /**
     * The IdentityInfo is whatever the manager returns at call time; nothing is refreshed or
     * cached at this layer.
     */
    override fun getCacheInfo(): IdentityInfo {
        return GZSyhManager.instance.getCacheInfo()
    }
}
