/*
 * Binds the filter base to AdInfo values, with an empty ignore list.
 */
package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.kwad.sdk.core.response.model.AdInfo;

/**
 * 处理AdInfo类型字段的筛选器
 */
public class AdInfoFilter extends AdObjectFilterBase<AdInfo> {
    public AdInfoFilter() {
        this.ignoredFields = new String[]{};
    }

    @Override
    protected boolean isTargetType(Object fieldObject) {
        // Null gives false, because instanceof never matches null; subclasses of AdInfo match too.
        return fieldObject instanceof AdInfo;
    }

}
