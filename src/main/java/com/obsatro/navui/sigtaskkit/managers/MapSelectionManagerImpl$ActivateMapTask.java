package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigMapDetails;
import com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapActivationListener;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.util.Log;

/**
 * Internal implementation of {@link MapSelectionManager#activateMap(MapDetails)} which does the actual activation on the task queue.
 *
 */
final class MapSelectionManagerImpl$ActivateMapTask extends MapSelectionManagerImpl$MapSelectionQueableTask implements MapSelectionInternals$MapActivationListener, SigRoutePlan$StateChangeListener {

    /**
     * Can be changed through setMapToActivate until the task runs.
     */
    private SigMapDetails mapToActivate;
    /**
     * May be null; an inactive or null plan lets activation start at once.
     */
    private final SigRoutePlan routePlan;
    /**
     * True only while the task waits for the route plan to become invalid.
     */
    private boolean awaitingRoute;
    /**
     * Non-null only for the startup auto-activation. It decides between completing startup and
     * notifying listeners.
     */
    private final MapSelectionManagerImpl$StartupMonitor startupMonitor;

    /**
     * Creates a helper object for the boss class with the given map to activate.
     *
     * @param mapSelectionManagerImpl The boss class.
     * @param mapToActivate The map to activate.
     * @param currentPlan The route that is currently used.
     * @param monitor Gets informed of map selection events specifically during startup.
     */
    MapSelectionManagerImpl$ActivateMapTask(final MapSelectionManagerImpl mapSelectionManagerImpl, final SigMapDetails mapToActivate,
            final SigRoutePlan currentPlan, final MapSelectionManagerImpl$StartupMonitor monitor) {
        super(mapSelectionManagerImpl);
        this.mapToActivate = mapToActivate;
        this.routePlan = currentPlan;
        this.startupMonitor = monitor;
    }

    /**
     * Returns the map to activate.
     *
     * @return The map to activate.
     */
    public final SigMapDetails getMapToActivate() {
        return mapToActivate;
    }

