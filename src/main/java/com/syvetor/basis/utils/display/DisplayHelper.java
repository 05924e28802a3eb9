/*
 * Holds one shared instance that reads the display density, the dp-to-pixel scale, from the given
 * resources.
 */
package com.syvetor.basis.utils.display;

import android.content.res.Resources;

/** Display facts. */
public class DisplayHelper {
    private static final DisplayHelper INSTANCE = new DisplayHelper();

    public static DisplayHelper getInstance() {
        return INSTANCE;
    }

    public float getScreenDensity(Resources resources) {
        return resources.getDisplayMetrics().density;
    }
}
