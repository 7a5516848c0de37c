package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapFetchListener;
import com.obsatro.navui.taskkit.mapselection.MapDetails;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

/**
 * Internal implementation of {@link MapSelectionManager#onMapsChanged()} which does the actual retrieval of the maps.
 *
 */
final class MapSelectionManagerImpl$FetchMapsTask extends MapSelectionManagerImpl$MapSelectionQueableTask implements MapSelectionInternals$MapFetchListener {

    /**
     * Set by cancelAndRefetch while a fetch is in flight. The result that then arrives is
     * discarded.
     */
    private boolean refetchPending = false;
    private final MapSelectionManagerImpl$MapListNotifier listNotifier;
    /**
     * Non-null only when the startup monitor created the task.
     */
    private final MapDetails startupMapDetails;

    /**
     * Creates a helper object for the boss class.
     *
     * @param mapSelectionManagerImpl The boss class.
     * @param lNotifier Used to propagate maps to all listeners.
     * @param startupMapDetails The map that is active during startup.
     */
    MapSelectionManagerImpl$FetchMapsTask(final MapSelectionManagerImpl mapSelectionManagerImpl, final MapSelectionManagerImpl$MapListNotifier lNotifier,
            final MapDetails startupMapDetails) {
        super(mapSelectionManagerImpl);
        this.listNotifier = lNotifier;
        this.startupMapDetails = startupMapDetails;
    }

    /** {@inheritDoc} */
    @Override
    public final void doRun() {
        // The feature setting applies only at startup: the startup map alone becomes the list and
        // internals are not queried.
        boolean skipGetMaps = manager.getContext().getSystemAdaptation().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.navui.setting.feature.disable.get.maps.on.startup", false);
        if (startupMapDetails != null && skipGetMaps) {
            List<MapDetails> tempMapList = new ArrayList<MapDetails>(1);
            tempMapList.add(startupMapDetails);
            onMaps(tempMapList);
        } else {
            manager.mapSelectionInternals.getMaps(this);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void doCancel() {
        finish();
    }

    /** {@inheritDoc} */
    @Override
    public final void onMaps(final List<MapDetails> currentMapList) {
        if (isCancelled()) {
            finish();
            return;
        }
        if (refetchPending) { // refetch list
            // run sets running again and calls doRun, because the cancel flag is still false.
            setIsRun(false); // simulate rerun
            refetchPending = false;
            run();
            return;
        }
        // The slot is cleared before notifying, so a listener that requests a fetch gets a new
        // task. This path does not call finish, so runNext is called here directly.
        manager.fetchMapsTask = null;
        // clear the map list
        manager.clearMapList();
        // add all maps to list if not yet in list.
        for (MapDetails mapDetails : currentMapList) {
            if (!manager.mapList.contains(mapDetails)) {
                manager.mapList.add(mapDetails);
            }
        }
        // notify new data
        if (listNotifier != null) {
            listNotifier.notifyNewMapList(MapSelectionTask.MapSelectionListener.UpdateType.COMPLETE);
        } else {
            manager.notifyMapListListeners(MapSelectionTask.MapSelectionListener.UpdateType.COMPLETE);
        }
        manager.runNext();
    }

    /**
     * Makes a running fetch start over once its result arrives.
     */
    public final void cancelAndRefetch() {
        // Has no effect before the task runs; a queued task fetches fresh data anyway.
        if (isRun()) {
            refetchPending = true;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final void onFinished() {
        manager.fetchMapsTask = null;
        refetchPending = false;
        manager.runNext();
    }
}
