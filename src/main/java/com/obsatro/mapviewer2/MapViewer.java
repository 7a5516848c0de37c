package com.obsatro.mapviewer2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.obsatro.mapviewer2.mapviewer.IMapViewer2ConnectionObserver;
import com.obsatro.mapviewer2.utils.ConfigChooser;
import com.obsatro.mapviewer2.utils.ContextFactory;
import com.obsatro.mapviewer2.utils.OpenGLESVersionTest;

import java.io.File;
import java.util.Vector;

/**
 * This class is the GLSurfaceView for Android. It uses a GLES 2 context when available,
 * otherwise a GLES 1 context.
 */
public class MapViewer extends GLSurfaceView {
    /**
     * Built before setRenderer so no GL callback can reach a half-initialized wrapper.
     */
    protected MapViewer2Wrapper renderer;

    /**
     * Shared by all MapViewer instances. Vector.add locks the same monitor the forwarder holds
     * while iterating, so registration waits for a callback round to end.
     */
    static final Vector<IMapViewer2ConnectionObserver> connectionObservers =
            new Vector<IMapViewer2ConnectionObserver>();
    private static final ConnectionForwarder connectionForwarder = new ConnectionForwarder();
    /**
     * Iterated on the GL thread by RendererForwarder under this Vector's monitor.
     */
    static final Vector<IMapViewer2RendererObserver> rendererObservers =
            new Vector<IMapViewer2RendererObserver>();

    /**
     * One forwarder for every view, so each registered observer hears events from all MapViewers.
     */
    private static final RendererForwarder rendererForwarder = new RendererForwarder();


    /**
     * Instantiates a new map viewer from code or xml.
     *
     * @param context the context
     * @param attrs   the attributes encoded in the xml
     */
    public MapViewer(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // get our data URI from xml via MapViewer attributes
        final String dataUri = (attrs == null) ? null :
                attrs.getAttributeValue(null, "dataUri");
        // 3000 is used both when attrs is null and when the attribute is missing.
        int reflectionPort = 3000;
        if (attrs != null) {
            reflectionPort = attrs.getAttributeIntValue(null, "reflectionPort", 3000);
        }
        internalConstructor(context, dataUri, reflectionPort);
    }

    /**
     * Shared initialization
     *
     * @param context        MapViewer context
     * @param dataUri        String representing the ttndata URI
     * @param reflectionPort port used by the native map viewer for reflection
     */
    private void internalConstructor(final Context context, final String dataUri, int reflectionPort) {
        // fall back to the default data location
        String mfdataUri = dataUri;
        // With no dataUri attribute, the external storage location is used only if a known texture
        // exists there. Both fallbacks end in a slash because file names are appended to them.
        if (mfdataUri == null) {
            final File testFile = new File("/mnt/sdcard/ttndata/files/SceneRenderer/textures/acm_wall_default.png");
            if (testFile.exists()) {
                mfdataUri = "file:///mnt/sdcard/ttndata/files/SceneRenderer/";
            } else {
                mfdataUri = "file:///data/ttndata/files/SceneRenderer/";
            }
        }

        // A GLES 2 device gets a version 2 context and a config chooser flagged true; otherwise
        // version 1 and false.
        if (OpenGLESVersionTest.getGlesVersion(this.getContext()) >= 2) {
            this.setEGLContextFactory(new ContextFactory(2));
            this.setEGLConfigChooser(new ConfigChooser(2, true));
        } else {
            this.setEGLContextFactory(new ContextFactory(1));
            this.setEGLConfigChooser(new ConfigChooser(1, false));
        }

        // This only asks to keep the context. If a device still drops it, onSurfaceCreated runs
        // again on resume.
        this.setPreserveEGLContextOnPause(true);

        // This relies on mfdataUri ending in a slash; a dataUri from xml without one gives a
        // joined path.
        final String customizationResourceName = mfdataUri + "VisualCustomization/VisualFeatureCustomization.xml";

        //Note: initialize renderer before setting GLSurfaceView::setRenderer otherwise there
        //can be invocations to onSurfaceCreated or onSurfaceChanged before the renderer is
        //initialized and we don't want that
        this.renderer = new MapViewer2Wrapper(
                mfdataUri,
                context.getResources().getDisplayMetrics().densityDpi,
                reflectionPort,
                connectionForwarder,
                rendererForwarder,
                customizationResourceName);

        //Note: once this is called, the onSurfaceChanged, onDrawFrame, onSurfaceCreated callbacks
        //in the renderer will be invoked on the GL thread
        this.setRenderer(this.renderer);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
