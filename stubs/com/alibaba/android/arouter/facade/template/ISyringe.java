package com.alibaba.android.arouter.facade.template;

/** Part of the ARouter replacement: fills a target's @Autowired fields from its intent. */
public interface ISyringe {
    void inject(Object target);
}
