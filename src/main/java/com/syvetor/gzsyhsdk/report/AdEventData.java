/*
 * Loaders fill it through its setters and AdEventLogger serializes it whole, so its field names
 * become the keys of the reported JSON.
 */
package com.syvetor.gzsyhsdk.report;

/** One ad event as it is reported: the request, the source and the result. */
public class AdEventData {
    public String placementId;
    public String adPosId;
    public String sessionId;
    public String requestId;
    public int adType;
    /**
     * AdEventLogger also uses this as the event's name.
     */
    public String adTypeDesc;
    public String adId;
    public String adName;
    public String sourceTypeName;
    public String sourceName;
    /**
     * Text here, unlike the numeric adSourceType of AdSessionInfo.
     */
    public String sourceType;
    public int retryCount;
    public long duration;
    public long loadTime;
    /**
     * errorCode defaults to 0 and errorMsg to null unless they are set.
     */
    public int errorCode;
    public String errorMsg;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdTypeDesc(String adTypeDesc) {
        this.adTypeDesc = adTypeDesc;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    /**
     * Only sourceTypeName and loadTime have getters; the other fields are public and are accessed
     * as fields.
     */
    public String getSourceTypeName() {
        return sourceTypeName;
    }

    public void setSourceTypeName(String sourceTypeName) {
        this.sourceTypeName = sourceTypeName;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Stored as errorMsg, so the reported key is errorMsg, not errorMessage.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMsg = errorMessage;
    }
}
