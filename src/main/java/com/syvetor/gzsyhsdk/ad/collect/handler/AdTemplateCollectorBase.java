package com.syvetor.gzsyhsdk.ad.collect.handler;

/** Knows an SDK's ad object of type T and the name of its member that holds the ad's fields (key). */
public abstract class AdTemplateCollectorBase<T> extends AdFieldHandler {
    /**
     * Set by subclasses. It stays null until they set it.
     */
    protected String key;
}
