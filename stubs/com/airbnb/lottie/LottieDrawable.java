package com.airbnb.lottie;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for Airbnb Lottie's LottieDrawable (the members the app calls). It renders
 * no animation: with a composition it fills its bounds with a plain placeholder colour whose shade follows the
 * progress; it keeps the progress.
 */
public class LottieDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LottieComposition composition;
    private float progress;
    private boolean flag;

    public boolean setComposition(LottieComposition composition) {
        if (this.composition == composition) {
            return false;
        }
        this.composition = composition;
        invalidateSelf();
        return true;
    }

    public LottieComposition getComposition() {
        return composition;
    }

    /** enableMergePathsForKitKatAndAbove: kept, no effect here. */
    public void enableMergePathsForKitKatAndAbove(boolean value) {
        flag = value;
    }

    /** setRepeatCount: the placeholder does not repeat. */
    public void setRepeatCount(int count) {
    }

    /** setProgress (0..1). */
    public void setProgress(float value) {
        progress = Math.max(0f, Math.min(1f, value));
        invalidateSelf();
    }

    /** getProgress. */
    public float getProgress() {
        return progress;
    }

    /** clearComposition: drops the animation and its progress. */
    public void clearComposition() {
        composition = null;
        progress = 0f;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (composition == null) {
            return;
        }
        // Green falls from 200 at progress 0 to 80 at progress 1, where Lottie draws the frame.
        paint.setColor(Color.argb(160, 255, 200 - (int) (progress * 120), 40));
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return composition == null ? -1 : composition.getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return composition == null ? -1 : composition.getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
