/*
 * Inflates the red pocket C layout and provides a static helper that decides whether a widget's
 * RemoteViews show the main content or the limit overlay. ConfigManager's switch gates the
 * decision: when it is on, the shared RedPocketStateHolder task state chooses between the two
 * views, and when it is off the content is shown. The optional callback then receives true.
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
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.R;
import com.syvetor.yyw.config.ConfigManager;
import com.syvetor.yyw.redpocket.RedPocketStateHolder;

public class RechargeRemoteContentViewRedPocketC extends FrameLayout {
    public RechargeRemoteContentViewRedPocketC(@NonNull Context context) {
        this(context, null);
    }

    public RechargeRemoteContentViewRedPocketC(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Both shorter constructors end here; the helper then gets this View itself, so it toggles
     * nothing and, with a null callback, reports nothing.
     */
    public RechargeRemoteContentViewRedPocketC(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.recharge_component_view_red_pocket_c, RechargeRemoteContentViewRedPocketC.this);
        applyRedPocketVisibility(RechargeRemoteContentViewRedPocketC.this, null);
    }

    /**
     * The parameter is typed as Object so that RemoteViews and View targets share one entry point;
     * only RemoteViews have their visibility edited.
     */
    public static void applyRedPocketVisibility(Object view, final Callback<Boolean> callback) {
        final RemoteViews remoteViews;
        if (view instanceof RemoteViews) {
            remoteViews = (RemoteViews) view;
        } else if (view instanceof View) {
            remoteViews = null;
        } else {
            // Any other type, null included, returns before the callback runs.
            return;
        }

        // Only desktop RemoteViews get their limit overlay toggled
        if (null != remoteViews) {
            ConfigManager.getInstance().requestSwitch(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean redOn) {
                    if (redOn) {
                        RedPocketStateHolder stateHolder = RedPocketStateHolder.instance;
                        // Task state that needs a refresh is refreshed first, so that both limit
                        // checks below read current values.
                        if (stateHolder.getTaskState().needsRefresh()) {
                            stateHolder.getTaskState().refresh();
                        }
                        // The click limit is tested before the daily limit, and either one hides
                        // content_rl and shows limit_click_fl; the content is shown only when
                        // neither holds.
                        if (stateHolder.getTaskState().isClickLimited()) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            remoteViews.setViewVisibility(R.id.content_rl, View.GONE);
                            remoteViews.setViewVisibility(R.id.limit_click_fl, View.VISIBLE);
                        } else if (stateHolder.getTaskState().isDailyLimitReached()) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            remoteViews.setViewVisibility(R.id.content_rl, View.GONE);
                            remoteViews.setViewVisibility(R.id.limit_click_fl, View.VISIBLE);
                        } else {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            remoteViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.limit_click_fl, View.GONE);
                        }
                    } else {
                        remoteViews.setViewVisibility(R.id.content_rl, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.limit_click_fl, View.GONE);
                    }
                }
            });
        }
        // The callback runs after requestSwitch is called, not from its result, and gets true
        // whichever views ended up visible.
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
