package com.syvetor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.syvetor.main.R;

/**
 * The start flow's splash: shown once attached, complete after SHOW_MILLIS or when the user taps skip; then it
 * goes away unless the host intercepts that, and the host hears it as skipped.
 */
public class SplashScreen extends FrameLayout {
    public static final long SHOW_MILLIS = 2000;

    public interface SplashCallback {
        void onSplashShown();

        void onSplashComplete();

        void onSplashSkipped();

        void onSplashAdClicked();

        boolean interceptSplashInVisible(Runnable runnable);
    }

    private SplashCallback callback;
    private boolean completed;
    /**
     * One Runnable instance, so removeCallbacks can cancel the pending completion.
     */
    private final Runnable completeTask = this::complete;

    public SplashScreen(Context context) {
        super(context);
    }

    public SplashScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A callback set after the splash is on the window hears at once that it is shown. */
    public void setCallback(SplashCallback callback) {
        this.callback = callback;
        // Covers a callback set after attach, which onAttachedToWindow could not tell. Setting a
        // callback again tells it again.
        if (callback != null && isAttachedToWindow()) {
            callback.onSplashShown();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View skip = findViewById(R.id.tv_splash_skip);
        if (skip != null) {
            skip.setOnClickListener(v -> complete());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onSplashShown();
        }
        // Each attach posts a new timer. Detaching cancels it, so a detached splash never
        // completes by time.
        postDelayed(completeTask, SHOW_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(completeTask);
        super.onDetachedFromWindow();
    }

    private void complete() {
        // The skip tap and the timer both land here; only the first counts.
        if (completed) {
            return;
        }
        completed = true;
        removeCallbacks(completeTask);
        // Without a callback the splash is marked complete but stays visible.
        if (callback == null) {
            return;
        }
        callback.onSplashComplete();
        Runnable hide = () -> {
            setVisibility(GONE);
            callback.onSplashSkipped();
        };
        // The host may keep hide and run it later. Until then the splash stays visible and
        // onSplashSkipped is not sent.
        if (!callback.interceptSplashInVisible(hide)) {
            hide.run();
        }
    }
}
