package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's surface coordinate (see CMapViewer2): a pixel of the GL
 * surface, 0, 0 at its top left.
 */
public class TiMapViewer2SurfaceCoordinates {
    private final long surfaceX;
    private final long surfaceY;

    public TiMapViewer2SurfaceCoordinates(final long surfaceX, final long surfaceY) {
        this.surfaceX = surfaceX;
        this.surfaceY = surfaceY;
    }

    public long getSurfaceX() {
        return surfaceX;
    }

    public long getSurfaceY() {
        return surfaceY;
    }

    /**
     * Releases the native object; the stand-in holds none.
     */
    public void delete() {
    }
}
