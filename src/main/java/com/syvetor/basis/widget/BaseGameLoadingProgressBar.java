package com.syvetor.basis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A start-up loading bar: subclasses lay out the bar and run it over {@link #loadingDuration()}. */
public abstract class BaseGameLoadingProgressBar extends FrameLayout {
    /** How long the loading runs, in milliseconds. */
    public static final long DEFAULT_LOADING_DURATION = 5000L;

    /**
     * This is the only constructor, so every subclass must pass these three arguments on.
     */
    public BaseGameLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses may override this for another length; the default is 5 s.
     */
    public long loadingDuration() {
        return DEFAULT_LOADING_DURATION;
    }

    /** Stops the bar; subclasses stop their animations too. */
    public void release() {
    }
}
