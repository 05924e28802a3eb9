package com.syvetor.gzsyhsdk.ad.collect.handler;

/** Knows an SDK's ad object of type T. */
public abstract class AdObjectFilterBase<T> extends AdFieldHandler {
}
