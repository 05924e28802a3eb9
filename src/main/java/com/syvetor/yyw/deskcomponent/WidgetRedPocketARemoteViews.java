/*
 * Builds the remote views for red pocket layout A. The constructor sends a tap on content_rl to an
 * activity PendingIntent carrying a decoded action and sets limit_click_fl's click to null.
 * updateContent hands content filling and the callback to RechargeRemoteContentViewRedPocketA.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.callback.Callback;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.R;

public class WidgetRedPocketARemoteViews extends BaseWidgetRemoteViews {
    public WidgetRedPocketARemoteViews(Context context) {
        super(context.getPackageName(), R.layout.recharge_component_view_red_pocket_a);
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Request code 0 and FLAG_UPDATE_CURRENT are passed through to
        // PendingIntentHelper.getActivity.
        PendingIntent pendingIntent = PendingIntentHelper.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.content_rl, pendingIntent);
        setOnClickPendingIntent(R.id.limit_click_fl, null);
    }

    @Override
    public void updateContent(Callback<Boolean> callback) {
        RechargeRemoteContentViewRedPocketA.updateRemoteViews(this, callback);
    }
}
