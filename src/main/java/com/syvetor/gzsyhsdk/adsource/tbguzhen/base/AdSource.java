package com.syvetor.gzsyhsdk.adsource.tbguzhen.base;

import android.app.Activity;

import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;

/** One ad source: its SDK is started once (loadAd answers when it is), then it serves loads. */
public abstract class AdSource {
    /**
     * Set by onInitDone and cleared by onInitFailed. It is volatile so a write on one thread is
     * seen by readers on others.
     */
    private volatile boolean loaded;

    /**
     * Does nothing here; a source may override it.
     */
    public void init(Activity context) {
    }

    /** Starts the source's SDK if it is not started yet and answers through the params' callback. */
    public abstract void loadAd(AdSourceParams adSourceParams);

    public abstract GZSourceType getSourceType();

    /** Whether the SDK has started. */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Ready means the SDK has started; a source may narrow this.
     */
    public boolean isReady() {
        return isLoaded();
    }

    /** Starts the source's SDK for the request's listener. */
    public void init(InitRequest request) {
        // Same start as loadAd. Only the request's listener is read here, not its context or
        // appId.
        loadAd(new AdSourceParams(new AdSourceCallback() {
            @Override
            public void success() {
                request.listener.success();
            }

            @Override
            public void fail(int code, String message) {
                request.listener.fail(code, message);
            }
        }));
    }

    protected void onInitDone() {
        loaded = true;
    }

    protected void onInitFailed() {
        loaded = false;
    }

    public interface AdSourceCallback {
        void success();

        void fail(int code, String message);
    }

    public static class AdSourceParams {
        public AdSourceCallback callback;

        public AdSourceParams(AdSourceCallback callback) {
            this.callback = callback;
        }
    }

    public static class InitRequest {
        public android.content.Context context;
        public String appId;
        public InitListener listener;
    }

    public interface InitListener {
        void success();

        void fail(int code, String failMessage);
    }
}
