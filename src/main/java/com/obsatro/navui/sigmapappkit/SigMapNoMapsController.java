package com.obsatro.navui.sigmapappkit;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mapappkit.NoMapsInstalledScreen;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;

/**
 * Takes care of the auto-showing of no maps warning screen
 */
class SigMapNoMapsController {
    /**
     * The current state when it comes to installed maps.
     */
    enum State {
        /**
         * Indicates that the state has not yet been determined.
         */
        NOT_DETERMINED,

        /**
         * It's determined that map region(s) are installed that influence the current position.
         */
        MAP_REGIONS_INSTALLED,

        /**
         * It's determined that there is no map region installed that influence the current position.
         */
        MAP_REGION_NOT_INSTALLED
    }

    /**
     * The display mode for the no map screen.
     */
    enum NoMapScreenDisplayMode {

        /**
         * Show the no-maps screen as soon as no installed map regions are detected.
         */
        SHOW_ON_NO_INSTALLED_NDS_REGION_DETECTED,

        /**
         * Show the no-maps screen on request only.
         */
        SHOW_ON_REQUEST,
    }

    /**
     * Starts as NOT_DETERMINED. It is reset to NOT_DETERMINED whenever the task context becomes
     * ready or is lost, and when listening is re-enabled.
     */
    State state;

    /**
     * Defaults to showing the screen automatically. Switching to SHOW_ON_REQUEST stops
     * installed-maps results from opening it.
     */
    NoMapScreenDisplayMode noMapScreenDisplayMode = NoMapScreenDisplayMode.SHOW_ON_NO_INSTALLED_NDS_REGION_DETECTED;

    private final AppContext appContext;
    private final SigMapAppContext sigMapAppContext;

    MapManagementTask.MapRegionsListener mapRegionsListener;

    MapManagementTask mapManagementTask;
    final TaskContext taskContext;

    private final TaskContext.ContextStateListener contextStateListener;

    /**
     * Starts true, so the first onTaskContextReady registers the regions listener without an
     * explicit enable call.
     */
    boolean listeningEnabled;

    /**
     * Constructor.
     * @param appContext The application context.
     * @param sigMapAppContext The map application context.
     */
    SigMapNoMapsController(final AppContext appContext, final SigMapAppContext sigMapAppContext) {
        this.appContext = appContext;
        this.sigMapAppContext = sigMapAppContext;
        this.taskContext = this.appContext.getTaskKit();
        listeningEnabled = true;
        state = State.NOT_DETERMINED;
        contextStateListener = new ContextStateListenerImpl();
        // The map management task is only created once the task context reports ready, so nothing
        // is queried here.
        taskContext.addContextStateListener(contextStateListener);
    }

    private void setState(final State newState) {
        if (Log.I) {
            newState.toString();
        }
        state = newState;
    }

    /**
     * Releases the resources held by this controller.
     */
    public void release() {
        if (contextStateListener != null) {
            taskContext.removeContextStateListener(contextStateListener);
        }
        releaseMapManagementTask();
    }

    /**
     * Removes the listener before releasing the task. Both fields are nulled, so a second call
     * does nothing.
     */
    final void releaseMapManagementTask() {
        if (mapManagementTask != null) {
            if (mapRegionsListener != null) {
                mapManagementTask.removeInstalledMapsChangedListener(mapRegionsListener);
                mapRegionsListener = null;
            }
            mapManagementTask.release();
            mapManagementTask = null;
        }
    }

    /**
     * Verifies if we are listening for no maps changes.
     * @return true if listening, false otherwise.
     */
    public boolean isListeningEnabled() {
        return listeningEnabled;
    }

    /**
     * Returns the state of the maps.
     * @return state.
     */
    public State getState() {
        return state;
    }

    /**
     * Enables listening for no-maps.
     */
    public void enableListeningForNoMaps() {
        // Only acts on a change from disabled. Resetting to NOT_DETERMINED makes the next no-maps
        // result count as a transition, so the screen can show again. If no task exists yet,
        // onTaskContextReady adds the listener later because listeningEnabled is now true.
        if (!listeningEnabled) {
            listeningEnabled = true;
            state = State.NOT_DETERMINED;
            // Enable the usage of the map management task if possible.
            if (mapManagementTask != null) {
                mapRegionsListener = new MapRegionsListenerImpl();
                mapManagementTask.addInstalledMapsChangedListener(mapRegionsListener);
            }
        }
    }

    /**
     * Disable checking for no-map installed.
     */
    public void disableCheckingForNoMaps() {
        // The current state is kept, so getState still returns the last determined value while not
        // listening.
        if (listeningEnabled) {
            listeningEnabled = false;
            // Stop listening to map management events.
            if (mapManagementTask != null) {
                mapManagementTask.removeInstalledMapsChangedListener(mapRegionsListener);
                mapRegionsListener = null;
            }
        }
    }

    final void showNoMapsScreen() {
        // The screen is addressed by the simple class name of NoMapsInstalledScreen used as the
        // intent action.
        final Intent addMapsIntent = new Intent(NoMapsInstalledScreen.class.getSimpleName());
        // Reuse the screen if it is already on top.
        addMapsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sigMapAppContext.startScreenWhenPossible(addMapsIntent);
    }

