package com.syvetor.basis.utils;

/** Sizes of dimension resources, in pixels. */
public class DimenUtils {
    public static int dpToPx(int dimenRes) {
        return AppContextHolder.getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    public static float dpToPxFloat(int dimenRes) {
        return AppContextHolder.getContext().getResources().getDimension(dimenRes);
    }
}
