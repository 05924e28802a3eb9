/*
 * Binds the filter base to AdTemplate values with an empty ignore list, in the same way as the
 * AdInfo filter.
 */
package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * 处理AdTemplate类型字段的筛选器
 */
public class AdTemplateFilter extends AdObjectFilterBase<AdTemplate> {
    public AdTemplateFilter() {
        this.ignoredFields = new String[]{};
    }

    @Override
    protected boolean isTargetType(Object fieldObject) {
        // Null gives false.
        return fieldObject instanceof AdTemplate;
    }

}
