package com.syvetor.debugtool.model.subitem;

import android.content.Context;
import android.view.View;

/** One row of the debug panel. */
public abstract class DebugModelItem {
    /**
     * Runs each time the panel is shown, so it must return a new view, since a view can have only
     * one parent.
     */
    public abstract View createView(Context context);
}
