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

import kotlin.Unit;

/** The live wallpaper's settings (its wallpaper records) and its click-lock state. */
public class WallpaperConfig {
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

    private WallpaperConfig() {
        refreshSettings();
    }

    /** Reads the lock state of the click record again. */
    public void refreshState() {
        ClickLimitCacheBean clickLimit = ClickCacheStore.getClickLimit();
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

    public boolean isClickLocked() {
        return clickLocked;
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
    private SurfaceView1 surfaceView;
    private BallView ballView;
    private CaiMiView caiMiView;
    private WechatWithdrawView withdrawView;
    private FloatingWidget floatingWidget;
    private StepCountDrawer stepCountDrawer;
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
    public synchronized void attach(SurfaceView1 view, int width, int height) {
        surfaceView = view;
        if (ballView == null || ballView.getScreenWidth() != width || ballView.getScreenHeight() != height) {
            releaseSprites();
            ballView = new BallView(view.getContext(), width, height);
            caiMiView = new CaiMiView(view.getContext(), width, height);
            withdrawView = new WechatWithdrawView(view.getContext(), width, height);
            withdrawView.setShowIcon(true);
            stepCountDrawer = newStepCountDrawer(view.getContext());
            if (floatingWidget == null) {
                floatingWidget = new RedPocketWindow1(view.getContext());
            }
            if (floatingWidget != null) {
                floatingWidget.onSizeChanged(width, height);
            }
        }
        active = true;
    }

    public boolean isAnimated() {
        return active;
    }

    public boolean isActive() {
        return active;
    }

    /** Animates the scene again, restarting the surface's frames if they had stopped. */
    public void activate() {
        if (active) {
            return;
        }
        active = true;
        SurfaceView1 view = surfaceView;
        if (view != null) {
            BackgroundRunner.runOnUiThread(view::startRenderThread);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        FloatingWidget window = floatingWidget;
        if (visible && window != null) {
            window.updateState();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /** Draws the sprites and today's step text over the wallpaper. */
    public synchronized void draw(Canvas canvas) {
        if (ballView == null) {
            return;
        }
        if (stepCountDrawer != null) {
            stepCountDrawer.draw(canvas);
        }
        ballView.draw(canvas);
        caiMiView.draw(canvas);
        withdrawView.draw(canvas);
        if (floatingWidget != null) {
            floatingWidget.draw(canvas);
        }
    }

    public void drawPreview(Canvas canvas) {
        draw(canvas);
    }

    /** Puts the red pocket (the widget the yyw business service hands out) over the wallpaper. */
    public synchronized void setFloatingWidget(FloatingWidget widget) {
        floatingWidget = widget;
        if (widget != null && ballView != null) {
            widget.onSizeChanged(ballView.getScreenWidth(), ballView.getScreenHeight());
        }
    }

    /** A tap on the red pocket or on CaiMi opens the red-pocket page; a tap on the withdraw icon slides it out. */
    public synchronized void onTouchEvent(MotionEvent event) {
        if (ballView == null || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }
        FloatingWidget window = floatingWidget;
        if (window != null && (window.isInTouchArea(event.getRawX(), event.getRawY())
                || caiMiView.containsPoint(event.getX(), event.getY()))) {
            window.onClick();
        } else if (withdrawView.containsPoint(event.getX(), event.getY())) {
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

    private void releaseSprites() {
        if (ballView != null) {
            ballView.release();
            caiMiView.reset();
            withdrawView.cancelAnimation();
        }
        ballView = null;
        stepCountDrawer = null;
        caiMiView = null;
        withdrawView = null;
    }

    /** The step text; its colour is a hidden string, and Color.parseColor("") throws: then there is no step text. */
    private static StepCountDrawer newStepCountDrawer(Context context) {
        try {
            return new StepCountDrawer(context);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
