package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/** Part of the ARouter replacement: a module's groups, as arouter-compiler generates them. */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
