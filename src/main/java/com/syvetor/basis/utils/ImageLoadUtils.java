/*
 * Loads images into views through Glide and Lottie animations from a URL.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

/** Loads remote images and animations into views. */
public class ImageLoadUtils {
    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        if (imageView == null) {
            return;
        }
        // The placeholder shows while loading and again on failure; Glide.with ties the load to
        // the context's lifecycle.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadLottie(LottieAnimationView view, String url) {
        view.setAnimationFromUrl(url);
    }
}
