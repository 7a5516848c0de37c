package com.obsatro.navui.stocksystemport;

import android.content.Context;
import android.util.AttributeSet;

import com.obsatro.navui.patchlib.android.opengl.GLSurfaceView;

/**
 * An OpenGL surface view based on the patched GLSurfaceView.
 */
public class StockRendererPatched extends GLSurfaceView implements AbstractRenderer {
    /**
     * @param context the context in which the view should run.
     */
    public StockRendererPatched(Context context) {
        // Delegates with no attributes, as when the view is created from code rather than from a
        // layout.
        this(context, null);
    }

    /**
     * @param context the context in which the view should run.
     * @param attrs extra attributes for layout algorithms.
     */
    public StockRendererPatched(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
