/*
 * On each animation frame, applyTransformation interpolates the four margins between their start
 * and end values and writes them back through setLayoutParams, so the view is laid out again. A
 * view whose layout params carry no margins is left as it is.
 */
package com.obsatro.navui.sigviewkit;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the margins of a view's layout parameters from one set of values to another. Each
 * margin is given as a pair: its value at the start and at the end of the animation.
 */
public class LayoutMarginAnimation extends Animation {

    private final View view;
    private final int fromLeft;
    private final int toLeft;
    private final int fromTop;
    private final int toTop;
    private final int fromRight;
    private final int toRight;
    private final int fromBottom;
    private final int toBottom;

    public LayoutMarginAnimation(final View view, final int fromLeft, final int toLeft, final int fromTop,
            final int toTop, final int fromRight, final int toRight, final int fromBottom, final int toBottom) {
        this.view = view;
        this.fromLeft = fromLeft;
        this.toLeft = toLeft;
        this.fromTop = fromTop;
        this.toTop = toTop;
        this.fromRight = fromRight;
        this.toRight = toRight;
        this.fromBottom = fromBottom;
        this.toBottom = toBottom;
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // With fromLeft 10, toLeft 50 and time 0.25, leftMargin becomes 10 + round(40 * 0.25)
            // = 20.
            margins.leftMargin = step(fromLeft, toLeft, interpolatedTime);
            margins.topMargin = step(fromTop, toTop, interpolatedTime);
            margins.rightMargin = step(fromRight, toRight, interpolatedTime);
            margins.bottomMargin = step(fromBottom, toBottom, interpolatedTime);
            // Setting the same params object again is what requests the new layout; changing the
            // fields alone would not.
            view.setLayoutParams(margins);
        }
    }

    private static int step(final int from, final int to, final float time) {
        // Only the difference is rounded, so the result is exactly from at time 0 and exactly to
        // at time 1.
        return from + Math.round((to - from) * time);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
