/*
 * Shows the chosen image file as a still wallpaper: init decodes it once into a bitmap, draw
 * stretches that bitmap to the screen rectangle, and update does nothing because nothing moves.
 * isLoaded follows the bitmap, which stays null when decoding fails, and release drops it, so
 * another init is needed afterwards.
 */
package com.syvetor.yyw.wallpager.renderer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/** A picture wallpaper: the file decoded once and drawn over the whole screen. */
public class DefaultRenderer implements WallpaperRenderer {
    private final Rect screen;
    private Bitmap bitmap;

    public DefaultRenderer(int height, int width) {
        this.screen = new Rect(0, 0, width, height);
    }

    @Override
    public void init() {
        String filePath = WallpaperFiles.currentFilePath();
        bitmap = BitmapFactory.decodeFile(filePath);
    }

    @Override
    public void update(long deltaMs) {
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, screen, null);
        }
    }

    @Override
    public void release() {
        bitmap = null;
    }

    @Override
    public boolean isLoaded() {
        return bitmap != null;
    }

    @Override
    public boolean hasLoadingGate() {
        return false;
    }
}
