package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for Airbnb Lottie's animation view (a renderer):
 * a plain view that shows whatever placeholder its layout gives it. It keeps the repeat count; it plays nothing, and
 * loading from a URL is not done here (no network): the URL is kept. Only what the app calls.
 */
public class LottieAnimationView extends ImageView {
    private int repeatCount;
    private String animationUrl;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Plays nothing here, unlike Lottie, which starts the animation.
     */
    public void playAnimation() {
    }

    public void cancelAnimation() {
    }

    public void setAnimationFromUrl(String url) {
        animationUrl = url;
    }
}
