package com.syvetor.gzsyhsdk.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService
import com.syvetor.basis.componentprovider.records.listener.RecordListener
import com.syvetor.basis.componentprovider.syh.listener.RewardAdListener
import com.syvetor.basis.componentprovider.syh.listener.UserInfoCallback
import com.syvetor.basis.componentprovider.adprovider.AdProvider
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter
import com.syvetor.basis.componentprovider.syh.bean.UserInfo
import com.syvetor.basis.componentprovider.syh.bean.UserProfile
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.basis.componentprovider.syh.bean.InitConfig
import com.syvetor.basis.componentprovider.web.WebInterface
import com.syvetor.basis.callback.Callback
import com.syvetor.debugtool.model.DebugModel
import com.syvetor.gzsyhsdk.core.GZSyhManager
import org.json.JSONObject

/**
 * ARouter provider that forwards every [IGZSyhService] call to the [GZSyhManager] singleton.
 */
@Route(path = "/gzsyh/provider/GZSyhService")
class GZSyhProviderService : IGZSyhService {
    override fun queryValidCache(adType: String, actionType: Int): List<ValidCache> {
        return GZSyhManager.instance.queryValidCache(adType,actionType)
    }

    override fun createInterstitialAd(request: AdRequest, listener: AdListenerAdapter): AdProvider {
        return GZSyhManager.instance.createInterstitialAd(request,listener)
    }

    override fun fetchUserInfo(context: Context, callback: UserInfoCallback) {
        GZSyhManager.instance.fetchUserInfo(context,callback)
    }

    override fun isLoggedIn(): Boolean {
        return GZSyhManager.instance.isLoggedIn()
    }

    override fun getStatus(adType: String): Int {
        return GZSyhManager.instance.getStatus(adType)
    }


    override fun getPlatformName(): String {
        return GZSyhManager.instance.getPlatformName()
    }

    override fun preloadAd(activity: Activity) {
        GZSyhManager.instance.preloadAd(activity)
    }

    override fun createFullScreenAd(
        activity: Activity,
        json: JSONObject,
        listener: AdListenerAdapter
    ): AdProvider {
        return GZSyhManager.instance.createFullScreenAd(activity,json,listener)
    }

    override fun addLoginListener(listener: Callback<Boolean>) {
       GZSyhManager.instance.addLoginListener(listener)
    }

    override fun getAdType(): Int {
       return GZSyhManager.instance.getAdType()
    }

    override fun removeLoginListener(listener: Callback<Boolean>) {
        GZSyhManager.instance.removeLoginListener(listener)
    }

    override fun setUserId(userId: String) {
        GZSyhManager.instance.setUserId(userId)
    }

    override fun getVersion(): String {
        return GZSyhManager.instance.getVersion()
    }

    override fun createBannerAd(
        context: Context,
        cpCode: String,
        listener: AdListenerAdapter
    ): AdProvider {
        return GZSyhManager.instance.createBannerAd(context,cpCode,listener)
    }

    override fun createWebInterface(): WebInterface {
        return GZSyhManager.instance.createWebInterface()
    }

    override fun runWhenAdReady(context: Context, callback: () -> Unit) {
        GZSyhManager.instance.runWhenAdReady(context,callback)
    }

    override fun getDeviceId(): String {
        return GZSyhManager.instance.getDeviceId()
    }

    override fun openDebugPanel(activity: Activity) {
        GZSyhManager.instance.openDebugPanel(activity)
    }

    override fun setUserTag(userTag: String) {
        GZSyhManager.instance.setUserTag(userTag)
    }

    override fun preloadInterstitial(activity: Activity) {
      GZSyhManager.instance.preloadInterstitial(activity)
    }

    override fun addAdStateListener(listener: Callback<Boolean>) {
        GZSyhManager.instance.addAdStateListener(listener)
    }

    override fun getUserInfo(): UserInfo {
        return GZSyhManager.instance.getUserInfo()
    }

    override fun getIntConfig(key: String): Int {
       return GZSyhManager.instance.getIntConfig(key)
    }

    override fun addDataListener(listener: Callback<Boolean>) {
        GZSyhManager.instance.addDataListener(listener)
    }

    override fun isGroMoreReady(): Boolean {
       return GZSyhManager.instance.isGroMoreReady()
    }

    override fun release() {
        GZSyhManager.instance.release()
    }

    override fun initWithCallback(app: Application, config: InitConfig) {
        GZSyhManager.instance.initWithCallback(app,config)
    }

    override fun createNativeAd(request: AdRequest): AdProvider {
        return GZSyhManager.instance.createNativeAd(request)
    }



    override fun createDebugModel(): DebugModel? {
        return GZSyhManager.instance.createDebugModel()
    }

    override fun initSdk(application: Application, config: InitConfig) {
        GZSyhManager.instance.initSdk(application,config)
    }

    override fun setDebugMode(context: Application, enable: Boolean) {
        GZSyhManager.instance.setDebugMode(context,enable)
    }

    override fun isGroMoreSource(source: String?): Boolean {
        return GZSyhManager.instance.isGroMoreSource(source)
    }

    override fun showCpPage(activity: Activity, json: JSONObject, provider: AdProvider) {
        GZSyhManager.instance.showCpPage(activity,json,provider)
    }

    override fun init(context: Context?) {
        return GZSyhManager.instance.init(context)
    }

    override fun initPlatform(context: Context) {
        return GZSyhManager.instance.initPlatform(context)
    }

    override fun isAgreed(): Boolean {
        return GZSyhManager.instance.isAgreed()
    }

    override fun setTestMode(enabled: Boolean) {
        GZSyhManager.instance.setTestMode(enabled)
    }

    override fun initSdkOnly(context: Context) {
        GZSyhManager.instance.initSdkOnly(context)
    }

    override fun requestPermissions(activity: Activity, listener: RecordListener) {
        GZSyhManager.instance.requestPermissions(activity,listener)
    }

    override fun isAdLoaded(): Boolean {
        return GZSyhManager.instance.isAdLoaded()
    }

    override fun showBannerAd(
        context: Context,
        cpCode: String,
        container: ViewGroup,
        listener: AdListenerAdapter
    ): AdProvider {
       return GZSyhManager.instance.showBannerAd(context,cpCode,container,listener)
    }

    override fun showRewardAd(activity: Activity, listener: RewardAdListener) {
       GZSyhManager.instance.showRewardAd(activity,listener)
    }

    override fun createUserInfo(): UserProfile {
        return GZSyhManager.instance.createUserInfo()
    }
}
