package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.syvetor.basis.componentprovider.yyw.widget.FloatingWidget;
import com.syvetor.basis.utils.KvStore;
import com.syvetor.basis.utils.thread.BackgroundRunner;
import com.syvetor.wallpager.steps.StepCountDrawer;
import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.syvetor.yyw.cache.ClickCacheStore;
import com.syvetor.yyw.view.CaiMiView;
import com.syvetor.yyw.view.WechatWithdrawView;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** The live wallpaper's settings (its wallpaper records) and its click-lock state. */
public class WallpaperConfig {
    /**
     * Built when the class loads, so the constructor reads the stored records on first use.
     */
    private static final WallpaperConfig INSTANCE = new WallpaperConfig();
    private static final String STORE_ID = "yyw_wallpaper";
    private static final String KEY_FAVORITE = "favorite";
    private static final String KEY_DOWNLOAD = "download";
    private static final String KEY_TEMP = "temp";
    private static final String KEY_CURRENT = "current";

    private String favoriteInfo = "";
    private String downloadInfo = "";
    private String tempWallpaperInfo = "";
    private String currentWallpaperInfo = "";
    private boolean clickLocked;

    public static WallpaperConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Missing keys read as empty strings, so the getters start with "" rather than null.
     */
    private WallpaperConfig() {
        refreshSettings();
    }

    /** Reads the lock state of the click record again. */
    public void refreshState() {
        ClickLimitCacheBean clickLimit = ClickCacheStore.getClickLimit();
        // Either lock alone counts as locked.
        clickLocked = clickLimit.isTimeClickLock() || clickLimit.isDailyClickLock();
    }

    /** Reads the wallpaper records again. */
    public void refreshSettings() {
        MMKV store = KvStore.getInstance().getStore(STORE_ID);
        favoriteInfo = store.decodeString(KEY_FAVORITE, "");
        downloadInfo = store.decodeString(KEY_DOWNLOAD, "");
        tempWallpaperInfo = store.decodeString(KEY_TEMP, "");
        currentWallpaperInfo = store.decodeString(KEY_CURRENT, "");
    }

