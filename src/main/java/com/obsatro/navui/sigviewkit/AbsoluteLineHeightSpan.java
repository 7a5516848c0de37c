package com.obsatro.navui.sigviewkit;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Makes the lines the span covers at least the given height in pixels, adding the extra space
 * below the text.
 */
public class AbsoluteLineHeightSpan implements LineHeightSpan {

    private final int height;

    public AbsoluteLineHeightSpan(final int height) {
        this.height = height;
    }

    @Override
    public void chooseHeight(final CharSequence text, final int start, final int end, final int spanstartv,
            final int lineHeight, final Paint.FontMetricsInt fm) {
        final int current = fm.descent - fm.ascent;
        if (current < height) {
            fm.descent += height - current;
            fm.bottom = Math.max(fm.bottom, fm.descent);
        }
    }
}
