/*
 * Connects a DSBridge web page to native battery tracking, splash ads, push messages, coin rewards
 * and app launching. onCreate stores the web view and container and registers with EventBus.
 * onDestroy removes the battery listener, clears both references and unregisters. Methods that
 * take a CompletionHandler stream results back to the page through setProgressData. Splash calls
 * act only when the container is a SplashWebContainer, and they run on a background thread. Push
 * events arriving on the main thread are turned into script and evaluated in the page.
 */
package com.syvetor.yyw.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.appconfig.PushManager;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.tab.TabCallback;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.basis.componentprovider.syh.bean.AdInfo;
import com.syvetor.basis.componentprovider.syh.bean.StatusInfo;
import com.syvetor.basis.componentprovider.web.InjectJSContainer;
import com.syvetor.basis.componentprovider.web.WebInterface;
import com.syvetor.basis.utils.thread.BackgroundRunner;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.battery.BatteryStateManager;
import com.syvetor.yyw.utils.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

@Keep
public class YYWWebInterface implements WebInterface {

    private static final String METHOD_ON_PUSH_INFO = StringDecoder.decode(new byte[]{},new byte[]{});

    /**
     * Set in onCreate and cleared in onDestroy; handlePushEvent does nothing while it is null.
     */
    private DWebView dWebView;
    /**
     * Splash methods check this with instanceof, so after onDestroy nulls it they do nothing.
     */
    private InjectJSContainer mInjectJSContainer;
    /**
     * The single listener currently registered for this page; each addBatteryStateListener call
     * replaces it.
     */
    private BatteryStateManager.StateListener mBatteryStateListener;

    /**
     * Keeps at most one listener per page. The old listener is captured and the new one stored at
     * once, and the swap in the manager happens later on a background thread. Each battery change
     * is serialized with fastjson and sent as progress data, so the handler is never completed.
     * msg is not read.
     */
    @JavascriptInterface
    public void addBatteryStateListener(JSONObject msg, final CompletionHandler handler) {
        BatteryStateManager.StateListener lastStateLister = mBatteryStateListener;
        mBatteryStateListener = new BatteryStateManager.StateListener() {
            @Override
            public void onStateChanged(BatteryStateManager.BatteryStateLevel stateLevelBean) {
                handler.setProgressData(JSON.toJSONString(stateLevelBean));
            }
        };
        // The lambda reads the field when it runs, not the listener just built. If onDestroy has
        // nulled the field by then, the null check skips adding.
        BackgroundRunner.execute(() -> {
            if (lastStateLister != null) {
                BatteryStateManager.getInstance().removeListener(lastStateLister);
            }
            if (mBatteryStateListener != null) {
                BatteryStateManager.getInstance().addListener(mBatteryStateListener);
            }
        });
    }

    /**
     * Returned to the page synchronously; msg is not read.
     */
    @JavascriptInterface
    public long getBatteryTime(JSONObject msg) {
        return BatteryStateManager.getInstance().getTime();
    }

    /**
     * Relays the container's splash result to the page. If the container is not a
     * SplashWebContainer, the call returns without using the handler.
     */
    @JavascriptInterface
    public void getOuterPageStatus(JSONObject msg, final CompletionHandler handler) {
        StringDecoder.decode(new byte[]{},new byte[]{});
        String message = StringDecoder.decode(new byte[]{},new byte[]{})+msg.toString();
        // Local copy, so the background lambda keeps the container seen at call time even if
        // onDestroy clears the field.
        InjectJSContainer container = mInjectJSContainer;
        if (container instanceof SplashWebContainer) {
            BackgroundRunner.execute(() -> {
                ((SplashWebContainer) container).onSplashResult(new TabCallback() {
                    // Each of the three callbacks hands its value to the DSBridge handler
                    // unchanged.
                    @Override
                    public void complete(String retValue) {
                        StringDecoder.decode(new byte[]{},new byte[]{});
                        String completeMessage = StringDecoder.decode(new byte[]{},new byte[]{})+retValue;
                        handler.complete(retValue);
                    }

                    @Override
                    public void setProgressData(String value) {
                        StringDecoder.decode(new byte[]{},new byte[]{});
                        String progressMessage = StringDecoder.decode(new byte[]{},new byte[]{})+value;
                        handler.setProgressData(value);
                    }

                    @Override
                    public void complete() {
                        StringDecoder.decode(new byte[]{},new byte[]{});
                        StringDecoder.decode(new byte[]{},new byte[]{});
                        handler.complete();
                    }
                });
            });
        }
    }

