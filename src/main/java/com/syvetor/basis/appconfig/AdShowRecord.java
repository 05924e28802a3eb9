/*
 * Holds one shown ad. create() takes the source, the position from the provider's request and the
 * current time, and leaves the scene and both exclusion flags at their defaults.
 */
package com.syvetor.basis.appconfig;

import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.syh.bean.AdSourceInfo;

/** One ad on screen: where it came from and how it counts. */
public class AdShowRecord {
    public String positionId;
    public AdSourceInfo sourceInfo;
    public String scene;
    /**
     * False by default, so AdShowTracker counts the show unless the caller sets this before
     * onAdShow.
     */
    public boolean excludeFromCount;
    public boolean excludeFromReport;
    public long showTime;

    public static AdShowRecord create(AdSourceInfo sourceInfo, AdProvider provider) {
        AdShowRecord record = new AdShowRecord();
        record.sourceInfo = sourceInfo;
        record.positionId = provider.getRequest().getPositionId();
        record.showTime = System.currentTimeMillis();
        return record;
    }
}
