/*
 * A plain mutable record of where an ad came from: source name, platform, source and position ids,
 * ad kind, eCPM, ranking fields and a JSON object of extras. Every field starts unset, with
 * references null and numbers zero.
 */
package com.syvetor.basis.componentprovider.syh.bean;

import org.json.JSONObject;

/** Which source and placement an ad came from, as the ad layer describes it. */
public class AdSourceInfo {
    private String adSourceName;
    private String adPlatform;
    private String sourceId;
    private String positionId;
    /**
     * Null until set. Once set, getType on it gives the config number, from 1 for reward video to
     * 6 for banner.
     */
    private AInfoAdSourceType sourceType;
    private double ecpm;
    /**
     * Priority, bidding type and weight have setters but no getters, so nothing outside this class
     * can read them back.
     */
    private int priority;
    private int biddingType;
    private int weight;
    /**
     * Holds the JSONObject reference it is given, so later changes to that object show through
     * getExtraInfo.
     */
    private JSONObject extraInfo;

    public String getAdSourceName() {
        return adSourceName;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public AInfoAdSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(AInfoAdSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
