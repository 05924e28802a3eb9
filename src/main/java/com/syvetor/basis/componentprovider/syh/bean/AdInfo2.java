package com.syvetor.basis.componentprovider.syh.bean;

/** One shown ad, as kept in the records (fastjson bean). */
public class AdInfo2 {
    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