    /** {@inheritDoc} */
    @Override
    public final void doRun() {
        // Activation is not allowed: the task ends without touching the map state.
        if (!manager.getContext().allowsMapActivation()) {
            finish();
            return;
        }

        // The reason for the switch: NO_MAP when nothing is active, otherwise AUTO_MAP_SWITCH at
        // startup and REQUESTED_NO_MAP on request.
        if (manager.getActiveMapDetails() == null) {
            manager.mapState = TaskContext$MapState.NO_MAP;
        } else {
            manager.mapState = startupMonitor == null ? TaskContext$MapState.REQUESTED_NO_MAP : TaskContext$MapState.AUTO_MAP_SWITCH;
        }

        // map switch without active plan?
        if (routePlan == null || !routePlan.isActive()) {
            activateSelectedMap();
        } else {
            awaitingRoute = true;
            routePlan.addStateChangeListener(this);
            if (Log.messageSequenceChartEnabled) {
                logState("KILL_ACTIVE_ROUTE");
                new StringBuilder("destroyPlan(").append(routePlan.getConstructionHandle()).append(")");
            }
            routePlan.destroyPlan();
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void doCancel() {
        finish();
    }

    /** {@inheritDoc} */
    @Override
    public final void onActiveMap(final MapDetails details) {
        boolean isReceivedDetailsNull = details == null;
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onActiveMap(")
                    .append(isReceivedDetailsNull ? "null" : Integer.valueOf(((SigMapDetails) details).getHandle()))
                    .append(")");
        }
        // A null map means the activation failed. The active map is cleared and the task ends.
        if (isReceivedDetailsNull) {
            if (Log.messageSequenceChartEnabled) {
                logState("FAIL");
            }
            // Map activation failed
            manager.mapState = TaskContext$MapState.NO_MAP;
            manager.setActiveMapDetails(null);

            // Notify caller
            if (startupMonitor != null) {
                // A startup activation completes startup instead of notifying listeners.
                manager.startupMonitor.complete();
            } else {
                manager.notifyMapActivated((MapDetails) null);
            }
            finish();
            return;
        } else {
            // Get current active map
            MapDetails activeMapDetails = manager.getActiveMapDetails();

            // Already active?
            if (activeMapDetails != null && activeMapDetails.equals(details)) {
                finish();
                return;
            } else {
                // check if the activated map corresponds to what we expect
                boolean mismatchFound;
                // A map other than the one requested still becomes active. The mismatch only
                // affects the patch handling below.
                if (mapToActivate.equals(details)) {
                    mismatchFound = false;
                    if (Log.messageSequenceChartEnabled) {
                        logState("SUCCESS");
                    }
                } else {
                    mismatchFound = true;
                    if (Log.messageSequenceChartEnabled) {
                        logState("SUCCESS??");
                    }
                    if (Log.warningEnabled) {
                        new StringBuilder("maps don't match: desired=").append(mapToActivate).append(" : got=").append(details);
                    }
                }

                // Set the map to active
                manager.mapState = TaskContext$MapState.NO_MAP;
                manager.setActiveMapDetails(details);

                // A cancelled task still records the new active map but notifies nobody.
                if (!isCancelled()) {
                    // The map had pending patches. A patch task is started instead of notifying
                    // listeners.
                    if (manager.pendingMaps.remove(mapToActivate)) {
                        // patched map was activated launch the mapsharepatcher task now
                        if (manager.applyMapPatchesTask == null) {
                            manager.applyMapPatchesTask = new MapSelectionManagerImpl$ApplyMapPatchesTask(manager, mapToActivate);
                            manager.enqueue(manager.applyMapPatchesTask);
                        } else {
                            // An existing patch task is only retargeted when the map that became
                            // active is the one requested; otherwise the map stays pending.
                            if (mismatchFound) { // the map that we have now is not the one that is patched so keep it pending
                                manager.pendingMaps.add(mapToActivate);
                            } else {
                                manager.applyMapPatchesTask.setMapToPatch(mapToActivate);
                            }
                        }
                    } else {
                        // Notify or continue startup
                        if (startupMonitor != null) {
                            startupMonitor.complete();
                        } else {
                            manager.notifyMapActivated(details);
                        }
                    }
                }
            }
            // Make sure the map metadata of the new map is requested.
            manager.pollNext();
            finish();
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onRoutePlanStateChange(final SigRoutePlan plan, final SigRoutePlan$State state) {
        if (!awaitingRoute) {
            return;
        }
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onStateChange(").append(state).append(")");
        }
        // Cancelled while waiting for the route: end the task without activating.
        if (isCancelled()) {
            finish();
        } else if (state == SigRoutePlan$State.INVALID) {
            awaitingRoute = false;
            // The current route plan has been invalidated, activate the selected map.
            activateSelectedMap();
        }
    }

    private void activateSelectedMap() {
        // tell listeners that the current map goes away
        if (manager.getActiveMapDetails() != null) {
            manager.notifyMapActivated((MapDetails) null);
        }
        // Only maps still in the current list are activated, and the list's own instance is passed
        // on. A map missing from the list ends the task quietly.
        int index = manager.mapList.indexOf(mapToActivate);
        if (index < 0) {
            finish();
        } else {
            if (Log.messageSequenceChartEnabled) {
                logState("START");
                new StringBuilder("activateMap(").append(mapToActivate.getName()).append(")");
            }
            manager.mapSelectionInternals.activateMap(manager.mapList.get(index), this);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onMapShareError(final int errorCode) {
    }

    /** {@inheritDoc} */
    @Override
    protected final void finish() {
        awaitingRoute = false;
        // isRun is true only once doRun has started, which is when the listener was handed to
        // internals.
        if (isRun()) {
            manager.mapSelectionInternals.removeMapActivationListener(this);
        }
        super.finish();
    }

    /** {@inheritDoc} */
    @Override
    protected final void onFinished() {
        // Clearing the slot lets the next activateMap call create a new task.
        manager.activateMapTask = null;
        manager.runNext();
    }

    /**
     * No isRun check here; callers check it before retargeting.
     */
    public final void setMapToActivate(final SigMapDetails mapToActivate) {
        this.mapToActivate = mapToActivate;
    }

    /**
     * Responsible for creating message sequence chart strings
     */
    private void logState(final String msg) {
        String begin = "AUTO(";
        // NO_MAP and AUTO_MAP_SWITCH are logged as AUTO; any other state is logged as MAP_SWITCH.
        if (manager.mapState != TaskContext$MapState.NO_MAP && manager.mapState != TaskContext$MapState.AUTO_MAP_SWITCH) {
            begin = "MAP_SWITCH(";
        }
        new StringBuilder().append(begin).append(msg).append(")");
    }
}
