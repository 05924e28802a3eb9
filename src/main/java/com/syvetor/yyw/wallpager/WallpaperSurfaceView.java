/*
 * Draws an animated scene or the device wallpaper onto a SurfaceView, in one of two modes picked
 * in surfaceCreated by the PreviewCallback. With a callback that is not paused, startRenderThread
 * hands drawing to WallpaperConfig, and a RenderThread's looping int animator repaints the
 * wallpaper and overlay while visible. Otherwise setupScene runs on a RenderThread: it builds a
 * renderer and a Lottie loading drawable, then starts the thread's float animator. Each tick of
 * that animator posts frameUpdateRunnable to the UI thread, which advances the animation state and
 * posts drawSceneFrame back to the render thread. Every draw locks the holder's canvas inside
 * synchronized(this), the same lock surfaceDestroyed takes while it releases threads, drawables
 * and bitmaps.
 */
package com.syvetor.yyw.wallpager;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.basis.utils.DimenUtils;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.R;
import com.syvetor.yyw.config.ConfigManager;
import com.syvetor.yyw.wallpager.renderer.AlternateRenderer;
import com.syvetor.yyw.wallpager.renderer.DefaultRenderer;
import com.syvetor.yyw.wallpager.renderer.WallpaperRenderer;

public class WallpaperSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final int sidePadding = DimenUtils.getDimension(R.dimen.gz_dp_20);
    /**
     * Static, so every instance shares it; setupLottie overwrites it with 10, 30 or 55 dp, making
     * 25 dp only the value before the first scene setup.
     */
    private static int bottomMargin = SizeUtils.dp2px(25.0F);
    private SurfaceHolder surfaceHolder;
    private WallpaperRenderer videoRenderer;
    private LottieDrawable lottieDrawable;
    //loading左边距
    private int lottieX;
    //loading上边距
    private float lottieTop;
    /**
     * Sizes come from the screen at construction, not from layout, and surfaceChanged ignores new
     * sizes, so every rect and position below assumes a full-screen view.
     */
    private int viewWidth = ScreenUtils.getScreenWidth();
    private int viewHeight = ScreenUtils.getScreenHeight();


    /**
     * Created in setupLottie from the composition duration and fed the per-frame delta, not a
     * running total.
     */
    private ProgressCalculator progressCalculator;
    /**
     * Milliseconds between the end of the previous frame update and the start of this one.
     */
    private long elapsedTime = 0L;
    private long lastFrameTime = 0L;
    private boolean animationRunning;
    private RectF viewRect = new RectF();
    private RenderThread renderThread;
    private boolean surfaceReady = false;
    private boolean visible;
    private PreviewCallback previewCallback;
    private Bitmap wallpaperBitmap;
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;
    /**
     * Only written at declaration in the shown code.
     */
    private boolean ready = true;
    private RectF screenRect;
    /**
     * Mirrors the renderer's hasLoadingGate; when true, drawLottie hides the Lottie drawable until
     * the renderer reports it is loaded.
     */
    private boolean rendererEnabled = false;

    /**
     * Posted to the render thread, so scene frames are drawn off the UI thread.
     */
    private final Runnable drawRunnable = () -> {
        drawSceneFrame();
    };

    /**
     * Runs on the UI thread once per float-animator tick: it updates Lottie progress and the
     * renderer, then queues a draw on the render thread.
     */
    private final Runnable frameUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // A zero timestamp marks the first tick, so the renderer and Lottie get a zero delta
            // instead of a delta measured from the epoch.
            if (lastFrameTime == 0) {
                //第一帧
                elapsedTime = 0;
            } else {
                elapsedTime = System.currentTimeMillis() - lastFrameTime;
            }
            if (lottieDrawable != null && progressCalculator != null) {
                lottieDrawable.setProgress(progressCalculator.getProgress(elapsedTime));
            }
            if (videoRenderer != null) {
                videoRenderer.update(elapsedTime);
            }
            // Null after surfaceDestroyed or stopRenderThread, so a late tick updates state but
            // draws nothing.
            if (renderThread != null) {
                renderThread.postFrame(drawRunnable);
            }
            // Taken after the work, so the next delta runs from this frame's end to the next
            // frame's start: ending at 1002 ms and starting again at 1016 ms gives 14.
            lastFrameTime = System.currentTimeMillis();
        }
    };

    public WallpaperSurfaceView(Context context) {
        this(context, null);
    }

    public WallpaperSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WallpaperSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * Puts the Lottie drawable's left edge at half the screen width, and registers this view as a
     * callback on its own holder, so surfaceCreated and surfaceDestroyed drive its setup and
     * teardown.
     */
    public WallpaperSurfaceView(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        lottieX = viewWidth / 2;
        surfaceHolder = super.getHolder();
        surfaceHolder.addCallback(this);
        viewRect.set(0, 0, viewWidth, viewHeight);
    }

    /**
     * Paints the wallpaper bitmap, then the WallpaperConfig overlay on top of it. Any exception,
     * including a null canvas from lockCanvas, is caught, and unlockCanvasAndPost is still tried
     * in the finally block under its own catch.
     */
    private void drawWallpaperFrame() {
        Canvas canvas = null;
        SurfaceHolder holder = null;
        synchronized (this) {
            try {
                holder = getHolder();
                canvas = holder.lockCanvas();
                drawWallpaper(canvas);
                drawOverlay(canvas);
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ex) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    /**
     * Runs on the render thread. The renderer comes before Lottie because drawLottie reads
     * rendererEnabled. One frame is drawn before the animator starts so the scene shows at once.
     * getAnimator is non-null because the postFrame call that queued this method created the float
     * animator.
     */
    private void setupScene() {
        setupRenderer();
        setupLottie();
        drawSceneFrame();
        startAnimator(renderThread.getAnimator());
    }

    /**
     * Loads the composition synchronously from assets, sizes the drawable to 170 by 176 dp, and
     * places it near the bottom of the screen.
     */
    private void setupLottie() {
        lottieDrawable = new LottieDrawable();
        lottieDrawable.enableMergePathsForKitKatAndAbove(true);

        final LottieComposition composition =
                LottieCompositionFactory.fromAssetSync(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), null).getValue();
        lottieDrawable.setComposition(composition);
        lottieDrawable.setBounds(0, 0, DimenUtils.getDimension(R.dimen.gz_dp_170), DimenUtils.getDimension(R.dimen.gz_dp_176));

        // A null composition gives a zero duration rather than a crash here.
        progressCalculator = new ProgressCalculator(composition == null ? 0L : (long) composition.getDuration());

        // Full-screen devices get the smallest gap, then large screens; all others get 55 dp.
        if (ScreenInfo.INSTANCE.isFullScreen()) {
            /*全面屏*/
            bottomMargin = SizeUtils.dp2px(10.0F);
        } else {
            if (ScreenInfo.INSTANCE.isLargeScreen()) {
                bottomMargin = SizeUtils.dp2px(30.0F);
            } else {
                bottomMargin = SizeUtils.dp2px(55.0F);
            }
        }

        Activity activity = ActivityUtils.getTopActivity();

        boolean immersive = false;
        if (activity != null) {
            immersive = BarUtils.isNavBarVisible(activity);
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});
        String debugMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + immersive + StringDecoder.decode(new byte[]{}, new byte[]{}) + BarUtils.getNavBarHeight();

        StringDecoder.decode(new byte[]{}, new byte[]{});
        String versionMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + Build.VERSION.RELEASE;

        // Worked example at density 3: viewHeight 2400, drawable height 528 and margin 165 give a
        // top of 1707. When immersive is true, a 126 px navigation bar lifts it further, to 1581.
        if (immersive) {
            lottieTop = viewHeight - lottieDrawable.getBounds().height() - bottomMargin - BarUtils.getNavBarHeight();
        } else {
            lottieTop = viewHeight - lottieDrawable.getBounds().height() - bottomMargin;
        }
    }

    /**
     * Fetches the top bitmap from the cache only once; it stays in this field until
     * surfaceDestroyed clears it in scene mode.
     */
    private void drawTopBitmap(Canvas canvas) {
        if (topBitmap == null) {
            topBitmap = WallpaperBitmapCache.getInstance().getTopBitmap();
        }
        if (topBitmap != null && canvas != null) {
            canvas.drawBitmap(topBitmap, 0f, 0f, null);
        }
    }

    /**
     * Unlike the top and bottom bitmaps, this one is re-read from the cache on every call. When
     * the cache has none, it falls back to the system wallpaper drawable.
     */
    private void drawWallpaper(Canvas canvas) {
        wallpaperBitmap = WallpaperBitmapCache.getInstance().getWallpaperBitmap();
        if (wallpaperBitmap == null) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppContextHolder.getContext());
            try {
                // A drawable that is not a BitmapDrawable fails this cast; the catch then skips
                // drawing the wallpaper for this frame.
                BitmapDrawable wallpaperDrawable = (BitmapDrawable) wallpaperManager.getDrawable();
                wallpaperBitmap = wallpaperDrawable.getBitmap();
                if (screenRect == null) {
                    this.screenRect = new RectF(0, 0, viewWidth, viewHeight);
                }
                // A null source rect scales the whole bitmap into screenRect, which is created
                // lazily at the full view size.
                canvas.drawBitmap(wallpaperBitmap, null, screenRect, null);
            } catch (Exception e) {
                e.printStackTrace();
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } else {
            if (this.screenRect == null) {
                this.screenRect = new RectF(0, 0, viewWidth, viewHeight);
            }
            canvas.drawBitmap(wallpaperBitmap, null, screenRect, null);
        }
    }

    /**
     * Bottom-aligned: a 300 px bitmap on a 2400 px view is drawn at y = 2100.
     */
    private void drawBottomBitmap(Canvas canvas) {
        if (bottomBitmap == null) {
            bottomBitmap = WallpaperBitmapCache.getInstance().getBottomBitmap();
        }
        if (bottomBitmap != null && canvas != null) {
            canvas.drawBitmap(bottomBitmap, 0f, viewHeight - bottomBitmap.getHeight(), null);
        }
    }

    private void drawOverlay(Canvas canvas) {
        WallpaperConfig.getInstance().draw(canvas);
    }

    /**
     * Any missing config level or empty file path returns early. videoRenderer then stays null, so
     * drawRenderer and frameUpdateRunnable skip it and rendererEnabled stays false.
     */
    private void setupRenderer() {
        ConfigManager.ConfigData.WallpaperInfo wallpaperInfo = ConfigManager.getInstance().getWallpaperInfo();
        if (wallpaperInfo == null) {
            return;
        }
        ConfigManager.ConfigData.WallpaperInfo.WallpaperItem wallpaper = wallpaperInfo.wallpaper;
        if (wallpaper == null) {
            return;
        }
        String filePath = wallpaper.filePath;
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (filePath.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // The file suffix picks the renderer class; both take height before width.
            videoRenderer = new AlternateRenderer(viewHeight, viewWidth);
        } else {
            videoRenderer = new DefaultRenderer(viewHeight, viewWidth);
        }
        videoRenderer.init();
        rendererEnabled = videoRenderer.hasLoadingGate();
    }

    /**
     * Draw order sets layering: top bitmap, bottom bitmap, renderer, then Lottie over everything.
     * The locking and exception handling match drawWallpaperFrame.
     */
    private void drawSceneFrame() {
        Canvas canvas = null;
        SurfaceHolder holder = null;
        synchronized (this) {
            try {
                holder = getHolder();
                canvas = holder.lockCanvas();
                drawTopBitmap(canvas);
                drawBottomBitmap(canvas);
                drawRenderer(canvas);
                drawLottie(canvas);
            } catch (Exception e) {
                e.printStackTrace();
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ex) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    private void drawLottie(Canvas canvas) {
        // While the renderer is not loaded yet, the loading animation stays hidden
        if (rendererEnabled) {
            // A renderer without a loading gate never hides Lottie, and neither does a missing
            // renderer.
            if (videoRenderer != null &&
                    !videoRenderer.isLoaded()) {
                return;
            }
        }
        if (lottieDrawable != null && canvas != null) {
            canvas.save();
            // Example at density 3 with a 1080 px width: 540 + 60 puts the drawable's left edge at
            // x = 600.
            canvas.translate(lottieX + sidePadding, lottieTop);
            lottieDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Makes the render thread's float animator loop forever, with each update routed to the UI
     * thread. A running animator is cancelled first so start() always restarts it from the
     * beginning.
     */
    private void startAnimator(ValueAnimator anim) {
        if (anim != null) {
            //1.动画无限循环
            anim.setRepeatCount(ValueAnimator.INFINITE);
            if (lottieDrawable != null && lottieDrawable.getComposition() != null) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String debugMsg = StringDecoder.decode(new byte[]{}, new byte[]{}) + lottieDrawable.getComposition().getDuration();
            }
            anim.addUpdateListener(animation -> {
                postFrameUpdate(animation);
            });
            //3.开启动画
            if (!anim.isStarted()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (anim.isRunning()) {
                anim.cancel();
            }
            anim.start();
        }
    }

    /**
     * Moves every animator tick to the UI thread, where frameUpdateRunnable touches the drawables
     * and view state.
     */
    private void postFrameUpdate(ValueAnimator animation) {
        ThreadUtils.runOnUiThread(frameUpdateRunnable);
    }

    private void drawRenderer(Canvas canvas) {
        if (videoRenderer != null) {
            videoRenderer.draw(canvas);
        }
    }

    /**
     * The wallpaper render loop keeps ticking while hidden; this gate only stops drawing.
     */
    private void drawIfVisible() {
        if (visible) {
            drawWallpaperFrame();
        }
    }

    /**
     * Cancels pending work and animators before quitting the looper, then drops the reference so
     * null checks elsewhere see it as stopped.
     */
    public void stopRenderThread() {
        if (renderThread != null) {
            renderThread.releaseResources();
            renderThread.quitSafely();
            renderThread = null;
        }
    }

    /**
     * Replaces any existing thread, then attaches WallpaperConfig with the screen size. A
     * non-animated config gets one synchronous frame and no thread. An animated one gets a thread
     * whose int animator calls drawIfVisible on every tick.
     */
    public void startRenderThread() {
        if (renderThread != null) {
            renderThread.releaseResources();
            renderThread.quitSafely();
            renderThread = null;
        }
        WallpaperBitmapCache.getInstance().getWallpaperBitmap();
        WallpaperConfig.getInstance().attach(this, viewWidth, viewHeight);
        if (!WallpaperConfig.getInstance().isAnimated()) {
            drawWallpaperFrame();
            return;
        }
        renderThread = new RenderThread(() -> {
            drawIfVisible();
        });
        renderThread.start();
    }

    /**
     * Unlike drawPreviewFrame, this neither locks a canvas nor draws the wallpaper; it only
     * delegates to WallpaperConfig on the canvas it is given.
     */
    public void drawPreview(Canvas canvas) {
        //特性渲染
        WallpaperConfig.getInstance().drawPreview(canvas);
    }

    /**
     * Returns the holder set by bindSurface or the constructor, falling back to the view's own
     * holder while the field is still null.
     */
    @Override
    public SurfaceHolder getHolder() {
        if (surfaceHolder != null) {
            return surfaceHolder;
        }
        return super.getHolder();
    }

    /**
     * Redirects all drawing to the given holder and registers this view on it, so its surface
     * lifecycle drives this view. The callback's paused state later picks the mode in
     * surfaceCreated and surfaceDestroyed.
     */
    public void bindSurface(SurfaceHolder customSurfaceHolder, PreviewCallback previewCallBack) {
        this.surfaceHolder = customSurfaceHolder;
        this.previewCallback = previewCallBack;
        customSurfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /**
     * Gates drawIfVisible in the wallpaper loop and passes the flag on to WallpaperConfig.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        WallpaperConfig.getInstance().setVisible(visible);
    }

    /**
     * Draws one wallpaper frame at once, on the calling thread.
     */
    public void refreshWallpaper() {
        wallpaperBitmap = WallpaperBitmapCache.getInstance().getWallpaperBitmap();
        drawWallpaperFrame();
    }

    /**
     * Same lock-draw-post pattern as drawWallpaperFrame, but with WallpaperConfig's preview
     * drawing instead of its normal overlay.
     */
    public void drawPreviewFrame() {
        Canvas canvas = null;
        SurfaceHolder holder = null;
        synchronized (this) {
            try {
                holder = getHolder();
                canvas = holder.lockCanvas();
                drawWallpaper(canvas);
                drawPreview(canvas);
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } finally {
                if (holder != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ex) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    /**
     * HandlerThread that runs posted frames on its own looper. It owns up to two animators: an int
     * one, started in start() only when a refresh runnable is given, that posts that runnable on
     * every tick; and a float one, created by postFrame, for the caller to drive.
     */
    public static class RenderThread extends HandlerThread implements ValueAnimator.AnimatorUpdateListener {
        private Handler handler;
        private ValueAnimator intAnimator;
        private ValueAnimator floatAnimator;
        private final Runnable refreshRunnable;

        public RenderThread(Runnable refreshRunnable) {
            super(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.refreshRunnable = refreshRunnable;
        }

        /**
         * The null check makes this a no-op in scene mode, where the thread is built with a null
         * runnable; the intAnimator check keeps it from starting twice.
         */
        private void startAnimation() {
            if (refreshRunnable != null && intAnimator == null) {
                intAnimator = ValueAnimator.ofInt(0, 1);
                intAnimator.setRepeatCount(ValueAnimator.INFINITE);
                intAnimator.addUpdateListener(this);
                intAnimator.start();
            }
        }

        /**
         * Passing null to removeCallbacksAndMessages drops every pending frame; it does not stop
         * the thread, so callers follow this with quitSafely.
         */
        public void releaseResources() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (intAnimator != null) {
                intAnimator.cancel();
                intAnimator = null;
            }
            if (floatAnimator != null) {
                floatAnimator.cancel();
                floatAnimator = null;
            }
        }

        /**
         * Also creates the float animator on first use, which is why getAnimator returns non-null
         * after the first post.
         */
        public void postFrame(Runnable value) {
            if (floatAnimator == null) {
                floatAnimator = ValueAnimator.ofFloat(0f, 1f);
            }
            if (null == handler) {
                // getLooper waits for the looper of a started thread and returns null if the
                // thread is not alive; in that case no handler is made and the frame is dropped.
                Looper looper = getLooper();
                if (looper != null) {
                    handler = new Handler(looper);
                }
            }
            if (handler != null) {
                // Clearing the queue first keeps at most one frame pending: when ticks arrive
                // faster than frames draw, older frames are replaced, not queued.
                handler.removeCallbacksAndMessages(null);
                handler.post(() -> {
                    try {
                        value.run();
                    } catch (Exception e) {
                        // errors of a single frame are ignored
                    }
                });
            }
        }

        public ValueAnimator getAnimator() {
            return floatAnimator;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            postFrame(refreshRunnable);
        }

        /**
         * The thread starts before the animator so its looper exists when the first tick calls
         * postFrame.
         */
        @Override
        public synchronized void start() {
            super.start();
            startAnimation();
        }
    }

    /**
     * Forwards every touch to WallpaperConfig and returns true, so this view consumes all touch
     * events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WallpaperConfig.getInstance().onTouchEvent(event);
        return true;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String referenceId = this + StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.previewCallback == null);
        String pauseMessage = referenceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.previewCallback == null ? null : this.previewCallback.isPreviewPaused());
        // Wallpaper mode: drops any scene-mode Lottie composition, renderer and thread before
        // starting the wallpaper render loop.
        if (null != previewCallback && !previewCallback.isPreviewPaused()) {
            if (null != lottieDrawable) {
                lottieDrawable.clearComposition();
            }
            if (null != videoRenderer) {
                videoRenderer.release();
            }
            if (this.renderThread != null) {
                this.renderThread.releaseResources();
                this.renderThread.quitSafely();
                this.renderThread = null;
            }
            startRenderThread();
        } else {
            // Scene mode: a fresh thread without a refresh runnable, so no int animator runs;
            // setupScene is queued as its first task.
            surfaceReady = true;
            if (this.renderThread != null) {
                this.renderThread.releaseResources();
                this.renderThread.quitSafely();
                this.renderThread = null;
            }
            WallpaperBitmapCache.getInstance().prepare();
            renderThread = new RenderThread(null);
            renderThread.start();
            // Queued on the render thread, so the synchronous asset load in setupLottie and the
            // first draw happen off the UI thread.
            renderThread.postFrame(() -> setupScene());
        }
    }

    /**
     * Runs under the same lock as the draw methods, so teardown waits for any frame in progress.
     * The thread and animators stop first, then the Lottie drawable and renderer are released and
     * dropped.
     */
    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        synchronized (this) {
            if (null == previewCallback || previewCallback.isPreviewPaused()) {
                surfaceReady = false;
            }

            if (renderThread != null) {
                renderThread.releaseResources();
                renderThread.quitSafely();
                renderThread = null;
            }

            if (lottieDrawable != null) {
                lottieDrawable.clearComposition();
                lottieDrawable = null;
            }

            if (videoRenderer != null) {
                videoRenderer.release();
                videoRenderer = null;
            }

            StringDecoder.decode(new byte[]{}, new byte[]{});
            String referenceId = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.previewCallback + StringDecoder.decode(new byte[]{}, new byte[]{});
            String pauseMessage = referenceId + (null != previewCallback && previewCallback.isPreviewPaused());

            // Wallpaper mode drops only the wallpaper bitmap. Scene mode drops the top and bottom
            // bitmaps, so the next scene re-fetches them from the cache.
            if (null != previewCallback && !previewCallback.isPreviewPaused()) {
                wallpaperBitmap = null;
            } else {
                topBitmap = null;
                bottomBitmap = null;
            }
        }
    }

    /**
     * Supplied through bindSurface. Its paused state picks the mode: not paused selects wallpaper
     * drawing, while paused or no callback at all selects the animated scene.
     */
    public interface PreviewCallback {
        boolean isPreviewPaused();
    }

}
