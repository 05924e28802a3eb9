package com.syvetor.basis.componentprovider.syh.bean;

/** A loaded ad of a position that is not shown yet. */
public class ValidCache {
    /**
     * Public fields, null and zero until the service fills them.
     */
    public String positionId;
    public String adId;
    public double ecpm;
}
