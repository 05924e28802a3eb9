package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** Part of the ARouter replacement: a group's routes, as arouter-compiler generates them. */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