    /**
     * EventBus delivers on the main thread, where WebView calls such as evaluateJavascript must
     * run. A null event or an empty payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePushEvent(PushManager.PushEvent pushEvent) {
        if (pushEvent == null) {
            return;
        }
        String payload = pushEvent.getPayload();
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        if (dWebView != null) {
            try {
                // Parsing first drops any payload that is not a JSON object. The parsed object's
                // string form is placed between two decoded strings to build the script. A parse
                // failure is printed and the event is dropped.
                JSONObject jsonObject = new JSONObject(payload);
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = StringDecoder.decode(new byte[]{},new byte[]{})+jsonObject;
                dWebView.evaluateJavascript(StringDecoder.decode(new byte[]{},new byte[]{})+jsonObject+StringDecoder.decode(new byte[]{},new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must come before the bridge methods that use the web view or container. EventBus throws if
     * the same subscriber registers twice, so each onCreate needs one matching onDestroy.
     */
    @Override
    public void onCreate(DWebView dWebView, InjectJSContainer injectJSContainer) {
        this.dWebView = dWebView;
        mInjectJSContainer = injectJSContainer;
        EventBus.getDefault().register(this);
    }

    /**
     * Unlike the add path, the listener is removed synchronously on the calling thread.
     */
    @Override
    public void onDestroy(DWebView dWebView) {
        if (mBatteryStateListener != null) {
            BatteryStateManager.getInstance().removeListener(mBatteryStateListener);
            mBatteryStateListener = null;
        }
        this.dWebView = null;
        this.mInjectJSContainer = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * 预加载开屏
     */
    @JavascriptInterface
    public void preloadSplashScreen(JSONObject msg) {
        StringDecoder.decode(new byte[]{},new byte[]{});
        String message = StringDecoder.decode(new byte[]{},new byte[]{})+msg.toString();
        String adSourceId = msg.optString(StringDecoder.decode(new byte[]{},new byte[]{}), "");
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (!adSourceId.isEmpty() && currentActivity != null) {
            StringDecoder.decode(new byte[]{},new byte[]{});
            String preloadMessage = StringDecoder.decode(new byte[]{},new byte[]{})+adSourceId;
            ComponentManager.ComponentFactory.getInstance().getSplashProvider().preloadSplash(currentActivity, adSourceId, 1, null);
        }
    }

    /**
     * 重置电池当前时间
     */
    @JavascriptInterface
    public void resetBatteryTime(JSONObject msg) {
        BatteryStateManager.getInstance().resetTime();
    }

    /**
     * 展示开屏
     */
    @JavascriptInterface
    public void showSplashScreen(final JSONObject msg, CompletionHandler handler) {
        StringDecoder.decode(new byte[]{},new byte[]{});
        String message = StringDecoder.decode(new byte[]{},new byte[]{})+msg;
        InjectJSContainer container = mInjectJSContainer;
        if (container instanceof SplashWebContainer) {
            BackgroundRunner.execute(() -> {
                String adSourceId = "";
                boolean isCurrentActivity = true;
                if (msg != null) {
                    isCurrentActivity = msg.optBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), true);
                    adSourceId = msg.optString(StringDecoder.decode(new byte[]{},new byte[]{}), "");
                }
                if (!adSourceId.isEmpty()) {
                    ((SplashWebContainer) container)
                            .onSplashRequest(adSourceId, isCurrentActivity, new SplashAdCallback(adSourceId, handler));
                }
            });
        }
    }

    /**
     * One instance per splash request. Every ad event writes a status code under the same decoded
     * key and resends the one shared resultJson. Codes: show 1, failed 2, load 3, load fail 4,
     * error 5, close 6, skip 7, timeout 8, present 9, reward 10. Keys from earlier events stay in
     * place. For example, a message from onAdError is still present when a later onAdClose sends
     * code 6.
     */
    public class SplashAdCallback extends AdListenerAdapter {
        private String position;
        private CompletionHandler handler;
        private AdInfo adInfo;

        public SplashAdCallback(String position, CompletionHandler handler) {
            this.position = position;
            this.handler = handler;
            // resultJson is already built here, because Java runs field initializers before the
            // constructor body even though the field is declared below.
            try {
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), position);
            } catch (Exception e) {}
        }

        private final JSONObject resultJson = new JSONObject();

        /**
         * Until this is called, fillAdInfo adds nothing.
         */
        public void setAdInfo(AdInfo adInfo) {
            this.adInfo = adInfo;
        }
        public AdInfo getAdInfo() {
            return adInfo;
        }

        @Override
        public void onAdLoad() {
            super.onAdLoad();
            try {
                // For example, onAdLoad followed by onAdShow sends the same object twice, first
                // with status 3 and then with 1.
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdLoadFail() {
            super.onAdLoadFail();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdFailed(String errMsg) {
            super.onAdFailed(errMsg);
            try {
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdError(StatusInfo statusInfo) {
            super.onAdError(statusInfo);
            try {
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), 5);
                // The error text goes under a second key and stays in resultJson for later events.
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), statusInfo.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }
        /**
         * Adds the ad id, source and price to res in place. The source type is added only when it
         * is non-null. Because callers pass resultJson, these fields persist across events.
         * JSONObject.put rejects a NaN or infinite price with JSONException, which is printed, and
         * the put calls after it are skipped.
         */
        public void fillAdInfo(JSONObject res) {
            if (adInfo != null) {
                String adSource = adInfo.getAdSource();
                String adId = adInfo.getAdId();
                double price = adInfo.getPrice();

                try {
                    res.put(StringDecoder.decode(new byte[]{},new byte[]{}), adId);
                    res.put(StringDecoder.decode(new byte[]{},new byte[]{}), adSource);
                    AInfoAdSourceType adSourceType = adInfo.getSourceType();
                    if (adSourceType != null) {
                        res.put(StringDecoder.decode(new byte[]{},new byte[]{}), adSourceType.getType());
                    }
                    res.put(StringDecoder.decode(new byte[]{},new byte[]{}), price);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only setProgressData is called, so the page receives a stream of updates and the handler
         * is never completed. The handler parameter shadows the field, but every caller passes the
         * field.
         */
        public void sendResult(JSONObject res, CompletionHandler handler) {
            fillAdInfo(res);
            handler.setProgressData(res.toString());
            StringDecoder.decode(new byte[]{},new byte[]{});
            String message = StringDecoder.decode(new byte[]{},new byte[]{})+res;
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdTimeout() {
            super.onAdTimeout();

            try {
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), 8);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdSkip() {
            super.onAdSkip();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), 7);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), 6);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

        @Override
        public void onAdReward() {
            super.onAdReward();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), 10);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);

        }

        @Override
        public void onAdPresent() {
            super.onAdPresent();
            try {
                resultJson.put(StringDecoder.decode(new byte[]{},new byte[]{}), 9);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendResult(resultJson, handler);
        }

    }

    /**
     * coin 成功
     */
    @JavascriptInterface
    public void yywCoinSuccess(JSONObject msg) {
        StringDecoder.decode(new byte[]{},new byte[]{});
        String message = StringDecoder.decode(new byte[]{},new byte[]{})+msg.toString();
        ComponentManager.ComponentFactory.getInstance().getUserProvider().onCoinSuccess();
    }

    /**
     * 启动应用
     */
    @JavascriptInterface
    public void yywLaunchMyApp(final JSONObject msg) {
        if (msg != null) {
            StringDecoder.decode(new byte[]{},new byte[]{});
            String message = StringDecoder.decode(new byte[]{},new byte[]{})+msg.toString();
            ComponentManager.ComponentFactory.getInstance().getUserProvider().launchMyApp(msg, new Callback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    if (!aBoolean) {
                        // Saved before the branch, so the push is stored whichever navigation
                        // follows.
                        PushManager.getInstance().savePush(msg.toString());

                        String target = msg.optString(StringDecoder.decode(new byte[]{},new byte[]{}));
                        // A target equal to the decoded constant goes through ActivityNavigator
                        // with both flags false. Any other target, including a missing one (""),
                        // opens a fixed ARouter path.
                        if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(target)) {
                            ActivityNavigator.INSTANCE.navigate(false, false);
                        } else {
                            ARouter.getInstance().build(StringDecoder.decode(new byte[]{},new byte[]{})).navigation();
                        }
                    }

                }
            });
        }
    }
}
