package com.syvetor.gzsyhsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/** An invisible dialog over a full-screen video ad that catches the back key. */
public class AdGuardDialog extends Dialog {
    public AdGuardDialog(Activity activity) {
        super(activity);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the dialog pass to the ad below, while keys such as back still go to
            // the dialog.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // No dimming, so the ad below stays fully visible.
            window.setDimAmount(0f);
        }
    }
}
