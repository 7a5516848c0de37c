package com.obsatro.mapviewer2;

/**
 * This interface provides callbacks for rendering events. It is used to do custom rendering
 * in the GLSurfaceView, combined with map rendering. The events are called after the map
 * viewer has handled them.
 */
public interface IMapViewer2RendererObserver {

    /**
     * Indicates that the surface has been changed
     */
    void onSurfaceChanged();

    /**
     * Indicates that the surface has been created
     */
    void onSurfaceCreated();

    /**
     * Indicates that a new frame has been rendered
     */
    void onDrawFrame();
}
