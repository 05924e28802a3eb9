/*
 * Declares the GZSyh module's service as an ARouter IProvider, so callers look it up through
 * ARouter and never see the implementing class. The ad create and show methods hand back
 * AdProvider objects, and the caller then drives their load, show and lifecycle calls. The other
 * members cover SDK start-up, GroMore readiness, login and user state, permissions and debug
 * pages. The interface holds no state of its own.
 */
package com.syvetor.basis.componentprovider.gzsyh

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.template.IProvider
import com.syvetor.basis.callback.Callback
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
import com.syvetor.debugtool.model.DebugModel
import org.json.JSONObject

/** The GZSyh SDK service (ads, user state, debug pages, privacy pages), found through ARouter. */
interface IGZSyhService : IProvider {
    fun queryValidCache(position: String, adType: Int): List<ValidCache>
    /**
     * The listener comes beside the request, and AdProvider.setAdListener can also store a
     * listener on the request.
     */
    fun createRewardAd(request: AdRequest, listener: AdListenerAdapter): AdProvider
    fun loadUserInfo(context: Context, callback: UserInfoCallback)
    fun isLogin(): Boolean
    fun getShowCount(position: String): Int
    fun preloadPermissions(activity: Activity)
    fun createFullScreenAd(activity: Activity, params: JSONObject, observer: AdListenerAdapter): AdProvider
    fun addLoginListener(listener: Callback<Boolean>)
    /**
     * Takes the same Callback<Boolean> type that addLoginListener took, so a caller keeps its
     * instance to remove it later.
     */
    fun removeLoginListener(listener: Callback<Boolean>)
    fun setUserId(id: String)
    fun getServiceName(): String
    fun createBannerAd(context: Context, position: String, listener: AdListenerAdapter): AdProvider
    fun createWebInterface(): WebComponent
    /**
     * The ready hook is a Kotlin () -> Unit, so Java callers pass a Function0 that returns Unit.
     */
    fun initGroMore(context: Context, onReady: () -> Unit)
    fun getDeviceId(): String
    fun showDebugPage(activity: Activity)
    fun setUserTag(tag: String)
    fun showTestPanel(activity: Activity)
    fun addAdStateListener(listener: Callback<Boolean>)
    fun getUserInfo(): UserInfo
    fun getClickCount(position: String): Int
    fun addDataListener(listener: Callback<Boolean>)
    fun isGroMoreReady(): Boolean
    /**
     * Has the same Application and InitCallback parameters as initSdk.
     */
    fun initWithCallback(application: Application, callback: InitCallback)
    fun createNativeAd(request: AdRequest): AdProvider
    /**
     * The return is nullable, so Kotlin callers must handle a null DebugModel.
     */
    fun createDebugModel(): DebugModel?
    fun initSdk(application: Application, callback: InitCallback)
    fun setDebugMode(application: Application, debug: Boolean)
    fun isGroMoreSource(sourceName: String?): Boolean
    fun showFullScreenPage(activity: Activity, params: JSONObject, provider: AdProvider)
    fun initPlatform(context: Context)
    fun isAdLoaded(): Boolean
    fun setOverridePermissionRequests(enable: Boolean)
    fun showPage(context: Context)
    fun showFloatingAd(activity: Activity, callback: RewardCallback)
    fun isDataReady(): Boolean
    /**
     * Unlike createBannerAd, this takes the container view the banner goes into.
     */
    fun showBannerAd(context: Context, position: String, container: ViewGroup, observer: AdListenerAdapter): AdProvider
    fun requestPermissions(activity: Activity, callback: ResultCallback)
    /**
     * The returned IdentityInfo carries a device id, a tag and a user id as public fields.
     */
    fun getCacheInfo(): IdentityInfo
    fun getExtraInfo(): String
    fun getExtraCode(): Int
    fun release()
}
