/*
 * Provides a GLSurfaceView that implements AbstractRenderer, plus a GLSurfaceView.Renderer adapter
 * that forwards GL callbacks to a CoreRenderer, which may be attached at any time. The adapter
 * caches the last EGL config and surface size. When a core renderer is attached late, the next
 * onDrawFrame replays onSurfaceCreated and onSurfaceChanged on it before drawing. All adapter
 * methods are synchronized because attaching can happen on a thread other than the one delivering
 * the GL callbacks.
 */
package com.obsatro.navui.stocksystemport;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.obsatro.navui.rendererkit.RendererContext.CoreRenderer;
import com.obsatro.navui.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView implementing {@link AbstractRenderer}.
 */
public class StockRenderer extends GLSurfaceView implements AbstractRenderer {

    public StockRenderer(final Context context) {
        this(context, null);
    }

    public StockRenderer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /* package */static class GLSurfaceViewRenderer implements GLSurfaceView.Renderer {

        private CoreRenderer coreRenderer;

        private EGLConfig eglConfig;

        private int width;

        private int height;

        private boolean surfaceCreatedPending;

        private boolean surfaceChangedPending;

        public GLSurfaceViewRenderer() {
        }

        /**
         * Marks both surface events pending, so the new renderer is set up from the cached state
         * on the next frame even if the surface already exists.
         */
        public synchronized void attachCoreRenderer(CoreRenderer coreRenderer) {
            if (Log.entryEnabled) {
                Log.entry(this, "attachCoreRenderer(), coreRenderer: " + coreRenderer);
            }
            this.coreRenderer = coreRenderer;
            surfaceCreatedPending = true;
            surfaceChangedPending = true;
        }

        @Override
        public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
            if (Log.entryEnabled) {
                Log.entry(this, "onSurfaceCreated(), gl: " + gl + ", config: " + config);
            }

            this.eglConfig = config;

            // Without a core renderer, only the config is cached for a later replay.
            if (coreRenderer != null) {
                coreRenderer.onSurfaceCreated(gl, eglConfig);
                surfaceCreatedPending = false;
            }
        }

        @Override
        public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
            if (Log.entryEnabled) {
                Log.entry(this, "onSurfaceChanged(), gl: " + gl + ", width: " + width + ", height: " + height);
            }

            this.width = width;
            this.height = height;

            // Without a core renderer, only the size is cached for a later replay.
            if (coreRenderer != null) {
                coreRenderer.onSurfaceChanged(gl, this.width, this.height);
                surfaceChangedPending = false;
            }
        }

        @Override
        public synchronized void onDrawFrame(GL10 gl) {
            // The order matters: created first, then changed with the cached width and height,
            // then the frame. With no core renderer, nothing is drawn.
            if (coreRenderer != null) {
                if (surfaceCreatedPending) {
                    coreRenderer.onSurfaceCreated(gl, eglConfig);
                    surfaceCreatedPending = false;
                }

                if (surfaceChangedPending) {
                    coreRenderer.onSurfaceChanged(gl, this.width, this.height);
                    surfaceChangedPending = false;
                }

                coreRenderer.onDrawFrame(gl);
            }
        }
    }

}
