package com.syvetor.yyw.wallpager.renderer;

import android.graphics.Canvas;

/** Draws the chosen wallpaper file into the wallpaper's scene, frame by frame. */
public interface WallpaperRenderer {
    /**
     * Loads the chosen file. In both renderers here, a file that cannot be loaded leaves isLoaded
     * false.
     */
    void init();

    /** Advances by the time since the previous frame, in ms. */
    void update(long deltaMs);

    void draw(Canvas canvas);

    /**
     * Both renderers here answer isLoaded false after release.
     */
    void release();

    /** Whether the content is ready to be shown. */
    boolean isLoaded();

    /** Whether the scene waits for this renderer to load before showing its loading animation. */
    boolean hasLoadingGate();
}
