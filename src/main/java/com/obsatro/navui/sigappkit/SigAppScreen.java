package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.DirectiveAdapter;
import com.obsatro.navui.appkit.Updatable;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.controlport.NavOnContextualMenuListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.MapVisualControl.MapVisualState;
import com.obsatro.navui.rendererkit.MapVisualControl.MapVisualState.Detail;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.systemport.SystemActivity;
import com.obsatro.navui.systemport.SystemContext.ChromeState;
import com.obsatro.navui.systemport.SystemContext.ChromeState.Mode;
import com.obsatro.navui.systemport.SystemFragment;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.TrafficServiceStatus;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;

/**
 * Base class for application screens. Creates and releases the screen's tasks following the
 * screen lifecycle and the state of the {@link TaskContext}.
 */
public abstract class SigAppScreen implements AppScreen, OnDirectiveClickListener,
        ContextStateListener {

    private final SigAppContext sigAppContext;
    private SystemActivity systemActivity;
    /** Fragment representing this screen. Set by {@link #setFragment(SystemFragment)}. */
    private SystemFragment fragment;
    /** The arguments as set by {@link #setArguments(Bundle)}, or {@link #updateArguments(Bundle)}. */
    private Bundle arguments;
    /** Cached screen name, see {@link #getName()}. */
    private String screenName;
    private String backToken;
    private int flags;
    private volatile boolean ready = false;
    private boolean newScreenPending = false;

    private Action autoAction;

    /** If set to true there will be background search results on the map. */
    private boolean showBackgroundSearchResults;

    /** The map fps capping mode that needs to be activated when the screen resumes. */
    private MapRenderControl.Mode mapFpsCappingMode = MapRenderControl.Mode.SCREEN_NO_CAP;

    /** Timeout that is used when the map overlay is enabled. */
    private final long overlayEnableTimeout;

    /** Timeout that is used when the map overlay is disabled. */
    private final long overlayDisableTimeout;

    private final List<DirectiveAdapter> directiveAdapters = new ArrayList<DirectiveAdapter>();

    /** Handler available to subclasses. */
    protected final Handler handler = new Handler();

    /** True when creation of early tasks has been requested by calling {@link #requestEarlyTasks}. */
    private boolean earlyTasksRequested = false;

    /** True when creation of early tasks has been executed. */
    private boolean earlyTasksCreated = false;

    /** True when creation of (late) tasks has been executed successfully. */
    private boolean tasksCreated = false;

    /** True when this screen is fully displayed. */
    private boolean fullyDisplayed = false;

    /**
     * Flag to indicate that creation of tasks is pending until the screen has been fully
     * displayed.
     */
    private boolean tasksPending = false;

    /**
     * Assigned the global directive set on each task creation and kept after release.
     */
    private DirectiveSet directiveSet;

    private final Runnable createTasksRunnable = new Runnable() {

        @Override
        public void run() {
            createTasks(getContext().getTaskKit());
        }

    };

    private final Runnable updateDirectivesRunnable = new Runnable() {

        @Override
        public void run() {
            notifyDirectivesUpdated();
        }

    };

    protected SigAppScreen(AppContext appContext) {
        if (Log.entryEnabled) {
            new StringBuilder("Constructor - ").append(this);
        }
        // appContext must be a SigAppContext, otherwise the cast throws ClassCastException.
        sigAppContext = (SigAppContext) appContext;
        // Both timeouts are read once, and 0 is used when the theme lacks the attribute.
        overlayEnableTimeout = Theme.getInteger(sigAppContext.getSystemPort().getApplicationContext(),
                R.attr.mapOverlayEnableTimeout, 0);
        overlayDisableTimeout = Theme.getInteger(sigAppContext.getSystemPort().getApplicationContext(),
                R.attr.mapOverlayDisableTimeout, 0);

    }

    /**
     * Cancels pending tasks, i.e. a creation of tasks which was postponed until the screen is
     * fully displayed.
     */
    private void cancelPendingTasks() {
        // Cancel pending tasks
        tasksPending = false;
        // Removes a creation already posted by onResume or onFullyDisplayed, so it cannot run
        // after the tasks were released or created another way.
        systemActivity.removeCallbacks(createTasksRunnable);
    }

    @Override
    public void onTaskContextReady() {
        // ready is true only between onResume and onPause. Outside that window this callback only
        // resets the restart count.
        if (ready) {
            if (!tasksCreated) {
                if (Log.debugEnabled) {
                    new StringBuilder("TaskContext ready -> create tasks in onTaskContextReady() - ")
                        .append(this);
                }

                // Here the late tasks are created at once, without waiting for onFullyDisplayed.
                cancelPendingTasks();
                TaskContext taskContext = getContext().getTaskKit();
                try {
                    if (earlyTasksRequested) {
                        onCreateEarlyTasks(taskContext);
                        earlyTasksCreated = true;
                    }
                    createTasks(taskContext);
                } catch (TaskNotReadyException e) {
                    // createTasks catches its own TaskNotReadyException, so this catch only
                    // handles a failure in onCreateEarlyTasks. That case restarts with
                    // INTERFACE_DROPPED, not RESET.
                    getContext().getSystemPort().restartApplication(
                            TaskContext.ContextStateListener.ErrorCode.INTERFACE_DROPPED);
                }
            }
            // Street and city name labels
            setStreetAndCityNamesVisible(this.isMapOverlaySuppressed());
            // Request the map overlay state this screen wants.
            setMapOverlayEnabled2(wantsMapOverlay());
        }

        // Reset attempted restart count.
        getContext().getSystemPort().getSettings("com.obsatro.navui.settings")
            .putInt("com.obsatro.navui.setting.RestartCount", 0);
    }

    @Override
    public void onTaskContextMapStateChange(TaskContext$MapState mapState) {
        if (Log.entryEnabled) {
            new StringBuilder("onTaskContextMapStateChange(), mapState: ").append(mapState);
        }
        // Only MAPS_UPDATED keeps the tasks. Every other map state releases them, and they are
        // created again only by a later onTaskContextReady or onResume.
        switch (mapState) {
            case MAPS_UPDATED:
                if (Log.debugEnabled) {
                }
                break;
            default:
                releaseTasks();
                break;
        }
    }

    @Override
    public void onTaskContextLost(Boolean proxyNoLift, ErrorCode errorCode) {
        if (Log.entryEnabled) {
            new StringBuilder("onTaskContextLost ").append(proxyNoLift);
        }
        // Release tasks when the task context is lost.
        releaseTasks();
    }

    /**
     * Returns whether this {@code AppScreen} needs a visible map overlay to be active. If it does,
     * background rendering of the default map will be enabled.
     *
     * @return a boolean indicating whether this {@code AppScreen} needs a visible map overlay to be
     *         active.
     */
    protected boolean wantsMapOverlay() {
        return true;
    }

    /**
     * Returns whether the camera focus should follow the user's current location. Default
     * behaviour is to follow the focus by returning true.
     *
     * @return whether the camera focus should be automatically set to the users current location.
     */
    public boolean useCameraFocusPolicy() {
        return true;
    }

    /**
     * Returns the visibility that is applied to the street and city name labels on the default
     * map when the tasks of this screen are available.
     *
     * @return the label visibility, false by default.
     */
    protected boolean isMapOverlaySuppressed() {
        // The result is used directly as label visibility, so the default false hides street and
        // city names once the task context is ready.
        return false;
    }

    @Override
    public AppContext getContext() {
        return sigAppContext;
    }

    /**
     * Returns the {@code SigAppContext} corresponding to this {@code SigAppScreen}. This method is
     * provided for convenience.
     *
     * @return the {@code SigAppContext} object tied to this {@code SigAppScreen}
     */
    final SigAppContext getSigAppContext() {
        return sigAppContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Log.entryEnabled) {
            new StringBuilder("onCreate - ").append(this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        if (Log.entryEnabled) {
            new StringBuilder("onCreateView - ").append(this);
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
        fragment = null;
        // A reused instance must again wait for onFullyDisplayed before deferred late tasks are
        // posted.
        fullyDisplayed = false;
    }

    @Override
    public void onPause() {
        // Disable the capping
        activateMapFpsCapping(MapRenderControl.Mode.SCREEN_NO_CAP);
        getContext().getTaskKit().removeContextStateListener(this);
        // Clearing ready after removing the listener makes any late context callback skip task
        // creation. updateDirectiveSetActive then deactivates the directive set.
        ready = false;
        releaseTasks();
        updateDirectiveSetActive();
    }

    private void updateDirectiveSetActive() {
        if (directiveSet != null) {
            if (Log.debugEnabled) {
                new StringBuilder().append(isScreenActive() ? "Activating" : "Deactivating")
                        .append(" directive set in screen ").append(getClass().getSimpleName());
            }
            directiveSet.setActive(isScreenActive());
        }
    }

    /**
     * Requests that {@link #onCreateEarlyTasks(TaskContext)} is called as soon as the task context
     * is ready on resume. The other tasks are then created once the screen is fully displayed.
     *
     * <p>
     * By default screens don't request early tasks, and therefore
     * {@link #onCreateEarlyTasks(TaskContext)} isn't called.
     * </p>
     */
    protected final void requestEarlyTasks() {
        earlyTasksRequested = true;
    }

    /**
     * Executes {@link #onCreateTasks(TaskContext)} within a try-catch block as it could throw a
     * {@link TaskNotReadyException} which is then handled.
     *
     * @param taskContext the task context connection as obtained by
     *            {@link AppContext#getTaskKit()}
     */
    private void createTasks(TaskContext taskContext) {
        // This guard makes repeated calls no-ops. Calls can come from onResume, onTaskContextReady
        // or the posted createTasksRunnable.
        if (!tasksCreated) {
            try {
                onCreateTasks(taskContext);
                onTasksCreated();
                directiveSet = getContext().getGlobalDirectiveSet();
                onCreateDirectives(directiveSet);
                notifyDirectivesUpdated();
                directiveSet.setDefaultClickListener(this);
                sigAppContext.setShowBackgroundSearchResultsOnMap(showBackgroundSearchResults);
                // Set only after every step above succeeded. If onCreateTasks or a directive step
                // throws, the flag stays false, releaseTasks skips onReleaseTasks, and a later
                // call retries the whole sequence.
                tasksCreated = true;

                // Runs after tasksCreated is true, so isTasksCreated() and invalidateDirectives()
                // already see the tasks as created inside this hook.
                onTasksReady();
            } catch (TaskNotReadyException e) {
                if (!getContext().isShutdown()) {
                    getContext().getSystemPort().restartApplication(ErrorCode.RESET);
                }
            }
        }
    }

    /** Execute releasing of tasks. */
    private void releaseTasks() {
        cancelPendingTasks();
        // Drops a pending directive update, so onUpdateDirectives never runs after the tasks are
        // released.
        systemActivity.removeCallbacks(updateDirectivesRunnable);
        if (tasksCreated) {
            // Late tasks are released before early ones, the reverse of creation order. Clearing
            // both flags makes a second release call do nothing.
            onBeforeReleaseTasks();
            onReleaseTasks();
            tasksCreated = false;
        }

        if (earlyTasksCreated) {
            onReleaseEarlyTasks();
            earlyTasksCreated = false;
        }
    }

    /**
     * Called when early tasks have been requested with {@link #requestEarlyTasks()} and the task
     * context is ready, before the other tasks of this {@code AppScreen} are created.
     */
    public void onCreateEarlyTasks(TaskContext taskContext) {
    }

    /**
     * Called when the tasks are released and early tasks had been created.
     *
     * @see #onCreateEarlyTasks(TaskContext)
     */
    public void onReleaseEarlyTasks() {
    }

    /**
     * Enable or disabling the visible map overlay. The overlay will be enabled using the timeout
     * from the theme attribute {@code mapOverlayEnableTimeout} and disabled using the timeout from
     * the theme attribute {@code mapOverlayDisableTimeout}. If the desired mode equals the current
     * mode, nothing will happen.
     *
     * @param enabled Whether the map overlay should be enabled or not.
     */
    protected final void setMapOverlayEnabled2(final boolean enabled) {
        // Nothing changes when the system port already has the requested state, including the
        // timeout and background rendering.
        if (enabled != sigAppContext.getSystemPort().isMapOverlayEnabled()) {
            final long timeoutValue = enabled ? overlayEnableTimeout : overlayDisableTimeout;
            sigAppContext.getSystemPort().setMapOverlayEnabled(enabled, timeoutValue);

            AppContext$DefaultMap defaultMap = getContext().getDefaultMap();
            // Without a default map, only the system port overlay is toggled.
            if (defaultMap != null) {
                defaultMap.getMapRenderer().getMapRenderControl().setBackgroundRendering(enabled);
            }
            if (Log.debugEnabled) {
                new StringBuilder("Toggled map overlay to: ").append(enabled ? "ON" : "OFF");
            }
        }
    }

    /**
     * Looks for the current DefaultMap and sets the visibility of the street and city name labels
     * on the current map's {@linkplain MapVisualControl.MapVisualState}.
     *
     * @param visibility new visibility.
     */
    protected void setStreetAndCityNamesVisible(final boolean visibility) {
        AppContext$DefaultMap defaultMap = getContext().getDefaultMap();
        if (defaultMap != null) {
            MapVisualControl mapVisualControl = defaultMap.getMapRenderer().getMapVisualControl();
            // Only these two details are changed. The other details keep the values read from the
            // current visual state.
            Detail[] details = new Detail[] { Detail.STREET_NAMES,
                    Detail.NODE_AND_CITY_NAMES, };
            MapVisualState visualState = mapVisualControl.getVisualState();
            for (Detail detail : details) {
                visualState.setDetailVisibility(detail, visibility);
            }
            // The read state is modified locally and must be set back to take effect.
            mapVisualControl.setVisualState(visualState);
        }
    }

    @Override
    public void onResume() {
        if (Prof.timingEnabled) {
            Prof.timestamp("SigAppScreen", "KPI:screenAppearing");
        }

        /*
         * Register this screen as a listener for task context state changes.
         */
        getContext().getTaskKit().addContextStateListener(this);

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.SCREEN_DISPLAYED);
        }

        if (Log.entryEnabled) {
            new StringBuilder("onResume() - ").append(this);
        }
        // Set before the isReady check, so a ready callback arriving after this point creates the
        // tasks through onTaskContextReady.
        ready = true;
        /*
         * If the TaskContext is not yet available, the tasks are created in onTaskContextReady().
         */
        TaskContext taskContext = getContext().getTaskKit();
        if (taskContext.isReady()) {
            if (Log.debugEnabled) {
                new StringBuilder("TaskContext ready -> create tasks in onResume() - ")
                        .append(this);
            }

            /*
             *  Enable the capping mode set for this screen.
             */
            activateMapFpsCapping(this.mapFpsCappingMode);
            if (!earlyTasksRequested) {
                // If this screen doesn't request early tasks, then create tasks right away.
                createTasks(taskContext);
            } else {
                // Create the early tasks now; the other tasks follow once the screen is fully displayed.
                onCreateEarlyTasks(taskContext);
                earlyTasksCreated = true;
                // fullyDisplayed stays true across pause and resume until onDestroy. On a second
                // resume the late creation is posted straight away instead of waiting.
                if (fullyDisplayed) {
                    // Post the task creation.
                    systemActivity.postRunnable(createTasksRunnable);
                } else {
                    // Posted from onFullyDisplayed().
                    tasksPending = true;
                }
            }
            // Street and city name labels
            setStreetAndCityNamesVisible(isMapOverlaySuppressed());
            // If this screen needs the background map rendering to be enabled, request an update.
            setMapOverlayEnabled2(wantsMapOverlay());

        }
        // Resuming clears the pending-new-screen state, which makes the directive set active again
        // now that ready is true.
        setNewScreenPending(false);
    }

    private void setNewScreenPending(boolean newScreenPending) {
        this.newScreenPending = newScreenPending;
        updateDirectiveSetActive();
    }

    /**
     * Indicate if a new screen is being prepared while this screen is still active.
     *
     * @return true if a new screen is being prepared and this screen has not been resumed since.
     */
    protected final boolean isNewScreenPending() {
        return newScreenPending;
    }

    @Override
    public void setArguments(Bundle arguments) {
        if (Log.entryEnabled) {
            new StringBuilder("setArguments: ").append(arguments);
        }
        // Arguments can be set only once unless the screen implements Updatable. The first call,
        // while arguments are still null, is always accepted.
        if (this.arguments != null && !(this instanceof Updatable)) {
            throw new IllegalStateException("current screen already has arguments set and is not Updatable");
        }
        this.arguments = arguments;

        // unset pending auto actions
        this.autoAction = null;
        setNewScreenPending(false);

        // if we now have an auto action,try to create it immediately
        if (this.arguments != null) {
            Uri autoActionUri = (Uri) this.arguments.getParcelable("navui-appscreen-auto-action");
            if (autoActionUri != null) {
                // Create and store the action immediately
                AppScreen$AutoActionParameters parameters = (AppScreen$AutoActionParameters)this.arguments.getSerializable("navui-appscreen-auto-action-params");
                this.autoAction = sigAppContext.newActionFromUri(autoActionUri, parameters);

                // Remove the consumed auto action from the arguments.
                this.arguments.remove("navui-appscreen-auto-action");

                // Same for the auto action parameters.
                if (parameters != null) {
                    this.arguments.remove("navui-appscreen-auto-action-params");
                }
            }
            // The flag is overwritten only when the key is present, so a value from
            // enableBackgroundSearchResults survives. It reaches the map only at the next
            // createTasks.
            if (this.arguments.containsKey("navui-enable-background-search-results")) {
                showBackgroundSearchResults = this.arguments.getBoolean("navui-enable-background-search-results");
            }
        }
        notifyArgumentsUpdated();
    }

    @Override
    public Bundle getArguments() {
        // Bundle.clone is a shallow copy, so the contained forward Intent is the same object as in
        // the stored arguments.
        return arguments != null ? (Bundle) arguments.clone() : null;
    }

    @Override
    public void setResults(final Bundle results) {
        if (Log.entryEnabled) {
            new StringBuilder("setting serializable result: ").append(results);
        }
        if (arguments == null || !arguments.containsKey("forwardsTo")) {
            throw new IllegalStateException("missing forward intent for passing results");
        }
        if (results == null || results.isEmpty()) {
            throw new IllegalArgumentException("no results supplied");
        }
        // A "forwardsTo" result would replace the forward Intent chained onto the target screen.
        if (results.containsKey("forwardsTo")) {
            throw new IllegalArgumentException("cannot use tag: forwardsTo in results as it might override next forward intent");
        }
        // This is the stored Intent itself, so putExtras changes the arguments in place. Repeated
        // calls accumulate extras, and later keys overwrite earlier ones.
        final Intent myForward = (Intent) arguments.getParcelable("forwardsTo");
        myForward.putExtras(results);

        // need to notify fragment of updated arguments
        notifyArgumentsUpdated();
    }

    @Override
    public final String getBackToken() {
        return backToken;
    }

    @Override
    public final void setBackToken(String token) {
        // The token can be set only once. Passing null leaves it unset.
        if (backToken != null) {
            throw new IllegalStateException("attempting to reset back stack token");
        }
        backToken = token;
    }

    @Override
    public final void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public void setResultsAction(Uri actionUri, AppScreen$AutoActionParameters autoActionParams) {
        if (Log.entryEnabled) {
            new StringBuilder("setting result action: ").append(actionUri);
        }
        if (actionUri == null) {
            throw new IllegalStateException("missing action Uri");
        }
        // With a forward Intent, the action is deferred as extras, and the target screen's
        // setArguments turns it into its auto action. Without one, the action is dispatched
        // immediately.
        if (arguments != null && arguments.containsKey("forwardsTo")) {
            // default case: there is a forward intent set for this screen
            // inject the action Uri as an extra for the forward intent.
            final Intent myForward = (Intent) arguments.getParcelable("forwardsTo");
            myForward.putExtra("navui-appscreen-auto-action", actionUri);

            // if the caller also set some auto action parameters, add them as well.
            if (autoActionParams != null) {
                myForward.putExtra("navui-appscreen-auto-action-params", autoActionParams);
            }

            // need to notify fragment of updated arguments
            notifyArgumentsUpdated();
        } else {
            // Immediately execute this action;
            final Action immediateAction = sigAppContext.newActionFromUri(actionUri, autoActionParams);
            immediateAction.dispatchAction();
        }
    }

    @Override
    public final void finish() {
        if (arguments != null && arguments.containsKey("forwardsTo")) {
            // default case: there is a forward intent set for this screen
            final Intent myForward = (Intent) arguments.getParcelable("forwardsTo");
            Bundle extras = myForward.getExtras();
            // The forward Intent may carry its own "forwardsTo" extra, which was chained on by
            // startIntent, and that key does not count as a result. Extras {forwardsTo, name} give
            // 2 keys, so results are supplied; {forwardsTo} alone or an empty set throws.
            boolean resultsSupplied = extras.containsKey("forwardsTo") ? extras.keySet().size() != 1
                    : !extras.isEmpty();
            if (!resultsSupplied) {
                throw new IllegalStateException("no results supplied to forward");
            }
            if (Log.debugEnabled) {
                new StringBuilder("forwarding results to screen: ").append(myForward.getAction())
                       .append(", extra: ").append(myForward.getExtras())
                       .append(", flags: ").append(myForward.getFlags());
            }
            // start the forward screen
            getContext().getSystemPort().startScreen(myForward);
        } else {
            /*
             * the activity may already have been detached from this screen.
             */
            if (systemActivity != null) {
                systemActivity.finishScreen(this);
            }
        }
    }

    @Override
    public void onAttach(SystemActivity activity) {
        if (activity == null) {
            throw new IllegalStateException("Attached activity cannot be null.");
        }
        systemActivity = activity;
    }

    @Override
    public void onDetach() {
        systemActivity = null;
    }

    @Override
    public void triggerAutoAction() {
        // onAutoAction sees the action before dispatch. Clearing it afterwards makes the action
        // fire at most once.
        if (autoAction != null) {
            onAutoAction(autoAction);
            autoAction.dispatchAction();
            autoAction = null;
        }
    }

    @Override
    public void onAutoAction(Action action) {
        // noop, subclasses may override if interesting to do.
    }

    public void registerDirectiveAdapter(DirectiveAdapter directiveAdapter) {
        if (directiveAdapter == null) {
            throw new NullPointerException("Attempting to register a null adapter");
        }
        // Duplicates are ignored, and adapters are notified in registration order.
        if (!directiveAdapters.contains(directiveAdapter)) {
            directiveAdapters.add(directiveAdapter);
        }
    }

    public void unregisterDirectiveAdapter(DirectiveAdapter directiveAdapter) {
        if (directiveAdapter == null) {
            throw new NullPointerException("Attempting to unregister a null adapter");
        }
        directiveAdapters.remove(directiveAdapter);
    }

    private void notifyDirectivesUpdated() {
        // The screen's own hook updates the set before the registered adapters are told about the
        // change.
        onUpdateDirectives(directiveSet);
        if (Log.verboseEnabled) {
            new StringBuilder("updated directives set:").append(directiveSet);
        }
        if (!directiveAdapters.isEmpty()) {
            for (DirectiveAdapter directiveAdapter : directiveAdapters) {
                directiveAdapter.onDirectiveSetChanged(directiveSet);
            }
        }
    }

    /**
     * Hook where the screen can create its {@linkplain Directive}s in the given
     * {@link DirectiveSet}.
     *
     * @param directiveSet the {@code DirectiveSet} to create {@linkplain Directive}s for.
     */
    protected void onCreateDirectives(DirectiveSet directiveSet) {
        if (Log.entryEnabled) {
            new StringBuilder("onCreateDirectives() ").append(directiveSet);
        }
    }

    /**
     * Called whenever our {@code DirectiveSet} needs to update its contents.
     *
     * @param directiveSet the {@code DirectiveSet} to update.
     */
    protected void onUpdateDirectives(DirectiveSet directiveSet) {
        if (Log.entryEnabled) {
            new StringBuilder("onUpdateDirectives() ").append(directiveSet);
        }
    }

    public void invalidateDirectives() {
        // Before the first task creation directiveSet is still null, so updates are posted only
        // while tasks exist.
        if (tasksCreated) {
            // Remove then post merges several invalidations into one update per posted run.
            systemActivity.removeCallbacks(updateDirectivesRunnable);
            systemActivity.postRunnable(updateDirectivesRunnable);
        }
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        // noop, subclasses may override if interesting to do.
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onLeftPressed() {
        return false;
    }

    @Override
    public boolean onRightPressed() {
        return false;
    }

    @Override
    public boolean onUpPressed() {
        return false;
    }

    @Override
    public boolean onDownPressed() {
        return false;
    }

    @Override
    public void onPrepareNewScreen() {
        setNewScreenPending(true);
    }

    /**
     * Indicates whether this screen is active or not. A screen is active if it's in resumed state
     * and there is no newly created screen that has not been resumed yet.
     *
     * @return true iff this screen is active.
     */
    protected final boolean isScreenActive() {
        // A resumed screen counts as inactive while a new screen is being prepared over it.
        return ready && !newScreenPending;
    }

    /**
     * Sets the {@linkplain SystemFragment} implementing this {@code SigAppScreen}.
     *
     * @param fragment the {@linkplain SystemFragment} implementing this {@code SigAppScreen}
     */
    @Override
    public void setFragment(SystemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void updateArguments(Bundle arguments) {
        this.arguments = arguments;
        notifyArgumentsUpdated();
    }

    private void notifyArgumentsUpdated() {
        // Requires setFragment to have been called; the fragment receives a copy of the arguments.
        fragment.onArgumentsUpdated(getArguments());
    }

    public final void startIntent(final Intent intent) {
        // set results forward if requested to and the arguments have been set
        final boolean isReturnIntent  = intent.hasExtra("forwardsTo");
        final boolean isSingleTopIntent = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP)
                == Intent.FLAG_ACTIVITY_SINGLE_TOP;
        final boolean isReturnAutoIntent = intent.hasExtra("returnTo");
        // This screen's forward is passed along only for ordinary starts. It is not passed when
        // the intent already has its own forward, is single-top, or returns to a screen by
        // "returnTo". Results then still reach the final destination down the chain.
        if (!isReturnIntent && !isSingleTopIntent && !isReturnAutoIntent && arguments != null && arguments.containsKey("forwardsTo")) {
            Intent forward = (Intent) arguments.getParcelable("forwardsTo");
            // Compares identity: only the stored forward Intent itself is rejected, not an equal
            // copy.
            if (forward == intent) {
                throw new IllegalArgumentException("Don't explicitly start the forward screen - this is done automatically when calling finish()");
            }

            intent.putExtra("forwardsTo", forward);
        }

        getContext().getSystemPort().startScreen(intent);
    }

    public final void startScreenWithReturn(Intent intent) {
        // intent that returns to this screen
        final Intent returnIntent = new Intent(getName());
        // add the flags of this screen
        returnIntent.addFlags(this.flags);
        // add the unique token of this screen for future back references
        returnIntent.putExtra("returnTo", getBackToken());
        // The target screen's finish() starts this return intent with its results. Because the
        // intent now carries "forwardsTo", startIntent does not also chain this screen's own
        // forward.
        intent.putExtra("forwardsTo", returnIntent);
        startIntent(intent);
    }

    /**
     * Returns the name of this screen, which is used to specify the target screen in an intent.
     *
     * @return the name of this screen.
     */
    @Override
    public String getName() {
        // Computed once and cached. Each level of the hierarchy checks only the interfaces that
        // class declares directly, in declaration order; superinterfaces of those are not
        // searched.
        if (screenName == null) {
            // First *Screen interface name, searching up the class hierarchy, is the screen name
            String name = null;
            Class<?> clazz = this.getClass();
            top:
            while (clazz != null) {
                // A subclass declaring no *Screen interface falls through to this class, whose
                // AppScreen interface matches. So e.g. a class implementing only Runnable gets the
                // name "AppScreen".
                for (Class<?> screenInterface : clazz.getInterfaces()) {
                    String simpleName = screenInterface.getSimpleName();
                    if (simpleName.endsWith("Screen")) {
                        name = simpleName;
                        break top;
                    }
                }
                clazz = clazz.getSuperclass();
            }
            screenName = name;
            if (screenName == null) {
                throw new IllegalStateException("Unexpected Screen hierarchy. No Screen interface.");
            }
        }

        return screenName;
    }

    /**
     * Returns whether the current configuration of the device is changing, e.g. due to an
     * orientation or keyboard change.
     *
     * @return whether the current configuration is changing.
     */
    protected final boolean isConfigurationChanging() {
        return fragment.isChangingConfiguration();
    }

    @Override
    public void onChromeState(ChromeState chromeState) {
        // By default both the back and the map behaviour are DEFAULT.
        chromeState.setBackBehaviour(Mode.DEFAULT);
        chromeState.setMapBehaviour(Mode.DEFAULT);
    }

    /**
     * Activates the given fps capping mode on the default map renderer, if the renderer kit and
     * the default map renderer are available.
     *
     * @param mode One of the pre-defined modes.
     */
    private void activateMapFpsCapping(MapRenderControl.Mode mode) {
        // Capping is skipped silently when the renderer kit or the "DEFAULT" renderer is absent.
        final RendererContext rendererContext = (RendererContext) getContext().getKit("RendererKit");
        if (rendererContext != null) {
            final RendererContext.MapRenderer mapRenderer = rendererContext.getMapRenderer("DEFAULT");
            if (mapRenderer != null) {
                mapRenderer.getMapRenderControl().activateMapFpsCapping(mode);
            }
        }
    }

    public void setMapFpsCappingMode(MapRenderControl.Mode mode) {
        // The mode is applied at the next resume that finds the task context ready.
        mapFpsCappingMode = mode;
    }

    /**
     * Enables this screen to show background search results on the map.
     */
    protected final void enableBackgroundSearchResults() {
        showBackgroundSearchResults = true;
    }
    /**
     * Posts the creation of tasks that was postponed until the screen is fully displayed.
     */
    @Override
    public void onFullyDisplayed() {
        // Posts rather than runs directly, so creation happens after the current callback has
        // returned.
        if (tasksPending) {
            systemActivity.postRunnable(createTasksRunnable);
            tasksPending = false;
        }
        fullyDisplayed = true;
    }

    public abstract void onCreateTasks(TaskContext taskContext);

    public abstract void onReleaseTasks();

    protected void onTasksCreated() {
        // Hook for subclasses.
    }

    protected void onBeforeReleaseTasks() {
        // Hook for subclasses.
    }

    protected final boolean isTasksCreated() {
        return tasksCreated;
    }

    /**
     * Hook for subclasses so they can process things after the late tasks have been completed.
     */
    protected void onTasksReady() {
        // Overridden by subclasses
    }

    /**
     * The {@code Model} attributes for instances of the {@code SigAppScreen} model.
     */
    public enum AppScreenAttributes implements Model$Attributes {

        TRAFFIC_SERVICE_STATUS(TrafficServiceStatus.class),

        /** Listener for clicks on directives in the contextual menu. */
        CONTEXTUAL_MENU_DIRECTIVE_CLICK_LISTENER(NavOnDirectiveClickedListener.class),

        /** Listener for the contextual menu list. */
        CONTEXTUAL_MENU_LIST_CALLBACK(NavOnContextualMenuListener.class),

        /** List adapter for the contextual menu. */
        CONTEXTUAL_MENU_LIST_ADAPTER(ListAdapter.class)
        ;

        /**
         * The class of values stored under this attribute.
         */
        private final Class<?> type;

        private AppScreenAttributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }

}
