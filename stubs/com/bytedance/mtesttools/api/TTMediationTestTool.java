package com.bytedance.mtesttools.api;

import android.content.Context;
import android.widget.ImageView;

/** Plain stand-in for GroMore's mediation test tool (an ad SDK's debug page): there is no such page here. */
public class TTMediationTestTool {
    public static void launchTestTools(Context context, ImageCallBack callBack) {
    }

    public abstract static class ImageCallBack {
        /** Loads the image of the url into the view. */
        public abstract void loadImage(ImageView imageView, String url);
    }
}
