/*
 * Plays the chosen video file as a looping wallpaper by pulling single frames instead of decoding
 * a stream. init opens the file and grabs the first frame. Each update moves a millisecond clock
 * on and fetches the nearest key frame for it. draw stretches the frame it holds across the
 * screen. The retriever and the last good frame are shared state, and release drops both, so no
 * frame shows again until init runs.
 */
package com.syvetor.yyw.wallpager.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

/** A video wallpaper: the frame at the playing time, taken from the file, drawn over the whole screen; it loops. */
public class AlternateRenderer implements WallpaperRenderer {
    private final Rect screen;
    private MediaMetadataRetriever retriever;
    private long durationMs;
    private long positionMs;
    private Bitmap frame;

    public AlternateRenderer(int height, int width) {
        this.screen = new Rect(0, 0, width, height);
    }

    @Override
    public void init() {
        String filePath = WallpaperFiles.currentFilePath();
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = duration == null ? 0L : Long.parseLong(duration);
            frame = retriever.getFrameAtTime(0L);
        } catch (RuntimeException e) {
            frame = null;
        }
    }

    @Override
    public void update(long deltaMs) {
        if (retriever == null) {
            return;
        }
        // Wraps the clock so playback loops: with a 10000 ms video at 9990 ms, a 16 ms step gives
        // 6 ms. An unknown or zero duration pins it to 0.
        positionMs = durationMs > 0 ? (positionMs + deltaMs) % durationMs : 0L;
        try {
            // getFrameAtTime takes microseconds, and the sync option returns the nearest key
            // frame, so the picture advances in key-frame steps.
            Bitmap next = retriever.getFrameAtTime(positionMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (next != null) {
                frame = next;
            }
        } catch (RuntimeException ignored) {
            // the last frame stays
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, screen, null);
        }
    }

    @Override
    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
            retriever = null;
        }
        frame = null;
    }

    @Override
    public boolean isLoaded() {
        return frame != null;
    }

    @Override
    public boolean hasLoadingGate() {
        return true;
    }
}
