/*
 * An immutable pair of float coordinates; the package-private constructor limits creation to
 * classes in this package.
 */
package com.obsatro.navui.sigrendererutilkit.visual;

public class BaseCustomMapMarker$AnchorPoint {

    private final float x;
    private final float y;
    BaseCustomMapMarker$AnchorPoint(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
    public float getX() {
        return x;
    }
    public float getY() {
        return y;
    }
}