    /**
     * Sets the no maps screen display mode to use.
     *
     * @param mode
     *            The default mode is SHOW_ON_NO_INSTALLED_NDS_REGION_DETECTED.
     */
    public void setNoMapScreenDisplayMode(final NoMapScreenDisplayMode mode) {
        // Entering automatic mode while no maps are already known shows the screen at once. The
        // listener only shows it on a state transition, so it would not fire again. Switching to
        // SHOW_ON_REQUEST never shows anything here.
        if (noMapScreenDisplayMode != mode) {
            noMapScreenDisplayMode = mode;
            boolean show = state == SigMapNoMapsController.State.MAP_REGION_NOT_INSTALLED;
            show = show && noMapScreenDisplayMode == NoMapScreenDisplayMode.SHOW_ON_NO_INSTALLED_NDS_REGION_DETECTED;
            if (show) {
                showNoMapsScreen();
            }
        }
    }

    /**
     * Starts the no maps screen if possible.
     *
     * @return True if the no maps screen was actually started, false otherwise.
     */
    public boolean startNoMapScreenIfPossible() {
        // Shows the screen only in SHOW_ON_REQUEST mode. In automatic mode this returns false even
        // without maps, since that mode shows it on detection.
        boolean show = state == SigMapNoMapsController.State.MAP_REGION_NOT_INSTALLED;
        show = show && noMapScreenDisplayMode == NoMapScreenDisplayMode.SHOW_ON_REQUEST;
        if (show) {
            showNoMapsScreen();
        }
        return show;
    }

    private class ContextStateListenerImpl implements TaskContext.ContextStateListener {
        @Override
        public void onTaskContextReady() {
            // Drops any task from an earlier ready event first, so repeated ready callbacks do not
            // stack tasks or listeners.
            releaseMapManagementTask();
            setState(SigMapNoMapsController.State.NOT_DETERMINED);
            try {
                // On TaskException the task stays null and the state stays NOT_DETERMINED. No
                // screen is shown until the next ready event.
                mapManagementTask = taskContext.newTask(MapManagementTask.class);
                if (mapManagementTask != null) {
                    // Extended MSC logging enablement.
                    mapManagementTask.enableMSCLogging(true, "MapManagementTask");
                    // Start listening for any changes to the installed maps.
                    if (listeningEnabled) {
                        mapRegionsListener = new MapRegionsListenerImpl();
                        mapManagementTask.addInstalledMapsChangedListener(mapRegionsListener);
                    }
                }
            } catch (TaskException e) {
                // Exception can be ignored.
            }
        }

        @Override
        public void onTaskContextLost(final Boolean recoverable, final TaskContext.ContextStateListener.ErrorCode errorCode) {
            // Results from a lost context must not drive the screen, so the task is dropped and
            // the state forgotten.
            releaseMapManagementTask();
            setState(SigMapNoMapsController.State.NOT_DETERMINED);
        }

        @Override
        public void onTaskContextMapStateChange(TaskContext$MapState state) {
            // Nothing to do here.
        }
    }

    /**
     * We use this listener to register changes in the installed maps.
     */
    private class MapRegionsListenerImpl implements MapManagementTask.MapRegionsListener {

        @Override
        public void onInstalledMapsRetrieved(final CategorizedMapRegions categorizedMapRegions,
                final MapManagementTask$MapUpdateError mapUpdateError) {
            if (Log.I) {
                mapManagementTask.getMSCTag();
                new StringBuilder("onInstalledMapsRetrieved(").append(mapUpdateError).append(")");
            }
            // Results that arrive while the task context is not ready are ignored and leave the
            // state unchanged.
            if (!taskContext.isReady()) {
                return;
            }
            if (Log.D) {
                new StringBuilder("onInstalledMapsRetrieved: entry state: ").append(SigMapNoMapsController.this.state);
            }
            final boolean regionRelevantForCurrentRoutePos = categorizedMapRegions.hasMapRegionsInstalled();
            if (!regionRelevantForCurrentRoutePos) {
                // Acts only on a transition into MAP_REGION_NOT_INSTALLED, so repeated no-maps
                // results do not restart the screen.
                if (SigMapNoMapsController.this.state != State.MAP_REGION_NOT_INSTALLED) {
                    setState(State.MAP_REGION_NOT_INSTALLED);
                    boolean show = SigMapNoMapsController.this.state == State.MAP_REGION_NOT_INSTALLED;
                    show = show && noMapScreenDisplayMode == NoMapScreenDisplayMode.SHOW_ON_NO_INSTALLED_NDS_REGION_DETECTED;
                    if (show) {
                        showNoMapsScreen();
                    }
                }
            } else {
                // Leaving MAP_REGION_NOT_INSTALLED here lets a later loss of all regions show the
                // screen again.
                setState(State.MAP_REGIONS_INSTALLED);
            }
            if (Log.D) {
                new StringBuilder("onInstalledMapsRetrieved: exit state: ").append(SigMapNoMapsController.this.state);
            }
        }
    }
}
