/*
 * Keeps one Paint for drawing a fade edge: a vertical gradient that, with DST_OUT, erases what
 * lies under it in proportion to its alpha, or, after setFadeColor, paints a band of that color
 * fading to transparent. getMatrix resets the single shared matrix on every call.
 */
package com.obsatro.navui.util;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class FadingShader {

    private int fadingLength = 0;

    private float fadingStrength = 0.0f;

    private Matrix matrix = null;

    private Shader shader = null;

    private Paint paint = null;

    private int fadeColor = 0;

    public FadingShader(int length, float strength) {
        super();
        fadingLength = length;
        fadingStrength = strength;
        matrix = new Matrix();
        // The gradient spans only y 0 to 1 and clamps beyond, so it covers one unit unless
        // transformed.
        shader = new LinearGradient(0, 0, 0, 1, 0xFF000000, 0x00000000, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setDither(true);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public int getFadingLength() {
        return fadingLength;
    }

    public void setFadingLength(int arg) {
        fadingLength = arg;
    }

    public float getFadingStrength() {
        return fadingStrength;
    }

    public void setFadingStrength(float arg) {
        fadingStrength = arg;
    }

    public Matrix getMatrix() {
        matrix.reset();
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }

    public Shader getShader() {
        return shader;
    }

    public void setFadeColor(int color) {
        // A zero color, or the color already set, leaves the paint unchanged.
        if (color != 0 && color != fadeColor) {
            fadeColor = color;
            // Alpha is forced opaque, so 0x80336699 fades from 0xFF336699 to 0x00336699.
            int solidColor = color | 0xFF000000;
            shader = new LinearGradient(0, 0, 0, 1, solidColor | 0xFF000000, solidColor & 0x00FFFFFF, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            // With no xfermode the band is drawn over the content instead of erasing it.
            paint.setXfermode(null);
        }
    }

}
