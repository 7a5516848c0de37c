/*
 * Base RendererContext that records the constructing thread as the client thread and keeps the
 * Android context, the system adaptation and an optional map item resolver. It also keeps a
 * registry of map renderers that subclasses add under unique names and callers look up by name.
 * With debug logging enabled, most methods assert they run on the client thread, so the object
 * must be built on that same thread. The listener and initialize methods only check the thread and
 * keep no state, and isReady always reports true.
 */
package com.obsatro.navui.sigrendererutilkit;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext.ContextStateListener;
import com.obsatro.navui.rendererkit.MapVisualControl.MapVisualState;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.RendererContext.MapItemResolver;
import com.obsatro.navui.rendererkit.RendererContext.MapRenderer;
import com.obsatro.navui.rendererkit.RendererContext.SystemAdaptation;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.sigrendererutilkit.visual.SigMapVisualState;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRendererContext<TMapRenderer extends MapRenderer> implements RendererContext {
    private final Context context;
    private final SystemAdaptation systemAdaptation;
    /**
     * Each single get or put is synchronized, but getMapRenderers hands out this same wrapper, so
     * code iterating it must synchronize on the map itself.
     */
    private final Map<String, TMapRenderer> mapRenderers = Collections.synchronizedMap(new HashMap<String, TMapRenderer>(1));
    /**
     * Null until setMapItemResolver is called, so getMapItemResolver can return null before then.
     */
    private MapItemResolver mapItemResolver;

    public BaseRendererContext(Context context, SystemAdaptation systemAdaptation) {
        // Runs before anything else so that the constructing thread is the one the later debug
        // assertions compare against.
        RendererUtils.setClientThread();
        this.context = context;
        this.systemAdaptation = systemAdaptation;
        // A null systemAdaptation fails here with a NullPointerException, so it is non-null for
        // the object's life.
        this.systemAdaptation.initializeClientThread();
    }

    @Override
    public void initialize(AppContext appContext) {
        if (Log.entryEnabled) {
            new StringBuilder("initialize(), appContext: ").append(appContext);
        }
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
    }

    @Override
    public boolean isReady() {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        return true;
    }

    @Override
    public void addContextStateListener(ContextStateListener listener) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
    }

    @Override
    public void removeContextStateListener(ContextStateListener listener) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
    }

    @Override
    public MapVisualState newVisualState() {
        return new SigMapVisualState();
    }

    @Override
    public MapRenderer getMapRenderer(String name) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // A null name is rejected; an unknown name returns null.
        if (name == null) {
            throw new IllegalArgumentException("MapRenderer name can't be null");
        }
        return mapRenderers.get(name);
    }

    public SystemAdaptation getSystemAdaptation() {
        return systemAdaptation;
    }

    public MapItemResolver getMapItemResolver() {
        return mapItemResolver;
    }

    @Override
    public void setMapItemResolver(MapItemResolver mapItemResolver) {
        if (Log.entryEnabled) {
            new StringBuilder("setMapItemResolver(), resolver: ").append(mapItemResolver);
        }
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        // Rejecting null means that, once set, the resolver can be replaced but never cleared.
        if (mapItemResolver == null) {
            throw new IllegalArgumentException("MapItemResolver can't be null");
        }
        this.mapItemResolver = mapItemResolver;
    }

    public Context getContext() {
        return context;
    }

    protected final TMapRenderer addMapRenderer(String id, TMapRenderer mapRenderer) {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        if (id == null) {
            throw new IllegalArgumentException("MapRenderer name can't be null");
        }
        // A repeated id throws and keeps the renderer already registered; a null renderer itself
        // is accepted.
        if (mapRenderers.containsKey(id)) {
            throw new IllegalArgumentException("MapRenderer duplicate name: " + id);
        }
        mapRenderers.put(id, mapRenderer);
        return mapRenderer;
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect getMapRenderer.
     */
    protected final Map<String, TMapRenderer> getMapRenderers() {
        return mapRenderers;
    }
}
