package com.syvetor.basis.componentprovider.syh.bean;

/** One shown ad, as kept in the records (fastjson bean). */
public class AdInfo {
    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    // what the web bridge hands the page about a splash ad
    private String adSource;
    /**
     * A plain double, so a record that gives no price reads 0.0.
     */
    private double price;
    /**
     * Null when no type was set, so check it before calling getType.
     */
    private AInfoAdSourceType sourceType;

    public String getAdSource() {
        return adSource;
    }

    public double getPrice() {
        return price;
    }

    public AInfoAdSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(AInfoAdSourceType sourceType) {
        this.sourceType = sourceType;
    }
}
