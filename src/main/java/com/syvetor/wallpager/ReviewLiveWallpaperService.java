package com.syvetor.wallpager;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.syvetor.yyw.wallpager.WallpaperSurfaceView;

/**
 * The app's live wallpaper. Each engine binds a {@link WallpaperSurfaceView} to its surface: it draws the
 * wallpaper picture and the yyw scene over it while visible (in the preview, the loading scene) and gets the
 * taps; the scene's sprites include today's step text (WallpaperConfig draws the StepCountDrawer).
 */
public class ReviewLiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new StepWallpaperEngine();
    }

    public class StepWallpaperEngine extends Engine {
        private WallpaperSurfaceView surfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this the engine's onTouchEvent below gets no taps.
            setTouchEventsEnabled(true);
            surfaceView = new WallpaperSurfaceView(ReviewLiveWallpaperService.this);
            // isPreview is passed as a method reference, so each call asks the engine afresh.
            surfaceView.bindSurface(surfaceHolder, this::isPreview);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Visibility is handed on as is.
            surfaceView.setVisible(visible);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            surfaceView.onTouchEvent(event);
        }

        @Override
        public void onDestroy() {
            // The render thread stops before the engine's own teardown, so it no longer draws when
            // the surface goes.
            surfaceView.stopRenderThread();
            super.onDestroy();
        }
    }
}
