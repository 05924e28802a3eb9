/*
 * Tests WallpaperLoader: preloading its built-in pictures scaled to the screen width, and asking
 * for its live wallpaper. NATIVE graphics mode makes Robolectric really draw bitmaps, so getPixel
 * returns the pictures' colours and not blank pixels.
 */
package com.syvetor.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    @Test
    public void preloadAllUsesBuiltInPicturesScaledToScreenWidth() {
        WallpaperLoader loader = WallpaperLoader.getInstance();
        loader.preloadAll(RuntimeEnvironment.getApplication());

        // The width comes from the test display's metrics. The first bitmap is scaled to exactly
        // this width.
        int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        Bitmap first = loader.getFirstBitmap();
        Bitmap second = loader.getSecondBitmap();
        assertEquals(screenWidth, first.getWidth());
        // Pixels are compared as ARGB ints at (1, 1), just inside each picture's corner.
        assertEquals(0xFF2E7D32, first.getPixel(1, 1));
        assertEquals(0xFF1565C0, second.getPixel(1, 1));
        // Nothing in the test environment has set the app's live wallpaper.
        assertFalse(loader.isLiveWallpaperSet(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void requestLiveWallpaperOpensChooserForOwnService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code 7 has no meaning of its own. It only has to come back unchanged on the
        // started request.
        WallpaperLoader.getInstance().requestLiveWallpaper(activity, 7);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // The extra carries a ComponentName that points to the app's own
        // ReviewLiveWallpaperService.
        ComponentName service = started.intent.getParcelableExtra("");
        assertEquals(new ComponentName(activity, ReviewLiveWallpaperService.class), service);
    }

}
