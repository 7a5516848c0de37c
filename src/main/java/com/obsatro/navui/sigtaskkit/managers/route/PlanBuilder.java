package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.taskkit.route.Route;

/**
 * Template class for classes that create the rest of a SigRoutePlan from a SigRoute
 */
public abstract class PlanBuilder implements SigRoute$StateChangeListener, SigRoutePlan$StateChangeListener {
    
    private final SigRoute route;

    private final String tag;

    private final String mscTag;

    private final ItineraryInformationListener listener;

    /**
     * Once set it is never reset. Subclasses check it to drop late callbacks.
     */
    private boolean stopped = false;

    /**
     * Constructor
     *
     * @param taskTag Tag to apply to all log messages
     * @param mscTag MSC tag to apply to all log messages
     * @param listener Listener to send information to
     * @param route The route to get additional information from
     */
    protected PlanBuilder(final String taskTag, final String mscTag,
                          final ItineraryInformationListener listener,
                          final SigRoute route) {
        this.route = route;
        this.tag = taskTag;
        this.mscTag = mscTag;
        this.listener = listener;
        // Listening starts at construction, before start() is called. clear() undoes it.
        this.route.addListener(this);
    }

    public void stop() {
        stopped = true;
        // Marks the builder stopped before detaching the listeners.
        clear();
    }

    public boolean stopped() {
        return stopped;
    }

    /**
     * Triggers the steps to start processing.
     */
    public abstract void start();
    /**
     * Returns the {@link SigRoutePlan} held by the current route.
     *
     * @return the route plan of the route.
     */
    public SigRoutePlan getPlan() {
        return route.getPlan();
    }

    /**
     * Gets a tag for all log messages
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * Gets the tag for all MSC log messages
     * @return MSC tag
     */
    public String getMscTag() {
        return mscTag;
    }

    @Override
    public void onStateChange(final SigRoute route, final Route.State state) {
        if (Log.infoEnabled) {
            new StringBuilder("onStateChange(").append(this.route.getPlan().getConstructionHandle()).append(",")
                    .append(route.getRouteHandle()).append(",").append(state).append(")");
        }
        // A route that is INVALIDATING or INVALID ends the build as a failure. All other states
        // are ignored.
        switch (state) {
            case INVALIDATING:
            case INVALID:
                onFailure();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRoutePlanStateChange(final SigRoutePlan plan, final SigRoutePlan$State state) {
        // Reacts only to the plan this route currently holds, compared with equals.
        if (route.getPlan().equals(plan)) {
            switch (state) {
                case INVALIDATING:
                    onFailure();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Notification that the route building has failed.
     */
    protected void onFailure() {
        // Stopped and detached before the listener runs, so stopped() is already true inside the
        // failure callback.
        stop();
        listener.onItineraryInformationFailure(route);
    }

    /**
     * Method to push the fully constructed result to the processing listener.
     *
     * @param source The source location
     * @param destination The destination location
     * @param vias The calculated via locations, or an empty list
     *             if there are none
     * @param criteria The criteria used for the route
     */
    protected final void notifySuccess(final SigLocation2 source, final SigLocation2 destination,
                                       final List<SigLocation2> vias, final SigRouteCriteria criteria) {
        if (Log.entryEnabled) {
            getTag();
            new StringBuilder("onSuccess() - src:").append(source).append(" dest:").append(destination)
                    .append(" vias:").append(vias).append(" criteria:").append(criteria);
        }
        // The same order as onFailure: the builder is stopped before the result is delivered.
        stop();
        listener.onItineraryInformation(getRoute(), source, destination, vias, criteria);
    }

    /**
     * Gets the reference route for this plan builder
     * @return the reference route
     */
    public SigRoute getRoute() {
        return route;
    }

    public void clear() {
        route.removeListener(this);
        // The plan is read when clear runs, so it is whichever plan the route holds at that
        // moment.
        route.getPlan().removeStateChangeListener(this);
    }
}
