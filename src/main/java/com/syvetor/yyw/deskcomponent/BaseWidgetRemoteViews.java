/*
 * Abstract RemoteViews base for a package's widget layout; subclasses fill in the content in
 * updateContent and report the outcome through a Boolean callback.
 */
package com.syvetor.yyw.deskcomponent;

import android.widget.RemoteViews;

import com.syvetor.basis.callback.Callback;

abstract class BaseWidgetRemoteViews extends RemoteViews {
    public BaseWidgetRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    /**
     * @param callback gets the result
     */
    abstract void updateContent(Callback<Boolean> callback);
}
