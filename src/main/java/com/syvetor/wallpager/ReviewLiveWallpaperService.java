package com.syvetor.wallpager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.syvetor.wallpager.steps.StepCountDrawer;
import com.syvetor.yyw.wallpager.SurfaceView1;

/**
 * The app's live wallpaper. Each engine binds a {@link SurfaceView1} to its surface (issue 9): it draws the
 * wallpaper picture and the yyw scene over it while visible (in the preview, the loading scene) and gets the
 * taps. {@link StepWallpaperEngine#drawFrame(Canvas)} paints the preloaded picture with today's step text.
 */
public class ReviewLiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new StepWallpaperEngine();
    }

    public class StepWallpaperEngine extends Engine {
        private StepCountDrawer stepCountDrawer;
        private SurfaceView1 surfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            surfaceView = new SurfaceView1(ReviewLiveWallpaperService.this);
            surfaceView.bindSurface(surfaceHolder, this::isPreview);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            surfaceView.setVisible(visible);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            surfaceView.onTouchEvent(event);
        }

        @Override
        public void onDestroy() {
            surfaceView.stopRenderThread();
            super.onDestroy();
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
