/*
 * Drives the native map viewer from GLSurfaceView's renderer callbacks, which run on the GL
 * thread. Each callback first passes the event to the native graphics system handler and then
 * tells the renderer observer given at construction, so observers run after the map has handled
 * the event. Handler calls are serialized on a lock shared by all instances, and observer calls on
 * the observer's own monitor.
 */
package com.obsatro.mapviewer2;

import android.opengl.GLSurfaceView;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2GraphicsSystemHandler;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2ConnectionObserver;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2GraphicsSystem;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2PixelFormat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import junit.framework.Assert;

public class MapViewer2Wrapper extends CMapViewer2 implements GLSurfaceView.Renderer {
    /**
     * Static, so handler calls from every wrapper instance are serialized together.
     */
    private static final Object graphicsLock = new Object();
    private IMapViewer2RendererObserver rendererObserver = null;

    /**
     * Lazily fetched from the native viewer on first use.
     */
    private CMapViewer2GraphicsSystemHandler graphicsHandler = null;

    /**
     * Fetches the handler on the first call and caches it; every shown caller holds graphicsLock,
     * which keeps this check-and-set from racing.
     */
    private CMapViewer2GraphicsSystemHandler getGraphicsHandler() {
        if (this.graphicsHandler == null) {
            this.graphicsHandler = this.GetGraphicsSystemHandler();
        }

        return this.graphicsHandler;
    }

    public MapViewer2Wrapper(
            final String ttndataURI,
            final long densityDpi,
            final int reflectionEndpoint,
            final IMapViewer2ConnectionObserver connectionObserver,
            final IMapViewer2RendererObserver rendererObserver,
            final String customizationResourceName) {
        super(ttndataURI, densityDpi, reflectionEndpoint, connectionObserver, customizationResourceName);
        this.rendererObserver = rendererObserver;
        // A zero native pointer means the native viewer was not created, and the assertion throws
        // AssertionFailedError instead of continuing.
        Assert.assertFalse(getCPtr(this) == 0L);
    }

    /**
     * Leaves rendererObserver null, so the renderer callbacks skip observer notification.
     */
    @SuppressWarnings("unused")
    public MapViewer2Wrapper(
            final String ttndataURI,
            final long densityDpi,
            final int reflectionEndpoint,
            final IMapViewer2ConnectionObserver connectionObserver,
            final String customizationResourceName) {
        super(ttndataURI, densityDpi, reflectionEndpoint, connectionObserver, customizationResourceName);
        Assert.assertFalse(getCPtr(this) == 0L);
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        // With no native object the frame is skipped entirely, unlike the other callbacks, which
        // assert.
        if (getCPtr(this) != 0) {
            // While the viewer is inactive, the buffer is cleared to a fixed color before the
            // handler draws.
            if (!IsActive()) {
                // red: 0.364706
                // green: 0.445313
                // blue: 0.5
                gl.glClearColor(0.364706f, 0.445313f, 0.5f, 1.0f);
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
            synchronized (MapViewer2Wrapper.graphicsLock) {
                getGraphicsHandler().OnDrawFrame();
            }
            if (this.rendererObserver != null) {
                // With RendererForwarder as the observer, that class also locks
                // MapViewer.rendererObservers, so both monitors are held in this order.
                synchronized (this.rendererObserver) {
                    this.rendererObserver.onDrawFrame();
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        Assert.assertFalse(getCPtr(this) == 0L);

        synchronized (MapViewer2Wrapper.graphicsLock) {
            getGraphicsHandler().OnSurfaceChanged(width, height);
        }

        if (rendererObserver != null) {
            synchronized (this.rendererObserver) {
                this.rendererObserver.onSurfaceChanged();
            }
        }
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        Assert.assertFalse(getCPtr(this) == 0L);
        synchronized (MapViewer2Wrapper.graphicsLock) {
            // Always requests OpenGL ES 2.0 with RGB565 pixels, whatever EGL context was chosen.
            getGraphicsHandler().OnSurfaceCreated(
                    TiMapViewer2GraphicsSystem.EiMapViewer2OpenGLES2_0,
                    TiMapViewer2PixelFormat.EiMapViewer2PixelFormatRGB565);
        }
        if (rendererObserver != null) {
            synchronized (this.rendererObserver) {
                this.rendererObserver.onSurfaceCreated();
            }
        }
    }
}
