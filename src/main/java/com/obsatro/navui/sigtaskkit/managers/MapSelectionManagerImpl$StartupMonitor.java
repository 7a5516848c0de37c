package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigMapDetails;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapActivationListener;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapSelectionStateListener;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

/**
 * Internal implementation of MapSelectionManagerImpl#startup to manage startup of the boss class.
 *
 */
final class MapSelectionManagerImpl$StartupMonitor implements MapSelectionInternals$MapActivationListener, MapSelectionManagerImpl$MapListNotifier {

    /**
     * The state listener that is installed once startup completes.
     */
    private final MapSelectionInternals$MapSelectionStateListener stateListener;

    /**
     * The notification target mapListener.
     */
    private final MapSelectionTask.MapSelectionListener mapListener;
    /**
     * Set on shutdown. Later events are ignored, except that the activation listener is still
     * removed.
     */
    private boolean cancelled;

    /**
     * The boss class.
     */
    final MapSelectionManagerImpl manager;

    /**
     * Creates a helper object for the boss class with the given observer.
     *
     * @param mgr The boss class.
     * @param listener state listener to install once startup completes.
     * @param listener2 observer which will get notified with the active map once startup completes.
     */
    public MapSelectionManagerImpl$StartupMonitor(final MapSelectionManagerImpl mgr, final MapSelectionInternals$MapSelectionStateListener listener,
            final MapSelectionTask.MapSelectionListener listener2) {
        manager = mgr;
        cancelled = false;
        stateListener = listener;
        mapListener = listener2;
    }

    /** {@inheritDoc} */
    @Override
    public final void notifyNewMapList(final MapSelectionTask.MapSelectionListener.UpdateType updateType) {
        // Startup stops listening for activations once the first map list arrives.
        manager.mapSelectionInternals.removeMapActivationListener(this);
        if (!cancelled) {
            // Exactly one map and none active: it is activated with this monitor attached, so
            // completion goes through complete(). The null route plan means no route is destroyed.
            if (manager.getActiveMapDetails() == null && manager.mapList.size() == 1) {
                SigMapDetails activeMap = (SigMapDetails) manager.mapList.get(0);
                manager.activateMapTask = new MapSelectionManagerImpl$ActivateMapTask(manager, activeMap, null, this);
                manager.enqueue(manager.activateMapTask);
            } else {
                complete(); // nothing to activate automatically
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onActiveMap(final MapDetails details) {
        // Every activation reported before the list arrives records the map and restarts the list
        // fetch with this monitor as notifier.
        if (!cancelled) {
            // map might be null or unavailable
            manager.setActiveMapDetails(details);

            // Now we have the active map, get the list of maps.
            if (manager.fetchMapsTask == null) {
                manager.fetchMapsTask = new MapSelectionManagerImpl$FetchMapsTask(manager, this, details);
                manager.enqueue(manager.fetchMapsTask);
            } else {
                manager.fetchMapsTask.cancelAndRefetch();
            }
        }
    }

    public final void cancel() {
        cancelled = true;
    }

    /**
     * The startup listener gets the active map first. The manager then becomes the state listener
     * for later events.
     */
    public final void complete() {
        mapListener.onMapActivated(manager.getActiveMapDetails());
        manager.mapSelectionInternals.setMapSelectionStateListener(stateListener);
    }

    @Override
    public final void onMapShareError(final int errorCode) {
    }
}
