package com.obsatro.navui.stocksystemport;

import android.opengl.GLSurfaceView;

/**
 * Abstraction of a GL surface that renders with a renderer.
 */
public interface AbstractRenderer {
    /**
     * Set the renderer.
     * @param renderer the new renderer
     */
    void setRenderer(GLSurfaceView.Renderer renderer);
    /**
     * Resume rendering.
     */
    void onResume();
    /**
     * Pause rendering.
     */
    void onPause();
    
    /**
     * Queues a runnable to be run on the GL rendering thread.
     * 
     * @param r the runnable to be run on the GL rendering thread.
     */
    void queueEvent(Runnable r);
    
    /**
     * Sets the EGL context client version.
     * @param version Version.
     */
    void setEGLContextClientVersion(int version);
    /**
     * Set the EGL config chooser.
     * @param configChooser EGLConfigChooser.
     */
    void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser configChooser);
    /**
     * Set the EGL context factory.
     * @param factory EGLContextFactory.
     */
    void setEGLContextFactory(GLSurfaceView.EGLContextFactory factory);
    /**
     * Set the render mode.
     * @param mode Presentation mode.
     */
    void setRenderMode(int mode);
}
