package com.obsatro.mapviewer2.mapviewer;

/*
 * Stand-in for the native map renderer's graphics system handler (see CMapViewer2). It draws
 * nothing: a frame only delivers the camera changes to the camera observers.
 */
public class CMapViewer2GraphicsSystemHandler {
    private final CMapViewer2 mapViewer2;

    CMapViewer2GraphicsSystemHandler(final CMapViewer2 mapViewer2) {
        this.mapViewer2 = mapViewer2;
    }

    public void OnSurfaceCreated(final TiMapViewer2GraphicsSystem graphicsSystem, final TiMapViewer2PixelFormat pixelFormat) {
    }

    public void OnSurfaceChanged(final int width, final int height) {
        mapViewer2.GetViewControl().setSurfaceSize(width, height);
        mapViewer2.onSurfaceSized();
    }

    public void OnDrawFrame() {
        mapViewer2.GetViewControl().notifyCameraObservers();
    }
}
