package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's checked viewport coordinate (see CMapViewer2): valid when
 * the conversion that made it succeeded.
 */
public class TiMapViewer2ViewportCoordinatesCheckedResult extends TiMapViewer2ViewportCoordinates {
    private final boolean valid;

    TiMapViewer2ViewportCoordinatesCheckedResult(final boolean valid, final int viewportX, final int viewportY) {
        super(viewportX, viewportY);
        this.valid = valid;
    }

    public boolean getValid() {
        return valid;
    }
}
