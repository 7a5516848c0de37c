/*
 * Bridges the map viewer's junctions view to client-side listeners, and caches a visibility state
 * and a screen area for each view type. Client-thread calls lock the renderer's map viewer lock
 * and act on the viewer only when it exists. Areas set before the viewer exists are stored, and
 * initialize replays them. The inner tracker gets viewer callbacks on the rendering thread. It
 * posts a cached-state update through systemAdaptation, then posts one notification per listener,
 * each tagged with that listener. Callbacks arrive only after initialize registers the tracker
 * with an existing viewer, and shutdown throws unless every listener was removed first.
 */
package com.obsatro.navui.sigrendererkit2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2JunctionsViewObserver;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2JunctionsViewType;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2StockLayer;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinates;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl.JunctionsViewListener;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl.JunctionsViewState;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl.JunctionsViewType;
import com.obsatro.navui.rendererkit.RendererContext.SystemAdaptation;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SigMapJunctionsViewControl2 implements MapJunctionsViewControl
{

    /**
     * One observer instance, so the object registered in initialize is the same one unregistered
     * in shutdown.
     */
    private final JunctionsViewTracker junctionsViewTracker = new JunctionsViewTracker(this);
    /**
     * Copy-on-write list: the tracker iterates it on the rendering thread while the client thread
     * adds and removes listeners, and each iteration walks a snapshot, so a concurrent change does
     * not make it throw.
     */
    final List<JunctionsViewListener> listeners;
    final Context context;
    final SystemAdaptation systemAdaptation;
    final SigMapRenderer2 mapRenderer;

    /**
     * Last requested area per type, stored as a Rect with top taken from y1 and bottom from y0;
     * entries are kept while there is no viewer so initialize can reapply them.
     */
    private final EnumMap<JunctionsViewType, Rect> viewAreas;
    /**
     * Cached state per type, seeded HIDDEN for both types in the constructor and later written
     * only by the runnables posted from updateJunctionsViewState2.
     */
    final EnumMap<JunctionsViewType, JunctionsViewState> viewStates;

    public SigMapJunctionsViewControl2(final SigRendererContext2 rendererContext, final SigMapRenderer2 renderer)
    {
        if (Log.entryEnabled) {
            Log.entry("SigMapJunctionsViewControl2(" + rendererContext + " , " + renderer + ")");
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        systemAdaptation = rendererContext.getSystemAdaptation();
        context = rendererContext.getContext();
        mapRenderer = renderer;
        listeners = new CopyOnWriteArrayList<JunctionsViewListener>();
        viewStates = new EnumMap<JunctionsViewType, JunctionsViewState>(JunctionsViewType.class);
        viewAreas = new EnumMap<JunctionsViewType, Rect>(JunctionsViewType.class);
        viewStates.put(JunctionsViewType.SYNTHETIC_VIEW, JunctionsViewState.HIDDEN);
        viewStates.put(JunctionsViewType.REALISTIC_VIEW, JunctionsViewState.HIDDEN);

    }

    public void initialize()
    {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        synchronized (mapRenderer.getMapViewer2Lock()) {
            CMapViewer2 mapViewer2 = mapRenderer.getMapViewer2();
            if (mapViewer2 != null) {
                // Registration comes before the areas are replayed; without a viewer neither
                // happens, and the stored areas wait for a later call.
                mapViewer2.GetJunctionsView().RegisterObserver(junctionsViewTracker);

                // Apply all stored junction view areas.
                for (final Map.Entry<JunctionsViewType, Rect> viewAreaData : viewAreas.entrySet()) {
                    final Rect rect = viewAreaData.getValue();
                    // Arguments go in as left, bottom, right, top because setJunctionsViewArea
                    // builds Rect(x0, y1, x1, y0): a stored (10, 100, 300, 400) is passed as (10,
                    // 400, 300, 100) and rebuilt as an equal Rect, whose put replaces the value
                    // under a key already present.
                    setJunctionsViewArea(viewAreaData.getKey(), rect.left, rect.bottom, rect.right, rect.top);
                }
            }
        }
    }

    public void shutdown()
    {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        synchronized (mapRenderer.getMapViewer2Lock()) {
            CMapViewer2 magnaviewTwo = mapRenderer.getMapViewer2();
            if (magnaviewTwo != null) {
                // The observer is detached before the listener check, so it is unregistered even
                // when the method then throws.
                magnaviewTwo.GetJunctionsView().UnregisterObserver(junctionsViewTracker);
            }
        }

        if (!listeners.isEmpty()) {

            if (Log.errorEnabled) {
                for (final JunctionsViewListener listener : listeners) {
                    Log.error("Registered JunctionsViewListener: " + listener);
                }
            }

            // Callers must remove every listener before shutdown; any that remain are logged at
            // error level before the exception is raised.
            throw new IllegalStateException("SigMapJunctionsViewControl2 shutdown with registered JunctionsViewListeners!");
        }
    }

    @Override
    public void addJunctionsViewListener(final JunctionsViewListener listener)
    {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        listeners.add(listener);
        // A new listener gets the current state of both types, read now at posting time. Each
        // runnable is tagged with the listener, the same token removeJunctionsViewListener passes
        // to removeCallbacks.
        systemAdaptation.postRunnable(
                createViewStateRunnable(listener, JunctionsViewType.SYNTHETIC_VIEW, getJunctionsViewState(JunctionsViewType.SYNTHETIC_VIEW)), listener);
        systemAdaptation.postRunnable(
                createViewStateRunnable(listener, JunctionsViewType.REALISTIC_VIEW, getJunctionsViewState(JunctionsViewType.REALISTIC_VIEW)), listener);

    }

    @Override
    public void removeJunctionsViewListener(final JunctionsViewListener listener)
    {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        listeners.remove(listener);
        // Cancels notifications still pending for this listener, whether posted by
        // addJunctionsViewListener or by the tracker.
        systemAdaptation.removeCallbacks(listener);
    }

    @Override
    public void clearJunctionsView()
    {
        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        synchronized (mapRenderer.getMapViewer2Lock()) {
            CMapViewer2 magnaviewTwo = mapRenderer.getMapViewer2();
            if (magnaviewTwo != null) {
                // viewStates is not touched here; it changes only through tracker callbacks or
                // resetJunctionsViewStates.
                magnaviewTwo.GetJunctionsView().InterruptCurrent();
            }
        }
    }

    /**
     * Stores the view area and applies it when the map viewer is available.
     */
    @Override
    public void setJunctionsViewArea(final JunctionsViewType type, final int x0, final int y0, final int x1, final int y1)
    {
        if (Log.entryEnabled) {
            Log.entry("setJunctionsViewArea (type: " + type + " rect: " + x0 + "," + y0 + " " + x1 + "," + y1 + ")");
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }

        // y0 is the bottom edge and y1 the top: (type, 10, 400, 300, 100) stores Rect(left 10, top
        // 100, right 300, bottom 400). The area is stored before the viewer check so it is kept
        // for initialize to replay.
        final Rect rect = new Rect(x0, y1, x1, y0);
        viewAreas.put(type, rect);
        synchronized (mapRenderer.getMapViewer2Lock()) {
            CMapViewer2 magnaviewTwo = mapRenderer.getMapViewer2();
            if (magnaviewTwo != null) {
                final Rect viewAreaRect = viewAreas.get(type);
                if (Log.entryEnabled) {
                    Log.entry("applyJunctionsViewArea type:" + type + " rect: " + viewAreaRect);
                }

                // Any single edge other than -1 makes the area valid, so Rect(-1, 0, -1, -1) is
                // still applied.
                final boolean isViewAreaValid = viewAreas.get(type).left != -1 || viewAreas.get(type).bottom != -1 || viewAreas.get(type).right != -1
                        || viewAreas.get(type).top != -1;
                // An area with all coordinates at -1 is not applied.
                if (isViewAreaValid) {
                    // Renderer pixel positions become viewport coordinates, top-left first and
                    // then bottom-right; a null result for either corner leaves the viewer's area
                    // unchanged.
                    final TiMapViewer2ViewportCoordinates topLeft = mapRenderer.toViewportCoordinates(viewAreaRect.left, viewAreaRect.top);

                    if (topLeft != null) {
                        final TiMapViewer2ViewportCoordinates bottomRight = mapRenderer.toViewportCoordinates(viewAreaRect.right, viewAreaRect.bottom);
                        if (bottomRight != null) {
                            if (type.equals(JunctionsViewType.REALISTIC_VIEW)) {
                                magnaviewTwo.GetJunctionsView().SetViewportArea(TiMapViewer2JunctionsViewType.EiMapViewer2JunctionsViewRealistic, topLeft,
                                        bottomRight);
                            } else if (type.equals(JunctionsViewType.SYNTHETIC_VIEW)) {
                                magnaviewTwo.GetJunctionsView().SetViewportArea(TiMapViewer2JunctionsViewType.EiMapViewer2JunctionsViewSynthetic, topLeft,
                                        bottomRight);
                            }
                            // Each coordinate object created here is deleted after use, even when
                            // the type matches neither branch: bottomRight inside its null check,
                            // topLeft after it.
                            bottomRight.delete();
                        }
                        topLeft.delete();
                    }
                }
            }
        }
    }

    @Override
    public void setJunctionsViewAutoHide(final JunctionsViewType type, final boolean enabled)
    {
        if (Log.entryEnabled) {
            Log.entry("setJunctionsViewAutoHide(" + type + " , " + enabled + ")");
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        synchronized (mapRenderer.getMapViewer2Lock()) {
            CMapViewer2 magnaviewTwo = mapRenderer.getMapViewer2();
            if (magnaviewTwo != null) {
                // Any type other than SYNTHETIC_VIEW, null included, maps to the realistic view.
                final TiMapViewer2JunctionsViewType viewType = JunctionsViewType.SYNTHETIC_VIEW.equals(type) ? TiMapViewer2JunctionsViewType.EiMapViewer2JunctionsViewSynthetic
                        : TiMapViewer2JunctionsViewType.EiMapViewer2JunctionsViewRealistic;
                magnaviewTwo.GetJunctionsView().SetAutoHide(viewType, enabled);
            }
        }

    }

    @Override
    public JunctionsViewState getJunctionsViewState(final JunctionsViewType type)
    {
        if (Log.entryEnabled) {
            Log.entry("getJunctionsViewState(" + type + ")");
        }

        if (Log.debugEnabled) {
            RendererUtils.assertClientThread();
        }
        final JunctionsViewState state = viewStates.get(type);
        if (Log.exitEnabled) {
            Log.exit((String) null, "getJunctionsViewState -> " + state);
        }
        // A missing entry reads as HIDDEN. Both known types are seeded in the constructor, so this
        // covers only a null type.
        return state == null ? JunctionsViewState.HIDDEN : state;
    }

    /**
     * Builds a one-shot delivery that passes the type and state captured at creation, not the
     * value current when it runs. When run, it checks that it is on the client thread.
     */
    static Runnable createViewStateRunnable(final JunctionsViewListener listener, final JunctionsViewType type, final JunctionsViewState viewState)
    {
        return new Runnable() {
            @Override
            public void run()
            {
                if (Log.debugEnabled) {
                    Log.debug("onJunctionViewChanged(" + listener + " , " + type + " , " + viewState + ")");
                }

                if (Log.debugEnabled) {
                    RendererUtils.assertClientThread();
                }
                listener.onJunctionsViewStateChange(type, viewState);
            }
        };
    }

    // It is called from the rendering thread.
    void updateJunctionsViewState2(final JunctionsViewType type, final JunctionsViewState state)
    {
        if (Log.entryEnabled) {
            Log.entry("updateJunctionsViewState(" + type + " , " + state + ")");
        }

        if (Log.debugEnabled) {
            RendererUtils.assertRenderingThread();
        }

        // The write to viewStates is posted through systemAdaptation rather than done on the
        // rendering thread. The listener runnables posted the same way assert the client thread
        // when they run, which is where getJunctionsViewState reads the map.
        systemAdaptation.postRunnable(new Runnable() {

            @Override
            public void run()
            {
                viewStates.put(type, state);
            }
        });
    }

    void resetJunctionsViewStates()
    {
        if (Log.debugEnabled) {
            RendererUtils.assertRenderingThread();
        }
        // Both cached states return to HIDDEN through posted writes only; no listener runnables
        // are posted here.
        updateJunctionsViewState2(JunctionsViewType.REALISTIC_VIEW, JunctionsViewState.HIDDEN);
        updateJunctionsViewState2(JunctionsViewType.SYNTHETIC_VIEW, JunctionsViewState.HIDDEN);
    }

    /**
     * A static nested class, so it reaches the listeners, renderer, context and systemAdaptation
     * through the control field; every callback runs on the rendering thread.
     */
    private static class JunctionsViewTracker extends IMapViewer2JunctionsViewObserver
    {
        final SigMapJunctionsViewControl2 control;

        private JunctionsViewTracker(final SigMapJunctionsViewControl2 control)
        {
            super();
            this.control = control;
        }

        private static JunctionsViewType toViewType(final TiMapViewer2JunctionsViewType type)
        {
            // Any viewer type other than the synthetic one, null included, maps to REALISTIC_VIEW.
            return TiMapViewer2JunctionsViewType.EiMapViewer2JunctionsViewSynthetic.equals(type) ? JunctionsViewType.SYNTHETIC_VIEW
                    : JunctionsViewType.REALISTIC_VIEW;
        }

        @Override
        @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
        public void OnMapViewer2JunctionsViewVisible(final CMapViewer2 magnaviewTwo, final TiMapViewer2JunctionsViewType type)
        {
            if (Log.debugEnabled) {
                RendererUtils.assertRenderingThread();
            }
            final JunctionsViewType viewType = toViewType(type);
            final JunctionsViewState state = JunctionsViewState.SHOWN;

            // In portrait the stock junctions view layer is hidden for the realistic view.
            int orientation = control.context.getResources().getConfiguration().orientation;

            // Orientation is read on each callback, so a realistic view shown in landscape leaves
            // the layer as it is; the layer is addressed by the stock layer's enum ordinal.
            if (viewType == JunctionsViewType.REALISTIC_VIEW && orientation == Configuration.ORIENTATION_PORTRAIT) {
                synchronized (control.mapRenderer.getMapViewer2Lock()) {
                    CMapViewer2 mapViewer2 = control.mapRenderer.getMapViewer2();
                    if (mapViewer2 != null) {
                        mapViewer2.GetLayers().SetLayerVisibility(TiMapViewer2StockLayer.EiMapViewer2LayerJunctionsView.ordinal(), false);
                    }
                }
            }
            // The cached-state write is posted before the listener notifications, and both go
            // through the same systemAdaptation.
            control.updateJunctionsViewState2(viewType, state);

            if (EventLog.enabled) {
                EventLog.logEvent(viewType == JunctionsViewType.SYNTHETIC_VIEW ? EventType.JV_SYNTHETIC_APPEARED : EventType.JV_REALISTIC_APPEARED);
            }

            for (final JunctionsViewListener listener : control.listeners) {
                // Each listener gets its own runnable tagged with it, so
                // removeJunctionsViewListener can cancel the ones that have not yet run.
                control.systemAdaptation.postRunnable(createViewStateRunnable(listener, viewType, state), listener);
            }

        }

        @Override
        @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
        public void OnMapViewer2JunctionsViewHidden(final CMapViewer2 magnaviewTwo, final TiMapViewer2JunctionsViewType type)
        {
            if (Log.debugEnabled) {
                RendererUtils.assertRenderingThread();
            }
            final JunctionsViewType viewType = toViewType(type);
            final JunctionsViewState state = JunctionsViewState.HIDDEN;

            control.updateJunctionsViewState2(viewType, state);

            if (EventLog.enabled) {
                // One disappearance event is logged for both view types.
                EventLog.logEvent(EventType.JV_DISAPPEARED);
            }

            for (final JunctionsViewListener listener : control.listeners) {
                control.systemAdaptation.postRunnable(createViewStateRunnable(listener, viewType, state), listener);
            }
        }

        @Override
        @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
        public void OnMapViewer2JunctionsViewShouldHide(final CMapViewer2 magnaviewTwo, final TiMapViewer2JunctionsViewType type)
        {
            if (Log.debugEnabled) {
                RendererUtils.assertRenderingThread();
            }
            final JunctionsViewType viewType = toViewType(type);
            // SHOULD_HIDE is cached and delivered like the other states, but no EventLog entry is
            // written for it.
            final JunctionsViewState state = JunctionsViewState.SHOULD_HIDE;

            control.updateJunctionsViewState2(viewType, state);

            for (final JunctionsViewListener listener : control.listeners) {
                control.systemAdaptation.postRunnable(createViewStateRunnable(listener, viewType, state), listener);
            }

        }

    }
}
