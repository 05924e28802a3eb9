package com.syvetor.basis.utils;

/** Sizes of dimension resources, in pixels for this device. */
public class DimenUtils {
    public static int getDimensionPixelSize(int dimenId) {
        // Rounds to whole pixels, with at least 1 for a nonzero size.
        return AppContextHolder.getContext().getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Takes a dimension resource id, not a dp value.
     */
    public static int dpToPx(int dimenRes) {
        return getDimensionPixelSize(dimenRes);
    }

    public static float dpToPxFloat(int dimenRes) {
        // Not rounded, unlike the int forms.
        return AppContextHolder.getContext().getResources().getDimension(dimenRes);
    }

    // the same size under the names the yyw views call
    public static int getDimenPx(int dimenRes) {
        return dpToPx(dimenRes);
    }

    public static int getDimension(int dimenRes) {
        return dpToPx(dimenRes);
    }

    public static int dp2px(int dimenRes) {
        return dpToPx(dimenRes);
    }
}
