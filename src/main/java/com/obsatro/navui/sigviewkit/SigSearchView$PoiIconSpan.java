/*
 * Image span that draws a point-of-interest icon inline in text, followed by a padding gap read
 * from the theme. It reports zero font metrics, so the icon adds width but never line height. It
 * shifts the icon by the padding when the context reads right to left.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.style.ImageSpan;

import com.obsatro.navui.library.R;
import com.obsatro.navui.util.ViewUtil;

public class SigSearchView$PoiIconSpan extends ImageSpan {
    private final int iconPadding;
    private final boolean rtl;

    public SigSearchView$PoiIconSpan(Drawable drawable, Context context) {
        // 1 is ImageSpan.ALIGN_BASELINE.
        super(drawable, 1);
        // The padding is read with no attribute set and no default style, so only the theme can
        // supply it. A missing value gives 0, and the array is recycled even if reading throws.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, R.styleable.rW, 0, 0);
        try {
            this.iconPadding = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.rX, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
        this.rtl = ViewUtil.isRtl(context);
        // A drawable paints into its bounds, so they are set here once to the intrinsic size, with
        // the origin later moved by canvas.translate in draw.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Zeroing the metrics keeps the span from enlarging the line's ascent or descent. The width is
     * the icon plus padding, for example 24 + 6 = 30 px, or 0 without a drawable.
     */
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = 0;
            fontMetricsInt.descent = 0;
            fontMetricsInt.top = 0;
            fontMetricsInt.bottom = 0;
        }
        Drawable drawable = getDrawable();
        return drawable != null ? drawable.getIntrinsicWidth() + this.iconPadding : 0;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        int intrinsicHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;
        canvas.save();
        // This puts the icon's bottom at the line's descent edge: with bottom 40, descent 8 and a
        // 24 px icon, translateY is 40 - 8 - 24 = 8. From API level 16 on, the padding is then
        // added.
        int translateY = (bottom - paint.getFontMetricsInt().descent) - intrinsicHeight;
        if (Build.VERSION.SDK_INT >= 16) {
            translateY += this.iconPadding;
        }
        // In right-to-left text the icon moves right by the padding, so the reserved gap falls on
        // its left, toward the text that follows.
        canvas.translate((this.rtl ? (float) this.iconPadding : 0.0f) + x, (float) translateY);
        // Below API level 16, a negative offset is combined with the current clip top. Only when
        // the two cancel to 0 is the clip replaced with one starting at that row, keeping the old
        // left, right and bottom edges.
        if (Build.VERSION.SDK_INT < 16 && translateY < 0) {
            Rect clipBounds = canvas.getClipBounds();
            translateY += clipBounds.top;
            if (translateY == 0) {
                canvas.clipRect(clipBounds.left, translateY, clipBounds.right, clipBounds.bottom, Region.Op.REPLACE);
            }
        }
        if (drawable != null) {
            drawable.draw(canvas);
        }
        // Restoring undoes both the translation and any clip change, so later spans draw in the
        // untouched canvas state.
        canvas.restore();
    }
}
