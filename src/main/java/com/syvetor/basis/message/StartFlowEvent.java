package com.syvetor.basis.message;

/** Posted when the start flow ends: whether it goes on, and whether the wallpaper was refused. */
public class StartFlowEvent {
    /**
     * Both flags are fixed at construction and cannot change afterwards.
     */
    public final boolean goOn;
    public final boolean wallpaperRefused;

    public StartFlowEvent(boolean goOn, boolean wallpaperRefused) {
        this.goOn = goOn;
        this.wallpaperRefused = wallpaperRefused;
    }
}
