/*
 * Builds the kit's screens and actions by reflection from their names, and manages the lifetimes
 * of the map controllers around the task context. onInitialize registers as a context state
 * listener and creates the no-maps controller. onTaskContextReady creates the map feature policy
 * and the global controller once a MapManagementTask can be made, and onTaskContextLost or
 * onShutdown release them. A resumed flag kept by onResume and onPause gates screen starts:
 * intents requested while paused are queued and started in order on the next resume. Each method
 * that forwards to a controller does nothing while that controller is null.
 */
package com.obsatro.navui.sigmapappkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.ExtAppScreenContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.sigappkit.menu.MenuUtils;
import com.obsatro.navui.sigmapappkit.SigMapNoMapsController.NoMapScreenDisplayMode;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener.ErrorCode;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The kit context. Can be used to load MapAppKit's own {@link AppScreen screens}.
 */
public class SigMapAppContext implements ExtAppScreenContext, TaskContext.ContextStateListener {
    /**
     * Screens and actions are found by class name: screenName "AddMapScreen" becomes
     * "com.obsatro.navui.sigmapappkit.SigMapAddMapScreen", and an action X becomes
     * "com.obsatro.navui.sigmapappkit.action.SigMapXAction".
     */
    private static final String PACKAGE = "com.obsatro.navui.sigmapappkit.";
    private static final String MAP_ACTION_PACKAGE = "com.obsatro.navui.sigmapappkit.action.";
    /**
     * Exists only from a successful onTaskContextReady until the next context loss or shutdown;
     * null otherwise.
     */
    private SigMapGlobalController globalController;
    /**
     * Created in onInitialize and released in onShutdown; it is not affected by task context loss.
     */
    private SigMapNoMapsController noMapsController;
    /**
     * getDeclaredConstructor matches these types exactly, so each screen class needs a constructor
     * taking (AppContext, SigMapAppContext) in this order.
     */
    private static final Class<?>[] screenConstructorArgs = { AppContext.class,
            SigMapAppContext.class };
    /**
     * Action constructors also take the action URI as a third parameter.
     */
    private static final Class<?>[] actionConstructorArgs = { AppContext.class,
            SigMapAppContext.class, Uri.class };
    protected AppContext appContext;
    private MapFeaturePolicy mapFeaturePolicy;
    private TaskContext taskContext;
    private boolean resumed;
    /**
     * FIFO queue of screens requested while paused; onResume drains it.
     */
    private Queue<Intent> pendingIntents = new LinkedList<Intent>();

    @Override
    public String getDescription() {
        return "MapAppKit map management kit";
    }

    @Override
    public void onInitialize(AppContext appContext) {
        this.appContext = appContext;
        this.taskContext = appContext.getTaskKit();
        this.taskContext.addContextStateListener(this);
        this.noMapsController = new SigMapNoMapsController(this.appContext, this);

    }

    /**
     * Sets the display mode of the no-maps screen.
     */
    public void setNoMapScreenDisplayMode(NoMapScreenDisplayMode noMapScreenDisplayMode) {
        // Ignored before onInitialize and after onShutdown, when the controller is null.
        if (noMapsController != null) {
            noMapsController.setNoMapScreenDisplayMode(noMapScreenDisplayMode);
        }
    }

    /**
     * Starts the no-maps screen if resumed and the no-maps controller allows it.
     */
    public boolean startNoMapsScreenIfPossible() {
        // Short-circuit order means the controller is asked only while resumed, so the no-maps
        // screen is never started while paused.
        return noMapsController != null && resumed
                && noMapsController.startNoMapScreenIfPossible();
    }

    @Override
    public void onShutdown(AppContext appContext) {
        this.appContext = null;
        if (this.taskContext != null) {
            // Unregistering stops further ready or lost callbacks from rebuilding controllers
            // after shutdown.
            this.taskContext.removeContextStateListener(this);
            this.taskContext = null;
        }
        if (this.noMapsController != null) {
            this.noMapsController.release();
            this.noMapsController = null;
        }
        releaseControllers();
    }

