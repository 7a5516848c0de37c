package com.obsatro.navui.patchlib.android.opengl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The surface view of the OpenGL renderer of the map. This platform's GLSurfaceView needs no
 * patch, so it is used as it is.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

    public GLSurfaceView(final Context context) {
        super(context);
    }

    public GLSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
