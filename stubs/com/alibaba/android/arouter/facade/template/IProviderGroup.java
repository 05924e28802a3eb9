package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** Part of the ARouter replacement: a module's providers by interface name, as arouter-compiler generates them. */
public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
