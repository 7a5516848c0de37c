/*
 * Creates and destroys the EGL contexts for a GLSurfaceView, requesting the client version fixed
 * in the constructor. The constructor accepts only GLES_V1 or GLES_V2 and throws for anything
 * else.
 */
package com.obsatro.mapviewer2.utils;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ContextFactory
implements GLSurfaceView.EGLContextFactory {

    public ContextFactory(int glesVersion) {
        if (glesVersion != GLES_V1 && glesVersion != GLES_V2) {
            throw new IllegalArgumentException("glesVersion should be GLES_V1 or GLES_V2");
        }
        mglesVersion = glesVersion;
    }

    @Override
    public EGLContext createContext(final EGL10 egl, final EGLDisplay display, final EGLConfig eglConfig) {

        // Key/value list in which contextClientVersion is the key and the version is its value,
        // ended by EGL_NONE. No shared context is passed.
        int[] contextAttributes = {
            contextClientVersion, mglesVersion, EGL14.EGL_NONE
        };
        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttributes);
    }

    @Override
    public void destroyContext(final EGL10 egl, final EGLDisplay display, final EGLContext context) {
        egl.eglDestroyContext(display, context);
    }

    public static final int GLES_V1 = 1;
    public static final int GLES_V2 = 2;

    private int mglesVersion;
    /**
     * Attribute key used in the list that createContext builds.
     */
    private static int contextClientVersion = 0x3098;
}
