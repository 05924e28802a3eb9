/*
 * Overlays an animated pointing finger on the top activity's content view, next to the first
 * visible view whose text contains a decoded hint string. show stores the config and callback, and
 * then a two-step post (content view, then tagHandler) runs attachToContent. attachToContent
 * replaces any older overlay carrying the same class-name tag and starts locateTarget.
 * locateTarget polls the hierarchy every 200 ms until the target appears or the retry budget runs
 * out, then places the overlay beside the target or in the top-right corner. showWithAnimation
 * fades the finger in and loops a diagonal float, and when dismissDelay is positive it later fades
 * out and calls dismiss.
 */
package com.syvetor.basis.web.view.webdialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.R;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.DimenUtils;
import com.syvetor.vipgift.StringDecoder;

public class FingerHintView extends FrameLayout {
    private View fingerContainer;
    private View finger;
    private Config config;
    private Runnable onShown;
    private ValueAnimator floatAnimator;
    private final Handler retryHandler;
    /**
     * Overwritten from Config.maxRetry on every attach, so this default applies only before the
     * first attach.
     */
    private int maxRetryCount = 20;
    /**
     * Counts failed lookups in the current attach, and also decides when onShown fires (see
     * locateTarget).
     */
    private int retryCount = 0;
    /**
     * Taken from the gz_dp_80 resource; it shifts the finger left of and below the target, and it
     * is also the top margin of the fallback position.
     */
    private final int fingerOffset;
    /**
     * Taken from the gz_dp_56 resource and used only by the fallback top-right position.
     */
    private final int rightMargin;

    private Handler dismissHandler;
    private Handler tagHandler;

    public FingerHintView(@NonNull Context context) {
        this(context,null);
    }

