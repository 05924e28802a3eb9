package com.syvetor.basis.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/** The app's title font on a text view. */
public class TextViewUtils {
    public static void applyFont(TextView textView) {
        // A null view is ignored. The font is the platform's bold default.
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
