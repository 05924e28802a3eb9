/*
 * Checks two particle parts on Robolectric's native graphics: ArrowRenderer applies its style to
 * the paint and turns its shape about a pivot, and RandomOffset's fillOffset keeps x in [-300,
 * 300) and sets y to its amplitude times the given fraction.
 */
package com.zalrovia.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.zalrovia.particle.offset.RandomOffset;
import com.zalrovia.particle.particle.configuration.ArrowStyle;
import com.zalrovia.particle.render.arrow.ArrowRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticleTest {

    @Test
    public void arrowRendererDrawsRotatedShapeInStyle() {
        ArrowRenderer renderer = new ArrowRenderer();
        // The long 0xFFFF0000 is opaque red, the colour the pixels are checked against; 2f comes
        // back as the paint's stroke width.
        renderer.setStyle(new ArrowStyle(0xFFFF0000L, 2f, 40f, 4f));
        renderer.setPivotX(50);
        renderer.setPivotY(50);
        // The turn is about the pivot (50, 50) set above, so the turned shape stays centred in the
        // 100 x 100 bitmap.
        renderer.setRotation(90f);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();

        renderer.draw(new Canvas(bitmap), paint);

        assertEquals(2f, paint.getStrokeWidth(), 0f);
        // Turned a quarter: the 40 px long side now runs from y=30 to y=70 at x=48 and x=52.
        assertEquals(Color.RED, bitmap.getPixel(52, 50));
        assertEquals(Color.RED, bitmap.getPixel(48, 35));
        // Where the unturned long side would lie, nothing is drawn.
        assertEquals(0, bitmap.getPixel(35, 48));
    }

    @Test
    public void randomOffsetStaysInItsRanges() {
        // Fifty fresh instances, so the bounds are checked over many draws instead of one.
        for (int i = 0; i < 50; i++) {
            RandomOffset offset = new RandomOffset();
            int[] out = new int[2];
            offset.fillOffset(0.5f, 0L, out);
            assertTrue(out[0] >= -300 && out[0] < 300);
            // With fraction 0.5 and an amplitude of, say, 301.7, y must be (int) 150.85 = 150,
            // because the cast drops the fraction.
            assertEquals((int) (offset.getAmplitude() * 0.5f), out[1]);
            assertTrue(offset.getAmplitude() >= 0 && offset.getAmplitude() < 800);
        }
    }
}
