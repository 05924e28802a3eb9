/*
 * Builds the RemoteViews for the 4x1 recharge widget layout. The constructor binds four entry
 * areas to activity PendingIntents and leaves two limit views without one. updateContent hands the
 * refresh, together with the caller's callback, to RechargeRemoteContentView4x1.updateRemoteViews.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.callback.Callback;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.R;

public class RechargeRemoteWidget4x1 extends BaseWidgetRemoteViews{
    public RechargeRemoteWidget4x1(Context context) {
        super(context.getPackageName(), R.layout.recharge_component_view_4x1);

        Intent wechatReview = new Intent();
        wechatReview.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Each entry passes its own request code, from 1 to 4; distinct request codes keep
        // otherwise equal intents from sharing a single PendingIntent under FLAG_UPDATE_CURRENT.
        PendingIntent receiveIntent = PendingIntentHelper.getActivity(context, 1, wechatReview, PendingIntent.FLAG_UPDATE_CURRENT);
        this.setOnClickPendingIntent(R.id.wechat_received_rl, receiveIntent);

        Intent wechatScanCode = new Intent();
        wechatScanCode.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PendingIntent scanIntent = PendingIntentHelper.getActivity(context, 2, wechatScanCode, PendingIntent.FLAG_UPDATE_CURRENT);
        this.setOnClickPendingIntent(R.id.wechat_scan_ll, scanIntent);

        Intent wheel = new Intent();
        wheel.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PendingIntent wheelIntent = PendingIntentHelper.getActivity(context, 3, wheel, PendingIntent.FLAG_UPDATE_CURRENT);
        this.setOnClickPendingIntent(R.id.big_wheel_ll, wheelIntent);

        Intent redPocket = new Intent();
        redPocket.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        PendingIntent redPocketIntent = PendingIntentHelper.getActivity(context, 4, redPocket, PendingIntent.FLAG_UPDATE_CURRENT);
        this.setOnClickPendingIntent(R.id.get_red_pocket_ll, redPocketIntent);

        // The time limit and daily limit views get a null PendingIntent, so taps on them are bound
        // to no activity.
        this.setOnClickPendingIntent(R.id.time_limit_fl, null);

        this.setOnClickPendingIntent(R.id.daily_limit_iv, null);
    }

    @Override
    public void updateContent(Callback<Boolean> callback) {
        RechargeRemoteContentView4x1.updateRemoteViews(this, callback);
    }
}
