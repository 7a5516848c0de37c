/*
 * Shared base for route bar state controllers: it holds the context, route task and model between
 * setUp and tearDown, and tracks whether the controller currently claims the route bar. Subclasses
 * call requestState to claim it and finishState to give it up; each call notifies the registered
 * listeners only on a real change of the inState flag. The task, preparation and instance-state
 * hooks default to doing nothing.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavHomeView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class RouteBarStateBaseController implements RouteBarStateController {

    /**
     * True from a successful requestState until finishState or tearDown.
     */
    private boolean inState;

    /**
     * A copy-on-write set ignores duplicate listeners and iterates over a snapshot, so a listener
     * may add or remove listeners while being notified.
     */
    private final Set<RouteBarStateController$NavOnRouteBarStateChangedListener> listeners =
            new CopyOnWriteArraySet<RouteBarStateController$NavOnRouteBarStateChangedListener>();

    protected final AppContext appContext;

    protected final TaskContext$SystemAdaptation systemAdaptation;

    protected Context context = null;

    protected RouteController$RouteTaskInterface routeTask = null;

    protected Model<NavHomeView.Attributes> model = null;

    protected RouteBarStateBaseController(final AppContext appContext) {
        this.appContext = appContext;
        // Without a task kit systemAdaptation stays null, so subclasses must check it before use.
        if (appContext.getTaskKit() != null) {
            systemAdaptation = appContext.getTaskKit().getSystemAdaptation();
        } else {
            systemAdaptation = null;
        }
    }

    /**
     * @see com.obsatro.navui.sigappkit.controllers.RouteBarStateController#setUp(android.content.Context, com.obsatro.navui.sigappkit.controllers.RouteController$RouteTaskInterface, com.obsatro.navui.core.Model)
     */
    @Override
    public void setUp(final Context context, final RouteController$RouteTaskInterface routeTask,
            final Model<NavHomeView.Attributes> model) {
        this.context = context;
        this.routeTask = routeTask;
        this.model = model;
    }

    /**
     * @see com.obsatro.navui.sigappkit.controllers.RouteBarStateController#tearDown()
     */
    @Override
    public void tearDown() {
        // Clearing these means setUp must run again before any method that uses them.
        context = null;
        routeTask = null;
        model = null;
        // Resets the flag without calling onRouteBarStateChangedFinished, so listeners are not
        // told the state ended.
        inState = false;
    }

    public Context getContext() {
        return context;
    }

    /**
     * @see com.obsatro.navui.sigappkit.controllers.RouteBarStateController#addListener(com.obsatro.navui.sigappkit.controllers.RouteBarStateController$NavOnRouteBarStateChangedListener)
     */
    @Override
    public void addListener(final RouteBarStateController$NavOnRouteBarStateChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * @see com.obsatro.navui.sigappkit.controllers.RouteBarStateController#removeListener(com.obsatro.navui.sigappkit.controllers.RouteBarStateController$NavOnRouteBarStateChangedListener)
     */
    @Override
    public void removeListener(final RouteBarStateController$NavOnRouteBarStateChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * @see com.obsatro.navui.sigappkit.controllers.RouteBarStateController#onCreateTasks()
     */
    @Override
    public void onCreateTasks() {
        /* do nothing */
    }

    /**
     * @see com.obsatro.navui.sigappkit.controllers.RouteBarStateController#onReleaseTasks()
     */
    @Override
    public void onReleaseTasks() {
        /* do nothing */
    }

    /**
     * @see com.obsatro.navui.sigappkit.controllers.RouteBarStateController#onPrepareNewState()
     */
    @Override
    public void onPrepareNewState() {
        /* do nothing */
    }

    protected final boolean isInState() {
        return inState;
    }

    /**
     * Notifies listeners only on the false-to-true transition; a second call while in state
     * changes nothing.
     */
    protected final void requestState() {
        if (inState) {
            if (Log.warningEnabled) {
                /* the message is only built, it is not written anywhere */
                new StringBuilder("requested state change when already in state (").append(getState()).append(")");
            }
        } else {
            // Set before notifying so a listener that checks isInState sees true and a nested
            // requestState is ignored.
            inState = true;
            for (final RouteBarStateController$NavOnRouteBarStateChangedListener listener : listeners) {
                listener.onRouteBarStateChangedRequest(this);
            }
        }
    }

    /**
     * Unlike requestState this can be overridden; the mirror guard makes a call outside the state
     * change nothing.
     */
    protected void finishState() {
        if (!inState) {
            if (Log.warningEnabled) {
                /* the message is only built, it is not written anywhere */
                new StringBuilder("requested state finished, when not in state (").append(getState()).append(")");
            }
        } else {
            // Cleared before notifying so a nested requestState from a listener callback is not
            // rejected.
            inState = false;
            for (final RouteBarStateController$NavOnRouteBarStateChangedListener listener : listeners) {
                listener.onRouteBarStateChangedFinished(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outBundle) {
        /* Let deriving classes implement */
    }

    @Override
    public void onRestoreInstanceState(final Bundle bundle) {
        /* Let deriving classes implement */
    }
}
