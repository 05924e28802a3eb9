/*
 * Shows an overlay view on top of the current activity's content frame, with at most one instance
 * per class-name tag. The constructor inflates the layout and leaves the view GONE. showLater
 * waits 100 ms through BackgroundRunner, then showDelayed finds the activity from the view's
 * context, posts attachTo on the content view and sets the view visible at once. hide reverses
 * this by hiding the view and removing it from its parent. Window focus changes are passed on to a
 * listener that must be set beforehand.
 */
package com.syvetor.basis.adloader;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.R;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.thread.BackgroundRunner;

public class ACView extends FrameLayout {
    private final Context hostContext;
    /**
     * Must be set before the view gets window focus, because onWindowFocusChanged calls it with no
     * null check.
     */
    private Callback<Boolean> windowFocusListener;

    public ACView(@NonNull Context context) {
        this(context, null);
    }

    public ACView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ACView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;

        // Inflates with this FrameLayout as root, so the layout's children become direct children
        // of this view.
        LayoutInflater.from(context).inflate(R.layout.basis_gz_a_c, this);

        setupViews();

        // Starts hidden, so nothing shows until showDelayed runs.
        setVisibility(GONE);
    }

    private void setupViews() {
    }

    // Adds this view to the content view, replacing another instance tagged with the same class name.
    private void attachTo(View viewGroup, String tag) {
        // The tag is the runtime class name, so whatever this search finds in the content subtree
        // is cast as an instance of this class.
        ACView delegate = viewGroup.findViewWithTag(tag);
        ViewGroup parent = (ViewGroup) viewGroup;

        if (delegate != null) {
            // Already attached under this tag, so there is nothing to replace or add.
            if (delegate == this) {
                return;
            }
            // Removes the other instance so only one overlay per tag stays on screen.
            parent.removeView(delegate);
        }
        setTag(tag);

        // A view that still has a parent cannot be added elsewhere, because ViewGroup.addView
        // throws IllegalStateException, so any old parent is dropped first.
        detach();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Wraps its content and sits at the right edge of the content frame.
        layoutParams.gravity = Gravity.RIGHT;
        parent.addView(this, layoutParams);

        // Moves to the end of the child order so it draws above the other content children.
        bringToFront();
    }

    private void showDelayed() {
        attachToActivity();
        // Visibility is set right away, while the attach itself waits in the content view's
        // message queue.
        setVisibility(VISIBLE);
    }

    public void setWindowFocusListener(Callback<Boolean> windowFocusListener) {
        this.windowFocusListener = windowFocusListener;
    }

    public void hide() {
        setVisibility(GONE);
        detach();
    }

    /**
     * Does nothing when the view has no parent, so calling it repeatedly is harmless.
     */
    public void detach() {
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public void showLater() {
        BackgroundRunner.postDelayed(this::showDelayed, 100L);
    }

    public void attachToActivity() {
        // If the context has no activity, nothing is attached.
        Activity activity = ActivityUtils.getActivityByContext(getContext());
        if (activity != null) {
            final View contentView = activity.findViewById(android.R.id.content);
            final String tag = getClass().getName();
            if (contentView instanceof ViewGroup) {
                // post defers the add until the content view processes its queue, outside any
                // layout pass that is running now.
                contentView.post(() -> attachTo(contentView, tag));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        windowFocusListener.onResult(hasWindowFocus);
    }
}
