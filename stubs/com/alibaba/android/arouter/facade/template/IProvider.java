package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/** Part of the ARouter replacement: a service the router hands out, set up once with init(). */
public interface IProvider {
    void init(Context context);
}
