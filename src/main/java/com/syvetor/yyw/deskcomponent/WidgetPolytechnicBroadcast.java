/*
 * Handles widget broadcasts by comparing the intent action against a fixed list and running the
 * first branch that matches. The update action refreshes widget state at once. The scan action
 * opens the scan page directly. Every other branch reads PolytechnicManager.isEnabled, calls
 * check, and in the callback posts a runnable through runSafely. That runnable records a click
 * source and, unless the ad config blocks the action, opens one or more pages. The static flags
 * isIdle and adPageRequested are shared with other code, and this receiver only ever moves them
 * away from their initial values.
 */
package com.syvetor.yyw.deskcomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ComponentManager.ComponentFactory;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.StatusBarUtils;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.analytics.RedPocketTracker;
import com.syvetor.yyw.analytics.WidgetStateTracker;
import com.syvetor.yyw.cache.ClickCacheStore;
import com.syvetor.yyw.event.RefreshEvent;
import com.syvetor.yyw.utils.ActivityNavigator;
import com.syvetor.yyw.utils.AppRefresher;
import com.syvetor.yyw.utils.PolytechnicManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class WidgetPolytechnicBroadcast extends BroadcastReceiver {

    // 是否空闲状态
    public static boolean isIdle = true;

    // 是否已调用过请求广告页方法
    public static boolean adPageRequested = false;

    // 非空时交由工具类执行
    public static void runSafely(final Runnable target) {
        // A null target is dropped without any call, so callers need no null check of their own.
        if (target == null) return;
        // All callback work in onReceive goes through this method rather than running inline
        // inside onResult.
        StatusBarUtils.post(target);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The tracking hook runs before the null check, so it is called even for a null intent.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (null == intent) return;
        // Each comparison below calls equals on the decoded string, not on action, so a null
        // action matches no branch and the method ends without error.
        String action = intent.getAction();
        // 更新widget
        if (BaseAppWidgetProvider.updateAction.equals(action)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // 发送刷新事件
            EventBus.getDefault().post(new RefreshEvent());
            AppRefresher.refresh();
            WidgetStateTracker.setEnabled(true);
            ClickCacheStore.markClicked(true);
            // Returning here keeps an update broadcast from reaching any of the later action
            // checks.
            return;
        }
        // 刷新4x1小组件后打开广告页
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // 标记不在空闲状态
            isIdle = false;
            adPageRequested = true;

            // The flag is read once and captured by the callback and lambda, so the page opened
            // later uses the value from receive time even if it changes meanwhile.
            boolean enabled = PolytechnicManager.INSTANCE.isEnabled(null);
            // The success argument is never read; the callback takes the same path whether check
            // reports true or false.
            PolytechnicManager.INSTANCE.check(enabled, new Callback<Boolean>() {

                @Override
                public void onResult(Boolean success) {
                    // Only this branch records the charge click and refreshes the 4x1 widget, and
                    // it does both before posting the runnable and outside the ad-block check.
                    ClickCacheStore.onChargeClick();
                    // 主动更新4x1小组件
                    RechargeAppWidgetProvider4x1.updateWidgets(AppContextHolder.getContext());

                    // 执行广播响应
                    WidgetPolytechnicBroadcast.runSafely(() -> {
                        // 记录点击来源
                        RedPocketTracker.clickSource = StringDecoder.decode(new byte[]{}, new byte[]{});
                        // 判断是否已屏蔽广告功能
                        if (!ComponentManager.FACTORY.getService().getAdConfig().isAdBlocked(action)) {
                            // The blocked check receives this branch's action, so blocking is
                            // decided per action rather than for the receiver as a whole.
                            WidgetPolytechnicActivity.openAdPageInternal(enabled);
                        }
                    });
                }
            });
            return;
        }
        // 打开扫一扫页面
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // 标记不在空闲状态
            isIdle = false;

            // This branch skips PolytechnicManager.check and the ad-block check, opens the page
            // synchronously with the application context, and leaves adPageRequested unchanged.
            WidgetPolytechnicActivity.goToScanPage(AppContextHolder.getContext());
            return;
        }
        // 打开大转盘
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // 标记不在空闲状态
            isIdle = false;
            adPageRequested = true;

            boolean enabled = PolytechnicManager.INSTANCE.isEnabled(null);
            PolytechnicManager.INSTANCE.check(enabled, new Callback<Boolean>() {

                @Override
                public void onResult(Boolean success) {
                    // 执行广播响应
                    WidgetPolytechnicBroadcast.runSafely(() -> {
                        // 记录点击来源
                        RedPocketTracker.clickSource = StringDecoder.decode(new byte[]{}, new byte[]{});
                        // 判断是否已屏蔽广告功能
                        if (!ComponentManager.FACTORY.getService().getAdConfig().isAdBlocked(action)) {
                            // Both pages open only when the action is not blocked, with the big
                            // wheel requested before the ad page.
                            WidgetPolytechnicActivity.goToBigWheel();
                            WidgetPolytechnicActivity.openAdPageInternal(enabled);
                        }
                    });
                }
            });
            return;
        }
        // 打开红包页面
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // 标记不在空闲状态
            isIdle = false;
            adPageRequested = true;

            boolean enabled = PolytechnicManager.INSTANCE.isEnabled(null);
            PolytechnicManager.INSTANCE.check(enabled, new Callback<Boolean>() {

                @Override
                public void onResult(Boolean success) {
                    // 执行广播响应
                    WidgetPolytechnicBroadcast.runSafely(() -> {
                        // 记录点击来源
                        RedPocketTracker.clickSource = StringDecoder.decode(new byte[]{}, new byte[]{});
                        // 判断是否已屏蔽广告功能
                        if (!ComponentManager.FACTORY.getService().getAdConfig().isAdBlocked(action)) {
                            // The red pocket page is requested before the ad page, and the same
                            // enabled value is passed on to openAdPageInternal.
                            WidgetPolytechnicActivity.goToGetRedPocket();
                            WidgetPolytechnicActivity.openAdPageInternal(enabled);
                        }
                    });
                }
            });
            return;
        }
        // 通过导航器打开页面
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // 标记不在空闲状态
            isIdle = false;
            adPageRequested = true;
            boolean enabled = PolytechnicManager.INSTANCE.isEnabled(null);
            PolytechnicManager.INSTANCE.check(enabled, new Callback<Boolean>() {

                @Override
                public void onResult(Boolean success) {
                    // 执行广播响应
                    WidgetPolytechnicBroadcast.runSafely(() -> {
                        // 记录点击来源
                        RedPocketTracker.clickSource = StringDecoder.decode(new byte[]{}, new byte[]{});
                        // Kept in a local variable so the blocked check and the permission check
                        // below use the same factory reference.
                        ComponentManager factory = ComponentManager.FACTORY;
                        // 判断是否已屏蔽广告功能
                        if (!factory.getService().getAdConfig().isAdBlocked(action)) {
                            // The first navigate argument is true only when disabled and the top
                            // activity lacks permission: enabled gives (false, false), disabled
                            // with permission gives (false, false), disabled without permission
                            // gives (true, false).
                            if (!enabled) {
                                if (factory.getService().getPermissionChecker()
                                        .hasPermission(com.blankj.utilcode.util.ActivityUtils.getTopActivity())) {
                                    ActivityNavigator.INSTANCE.navigate(false, false);
                                } else {
                                    ActivityNavigator.INSTANCE.navigate(true, false);
                                }
                            } else {
                                ActivityNavigator.INSTANCE.navigate(false, false);
                            }
                        }
                    });
                }
            });
            return;
        }
        // 打开红包页面
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            // This body is the same as the earlier red pocket branch; only the action string it
            // matches differs.
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // 标记不在空闲状态
            isIdle = false;
            adPageRequested = true;
            boolean enabled = PolytechnicManager.INSTANCE.isEnabled(null);
            PolytechnicManager.INSTANCE.check(enabled, new Callback<Boolean>() {

                @Override
                public void onResult(Boolean success) {
                    // 执行广播响应
                    WidgetPolytechnicBroadcast.runSafely(() -> {
                        // 记录点击来源
                        RedPocketTracker.clickSource = StringDecoder.decode(new byte[]{}, new byte[]{});
                        // 判断是否已屏蔽广告功能
                        if (!ComponentManager.FACTORY.getService().getAdConfig().isAdBlocked(action)) {
                            WidgetPolytechnicActivity.goToGetRedPocket();
                            WidgetPolytechnicActivity.openAdPageInternal(enabled);
                        }
                    });
                }
            });
            return;
        }
        // 打开红包页面
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            // As the last branch it has no return, and control reaches the end of onReceive either
            // way.
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // 标记不在空闲状态
            isIdle = false;
            adPageRequested = true;

            boolean enabled = PolytechnicManager.INSTANCE.isEnabled(null);
            PolytechnicManager.INSTANCE.check(enabled, new Callback<Boolean>() {

                @Override
                public void onResult(Boolean success) {
                    // 执行广播响应
                    WidgetPolytechnicBroadcast.runSafely(() -> {
                        // 记录点击来源
                        RedPocketTracker.clickSource = StringDecoder.decode(new byte[]{}, new byte[]{});
                        // 判断是否已屏蔽广告功能
                        if (!ComponentManager.FACTORY.getService().getAdConfig().isAdBlocked(action)) {
                            WidgetPolytechnicActivity.goToGetRedPocket();
                            WidgetPolytechnicActivity.openAdPageInternal(enabled);
                        }
                    });
                }
            });
        }
    }
}