    public FingerHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FingerHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.basic_big_text_toast_view4_finger,this);
        fingerOffset = DimenUtils.dpToPx(R.dimen.gz_dp_80);
        rightMargin = DimenUtils.dpToPx(R.dimen.gz_dp_56);
        // All three handlers use the main looper, so retries, attaches and dismissal all run on
        // the UI thread.
        retryHandler = new Handler(Looper.getMainLooper());
        initViews();
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        fingerContainer = findViewById(R.id.fl_finger);
        finger = findViewById(R.id.finger);
        dismissHandler = new Handler(Looper.getMainLooper());
        tagHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 使用配置和回调显示手指提示
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void show(Config config, Runnable shownCallback) {
        this.config = config;
        this.onShown = shownCallback;
        // The overlay stays invisible until showWithAnimation runs, so nothing shows while the
        // target is still being searched for.
        setVisibility(INVISIBLE);
        postAttach();
    }

    /**
     * 隐藏手指提示并从其父容器中移除自身
     */
    public void dismiss() {
        // Clearing these stops pending lookups and attaches, so a dismissed overlay is not
        // re-added afterwards.
        retryHandler.removeCallbacksAndMessages(null);
        tagHandler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
        removeFromParent();
    }

    /**
     * 将自身安排附加到内容视图
     */
    private void postAttach() {
        Activity activity = ActivityUtils.getTopActivity();
        // With no top activity the call ends here: nothing is attached and the shown callback
        // never runs.
        if (activity == null) return;
        View contentView = activity.findViewById(android.R.id.content);
        // The class name serves as the tag, so a newer FingerHintView replaces an older one in the
        // same content view.
        String tag = getClass().getName();
        if (contentView instanceof ViewGroup) {
            contentView.post(() -> scheduleAttach(contentView, tag));
        }
    }

    private void scheduleAttach(View contentView, String tag) {
        // Clearing first means that several show calls in quick succession leave only the last
        // scheduled attach.
        tagHandler.removeCallbacksAndMessages(null);
        tagHandler.postDelayed(()->attachToContent(contentView, tag),0);
    }

    /**
     * 将自身附加到内容视图
     */
    private void attachToContent(View contentView, String tag) {
        try {
            ViewGroup decorView = (ViewGroup) contentView;
            // findViewWithTag checks the content view itself and its whole subtree, not just its
            // direct children.
            FingerHintView existingFinger = contentView.findViewWithTag(tag);
            if (existingFinger != null) {
                if (existingFinger == this) {
                    // 如果已经附加，则直接显示
                    showWithAnimation();
                    return;
                } else {
                    // 如果是旧的手指提示，则移除它
                    decorView.removeView(existingFinger);
                }
            }

            setTag(tag);
            removeFromParent();
            // The counters are reset on each attach so that a re-show gets a fresh retry budget
            // from the new config; config must be non-null here.
            maxRetryCount = config.maxRetry;
            retryCount = 0;
            // this::runCallback reads the onShown field when it runs, so it reports to the
            // callback of the latest show call. Only the first lookup runs inside this try;
            // retries posted to retryHandler run outside it.
            locateTarget(decorView, this::runCallback, new Callback<View>() { @Override public void onResult(View targetView) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (targetView == null) {
                    // When no target turns up after all retries, the finger goes to the top-right
                    // corner, fingerOffset from the top and rightMargin from the right.
                    params.gravity = Gravity.RIGHT | Gravity.TOP;
                    params.setMargins(0, fingerOffset, rightMargin, 0);
                } else {
                    int[] location = new int[2];
                    targetView.getLocationOnScreen(location);
                    // Example: if the target is at (300, 500) and fingerOffset is 240 px, then x =
                    // 60 and y = 740, both on screen, so the finger is placed with left margin 60
                    // and top margin 740. A target at x = 200 gives x = -40, which falls back to
                    // the top-right corner.
                    int x = location[0] - fingerOffset;
                    int y = location[1] + fingerOffset;
                    if (x > 0 && y > 0 && x < ScreenUtils.getScreenWidth() && y < ScreenUtils.getScreenHeight()) {
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        params.setMargins(x, location[1] + fingerOffset, 0, 0);
                    } else {
                        params.gravity = Gravity.RIGHT | Gravity.TOP;
                        params.setMargins(0, fingerOffset, rightMargin, 0);
                    }
                }
                decorView.addView(FingerHintView.this, params);
                // Raises the overlay above siblings that were added to the content view earlier.
                bringToFront();
                showWithAnimation();
            }});
        } catch (Exception ignored) {
            // 忽略异常
        }
    }

    /**
     * 使用动画显示手指提示
     */
    private void showWithAnimation() {
        setVisibility(VISIBLE);
        // Cancelling both animations first lets this run again on an overlay that is already
        // visible, without a second float loop or a stale fade.
        fingerContainer.animate().cancel();
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        fingerContainer.animate()
                .alpha(1)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        float floatDistance = DimenUtils.dpToPxFloat(R.dimen.gz_dp_10);
                        // The value goes 0, then the gz_dp_10 distance, then back to 0 in each 800
                        // ms cycle. It repeats forever (-1 means infinite) until dismiss,
                        // removeFromParent or another showWithAnimation cancels it.
                        floatAnimator = ValueAnimator.ofFloat(0, floatDistance,0);
                        floatAnimator.setInterpolator(new LinearInterpolator());
                        floatAnimator.addUpdateListener(animator -> applyFloat(animator));
                        floatAnimator.setRepeatCount(-1);
                        floatAnimator.setDuration(800);
                        floatAnimator.start();

                        long dismissDelay = config.dismissDelay;
                        // A delay of zero or less keeps the finger on screen until dismiss is
                        // called from outside.
                        if (dismissDelay > 0) {
                            // Only one auto-dismiss is pending at a time, so a re-show restarts
                            // the countdown.
                            dismissHandler.removeCallbacksAndMessages(null);
                            dismissHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fingerContainer.animate().cancel();
                                    if (floatAnimator != null) {
                                        floatAnimator.cancel();
                                    }
                                    fingerContainer.animate()
                                            .alpha(0)
                                            .setDuration(300)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    dismiss();
                                                }
                                            })
                                            .start();
                                }
                            }, dismissDelay);
                        }
                    }

                    private void applyFloat(ValueAnimator animator) {
                        float value = (Float) animator.getAnimatedValue();
                        // The same value with opposite signs moves the finger diagonally right and
                        // up, then back.
                        finger.setTranslationX(value);
                        finger.setTranslationY(-value);
                    }
                })
                .start();
    }

    /**
     * 在视图层级中定位目标视图
     */
    private void locateTarget(ViewGroup decorView, Runnable onShown, Callback<View> callback) {
        retryHandler.removeCallbacksAndMessages(null);
        // Each attempt rescans the full hierarchy under the content view.
        View targetView = findViewContaining(StringDecoder.decode(new byte[]{},new byte[]{} ), decorView);
        if (targetView == null) {
            // With maxRetry 20, scans happen at retryCount 0 through 21. That makes 22 scans over
            // about 4.2 s (21 delays of 200 ms) before the lookup gives up with null.
            if(retryCount > maxRetryCount) {
                callback.onResult(null);
                return;
            }
            retryHandler.removeCallbacksAndMessages(null);
            retryCount++;
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // On the tenth retry onShown fires even though the target is still missing.
                    // With a maxRetry below 9 this point is never reached.
                    if(retryCount == 10) {
                        onShown.run();
                    }
                    locateTarget(decorView, onShown, callback);
                }
            },200);
            return;
        }
        // A target found before the tenth retry is reported now. From the tenth retry on, the
        // posted runnable has already reported it, so this path does not run onShown again.
        if (retryCount < 10) {
            // 第十次重试时已通知过
            onShown.run();
        }
        callback.onResult(targetView);
    }

    /**
     * 执行外部传入的回调
     */
    private void runCallback() {
        onShown.run();
    }

    /**
     * 在视图层级中查找包含特定提示的 TextView
     */
    private View findViewContaining(String hint, ViewGroup contentView) {
        // The search is depth-first over children in order, and the first match wins.
        int childCount = contentView.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = contentView.getChildAt(i);
            if (childView instanceof ViewGroup) {
                // Subtrees of BigTextToastView are skipped, so text inside them is never taken as
                // the target.
                if(childView instanceof BigTextToastView) {
                    continue;
                }
                View foundView = findViewContaining(hint, (ViewGroup) childView);
                // A match inside a child group counts only if it is visible; otherwise the scan
                // moves on to the next sibling.
                if (foundView != null && foundView.getVisibility() == VISIBLE) {
                    return foundView;
                }
            } else if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                CharSequence text = textView.getText();
                if (text != null && text.toString().contains(hint)) {
                    if(childView.getVisibility() == VISIBLE) {
                        return childView;
                    }
                    // A matching TextView that is not visible yields its parent instead, and the
                    // caller one level up still checks that parent for visibility.
                    ViewParent parent = childView.getParent();
                    if(parent instanceof View){
                        return (View) parent;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 从其当前父容器中移除自身
     */
    private void removeFromParent() {
        // Stopping the animations first keeps the float loop from running on a detached view.
        fingerContainer.animate().cancel();
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    /**
     * 用于配置手指提示行为的类
     */
    public static class Config {
        /**
         * Milliseconds passed to postDelayed after the fade-in ends; 0 or less turns off
         * auto-dismiss.
         */
        public long dismissDelay;
        /**
         * Number of 200 ms retries before the top-right fallback is used.
         */
        public int maxRetry;
    }

}
