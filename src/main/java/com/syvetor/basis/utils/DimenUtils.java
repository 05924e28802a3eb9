package com.syvetor.basis.utils;

/** Dimension resources in pixels for this device. */
public class DimenUtils {
    public static int getDimensionPixelSize(int dimenId) {
        return AppContextHolder.getContext().getResources().getDimensionPixelSize(dimenId);
    }
}
