package com.syvetor.yyw.wallpager;

import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Test harness only. The views take their colours from hidden strings, which read as "" in this build, and
 * Color.parseColor("") throws: in the app those views cannot be made. To test the rest of their work, this
 * shadow answers one fixed colour (magenta) for "" and parses every other string as usual.
 */
@Implements(Color.class)
public class HiddenColorShadow {
    public static final int HIDDEN = 0xFFFF00FF;

    @Implementation
    protected static int parseColor(String colorString) {
        if (colorString.isEmpty()) {
            return HIDDEN;
        }
        return reflector(ColorReflector.class).parseColor(colorString);
    }

    @ForType(Color.class)
    interface ColorReflector {
        @Static
        @Direct
        int parseColor(String colorString);
    }
}
