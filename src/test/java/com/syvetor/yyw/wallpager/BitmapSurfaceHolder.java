/*
 * A SurfaceHolder backed by a single bitmap, for tests of code that draws to a surface. lockCanvas
 * clears the bitmap and returns a canvas over it. unlockCanvasAndPost stores a copy as the last
 * frame and increments the frame count, both under the holder's monitor, as are the getters, so a
 * drawing thread and the test read consistent values. Callbacks are only collected; the test fires
 * them through created() and destroyed(). The sizing and format setters do nothing.
 */
package com.syvetor.yyw.wallpager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test surface: each frame is drawn into one bitmap and counted; the test fires the surface's callbacks. */
class BitmapSurfaceHolder implements SurfaceHolder {
    /**
     * A copy-on-write list lets created() and destroyed() iterate safely even if a callback adds
     * or removes itself during the loop.
     */
    final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    final Bitmap bitmap;
    /**
     * The frame count is guarded by the holder's monitor and read through frames().
     */
    private int frames;
    private Bitmap lastFrame;

    BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    synchronized int frames() {
        return frames;
    }

    /** A copy of the last frame posted. */
    synchronized Bitmap lastFrame() {
        return lastFrame;
    }

    void created() {
        for (Callback callback : callbacks) {
            callback.surfaceCreated(this);
        }
    }

    void destroyed() {
        for (Callback callback : callbacks) {
            callback.surfaceDestroyed(this);
        }
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public Canvas lockCanvas() {
        // eraseColor(0) makes every pixel transparent, so each frame starts blank.
        bitmap.eraseColor(0);
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        // The dirty rectangle is ignored and the whole bitmap is cleared.
        return lockCanvas();
    }

    @Override
    public synchronized void unlockCanvasAndPost(Canvas canvas) {
        // The copy is needed because the next lockCanvas erases the shared bitmap; without it,
        // lastFrame would be wiped by the following frame.
        lastFrame = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        frames++;
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Rect getSurfaceFrame() {
        // The reported frame always matches the bitmap's dimensions.
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
