package com.syvetor.wallpager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.syvetor.wallpager.steps.StepCountDrawer;

/** The app's live wallpaper: the preloaded wallpaper picture with today's step text drawn over it. */
public class ReviewLiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new StepWallpaperEngine();
    }

    public class StepWallpaperEngine extends Engine {
        private StepCountDrawer stepCountDrawer;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                drawFrame();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            drawFrame();
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                drawFrame(canvas);
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        /** One frame: the wallpaper picture scaled to the width, then the step text. */
        public void drawFrame(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            Bitmap background = WallpaperLoader.getInstance().getFirstBitmap();
            if (background != null) {
                canvas.drawBitmap(background, 0, 0, null);
            }
            if (stepCountDrawer == null) {
                try {
                    stepCountDrawer = new StepCountDrawer(ReviewLiveWallpaperService.this);
                } catch (RuntimeException e) {
                    // the text colour is a hidden string that reads as "": no colour, no step text
                    return;
                }
            }
            stepCountDrawer.draw(canvas);
        }
    }
}
