package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's viewport coordinate (see CMapViewer2): the centre of the
 * map is 0, the edges of the screen are at -2^31 and 2^31, and y grows downwards.
 */
public class TiMapViewer2ViewportCoordinates {
    private final int viewportX;
    private final int viewportY;

    public TiMapViewer2ViewportCoordinates(final int viewportX, final int viewportY) {
        this.viewportX = viewportX;
        this.viewportY = viewportY;
    }

    public int getViewportX() {
        return viewportX;
    }

    public int getViewportY() {
        return viewportY;
    }

    /**
     * Releases the native object; the stand-in holds none.
     */
    public void delete() {
    }

    @Override
    public String toString() {
        return "(" + viewportX + ", " + viewportY + ")";
    }
}
