package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;
import com.obsatro.navui.viewkit.NavRouteBarView;

/**
 * Per the method docs, the order is setUp, then onCreateTasks, and before or during tearDown,
 * onReleaseTasks.
 */
public interface RouteBarStateController {

    /**
     * Listeners hear about both state requests and state finishes from this controller.
     */
    void addListener(RouteBarStateController$NavOnRouteBarStateChangedListener listener);

    void removeListener(RouteBarStateController$NavOnRouteBarStateChangedListener listener);

    /**
     * Called and setup the controller.
     *
     * @param context The context to be used
     * @param routeTask The {@link RouteController$RouteTaskInterface}
     * @param model The {@link NavHomeView.Attributes} model by which the controller will communicate with the {link
     *            NavRouteBarView}
     */
    void setUp(Context context, RouteController$RouteTaskInterface routeTask, Model<NavHomeView.Attributes> model);

    /**
     * Called and do the necessary cleanup for the controller.
     */
    void tearDown();

    /**
     * Called after or during {@link #setUp(Context, RouteController$RouteTaskInterface, com.obsatro.navui.core.Model)} to
     * create necessary tasks and setup necessary listeners in the tasks.
     */
    void onCreateTasks();

    /**
     * Called before or during {@link #tearDown()} to release necessary tasks and remove returned listeners.
     */
    void onReleaseTasks();

    /**
     * Whatever state this controller is in it is already set to the given model and can be shown. This will
     * normally mean that they won't be changed.
     *
     * @return The RouteBarState of the current state
     */
    NavRouteBarView$RouteBarState getState();

    /**
     * Called as soon as this state is about to be presented to the user
     */
    void onPrepareNewState();

    /**
     * Called when this State is about to be presented to the user
     */
    void showView();

    /**
     * The base class implements both save and restore as no-ops.
     */
    void onSaveInstanceState(Bundle outBundle);

    void onRestoreInstanceState(Bundle bundle);
}
