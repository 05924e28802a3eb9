/*
 * Builds a debug-panel section titled App information with four text rows: package name, version
 * name, the device id from NetRequestHelper, and the phone's manufacturer, model and API level.
 */
package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.syvetor.basis.net.NetRequestHelper;
import com.syvetor.basis.utils.AppUtils;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;

/** The debug panel's section about this install: package, version, device id and the phone. */
public class InformationDisplay {
    public static DebugModel createModel(Activity activity) {
        // The phone row joins manufacturer and model with a space, e.g. maker X and model Y on API
        // 33 give "Phone: X Y, API 33".
        return DebugModel.newDebugModel(activity, "App information")
                .appendItem(row("Package: " + activity.getPackageName()))
                .appendItem(row("Version: " + AppUtils.getVersionName(activity, activity.getPackageName())))
                .appendItem(row("Device id: " + NetRequestHelper.getDeviceId(activity)))
                .appendItem(row("Phone: " + Build.MANUFACTURER + " " + Build.MODEL + ", API " + Build.VERSION.SDK_INT));
    }

    /**
     * Each row is an anonymous DebugModelItem that builds a fresh TextView whenever the panel asks
     * for its view, capturing only the text.
     */
    private static DebugModelItem row(String text) {
        return new DebugModelItem() {
            @Override
            public View createView(Context context) {
                TextView view = new TextView(context);
                view.setText(text);
                return view;
            }
        };
    }
}
