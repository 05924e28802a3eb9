package com.syvetor.basis.componentprovider.yyw.widget;

import android.graphics.Canvas;

import com.syvetor.basis.callback.Callback;

/** A widget drawn over the live wallpaper by its host, which hands it the size, the frames and the taps. */
public interface FloatingWidget {
    void onSizeChanged(int width, int height);

    boolean isInTouchArea(float rawX, float rawY);

    void setReadyCallback(Callback<Boolean> callback);

    boolean isInitialized();

    boolean hasCurrentBitmap();

    void draw(Canvas canvas);

    void setPendingAction(Runnable action);

    boolean isActionStarted();

    void updateState();

    void onClick();
}
