package com.blankj.utilcode.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

/** Replacement for blankj's utilcode SpanUtils (styled text), under the names the app calls. */
public class SpanUtils {
    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int lastStart;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    /** Appends text (the library's append). */
    public SpanUtils llLi1L11(CharSequence text) {
        lastStart = builder.length();
        builder.append(text);
        return this;
    }

    /** Makes the text appended last clickable; the text view then follows links. */
    public SpanUtils setClickSpan(ClickableSpan span) {
        int end = builder.length();
        builder.setSpan(span, lastStart, end, end == lastStart ? Spanned.SPAN_MARK_MARK : Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    /** The styled text (the library's create). */
    public SpannableStringBuilder Li1IlLiLiiL() {
        return builder;
    }
}
