package com.syvetor.gzsyhsdk.ad.loader.base;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;
import com.syvetor.gzsyhsdk.ad.node.AdLoaderNode;
import com.syvetor.gzsyhsdk.adsource.tbguzhen.base.AdSource;

/** Where a per-source loader's ad comes from: source, placement, kind and price. */
public class AdLoadContext {
    public AdSource source;
    public String sourceId;
    public String positionId;
    public AInfoAdSourceType sourceType;
    public String adName;
    public double ecpm;
    public int priority;
    public int biddingType;
    public int weight;
    /**
     * Set by the AdLoaderNode constructor to the node built on this context, so one context points
     * at one node.
     */
    public AdLoaderNode loader;
}
