/*
 * Holds one debug-panel section: a title and the rows DebugTool lists under it. appendItem adds
 * rows in order and returns the section for chaining; the context passed to the factories is not
 * kept.
 */
package com.syvetor.debugtool.model;

import android.content.Context;

import com.syvetor.debugtool.model.subitem.DebugModelItem;
import com.syvetor.debugtool.model.subitem.DebugModelItemButtonFac;

import java.util.ArrayList;
import java.util.List;

/** One section of the debug panel: a title and its items. */
public class DebugModel {
    private final String title;
    private final List<DebugModelItem> items = new ArrayList<>();

    private DebugModel(String title) {
        this.title = title;
    }

    public static DebugModel newDebugModel(Context context, String title) {
        return new DebugModel(title);
    }

    // a section that is one button running the action (DebugLauncher)
    public static DebugModel newDebugModel(Context context, String title, Runnable action) {
        // The title serves as both the section heading and the button label, and a tap runs the
        // given action.
        return new DebugModel(title).appendItem(new DebugModelItemButtonFac().create(
                new DebugModelItemButtonFac.MISettingButton(title) {
                    @Override
                    public void onClick(Context context) {
                        action.run();
                    }
                }));
    }

    public DebugModel appendItem(DebugModelItem item) {
        items.add(item);
        return this;
    }

    public String getTitle() {
        return title;
    }

    public List<DebugModelItem> getItems() {
        // The live list is returned, so rows a caller adds to it also show in the panel.
        return items;
    }
}
