/*
 * Builds the 4x1 recharge widget content, either as an inflated preview view or by setting
 * visibility and text on a RemoteViews. updateRemoteViews first shows or hides the received block
 * according to ClickCacheStore's clicked flag. It then asks ConfigManager for a switch. Inside
 * that callback it refreshes the shared red-pocket task state when needed and picks one of the
 * layouts from the daily and click limits. The caller's callback is told true once the switch
 * request has been made.
 */
package com.syvetor.yyw.deskcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetor.basis.callback.Callback;
import com.syvetor.yyw.cache.ClickCacheStore;
import com.syvetor.yyw.R;
import com.syvetor.yyw.config.ConfigManager;
import com.syvetor.yyw.redpocket.RedPocketStateHolder;
import com.syvetor.vipgift.StringDecoder;

public class RechargeRemoteContentView4x1 extends FrameLayout {

    public RechargeRemoteContentView4x1(@NonNull Context context) {
        this(context, null);
    }

    public RechargeRemoteContentView4x1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeRemoteContentView4x1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.recharge_component_view_4x1, this);
        updateRemoteViews(this, null);
    }

    /**
     * Targets that are neither RemoteViews nor View return at once, and callback is then never
     * called.
     */
    public static void updateRemoteViews(Object target, Callback<Boolean> callback) {
        boolean clicked = ClickCacheStore.hasClicked();
        RemoteViews remoteViews = null;
        if (target instanceof RemoteViews) {
            remoteViews = (RemoteViews) target;
        } else if (target instanceof View) {
        } else {
            return;
        }
        if (remoteViews != null){
            RemoteViews contentViews =  remoteViews;
            // A recorded click hides the received block and no click shows it. The click-limited
            // branch below can still hide it afterwards.
            if(clicked) {
                remoteViews.setViewVisibility(R.id.wechat_received_rl,View.GONE);
            }else {
                remoteViews.setViewVisibility(R.id.wechat_received_rl,View.VISIBLE);
            }
            // The content, time-limit and daily-limit blocks and all texts are set only inside
            // this callback, so they follow the switch value whenever the callback runs.
            ConfigManager.getInstance()
                    .requestSwitch(new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean response) {

                            // response is unboxed here, so it must be non-null. True enables the
                            // limit checks; false goes straight to the plain content layout.
                            if(response) {
                                // The state is refreshed first so that both limit checks below
                                // read updated values.
                                if(RedPocketStateHolder.instance.getTaskState().needsRefresh()) {
                                    RedPocketStateHolder.instance.getTaskState().refresh();
                                }

                                // The daily limit is checked before the click limit, so when both
                                // hold the content block stays visible with the daily-limit icon.
                                if(RedPocketStateHolder.instance.getTaskState().isDailyLimitReached()) {
                                    //显示 content block 与 daily limit 图标
                                    contentViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                                    contentViews.setViewVisibility(R.id.time_limit_fl, View.GONE);
                                    contentViews.setViewVisibility(R.id.daily_limit_iv,
                                            View.VISIBLE);
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                } else if(RedPocketStateHolder.instance.getTaskState().isClickLimited()) {

                                    // When click-limited, all four blocks are hidden, including
                                    // the received block that was set above from the click flag.
                                    contentViews.setViewVisibility(R.id.time_limit_fl, View.GONE);
                                    contentViews.setViewVisibility(R.id.daily_limit_iv,
                                            View.GONE);
                                    contentViews.setViewVisibility(R.id.content_rl, View.GONE);
                                    contentViews.setViewVisibility(R.id.wechat_received_rl, View.GONE);
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    StringDecoder.decode(new byte[]{}, new byte[]{});

                                } else {

                                    //否则显示 content block
                                    contentViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                                    contentViews.setViewVisibility(R.id.time_limit_fl, View.GONE);
                                    contentViews.setViewVisibility(R.id.daily_limit_iv,
                                            View.GONE);
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                }
                            } else {
                                //否则显示 content block
                                contentViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                                contentViews.setViewVisibility(R.id.time_limit_fl, View.GONE);
                                contentViews.setViewVisibility(R.id.daily_limit_iv,
                                        View.GONE);
                            }

                            // These texts are written after whichever branch ran, so every layout
                            // gets the same text updates.
                            contentViews.setTextViewText(R.id.wechat_scan_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            contentViews.setTextViewText(R.id.big_wheel_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            contentViews.setTextViewText(R.id.get_red_pocket_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            contentViews.setTextViewText(R.id.wechat_pay_text_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            contentViews.setTextViewText(R.id.received_today_text_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            contentViews.setTextViewText(R.id.today_income_num_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            contentViews.setTextViewText(R.id.today_income_unit_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            contentViews.setTextViewText(R.id.withdraw_right_now_tv, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    });
        }

        // This is sent right after requestSwitch returns, so the true result does not depend on
        // the switch value or on which layout was chosen.
        if (callback != null) {
            callback.onResult(true);
        }
    }

}
