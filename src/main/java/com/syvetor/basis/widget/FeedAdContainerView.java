package com.syvetor.basis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layer over a web page that holds its feed ads: each ad's own group is attached here at its width, moved to
 * the page's coordinates and shown or hidden as the page asks.
 */
public class FeedAdContainerView extends FrameLayout {
    private static final long MOVE_MILLIS = 200;

    public FeedAdContainerView(Context context) {
        super(context);
    }

    public FeedAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the ad's group (once) at the given width, or the full width when it is not positive. */
    public void attachGroup(int width, ViewGroup group) {
        // Already attached here: a second call does not change its width.
        if (group.getParent() == this) {
            return;
        }
        // A view may have only one parent, so the group leaves the old one first.
        if (group.getParent() instanceof ViewGroup) {
            ((ViewGroup) group.getParent()).removeView(group);
        }
        // The height wraps the content; a width of 0 or -1 gives the full width.
        addView(group, new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void updateGroupVisibility(ViewGroup group, boolean visible) {
        if (group != null) {
            // INVISIBLE, not GONE, so the group keeps its size and layout while hidden.
            group.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Moves the group to (x, y) in this layer, at once or in a short animation, and shows or hides it. */
    public void positionGroup(ViewGroup group, int x, int y, boolean visible, boolean immediately) {
        int[] origin = new int[2];
        getLocationInWindow(origin);
        // x and y are window coordinates; this layer's own window offset is taken off, so x 300
        // with the layer at 40 gives 260.
        float targetX = x - origin[0];
        float targetY = y - origin[1];
        if (immediately) {
            group.setX(targetX);
            group.setY(targetY);
        } else {
            // An animated move lasts 200 ms, and visibility changes at once, not when the move
            // ends.
            group.animate().x(targetX).y(targetY).setDuration(MOVE_MILLIS).start();
        }
        updateGroupVisibility(group, visible);
    }
}
