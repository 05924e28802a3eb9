package com.alibaba.android.arouter.facade.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Part of the ARouter replacement: the optional JSON service for object extras (none is registered here). */
public interface SerializationService extends IProvider {
}
