/*
 * Pair of rectangles in window coordinates. The inner one is a control's own bounds and the outer
 * one is its enlarged touch area, which TouchLayout reads on touch and draw.
 */
package com.obsatro.navui.stocksystemport;

import android.graphics.Rect;

class TouchLayout$ControlHitArea {
    public Rect innerRect;
    public Rect outerRect;

    TouchLayout$ControlHitArea(final int innerLeft, final int innerTop, final int innerRight, final int innerBottom,
            final int outerLeft, final int outerTop, final int outerRight, final int outerBottom) {
        this.innerRect = new Rect(innerLeft, innerTop, innerRight, innerBottom);
        this.outerRect = new Rect(outerLeft, outerTop, outerRight, outerBottom);
    }
}
