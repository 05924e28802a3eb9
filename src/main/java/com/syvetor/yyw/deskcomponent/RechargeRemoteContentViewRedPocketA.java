/*
 * Builds the red-pocket A widget content by switching a RemoteViews between a content block and a
 * limit-click block. updateRemoteViews asks ConfigManager for a switch. Inside that callback it
 * refreshes the shared red-pocket task state when needed. It then hides the content and shows the
 * limit block when either the daily or the click limit holds. With the switch off or no limit
 * reached, the content block shows and the limit block is hidden. The caller's callback gets true
 * once the request has been made.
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
import com.syvetor.yyw.R;
import com.syvetor.yyw.config.ConfigManager;
import com.syvetor.yyw.redpocket.RedPocketStateHolder;
import com.syvetor.vipgift.StringDecoder;

public class RechargeRemoteContentViewRedPocketA extends FrameLayout {

    public RechargeRemoteContentViewRedPocketA(@NonNull Context context) {
        this(context, null);
    }

    public RechargeRemoteContentViewRedPocketA(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeRemoteContentViewRedPocketA(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.recharge_component_view_red_pocket_a, this);
        updateRemoteViews(this, null);
    }

    /**
     * Targets that are neither RemoteViews nor View return at once, and callback is then never
     * called.
     */
    public static void updateRemoteViews(Object target, Callback<Boolean> callback) {
        RemoteViews remoteViews = null;
        if (target instanceof RemoteViews) {
            remoteViews = (RemoteViews) target;
        } else if (target instanceof View) {
        } else {
            return;
        }
        if (remoteViews != null){
            RemoteViews contentViews =  remoteViews;
            // Visibility is set only inside this callback, so the layout follows the switch value
            // whenever the callback runs.
            ConfigManager.getInstance()
                    .requestSwitch(new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean response) {

                            // response is unboxed, so it must be non-null. Only true runs the
                            // refresh and the limit checks.
                            if(response) {
                                // The state is refreshed before the limits are read so that both
                                // checks use current values.
                                if(RedPocketStateHolder.instance.getTaskState().needsRefresh()) {
                                    RedPocketStateHolder.instance.getTaskState().refresh();
                                }

                                // The daily and click limits lead to the same layout here:
                                // content_rl is gone and limit_click_fl is visible.
                                if(RedPocketStateHolder.instance.getTaskState().isDailyLimitReached()) {
                                    //隐藏 content block，显示 limit click block
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    contentViews.setViewVisibility(R.id.content_rl, View.GONE);
                                    contentViews.setViewVisibility(R.id.limit_click_fl, View.VISIBLE);
                                } else if(RedPocketStateHolder.instance.getTaskState().isClickLimited()) {
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    contentViews.setViewVisibility(R.id.content_rl, View.GONE);
                                    contentViews.setViewVisibility(R.id.limit_click_fl, View.VISIBLE);
                                } else {

                                    //否则显示 content block
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    StringDecoder.decode(new byte[]{}, new byte[]{});
                                    // Every branch sets both blocks, so afterwards exactly one of
                                    // content_rl and limit_click_fl is visible.
                                    contentViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                                    contentViews.setViewVisibility(R.id.limit_click_fl, View.GONE);
                                }
                            } else {
                                //否则显示 content block
                                contentViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                                contentViews.setViewVisibility(R.id.limit_click_fl, View.GONE);
                            }

                        }
                    });

        }

        // This is reported once requestSwitch returns, independent of the switch value and of the
        // chosen layout.
        if (callback != null) {
            callback.onResult(true);
        }
    }

}
