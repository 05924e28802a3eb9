/*
 * Collects debug sections and shows them in one scrolling dialog. with and create both make a
 * fresh tool; addModel appends sections in order, and show builds every row from them at call
 * time, so sections added afterwards need another show.
 */
package com.syvetor.debugtool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.debugtool.model.DebugModel;
import com.syvetor.debugtool.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;

/** The debug panel: a dialog over the top activity listing each model's title and items. */
public class DebugTool {
    private final Context context;
    private final List<DebugModel> models = new ArrayList<>();

    private DebugTool(Context context) {
        this.context = context;
    }

    public static DebugTool with(Context context) {
        return new DebugTool(context);
    }

    public static DebugTool create(Context context) {
        return new DebugTool(context);
    }

    public DebugTool addModel(DebugModel model) {
        models.add(model);
        return this;
    }

    public Dialog show() {
        // A dialog needs an activity context, so any other context is swapped for the activity on
        // top.
        Context host = context instanceof Activity ? context : ActivityUtils.getTopActivity();
        LinearLayout list = new LinearLayout(host);
        list.setOrientation(LinearLayout.VERTICAL);
        for (DebugModel model : models) {
            TextView title = new TextView(host);
            // Each section's bold title goes above its rows, and each row builds its own view with
            // the host context.
            title.setText(model.getTitle());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            list.addView(title);
            for (DebugModelItem item : model.getItems()) {
                list.addView(item.createView(host));
            }
        }
        ScrollView scroll = new ScrollView(host);
        scroll.addView(list);
        Dialog dialog = new Dialog(host);
        dialog.setContentView(scroll);
        dialog.show();
        // The dialog is returned so the caller can dismiss it.
        return dialog;
    }
}
