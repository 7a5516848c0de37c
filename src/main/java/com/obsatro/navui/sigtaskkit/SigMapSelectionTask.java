/*
 * Relays map selection between the client and the map selection manager. Queries and fetch
 * requests go straight to the manager, and the manager's reports come back through this task
 * acting as its listener. Each report is then posted once for every client listener registered at
 * that moment. Registration with the manager starts in initialize and ends in release, which also
 * empties the client listener set.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

import java.util.List;

/**
 * Task for the list of installed maps and the active map. The map selection manager does the
 * work; this task relays its reports to the client listeners on the adaptation thread.
 */
final class SigMapSelectionTask extends SigTask implements MapSelectionTask, MapSelectionTask.MapSelectionListener {

    /**
     * Client listeners. Each manager report is posted once per listener present when the report
     * arrives.
     */
    private final ListenerSet<MapSelectionTask.MapSelectionListener> listeners =
            new ListenerSet<MapSelectionTask.MapSelectionListener>();

    private final MapSelectionManager mapSelectionManager;

    public SigMapSelectionTask(final SigTaskContext sigTaskContext) {
        super(sigTaskContext);
        this.mapSelectionManager = sigTaskContext.getManager(MapSelectionManager.class);
    }

    @Override
    void initialize() {
        // Until this registration the manager's reports do not reach the task, so none are relayed
        // to clients.
        this.mapSelectionManager.addMapSelectionListener(this);
    }

    @Override
    protected String getMscTagPrefix() {
        return "TaskKit.Task.MapSelectionTask";
    }

    @Override
    public void release() {
        super.release();
        this.mapSelectionManager.removeMapSelectionListener(this);
        // Callbacks are cancelled for each listener while the set still holds it. Clearing first
        // would leave nothing to iterate.
        for (final MapSelectionTask.MapSelectionListener listener : this.listeners) {
            cancelCallbacks(listener);
        }
        this.listeners.clear();
    }

    @Override
    public void fetchAllMaps() {
        this.mapSelectionManager.fetchAllMaps();
    }

    @Override
    public MapDetails getActiveMap() {
        return this.mapSelectionManager.getActiveMapDetails();
    }

    @Override
    public List<MapDetails> getMaps() {
        return this.mapSelectionManager.getMaps();
    }

    /**
     * A new listener hears of the active map at once, when there is one.
     */
    @Override
    public void addListener(final MapSelectionTask.MapSelectionListener listener) {
        if (this.listeners.addListener(listener)) {
            // The active map is read once and captured, so the callback delivers the map that was
            // active at registration even if it changes before the callback runs. Nothing is
            // posted when addListener returns false or when there is no active map.
            final MapDetails activeMap = getActiveMap();
            if (activeMap != null) {
                postCallback(new ListenerSet$Callback<MapSelectionTask.MapSelectionListener>(this.listeners, listener) {
                    @Override
                    public void doRun() {
                        getListener().onMapActivated(activeMap);
                    }
                });
            }
        }
    }

    @Override
    public void removeListener(final MapSelectionTask.MapSelectionListener listener) {
        this.listeners.removeListener(listener);
        // The listener is removed first, then callbacks posted for it are cancelled.
        cancelCallbacks(listener);
    }

    @Override
    public void onMapListReceived(final List<MapDetails> mapList, final UpdateType updateType) {
        for (final MapSelectionTask.MapSelectionListener listener : this.listeners) {
            postCallback(new ListenerSet$Callback<MapSelectionTask.MapSelectionListener>(this.listeners, listener) {
                @Override
                public void doRun() {
                    // Every listener is handed the same list object and update type.
                    getListener().onMapListReceived(mapList, updateType);
                }
            });
        }
    }

    @Override
    public void onMapActivated(final MapDetails activeMap) {
        for (final MapSelectionTask.MapSelectionListener listener : this.listeners) {
            postCallback(new ListenerSet$Callback<MapSelectionTask.MapSelectionListener>(this.listeners, listener) {
                @Override
                public void doRun() {
                    getListener().onMapActivated(activeMap);
                }
            });
        }
    }
}
