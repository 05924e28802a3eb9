/*
 * Shows a big-text toast inside the top activity's content view, fading it in and, when a positive
 * delay is set, fading it out and removing it afterwards. showWithConfig stores the config,
 * applies the text size and posts the attach; attachTo then adds the view and calls showAnimated.
 * Because the view is tagged with its class name, a content view holds at most one toast: another
 * instance is replaced, and the same instance just replays its fade-in. The config must be set
 * before showAnimated runs, since it reads the text and delay from it.
 */
package com.syvetor.basis.web.view.webdialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.R;

public class BigTextToastView extends FrameLayout {


    /**
     * text is parsed as HTML, textSize is in dp and applied only when positive, and autoHideDelay
     * is in milliseconds, where zero or less keeps the toast until dismiss is called.
     */
    public static class ToastConfig {
        public String text;
        public float textSize;
        public long autoHideDelay;
    }

    private View contentView;
    private TextView textView;
    private View backgroundView;
    private ToastConfig config;
    /**
     * Runs the auto-hide on the main thread; it is cleared before each new schedule, so only the
     * latest hide is pending.
     */
    private Handler handler;

    public BigTextToastView(@NonNull Context context) {
        this(context, null);
    }

    public BigTextToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigTextToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.basic_big_text_toast_view4, this);
        initViews();
    }

    private void detachFromParent() {
        // Stops any running fade before the view leaves its parent.
        contentView.animate().cancel();

        ViewParent vp = getParent();
        // instanceof also rejects null.
        if (vp != null && vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(this);
        }
    }

    private void attachTo(View container, String tag) {
        try {
            ViewGroup vg = (ViewGroup) container;
            // The tag is the class name, so this finds any toast of this class already in the
            // container.
            BigTextToastView sameToast = container.findViewWithTag(tag);
            if (sameToast != null) {
                // This instance is already attached, so it replays the fade-in without being
                // re-added.
                if (sameToast == this) {
                    // 已在显示，重新播放显示动画
                    showAnimated();
                    return;
                }
                vg.removeView(sameToast);
            }

            setTag(tag);
            // addView fails for a view that still has a parent, so any old parent is dropped
            // first.
            detachFromParent();

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            vg.addView(this, lp);
            bringToFront();

            showAnimated();

        } catch (Exception e) {
        }
    }

    private void attachToCurrentActivity() {
        Activity activity = ActivityUtils.getTopActivity();
        // With no top activity nothing is attached and the view stays INVISIBLE.
        if (activity == null) {
            return;
        }

        View rootView = activity.findViewById(android.R.id.content);
        String tag = this.getClass().getName();
        if (rootView instanceof ViewGroup) {
            // Attaching is posted, so it happens after showWithConfig returns.
            rootView.post(() -> {
                attachTo(rootView, tag);
            });
        }
    }

    private void showAnimated() {
        // Text is set on every show, so a replay picks up the newest config.
        textView.setText(Html.fromHtml(config.text));

        // Alpha is reset to zero so each show fades in from fully transparent.
        contentView.setAlpha(0f);
        setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);

        contentView.animate().cancel();
        contentView.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Read when the fade-in ends. For example, a delay of 2000 gives 300 ms of
                        // fade-in, 2000 ms fully shown, then 300 ms of fade-out before dismiss.
                        final long delay = config.autoHideDelay;
                        if (delay > 0) {
                            // Clears any earlier pending hide so a replay restarts the countdown.
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        contentView.animate().cancel();
                                        contentView.animate()
                                                .alpha(0f)
                                                .setDuration(300)
                                                .setListener(new AnimatorListenerAdapter() {
                                                    @Override
                                                    public void onAnimationEnd(Animator animation) {
                                                        super.onAnimationEnd(animation);
                                                        // Runs once the fade-out ends, hiding the view and
                                                        // removing it from its parent.
                                                        BigTextToastView.this.dismiss();
                                                    }
                                                }).start();
                                    }
                                }, delay);
                        }

                    }
                }).start();
    }

    private void initViews() {
        textView = findViewById(R.id.text1);
        backgroundView = findViewById(R.id.dialog_bg);
        contentView = findViewById(R.id.rl_content);
        // The main looper ensures the delayed hide touches views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }


    public void dismiss() {
        setVisibility(View.GONE);
        detachFromParent();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void showWithConfig(ToastConfig config) {
        // When the size is not positive, the size already on the TextView is kept.
        if (config.textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.textSize);
        }
        this.config = config;
        // Stays hidden until showAnimated makes it VISIBLE.
        setVisibility(View.INVISIBLE);
        attachToCurrentActivity();
    }
}