    private void releaseControllers() {
        // Each controller is released and then nulled, so a later call from ready, lost or
        // shutdown finds null and skips it.
        if (this.globalController != null) {
            this.globalController.release();
            this.globalController = null;
        }
        if (this.mapFeaturePolicy != null) {
            mapFeaturePolicy.release();
            mapFeaturePolicy = null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends AppScreen> T newScreen(CharSequence screenName) {
        String screenSpecName;
        AppScreen screen;

        screenSpecName = PACKAGE + "SigMap" + screenName.toString();

        // An unknown class name gives null to the caller rather than an exception; every other
        // reflection failure is rethrown as a RuntimeException carrying the screen name.
        try {
            Class<?> clazz = Class.forName(screenSpecName);
            Constructor<?> ctor = clazz.getDeclaredConstructor(screenConstructorArgs);
            // getDeclaredConstructor also finds non-public constructors, and package-private ones
            // such as SigMapAddMapScreen's can be invoked because this class is in the same
            // package.
            screen = (AppScreen) ctor.newInstance(this.appContext, this);
        } catch (ClassNotFoundException e) {
            /* OK, this is not a screen that we know about. */
            if (Log.DEBUG) {
                new StringBuilder("No implementation for screen: ").append(screenName);
            }
            screen = null;
        } catch (java.lang.NoSuchMethodException e) {
            /* Apparently the screen has no constructor that we can call. */
            if (Log.ERROR) {
                String.format("screen %s has incorrect constructor", screenSpecName);
            }
            throw new RuntimeException(screenName.toString(), e);
        } catch (java.lang.InstantiationException e) {
            if (Log.ERROR) {
                String.format("failed to instantiate screen %s", screenSpecName);
            }
            throw new RuntimeException(screenName.toString(), e);
        } catch (java.lang.IllegalAccessException e) {
            /* The constructor is not accessible. */
            if (Log.ERROR) {
                String.format("security violation creating screen %s", screenSpecName);
            }
            throw new RuntimeException(screenName.toString(), e);
        } catch (InvocationTargetException e) {
            /* The constructor threw an exception. */
            if (Log.ERROR) {
                String.format("constructor for screen %s threw an exception", screenSpecName);
            }
            throw new RuntimeException(screenName.toString(), e);
        }
        return (T) screen;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Action> T newAction(Uri actionUri) {
        String screenSpecName;
        Action action;

        // The action name from MenuUtils.getActionFromUri is wrapped with the SigMap prefix and
        // the Action suffix inside the action package.
        screenSpecName = MAP_ACTION_PACKAGE + "SigMap" + MenuUtils.getActionFromUri(actionUri) + "Action";

        // Same failure handling as newScreen: a missing class gives null, and any other failure is
        // rethrown with the action URI as the message.
        try {
            Class<?> clazz = Class.forName(screenSpecName);
            Constructor<?> ctor = clazz
                    .getDeclaredConstructor(actionConstructorArgs);
            action = (Action) ctor.newInstance(this.appContext, this, actionUri);
        } catch (ClassNotFoundException e) {
            /* OK, this is not an action that we know about. */
            if (Log.DEBUG) {
                new StringBuilder("No implementation for screen: ").append(actionUri.toString());
            }
            action = null;
        } catch (java.lang.NoSuchMethodException e) {
            /* Apparently the action has no constructor that we can call. */
            if (Log.ERROR) {
                String.format("action %s has incorrect constructor", screenSpecName);
            }
            throw new RuntimeException(actionUri.toString(), e);
        } catch (java.lang.InstantiationException e) {
            if (Log.ERROR) {
                String.format("failed to instantiate action %s", screenSpecName);
            }
            throw new RuntimeException(actionUri.toString(), e);
        } catch (java.lang.IllegalAccessException e) {
            /* The constructor is not accessible. */
            if (Log.ERROR) {
                String.format("security violation creating action %s", screenSpecName);
            }
            throw new RuntimeException(actionUri.toString(), e);
        } catch (InvocationTargetException e) {
            /* The constructor threw an exception. */
            if (Log.ERROR) {
                String.format("constructor for action %s threw an exception", screenSpecName);
            }
            throw new RuntimeException(actionUri.toString(), e);
        }
        return (T) action;
    }

    @Override
    public void onTaskContextReady() {
        try {
            // The task is created only to check that map management is available and is released
            // at once; if newTask returns null or throws, any existing controllers are left
            // untouched.
            MapManagementTask mmTask = this.taskContext.newTask(MapManagementTask.class);
            if (mmTask != null) {
                // Releasing first means a repeated ready callback replaces the policy and global
                // controller instead of leaking the previous ones.
                releaseControllers();
                this.mapFeaturePolicy = new MapFeaturePolicy(appContext);
                this.globalController = new SigMapGlobalController(appContext, this);
                mmTask.release();
                // Publishes that map management is supported; this flag is only ever set to true
                // here and never cleared in this class.
                appContext.getSystemPort().getPubSubManager().putBoolean(
                        "com.obsatro.navui.pubsub.nds_map_management_supported", true);
            }
        } catch (TaskException e) {
            // ignored
        }
    }

    @Override
    public void onTaskContextMapStateChange(TaskContext$MapState mapState) {
        // nop
    }

    @Override
    public void onTaskContextLost(Boolean taskContextChanged, ErrorCode errorCode) {
        // Only the policy and the global controller are dropped; the listener and the no-maps
        // controller stay, so a later ready callback can rebuild them.
        releaseControllers();
    }

    /**
     * Installs the map updates of the supplied map regions.
     * 
     * @param mapRegions
     *            List of mapregions
     */
    public void installRegionsMapUpdates(List<MapRegion> mapRegions) {
        if (Log.DEBUG) {
            new StringBuilder("installRegionsMapUpdates: ").append(mapRegions);
        }
        // Does nothing while the task context is not ready, because the global controller is null
        // then.
        if (globalController != null) {
            globalController.installMapRegions(mapRegions);
        }
    }

    /**
     * Deletes the supplied list of mapregion
     * 
     * @param mapRegionsToDelete
     *            List of mapregions
     */
    final void uninstallMapRegions(List<MapRegion> mapRegionsToDelete) {
        if (Log.DEBUG) {
            new StringBuilder("uninstallMapRegions: ").append(mapRegionsToDelete);
        }
        // Does nothing while the global controller is absent.
        if (globalController != null) {
            globalController.deleteMapRegions(mapRegionsToDelete);
        }
    }

    /**
     * Enables listening for no maps in the no-maps controller.
     */
    final void enableNoMapsListening() {
        if (noMapsController != null) {
            // Does nothing before onInitialize or after onShutdown.
            noMapsController.enableListeningForNoMaps();
        }
    }

    /**
     * Disables checking for no maps in the no-maps controller.
     */
    final void disableNoMapsChecking() {
        if (noMapsController != null) {
            noMapsController.disableCheckingForNoMaps();
        }
    }

    /**
     * Starts the screen now if resumed, otherwise queues it until the next resume.
     * 
     * @param intent
     *            The screen to start.
     */
    public void startScreenWhenPossible(Intent intent) {
        // While paused the intent is queued rather than dropped, and it is started by the next
        // onResume.
        if (resumed) {
            appContext.getSystemPort().startScreen(intent);
        } else {
            pendingIntents.add(intent);
        }
    }

    @Override
    public void onCreate(Context activityContext, Bundle savedInstanceState) {
        // nop
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        // nop
    }

    @Override
    public void onResume() {
        resumed = true;
        Intent intent;
        // poll removes each intent as it is started, so queued screens start once each and in the
        // order they were requested.
        while ((intent = pendingIntents.poll()) != null) {
            appContext.getSystemPort().startScreen(intent);
        }
    }

    @Override
    public void onPause() {
        // From here on, startScreenWhenPossible queues intents instead of starting them.
        resumed = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // nop
    }

    @Override
    public void onDestroy() {
        // nop
    }

    /**
     * Refresh the global controller.
     */
    final void refreshGlobalController() {
        // Does nothing when no global controller exists.
        if (globalController != null) {
            globalController.processDownloads();
        }
    }

    /**
     * Returns null until the task context is ready with map management, and again after loss or
     * shutdown.
     */
    public MapFeaturePolicy getMapFeaturePolicy() {
        return this.mapFeaturePolicy;
    }
}
