/*
 * Checks the bitmap helpers in ImageUtils on real pixels: scaling and cropping, rounded corners,
 * rotation, drawing in each mode, corner tags, sampled decoding, saving, and taking a name from a
 * URL. GraphicsMode NATIVE runs Android's real graphics code, so getPixel returns the colours that
 * were actually drawn. solid() builds single-colour ARGB_8888 inputs, so any pixel inside a drawn
 * area must equal that colour.
 */
package com.syvetor.basis.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void scalesCropsRoundsAndRotates() {
        Bitmap source = solid(200, 100, Color.RED);
        Bitmap cropped = ImageUtils.scaleAndCropCenter(source, 50, 50);
        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());

        // The 10-pixel radius cuts away corner pixel (0,0), so it must be transparent. The centre
        // (20,15) of the 40x30 result keeps the source red.
        Bitmap rounded = ImageUtils.getRoundedCroppedBitmap(source, 10f, 40, 30);
        assertEquals(40, rounded.getWidth());
        assertEquals(30, rounded.getHeight());
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.RED, rounded.getPixel(20, 15));

        // With a 20-pixel radius and no target size, the width stays at the source's 200, and the
        // corner is cut away.
        Bitmap corners = ImageUtils.getRoundedCornerBitmap(source, 20f);
        assertEquals(200, corners.getWidth());
        assertEquals(Color.TRANSPARENT, corners.getPixel(0, 0));

        // A 90-degree turn swaps the sides, so 200x100 becomes 100x200.
        Bitmap rotated = ImageUtils.rotateBitmap(90, source);
        assertEquals(100, rotated.getWidth());
        assertEquals(200, rotated.getHeight());
    }

    @Test
    public void drawsWithEachMode() {
        Drawable pic = new BitmapDrawable(app.getResources(), solid(10, 10, Color.BLUE));
        // Every mode must cover the centre (30,20) of the 60x40 target with the 10x10 blue
        // picture, whether it tiles, stretches or fits the picture.
        for (int mode : new int[]{ImageUtils.MODE_TILE, ImageUtils.MODE_STRETCH, ImageUtils.MODE_FIT_CENTER}) {
            Bitmap target = solid(60, 40, Color.WHITE);
            ImageUtils.drawDrawableWithMode(new Canvas(target), pic, mode, 0, 0, 60, 40, new Paint());
            assertEquals("mode " + mode, Color.BLUE, target.getPixel(30, 20));
        }
        Drawable tagged = ImageUtils.drawCornerTag(app, new BitmapDrawable(app.getResources(), solid(80, 80, Color.WHITE)),
                new BitmapDrawable(app.getResources(), solid(10, 10, Color.GREEN)));
        assertTrue(tagged.getIntrinsicWidth() > 0);
    }

    @Test
    public void decodesSavesAndNamesFiles() throws Exception {
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(400, 200, Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 400x200 file, asked for at 100x50, must decode at exactly a quarter of each side.
        Bitmap sampled = ImageUtils.decodeSampledBitmap(file.getPath(), 100, 50);
        assertEquals(100, sampled.getWidth());
        assertEquals(50, sampled.getHeight());
        Bitmap whole = ImageUtils.decodeRotatedBitmap(file.getPath(), 400, 200);
        assertEquals(400, whole.getWidth());

        // The returned path must name a file on disk that is not empty.
        String saved = ImageUtils.saveBitmapToPictures(app, "shot.jpg", sampled);
        assertTrue(new File(saved).length() > 0);

        // The name is the last path segment without its extension and query. A URL that ends in a
        // slash gives an empty name. A bare segment with no extension must not come back
        // unchanged.
        assertEquals("apk_v2", ImageUtils.getFileNameFromUrl("https://example.org/files/apk_v2.apk?x=1"));
        assertEquals("", ImageUtils.getFileNameFromUrl("https://example.org/files/"));
        assertNotEquals("apk", ImageUtils.getFileNameFromUrl("https://example.org/apk"));
    }
}
