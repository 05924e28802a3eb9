/*
 * Fills RedPocketReceivedActivity's launch fields from its intent; a missing extra leaves a field
 * at its current value.
 */
package com.syvetor.yyw.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** RedPocketReceivedActivity's @Autowired injector, as arouter-compiler's Autowired processor writes it. */
public class RedPocketReceivedActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    RedPocketReceivedActivity substitute = (RedPocketReceivedActivity)target;
    substitute.appForegroundBeforeLaunch = substitute.getIntent().getBooleanExtra("appForegroundBeforeLaunch", substitute.appForegroundBeforeLaunch);
    // getExtras() is null for an intent with no extras, so it is checked before reading "from".
    substitute.from = substitute.getIntent().getExtras() == null ? substitute.from : substitute.getIntent().getExtras().getString("from", substitute.from);
  }
}
