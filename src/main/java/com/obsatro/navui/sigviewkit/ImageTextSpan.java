/*
 * Draws a span as a drawable with a text label over it. getSize reserves the width of the
 * drawable's bounds in the line, and draw paints the drawable shifted by the offsets, then the
 * label centred across that width on the line's baseline. Both methods read the bounds, so they
 * must be set before the span is measured.
 */
package com.obsatro.navui.sigviewkit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Replaces a piece of text by an image with that text drawn centred on it. The image is moved by
 * the given offsets; the text can be bold and can use an accent colour.
 */
public class ImageTextSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final String text;
    private final int offsetX;
    private final int offsetY;
    private boolean bold;
    /**
     * Null until setAccentColor is called; after that the label uses this colour instead of the
     * paint's.
     */
    private Integer accentColor;

    public ImageTextSpan(final Context context, final Drawable drawable, final String text, final int offsetX,
            final int offsetY) {
        this.drawable = drawable;
        this.text = text;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setBold(final boolean bold) {
        this.bold = bold;
    }

    public void setAccentColor(final int color) {
        accentColor = color;
    }

    @Override
    public int getSize(final Paint paint, final CharSequence chars, final int start, final int end,
            final Paint.FontMetricsInt fm) {
        // fm is left unchanged, so the line height comes from the surrounding text and the image
        // does not raise it.
        return drawable.getBounds().width();
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence chars, final int start, final int end, final float x,
            final int top, final int y, final int bottom, final Paint paint) {
        canvas.save();
        // drawable.draw paints at its bounds, so the canvas is moved to the span's left edge and
        // the line top, plus the offsets, and then restored.
        canvas.translate(x + offsetX, top + offsetY);
        drawable.draw(canvas);
        canvas.restore();

        // Styling a copy keeps the bold and colour changes from reaching text drawn after the
        // span.
        final Paint textPaint = new Paint(paint);
        if (bold) {
            textPaint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
        }
        if (accentColor != null) {
            textPaint.setColor(accentColor);
        }
        final float textWidth = textPaint.measureText(text);
        // With bounds 60 wide, offsetX 4 and a label 20 wide, the label starts at x + 4 + 20.
        final float textX = x + offsetX + (drawable.getBounds().width() - textWidth) / 2;
        canvas.drawText(text, textX, y, textPaint);
    }
}
