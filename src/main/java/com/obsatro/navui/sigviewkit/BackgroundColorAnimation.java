/*
 * Drives a view's background colour through an Android Animation: on each frame the framework
 * calls applyTransformation with the interpolated time, and blend turns that time into a colour
 * between the two stored endpoints, which is then set on the view.
 */
package com.obsatro.navui.sigviewkit;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Fades a view's background from one colour to another, each channel (alpha included) blended
 * linearly with the animation's interpolated time.
 */
public class BackgroundColorAnimation extends Animation {

    private final View view;

    private final int fromColor;

    private final int toColor;

    public BackgroundColorAnimation(final View view, final int fromColor, final int toColor) {
        this.view = view;
        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    /**
     * Splits both colours into their four channels and puts the blended values back together, so
     * fraction 0 gives from and fraction 1 gives to; blending opaque black with opaque white at
     * 0.5 gives each colour channel round(0 + 255 * 0.5) = 128.
     */
    static int blend(final int from, final int to, final float fraction) {
        return Color.argb(channel(Color.alpha(from), Color.alpha(to), fraction),
                channel(Color.red(from), Color.red(to), fraction),
                channel(Color.green(from), Color.green(to), fraction),
                channel(Color.blue(from), Color.blue(to), fraction));
    }

    private static int channel(final int from, final int to, final float fraction) {
        return Math.round(from + (to - from) * fraction);
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        view.setBackgroundColor(blend(fromColor, toColor, interpolatedTime));
    }
}
