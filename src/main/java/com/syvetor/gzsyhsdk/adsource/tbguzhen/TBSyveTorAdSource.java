/*
 * Starts the hhbt ad SDK at most once at a time and hands the result to every caller that asked
 * while startup was running. The first loadAd call wins a compare-and-set on the initializing flag
 * and does the startup. Later calls either succeed at once when isLoaded reports true, or park
 * their callback in a shared list. notifySuccess and notifyFailure answer the starting caller's
 * callback, then drain that list. A failure clears the flag so a later loadAd can retry, while
 * success leaves it set.
 */
package com.syvetor.gzsyhsdk.adsource.tbguzhen;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.syvetor.basis.config.ServerConfig;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.ConfigChecker;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.base.AdSource;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.hhbt.sdk.TBSyveTorAd;
import com.syvetor.hhbt.sdk.TBSyveTorAdConfig;
import com.syvetor.hhbt.sdk.TBSyveTorCustomController;
import com.syvetor.hhbt.sdk.TBSyveTorNetworkInitListener;
import com.syvetor.vipgift.StringDecoder;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TBSyveTor 广告源 — 对接 hhbt SDK，串行化初始化
 */
public class TBSyveTorAdSource extends AdSource {

    /**
     * Holds callbacks from loadAd calls that arrived while another call was starting the SDK. The
     * copy-on-write list lets a thread add a callback while another thread iterates the list
     * without getting a ConcurrentModificationException.
     */
    private final List<AdSourceCallback> pendingCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Only the first loadAd sets this to true, and only notifyFailure sets it back to false, so
     * after a success every later call takes the early-return path.
     */
    private final AtomicBoolean initializing = new AtomicBoolean(false);

    private void notifySuccess(AdSourceCallback initCallback) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String msg = getSourceType().getName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        // The base-class state is updated before any callback runs.
        onInitDone();
        if (initCallback != null) {
            initCallback.success();
        }
        for (AdSourceCallback cb : pendingCallbacks) {
            // remove returns true for only one caller, so if two notifications drain the list at
            // the same time, each callback still fires only once.
            if (pendingCallbacks.remove(cb)) {
                cb.success();
            }
        }
    }

    private void notifyFailure(int code, String msg, AdSourceCallback initCallback) {
        String errorMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Clearing the flag before the callbacks run means a callback that calls loadAd from fail
        // starts a fresh attempt rather than waiting in the list.
        initializing.set(false);
        onInitFailed();
        if (initCallback != null) {
            initCallback.fail(code,errorMsg);
        }
        for (AdSourceCallback cb : pendingCallbacks) {
            if (pendingCallbacks.remove(cb)) {
                cb.fail(code,errorMsg);
            }
        }
    }

    /**
     * 运行时检测 TBSyveTor SDK 是否可用。
     */
    public static boolean isSdkAvailable() {
        // Using the class literal forces TBSyveTorAd to load. When the SDK is not packaged, this
        // throws an Error such as NoClassDefFoundError, which the Throwable catch turns into
        // false.
        try {
            Class<?> clazz = TBSyveTorAd.class;
            return true;
        } catch (Throwable t) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = GZSourceType.TO_BID + StringDecoder.decode(new byte[]{}, new byte[]{});
            return false;
        }
    }

    @Override
    public void init(Activity context) {
        super.init(context);
    }

    @Override
    public void loadAd(AdSourceParams adSourceParams) {
        boolean success = false;
        // For example, with two concurrent calls, the first finds false, sets it to true and goes
        // on to start the SDK. The second finds true and enters this branch.
        if (!initializing.compareAndSet(false, true)) {
            if (adSourceParams.callback != null) {
                if (isLoaded()) {
                    adSourceParams.callback.success();
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String msg = getSourceType().getName() + StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String msg = getSourceType().getName() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    pendingCallbacks.add(adSourceParams.callback);
                }
            }
            // A waiting call with a null callback returns without any notice.
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});

        String appId = ServerConfig.getAppId();
        // A missing app id fails with code -1 before the SDK is touched. This goes through
        // notifyFailure, so the flag is reset and any waiting callbacks fail too.
        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = getSourceType().getName() + StringDecoder.decode(new byte[]{}, new byte[]{});
            notifyFailure(-1, StringDecoder.decode(new byte[]{}, new byte[]{}), adSourceParams.callback);
            return;
        }

        // The settings go on the shared SDK instance before startWithAppId, so they are in place
        // when startup runs.
        TBSyveTorAd ad = TBSyveTorAd.sharedAds();
        ad.setAdult(true);
        ad.setPersonalizedAdvertisingOn(true);
        ad.setDebugEnable(ConfigChecker.isDebugEnabled());
        ad.setWxOpenAppId(ServerConfig.getWxOpenAppId());

        ad.setSupportMultiProcess(true);

        // The controller turns down location, phone state, Wi-Fi state, external writes and the
        // Android ID. It reads the tag from the manager's cache each time the SDK asks for it.
        TBSyveTorAdConfig config = new TBSyveTorAdConfig.Builder()
                .customController(new TBSyveTorCustomController() {

                    @Override
                    public String getTag() {
                        return GZSyhManager.Companion.getInstance().getCachedTag();
                    }

                    @Override
                    public boolean canUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean canUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean canUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean canUseAndroidId() {
                        return false;
                    }
                })
                .build();
        String cause = "";
        try {
            // The listener is set before startWithAppId so that channel callbacks fired during
            // startup are received.
            ad.setNetworkInitListener(new TBSyveTorNetworkInitListener() {
                @Override
                public void onAdChannelNetworkInited(int channelId, Object object) {
                    switch (channelId) {
                        // 广点通渠道
                        case 16:
                            // A one-entry map whose value is false is passed to the GlobalSetting
                            // class imported from com.qq.e.
                            Map<String, Boolean> convOptimizeInfo = new HashMap<>();
                            convOptimizeInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                            GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);
                            break;
                        // 百度渠道
                        case 21:
                            // The instanceof check guards the cast. Any other object type is left
                            // alone.
                            if (object instanceof BDAdConfig.Builder) {
                                BDAdConfig.Builder builder = (BDAdConfig.Builder) object;
                                builder.putExtraParam(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                builder.putExtraParam(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            break;
                    }
                }

                // Per-channel failures are ignored and do not change the overall success value.
                @Override
                public void onAdChannelNetworkFail(int channelId, int errorCode, String msg) {
                }

                @Override
                public void onAdChannelNetworkInite(int channelId) {

                }
            });
            // The outcome depends only on the boolean that startWithAppId returns. If it throws,
            // success stays false and the exception text is kept in cause.
            success = ad.startWithAppId(AppContextHolder.getContext(), appId, config);
        } catch (Exception e) {
            cause = String.valueOf(e);
        }

        if (success) {
            notifySuccess(adSourceParams.callback);
        } else {
            // cause is still empty when startWithAppId returned false without throwing.
            notifyFailure(-1, getSourceType().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + cause, adSourceParams.callback);
        }
    }

    @Override
    public GZSourceType getSourceType() {
        // The source type is fixed, and its name is the prefix used in the messages built above.
        return GZSourceType.TO_BID;
    }
}
