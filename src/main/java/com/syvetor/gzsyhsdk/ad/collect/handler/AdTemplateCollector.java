/*
 * Binds the collector base to AdTemplate values, setting its key from a decoded byte pair and
 * leaving the ignore list empty.
 */
package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.vipgift.StringDecoder;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * 处理AdTemplate类型字段的收集器
 */
public class AdTemplateCollector extends AdTemplateCollectorBase<AdTemplate> {
    public AdTemplateCollector() {
        this.key = StringDecoder.decode(new byte[]{},
                new byte[]{});
        this.ignoredFields = new String[]{};
    }

    @Override
    protected boolean isTargetType(Object fieldObject) {
        // Null gives false, and AdTemplate subclasses also match.
        return fieldObject instanceof AdTemplate;
    }
}