    public String getFavoriteInfo() {
        return favoriteInfo;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public String getTempWallpaperInfo() {
        return tempWallpaperInfo;
    }

    public String getCurrentWallpaperInfo() {
        return currentWallpaperInfo;
    }

    // the host of the sprites drawn over the live wallpaper (battery ball, CaiMi, withdraw icon, red pocket)
    private WallpaperSurfaceView surfaceView;
    private BallView ballView;
    private CaiMiView caiMiView;
    private WechatWithdrawView withdrawView;
    private FloatingWidget floatingWidget;
    private StepCountDrawer stepCountDrawer;
    private int width;
    private int height;
    /**
     * Volatile because isActive, isAnimated and activate read and write it without the lock.
     */
    private volatile boolean active;
    private volatile boolean visible = true;

    public void init() {
        refreshSettings();
        refreshState();
    }

    /** Loads the wallpaper picture ahead of the wallpaper's start. */
    public void preload() {
        BackgroundRunner.execute(() -> WallpaperBitmapCache.getInstance().getWallpaperBitmap());
    }

    /** Takes the wallpaper's surface of this size and puts the sprites on it; the scene is then animated. */
    public synchronized void attach(WallpaperSurfaceView view, int width, int height) {
        // Sprites are rebuilt only for a first surface (also after reset) or a new size. The same
        // size on another view keeps them and just takes the new view.
        if (surfaceView == null || this.width != width || this.height != height) {
            releaseSprites();
            Context context = view.getContext();
            ballView = newSprite(() -> new BallView(context, width, height));
            caiMiView = newSprite(() -> new CaiMiView(context, width, height));
            withdrawView = newSprite(() -> new WechatWithdrawView(context, width, height));
            if (withdrawView != null) {
                withdrawView.setShowIcon(true);
            }
            stepCountDrawer = newSprite(() -> new StepCountDrawer(context));
            // The floating widget is made once and outlives releaseSprites and size changes; later
            // it is only resized.
            if (floatingWidget == null) {
                floatingWidget = newSprite(() -> new RedPocketWindow(context));
            }
            if (floatingWidget != null) {
                floatingWidget.onSizeChanged(width, height);
            }
            this.width = width;
            this.height = height;
        }
        surfaceView = view;
        active = true;
    }

    /**
     * Same flag as isActive.
     */
    public boolean isAnimated() {
        return active;
    }

    public boolean isActive() {
        return active;
    }

    /** Animates the scene again, restarting the surface's frames if they had stopped. */
    public void activate() {
        // Only a switch from inactive restarts the frames, and the restart is posted to the UI
        // thread.
        if (active) {
            return;
        }
        active = true;
        WallpaperSurfaceView view = surfaceView;
        if (view != null) {
            BackgroundRunner.runOnUiThread(view::startRenderThread);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Read once so the null check and updateState use the same widget, since this method takes
        // no lock.
        FloatingWidget window = floatingWidget;
        if (visible && window != null) {
            window.updateState();
        }
    }

    /** Draws the sprites and today's step text over the wallpaper. */
    public synchronized void draw(Canvas canvas) {
        if (surfaceView == null) {
            return;
        }
        // Drawing order: step text at the bottom, floating widget on top.
        drawSprite(canvas, stepCountDrawer, () -> stepCountDrawer.draw(canvas));
        drawSprite(canvas, ballView, () -> ballView.draw(canvas));
        drawSprite(canvas, caiMiView, () -> caiMiView.draw(canvas));
        drawSprite(canvas, withdrawView, () -> withdrawView.draw(canvas));
        drawSprite(canvas, floatingWidget, () -> floatingWidget.draw(canvas));
    }

    public void drawPreview(Canvas canvas) {
        draw(canvas);
    }

    /** A tap on the red pocket or on CaiMi opens the red-pocket page; a tap on the withdraw icon slides it out. */
    public synchronized void onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, so one tap acts once.
        if (surfaceView == null || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }
        FloatingWidget window = floatingWidget;
        // The widget is hit-tested in raw screen coordinates, the other sprites in view
        // coordinates. A tap on CaiMi opens the page only while the widget exists.
        if (window != null && (window.isInTouchArea(event.getRawX(), event.getRawY())
                || caiMiView != null && caiMiView.containsPoint(event.getX(), event.getY()))) {
            window.onClick();
        } else if (withdrawView != null && withdrawView.containsPoint(event.getX(), event.getY())) {
            // Captured so the end callback shows the icon on this view even if the sprites are
            // rebuilt meanwhile.
            WechatWithdrawView view = withdrawView;
            view.startAnimation(() -> {
                view.setShowIcon(true);
                return Unit.INSTANCE;
            });
        }
    }

    /** Takes the sprites off and stops animating. */
    public synchronized void reset() {
        releaseSprites();
        surfaceView = null;
        active = false;
    }

    /**
     * The floating widget is kept; the step drawer is only dropped.
     */
    private void releaseSprites() {
        if (ballView != null) {
            ballView.release();
        }
        if (caiMiView != null) {
            caiMiView.reset();
        }
        if (withdrawView != null) {
            withdrawView.cancelAnimation();
        }
        ballView = null;
        stepCountDrawer = null;
        caiMiView = null;
        withdrawView = null;
    }

    /** Makes a sprite; one whose colour is a hidden string (Color.parseColor("") throws) is left out. */
    private static <T> T newSprite(Callable<T> maker) {
        // Any exception gives null, so every use of a sprite must check for null.
        try {
            return maker.call();
        } catch (Exception e) {
            return null;
        }
    }

    /** Draws one sprite; one that a hidden colour stops is left out of the frame, the canvas restored for the rest. */
    private static void drawSprite(Canvas canvas, Object sprite, Runnable draw) {
        if (sprite == null) {
            return;
        }
        // Restoring to this count also undoes any save or transform a failing sprite left
        // unbalanced.
        int saved = canvas.save();
        try {
            draw.run();
        } catch (RuntimeException e) {
            // the sprite's hidden colour: Color.parseColor("") throws
        } finally {
            canvas.restoreToCount(saved);
        }
    }
}
