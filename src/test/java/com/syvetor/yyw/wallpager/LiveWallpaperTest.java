package com.syvetor.yyw.wallpager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.syvetor.wallpager.ReviewLiveWallpaperService;
import com.syvetor.wallpager.WallpaperLoader;
import com.syvetor.yyw.view.WechatWithdrawView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.syvetor.TestSupport.field;
import static com.syvetor.TestSupport.runUntil;
import static com.syvetor.TestSupport.setField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The live wallpaper's engine binds WallpaperSurfaceView: the wallpaper and the sprites that can be made while visible, taps
 * handed to the sprites; the preview's loading scene.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
    /**
     * The same 320×470 size as the sprites in the view tests.
     */
    private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder(320, 470);

    @After
    public void tearDown() throws Exception {
        // Destroying the surface stops the drawing before the next test. Config and the cached
        // wallpaper are shared, so they are cleared too.
        holder.destroyed();
        WallpaperConfig.getInstance().reset();
        setField(WallpaperBitmapCache.getInstance(), "wallpaperBitmap", null);
    }

    private WallpaperService.Engine startEngine(boolean preview) throws Exception {
        WallpaperService service = Robolectric.buildService(ReviewLiveWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        // The engine is not attached to the system here: give it the system's preview flag by hand.
        Class<?> wrapperType = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine").getType();
        // allocateInstance builds the engine wrapper without running its constructor. Only
        // mIsPreview is set, which is the field the engine's preview check reads. These hidden
        // field names tie the test to the platform's internals.
        Object unsafe = field(Class.forName("sun.misc.Unsafe"), "theUnsafe");
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperType);
        setField(wrapper, "mIsPreview", preview);
        setField(engine, "mIWallpaperEngine", wrapper);
        // Creating the engine with the test holder sends every frame into its bitmap.
        engine.onCreate(holder);
        return engine;
    }

    @Test
    public void liveWallpaperDrawsWallpaperAndSceneWhileVisible() throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        // The cached wallpaper is set before the engine starts, so the first frames already show
        // blue.
        setField(WallpaperBitmapCache.getInstance(), "wallpaperBitmap", wallpaper);
        WallpaperService.Engine engine = startEngine(false);
        holder.created();
        // On this small screen the red pocket's card covers the withdraw icon.
        setField(WallpaperConfig.getInstance(), "floatingWidget", null);
        engine.onVisibilityChanged(true);

        // The ball and the step text take hidden colours (Color.parseColor("") throws) and are left out; CaiMi's
        // draw stops at its hidden text colour, and the withdraw icon is drawn after it.
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        int x = 320 - Math.round(30 * density);
        int y = 470 - Math.round(160 * density);
        // y is 470-130dp-30dp, the withdraw icon's resting place as in the view test. Wait for at
        // least two frames with the icon's colour there.
        runUntil(() -> holder.frames() >= 2 && holder.lastFrame().getPixel(x, y) == 0xFF2DB84D);
        // The wallpaper shows through where no sprite draws, here near the top-left corner.
        assertEquals(Color.BLUE, holder.lastFrame().getPixel(10, 10));
        assertNull(field(WallpaperConfig.getInstance(), "ballView"));

        // Drawing runs on its own thread. Looper idling plus a real sleep lets any frame in flight
        // finish before counting, and then no further frame may arrive.
        engine.onVisibilityChanged(false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
        int hiddenFrames = holder.frames();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
        assertEquals(hiddenFrames, holder.frames());
    }

    @Test
    public void engineHandsTapsToTheSprites() throws Exception {
        WallpaperService.Engine engine = startEngine(false);
        holder.created();
        WechatWithdrawView withdraw = (WechatWithdrawView) field(WallpaperConfig.getInstance(), "withdrawView");
        float density = withdraw.getResources().getDisplayMetrics().density;
        float x = 320 - 30 * density;
        float y = 470 - 160 * density;
        runUntil(() -> withdraw.containsPoint(x, y));
        // On this small screen the red pocket's card covers the withdraw icon, and it takes the taps first.
        setField(WallpaperConfig.getInstance(), "floatingWidget", null);

        // A tap at (10, 10) misses the icon. A tap on the icon starts its slide, so it no longer
        // takes taps there.
        engine.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 10f, 10f, 0));
        assertTrue(withdraw.containsPoint(x, y));
        engine.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(withdraw.containsPoint(x, y));
    }

    @Test
    public void previewWithoutAChosenWallpaperDrawsTheLoaderPictureInTheLoadingScene() throws Exception {
        // No wallpaper file is chosen: the loading scene shows the wallpaper loader's first picture in two halves.
        startEngine(true);
        holder.created();
        runUntil(() -> holder.frames() >= 1);
        Bitmap picture = WallpaperLoader.getInstance().getFirstBitmap();
        // The picture's top row lines up with the frame's top, and its last row with the frame's
        // last row, 469: one half is anchored to each edge.
        assertEquals(picture.getPixel(160, 10), holder.lastFrame().getPixel(160, 10));
        assertEquals(picture.getPixel(160, picture.getHeight() - 1), holder.lastFrame().getPixel(160, 469));

        // After the surface is destroyed no further frames are posted, even with the looper and
        // wall clock running.
        holder.destroyed();
        int frames = holder.frames();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Thread.sleep(100);
        assertEquals(frames, holder.frames());
    }
}
