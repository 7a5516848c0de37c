/*
 * Bridges the position, route and guidance managers to the clients of the route guidance
 * interface. initialize registers this task with each manager. After that, every manager event
 * arrives at one of the on... methods, which posts one notification object per registered client
 * listener through postCallback, so clients are called back later rather than inside the manager
 * call. Many add methods post the current value to the new listener at once, and most remove
 * methods also cancel the callbacks still queued for that listener. release reverses initialize.
 * Commands such as route activation, vias, criteria changes and avoidances are checked here and
 * then passed to the route manager.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.guidance.SigInstructionSpanRouteSegment;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.reflection.handlers.InstructionLogger;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.sigtaskkit.utils.SpeedUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$ActiveItineraryStateListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$AlternativeSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentPositionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentRoadListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$DeparturePointListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionTriggerListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionTriggerListener$MessageType;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionsForDisplayListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionInformation;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteStartedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedLimit;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SupplementalInstructionListener;
import com.obsatro.navui.taskkit.route.RouteModeSegment;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements each manager-side listener interface itself, so the managers call the on... methods
 * below directly and this class re-posts every event to its own client sets.
 */
public final class SigRouteGuidanceTask
    extends SigTask
    implements RouteGuidanceTask,
               RouteGuidanceTask$ActiveItineraryStateListener,
               RouteGuidanceTask.ActiveRouteListener,
               RouteGuidanceTask$AlternativeSpeedLimitListener,
               RouteGuidanceTask$CurrentCountryListener,
               RouteGuidanceTask$CurrentMotionListener,
               RouteGuidanceTask$CurrentPositionListener,
               RouteGuidanceTask$CurrentRoadListener,
               RouteGuidanceTask$CurrentSpeedLimitListener,
               RouteGuidanceTask$DeparturePointListener,
               RouteGuidanceTask$InstructionTriggerListener,
               RouteGuidanceTask$NextInstructionListener,
               RouteGuidanceTask$OnRouteListener,
               RouteGuidanceTask$PositionStatusChangedListener,
               RouteGuidanceTask$RouteArrivalListener,
               RouteGuidanceTask$RouteProgressListener,
               RouteGuidanceTask$SupplementalInstructionListener
{
    /**
     * Source of motion, position, road, country, speed limit, alternative speed limit and position
     * status data.
     */
    private final CurrentPositionManager positionManager;

    /**
     * Handles route activation, route plans, departure, vias, criteria and itineraries, and
     * reports active-route, on-route, departure and itinerary events.
     */
    private final RouteManager routeManager; 

    /**
     * Package-visible because ClientInstructionDisplayReference reads route instructions and
     * fetches display instructions through it.
     */
    final GuidanceManager guidanceManager;

    /**
     * Each ListenerSet holds the clients that one kind of manager event is fanned out to, and it
     * is also handed to every notification posted for those clients.
     */
    private final ListenerSet<RouteGuidanceTask.ActiveRouteListener> activeRouteListeners = new ListenerSet<RouteGuidanceTask.ActiveRouteListener>();

    private final ListenerSet<RouteGuidanceTask$CurrentMotionListener> currentMotionListeners = new ListenerSet<RouteGuidanceTask$CurrentMotionListener>();

    private final ListenerSet<RouteGuidanceTask$CurrentCountryListener> currentCountryListeners = new ListenerSet<RouteGuidanceTask$CurrentCountryListener>();

    /**
     * Receives both speed limit changes and warnings about an upcoming change.
     */
    private final ListenerSet<RouteGuidanceTask$CurrentSpeedLimitListener> speedLimitListeners =
            new ListenerSet<RouteGuidanceTask$CurrentSpeedLimitListener>();

    private final ListenerSet<RouteGuidanceTask$CurrentRoadListener> currentRoadListeners =
            new ListenerSet<RouteGuidanceTask$CurrentRoadListener>();

    private final ListenerSet<RouteGuidanceTask$RouteProgressListener> routeProgressListeners =
            new ListenerSet<RouteGuidanceTask$RouteProgressListener>();

    /**
     * Receives both next-instruction events and the separate distance and time updates to that
     * instruction.
     */
    private final ListenerSet<RouteGuidanceTask$NextInstructionListener> nextInstructionListeners =
            new ListenerSet<RouteGuidanceTask$NextInstructionListener>();

    private final ListenerSet<RouteGuidanceTask$SupplementalInstructionListener> supplementalInstructionListeners =
            new ListenerSet<RouteGuidanceTask$SupplementalInstructionListener>();

    private final ListenerSet<RouteGuidanceTask$CurrentPositionListener> currentPositionListeners =
            new ListenerSet<RouteGuidanceTask$CurrentPositionListener>();

    private final ListenerSet<RouteGuidanceTask$PositionStatusChangedListener> positionStatusListeners =
            new ListenerSet<RouteGuidanceTask$PositionStatusChangedListener>();

    private final ListenerSet<RouteGuidanceTask$RouteArrivalListener> routeArrivalListeners = new ListenerSet<RouteGuidanceTask$RouteArrivalListener>();

    private final ListenerSet<RouteGuidanceTask$OnRouteListener> onRouteListeners = new ListenerSet<RouteGuidanceTask$OnRouteListener>();

    private final ListenerSet<RouteGuidanceTask$InstructionTriggerListener> instructionTriggerListeners =
        new ListenerSet<RouteGuidanceTask$InstructionTriggerListener>();

    /**
     * Package-visible because the route start adapter checks membership here before posting a
     * start notification.
     */
    final ListenerSet<RouteGuidanceTask$OnRouteStartedListener> onRouteStartedListeners =
            new ListenerSet<RouteGuidanceTask$OnRouteStartedListener>();

    /**
     * Every notification posted to these listeners carries its own copy of the departure location,
     * which that notification releases.
     */
    private final ListenerSet<RouteGuidanceTask$DeparturePointListener> departurePointListeners =
            new ListenerSet<RouteGuidanceTask$DeparturePointListener>();

    /**
     * Notified with a SAVED, UPDATED or REMOVED state through one shared notification type.
     */
    private final ListenerSet<RouteGuidanceTask$ActiveItineraryStateListener> itineraryStateListeners = new ListenerSet<RouteGuidanceTask$ActiveItineraryStateListener>();

    private final ListenerSet<RouteGuidanceTask$AlternativeSpeedLimitListener> alternativeSpeedLimitListeners =
        new ListenerSet<RouteGuidanceTask$AlternativeSpeedLimitListener>();

    /**
     * Map which connects a listener to a low level listener adapter. This map allows detaching the
     * adapter again if the client unregistered the original listener.
     */
    private final Map<RouteGuidanceTask$OnRouteStartedListener, SigRouteGuidanceTask$RouteStartListenerAdapter> routeStartAdapters =
            new ConcurrentHashMap<RouteGuidanceTask$OnRouteStartedListener, SigRouteGuidanceTask$RouteStartListenerAdapter>();

    /**
     * Only looks up the three managers from the context. No manager listener is registered until
     * initialize runs.
     */
    public SigRouteGuidanceTask(SigTaskContext context)
    {
        super(context);
        positionManager = context.getManager(CurrentPositionManager.class);
        routeManager = context.getManager(RouteManager.class);
        guidanceManager = context.getManager(GuidanceManager.class);
    }

    @Override
    protected final String getMscTagPrefix()
    {
        // Prefix for the message sequence chart tag of this task.
        return "TaskKit.Task.RouteGuidanceTask";
    }

    @Override
    final void initialize()
    {
        // Subscribes this task to each manager event it forwards. Until this runs, client listener
        // sets can be filled but receive nothing except the initial notifications posted by the
        // add methods.
        routeManager.addActiveRouteListener(this);
        routeManager.addDeparturePointListener(this);
        positionManager.addCurrentMotionStateListener(this);
        positionManager.addCurrentPositionListener(this);
        positionManager.addCurrentRoadListener(this);
        positionManager.addCurrentMotionStateListener(this);
        positionManager.addCurrentSpeedLimitListener(this);
        positionManager.addCurrentCountryListener(this);
        positionManager.addPositionStatusChangedListener(this);
        positionManager.addAlternativeSpeedLimitListener(this);
        guidanceManager.addRouteProgressListener(this);
        guidanceManager.addNextInstructionListener(this);
        guidanceManager.addSupplementalGuidanceListener(this);
        guidanceManager.addRouteArrivalListener(this);
        guidanceManager.addInstructionTriggerListener(this);
        routeManager.addOnRouteListener(this);
        routeManager.addActiveItineraryStateListener(this);
    }

    @Override
    public final void release()
    {
        // Each block below undoes one registration made in initialize, then cancels the callbacks
        // already posted for that listener set and empties the set, so queued notifications for
        // released clients are dropped.
        super.release();
        //Unregister all
        positionManager.removeCurrentMotionStateListener(this);
        cancelCallbacks(currentMotionListeners);
        currentMotionListeners.clear();

        guidanceManager.removeNextInstructionListener(this);
        cancelCallbacks(nextInstructionListeners);
        nextInstructionListeners.clear();

        guidanceManager.removeSupplementalGuidanceListener(this);
        cancelCallbacks(supplementalInstructionListeners);
        supplementalInstructionListeners.clear();

        routeManager.removeActiveRouteListener(this);
        cancelCallbacks(activeRouteListeners);
        activeRouteListeners.clear();

        guidanceManager.removeRouteProgressListener(this);
        cancelCallbacks(routeProgressListeners);
        routeProgressListeners.clear();

        positionManager.removeCurrentRoadListener(this);
        cancelCallbacks(currentRoadListeners);
        currentRoadListeners.clear();

        positionManager.removeCurrentSpeedLimitListener(this);
        cancelCallbacks(speedLimitListeners);
        speedLimitListeners.clear();

        positionManager.removePositionStatusChangedListener(this);
        cancelCallbacks(positionStatusListeners);
        positionStatusListeners.clear();

        positionManager.removeCurrentCountryListener(this);
        cancelCallbacks(currentCountryListeners);
        currentCountryListeners.clear();

        positionManager.removeCurrentPositionListener(this);
        cancelCallbacks(currentPositionListeners);
        currentPositionListeners.clear();

        positionManager.removeAlternativeSpeedLimitListener(this);
        cancelCallbacks(alternativeSpeedLimitListeners);
        alternativeSpeedLimitListeners.clear();

        guidanceManager.removeRouteArrivalListener(this);
        cancelCallbacks(routeArrivalListeners);
        routeArrivalListeners.clear();

        routeManager.removeOnRouteListener(this);
        cancelCallbacks(onRouteListeners);
        onRouteListeners.clear();

        guidanceManager.removeInstructionTriggerListener(this);
        cancelCallbacks(instructionTriggerListeners);
        instructionTriggerListeners.clear();

        // Route-start listeners have no manager registration. Each adapter still attached to a
        // plan is detached here before the set is emptied.
        for(SigRouteGuidanceTask$RouteStartListenerAdapter adapter : routeStartAdapters.values())
        {
            adapter.detach();
        }
        routeStartAdapters.clear();
        onRouteStartedListeners.clear();

        routeManager.removeDeparturePointListener(this);
        cancelCallbacks(departurePointListeners);
        departurePointListeners.clear();

        routeManager.removeActiveItineraryStateListener(this);
        cancelCallbacks(itineraryStateListeners);
        itineraryStateListeners.clear();
    }

    @Override
    public final void setActiveRoute(Route route)
    {
        if(Log.entryEnabled)
        {
            new StringBuilder("setActiveRoute(), route: ").append(route);
        }


        // Throws IllegalArgumentException both for null and for any Route implementation other
        // than SigRoute. A SigRoute is passed straight to the route manager.
        if((null == route) || (route instanceof SigRoute == false) )
        {
            throw new IllegalArgumentException("Null route received");
        }

        routeManager.activateRoute(route);
    }

    @Override
    public final void deactivateRoute(){
        routeManager.deactivateRoute();
    }

    @Override
    public final Route getActiveRoute()
    {
        // May be null when no route is active. addActiveRouteListener forwards that value as is.
        return routeManager.getActiveRoute();
    }

    @Override
    public final void addActiveRouteListener(RouteGuidanceTask.ActiveRouteListener listener)
    {
        // The listener is added before the current route is read, so an active-route event that
        // arrives in between is also posted to it.
        activeRouteListeners.addListener(listener);
        // The new listener gets the current active route, possibly null, right away.
        // ActiveRouteNotification drops it if that route is no longer active when the callback
        // runs.
        postCallback(new SigRouteGuidanceTask$ActiveRouteNotification(this, listener, getActiveRoute(), activeRouteListeners));
    }

    @Override
    public final void removeActiveRouteListener(RouteGuidanceTask.ActiveRouteListener listener)
    {
        activeRouteListeners.removeListener(listener);
        // Also cancels the callbacks already posted to this listener that have not run yet.
        cancelCallbacks(listener);
    }

    @Override
    public final CurrentMotion getCurrentMotion()
    {
        return positionManager.getCurrentMotion();
    }

    @Override
    public final void addCurrentMotionStateListener(RouteGuidanceTask$CurrentMotionListener listener)
    {
        // For the initial notification the flag is whether the current speed counts as driving
        // according to SpeedUtils, not a state-change flag. getCurrentMotion must return a motion
        // object here because its speed is read.
        final boolean forceStateNotification = SpeedUtils.isDriving((getCurrentMotion().getCurrentSpeed()));

        currentMotionListeners.addListener(listener);
        postCallback(new SigRouteGuidanceTask$CurrentMotionNotification(listener, getCurrentMotion(), forceStateNotification, currentMotionListeners));
    }

    @Override
    public final void removeCurrentMotionStateListener(RouteGuidanceTask$CurrentMotionListener listener)
    {
        currentMotionListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final int getCurrentSpeedLimit()
    {
        return positionManager.getCurrentSpeedLimit();
    }

    @Override
    public final void addCurrentSpeedLimitListener(RouteGuidanceTask$CurrentSpeedLimitListener listener)
    {
        speedLimitListeners.addListener(listener);

        //When adding a new listener, always recall, so, notify the new listener with the current speed limit
        postCallback(new SigRouteGuidanceTask$CurrentSpeedLimitNotification(listener, getCurrentSpeedLimit(), speedLimitListeners));
    }

    @Override
    public final void removeCurrentSpeedLimitListener(RouteGuidanceTask$CurrentSpeedLimitListener listener)
    {
        speedLimitListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final void addAlternativeSpeedLimitListener(RouteGuidanceTask$AlternativeSpeedLimitListener listener)
    {
        alternativeSpeedLimitListeners.addListener(listener);

        // When adding a new listener, always recall, notify the new listener with last known value.
        postCallback(new SigRouteGuidanceTask$AlternativeSpeedLimitNotification(listener, positionManager.getAlternativeSpeedLimit(), alternativeSpeedLimitListeners));
    }

    @Override
    public final void removeAlternativeSpeedLimitListener(RouteGuidanceTask$AlternativeSpeedLimitListener listener)
    {
        alternativeSpeedLimitListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final void addNextInstructionListener(RouteGuidanceTask$NextInstructionListener listener)
    {
        nextInstructionListeners.addListener(listener);

        // The next instruction is sent to a new listener only when one exists and the distance to
        // it is positive. With a distance of 0 or less nothing is posted, and the listener waits
        // for the next event.
        Instruction nextInstruction = guidanceManager.getNextInstruction();
        int distanceToInstruction = guidanceManager.getNextInstructionDistance();
        if(nextInstruction != null && distanceToInstruction > 0){
            postCallback(new SigRouteGuidanceTask$NextInstructionNotification(this, listener, nextInstruction, distanceToInstruction, nextInstructionListeners));
        }
    }

    @Override
    public final void removeNextInstructionListener(RouteGuidanceTask$NextInstructionListener listener)
    {
        nextInstructionListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final Road getCurrentRoad()
    {
        return positionManager.getCurrentRoad();
    }

    @Override
    public final void addCurrentRoadListener(RouteGuidanceTask$CurrentRoadListener listener)
    {
        currentRoadListeners.addListener(listener);
        // The road is posted as returned by the position manager, without a null check.
        postCallback(new SigRouteGuidanceTask$CurrentRoadNotification(listener, getCurrentRoad(), currentRoadListeners));
    }

    @Override
    public final void removeCurrentRoadListener(RouteGuidanceTask$CurrentRoadListener listener)
    {
        currentRoadListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final Country getCurrentCountry()
    {
        return positionManager.getCurrentCountry();
    }

    @Override
    public final void addCurrentCountryListener(RouteGuidanceTask$CurrentCountryListener listener)
    {
        currentCountryListeners.addListener(listener);
        postCallback(new SigRouteGuidanceTask$CurrentCountryNotification(listener, getCurrentCountry(), currentCountryListeners));
    }

    @Override
    public final void removeCurrentCountryListener(RouteGuidanceTask$CurrentCountryListener listener)
    {
        currentCountryListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final Position getCurrentPosition()
    {
        return positionManager.getCurrentPosition();
    }

    @Override
    public final void onActiveRoute(Route route)
    {
        // Queued active-route notifications are cancelled first, so a listener whose older
        // notification had not run yet gets only this newer route.
        cancelCallbacks(activeRouteListeners);

        for(RouteGuidanceTask.ActiveRouteListener activeRouteListener : activeRouteListeners)
        {
            postCallback(new SigRouteGuidanceTask$ActiveRouteNotification(this, activeRouteListener, route, activeRouteListeners));
        }
    }

    @Override
    public final void onCurrentMotionStateChanged(CurrentMotion currentMotion, boolean hasStateChanged)
    {
        // The motion passed on is read back from the position manager rather than taken from the
        // currentMotion argument. Only the hasStateChanged flag of the event is forwarded.
        final CurrentMotion currentPosition = getCurrentMotion();

        for(RouteGuidanceTask$CurrentMotionListener listener : currentMotionListeners)
        {
            postCallback(new SigRouteGuidanceTask$CurrentMotionNotification(listener, currentPosition, hasStateChanged, currentMotionListeners));
        }
    }

    @Override
    public final void onCurrentSpeedLimitWillChangeSoon(final int currentSpeedLimit,
                                                        final int upcomingSpeedLimit,
                                                        final int distanceToChangeInMeters)
    {
        // Uses the same listener set as onCurrentSpeedLimitChanged, but posts a
        // SpeedLimitChangeNotification so that listeners get onCurrentSpeedLimitWillChangeSoon
        // with all three values.
        for(RouteGuidanceTask$CurrentSpeedLimitListener listener : speedLimitListeners)
        {
            postCallback(new SigRouteGuidanceTask$SpeedLimitChangeNotification(listener, currentSpeedLimit , upcomingSpeedLimit, distanceToChangeInMeters, speedLimitListeners ));
        }
    }

    @Override
    public final void onCurrentSpeedLimitChanged(final int newSpeedLimit)
    {
        for(RouteGuidanceTask$CurrentSpeedLimitListener listener : speedLimitListeners)
        {
            postCallback(new SigRouteGuidanceTask$CurrentSpeedLimitNotification(listener, newSpeedLimit, speedLimitListeners ));
        }
    }

    @Override
    public final void onAlternativeSpeedLimit(RouteGuidanceTask$SpeedLimit alternativeSpeedLimit) {
        for (RouteGuidanceTask$AlternativeSpeedLimitListener listener : alternativeSpeedLimitListeners) {
            postCallback(new SigRouteGuidanceTask$AlternativeSpeedLimitNotification(listener, alternativeSpeedLimit, alternativeSpeedLimitListeners));
        }
    }

    @Override
    public final void onCurrentRoad(Road newRoad)
    {
        for(RouteGuidanceTask$CurrentRoadListener listener : currentRoadListeners)
        {
            postCallback(new SigRouteGuidanceTask$CurrentRoadNotification(listener, newRoad, currentRoadListeners));
        }
    }

    @Override
    public final void onCurrentCountryChanged(Country newCountry)
    {
        for(RouteGuidanceTask$CurrentCountryListener listener : currentCountryListeners)
        {
            postCallback(new SigRouteGuidanceTask$CurrentCountryNotification(listener, newCountry, currentCountryListeners));
        }
    }

    @Override
    public final void onCurrentPositionResult(Position position)
    {
        for(RouteGuidanceTask$CurrentPositionListener listener : currentPositionListeners)
        {
            postCallback(new SigRouteGuidanceTask$PositionChangeNotification(listener, position, currentPositionListeners));
        }
    }

    @Override
    public final void onNextInstruction(Instruction instruction, int distanceTo)
    {
        for(RouteGuidanceTask$NextInstructionListener listener : nextInstructionListeners)
        {
            // The instruction is forwarded even when it is null. NextInstructionNotification
            // handles that case in its logging.
            postCallback(new SigRouteGuidanceTask$NextInstructionNotification(this, listener, instruction, distanceTo, nextInstructionListeners));
        }
    }

    @Override
    public final void onDistanceToNextInstruction(int distanceTo, int timeTo) {
        // distanceTo and timeTo reach the same next-instruction listeners through a separate
        // notification type, as its first and second values.
        for(RouteGuidanceTask$NextInstructionListener listener : nextInstructionListeners) {
            postCallback(new SigRouteGuidanceTask$NextInstructionDistanceNotification(listener, distanceTo, timeTo, nextInstructionListeners));
        }
    }

    @Override
    public final void addSupplementalGuidanceInstructionListener(RouteGuidanceTask$SupplementalInstructionListener listener)
    {
        supplementalInstructionListeners.addListener(listener);

        Instruction supplementalInstruction = guidanceManager.getGuidanceInstruction();
        // The new listener is always sent the current supplemental instruction, even when the
        // guidance manager returns null.
        postCallback(new SigRouteGuidanceTask$SupplementalInstructionNotification(this, listener, supplementalInstruction, supplementalInstructionListeners));
    }

    @Override
    public final void removeSupplementalGuidanceInstructionListener(RouteGuidanceTask$SupplementalInstructionListener listener)
    {
        supplementalInstructionListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final void onSupplementalGuidanceInstruction(Instruction instruction)
    {
        for(RouteGuidanceTask$SupplementalInstructionListener listener : supplementalInstructionListeners)
        {
            postCallback(new SigRouteGuidanceTask$SupplementalInstructionNotification(this, listener, instruction, supplementalInstructionListeners));
        }
    }

    /**
     * Checks whether all route progress values are initialized and within range; -1 marks a value
     * that is not available.
     */
    private static boolean isProgressValid(final int distanceRemaining, final int timeRemaining,
                                           final RouteGuidanceTask$RouteProgressListener$ETA destinationEta,
                                           final int eventDistance,
                                           final int mapMatchedDistance)
    {
        // Example: distance 1200, time 300, an ETA with an arrival time set, offset 50 and
        // traveled 800 pass. A time of 214748365, a negative time, or any of these values at -1
        // fails. destinationEta must be non-null because its arrival time is read.
        boolean valid = distanceRemaining != -1 &&
                        timeRemaining != -1 &&
                        timeRemaining <= 214748364 &&
                        timeRemaining >= 0 &&
                        destinationEta.getArrivalTime() != -1L &&
                        eventDistance != -1 &&
                        mapMatchedDistance != -1;

        if(Log.verboseEnabled && !valid)
        {
            new StringBuilder("\tdestinationETA = ").append(destinationEta);
        }

        return valid;
    }

    @Override
    public final void addRouteProgressListener(RouteGuidanceTask$RouteProgressListener listener)
    {
        routeProgressListeners.addListener(listener);

        Route activeRoute = getActiveRoute();

        // Without an active route the new listener gets nothing until the next progress event that
        // passes validation.
        if(activeRoute != null)
        {

            final int distanceRemaining = guidanceManager.getActiveRouteDistanceRemaining();
            // All five values are read before the check, so a single unavailable value suppresses
            // the whole initial notification.
            final int timeRemaining = guidanceManager.getActiveRouteTimeRemaining();
            final RouteGuidanceTask$RouteProgressListener$ETA destinationEta = guidanceManager.getDestinationETA();
            final int eventDistance = guidanceManager.getActiveRouteRouteOffset();
            final int mapMatchedDistance = guidanceManager.getActiveRouteDistanceTraveled();

            if(isProgressValid(
                    distanceRemaining,
                    timeRemaining,
                    destinationEta,
                    eventDistance,
                    mapMatchedDistance))
            {
                // Waypoint ETAs are fetched only after validation has passed, and the notification
                // copies that list.
                postCallback(new SigRouteGuidanceTask$RouteProgressNotification(
                        listener,
                        getActiveRoute(),
                        distanceRemaining,
                        timeRemaining,
                        destinationEta,
                        guidanceManager.getActiveRouteRouteOffset(),
                        mapMatchedDistance,
                        guidanceManager.getWayPointETAs(),
                        routeProgressListeners));
            }

        }


    }

    @Override
    public final void removeRouteProgressListener(RouteGuidanceTask$RouteProgressListener listener)
    {
        routeProgressListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final void onRouteProgress(final Route route,
                                      final int distanceRemaining,
                                      final int timeRemaining,
                                      final RouteGuidanceTask$RouteProgressListener$ETA destinationETA,
                                      final int eventDistance,
                                      final int mapMatchedDistance,
                                      final List<RouteGuidanceTask$RouteProgressListener$ETA> waypointETAs)
    {
        //Notify the progress listeners only if all progress values are valid
        if(isProgressValid(distanceRemaining,
          timeRemaining,
          destinationETA,
          eventDistance,
          mapMatchedDistance))
        {
            // Invalid progress is dropped for every listener at once; nothing is posted for it.
            for(RouteGuidanceTask$RouteProgressListener listener : routeProgressListeners)
            {
                postCallback(new SigRouteGuidanceTask$RouteProgressNotification(listener,
                        route,
                        distanceRemaining,
                        timeRemaining,
                        destinationETA,
                        eventDistance,
                        mapMatchedDistance,
                        waypointETAs,
                        routeProgressListeners));
            }
        }

    }

    @Override
    public final int getDistanceRemainingOnActiveRoute()
    {
        return guidanceManager.getActiveRouteDistanceRemaining();
    }

    @Override
    public final int getTimeRemainingOnActiveRoute()
    {
        return guidanceManager.getActiveRouteTimeRemaining();
    }

    @Override
    public final long getEstimatedTimeOfArrivalOnActiveRoute()
    {
        RouteGuidanceTask$RouteProgressListener$ETA eta = guidanceManager.getDestinationETA();
        // Relies on the guidance manager returning an ETA object. Its arrival time is returned
        // unchanged, including -1.
        return eta.getArrivalTime();
    }

    @Override
    public final long getEstimatedTimeOfArrivalOnAlternativeRoute(Route route){
        RouteGuidanceTask$RouteProgressListener$ETA eta = guidanceManager.getDestinationETA(route);
        // Same as the active-route variant, but uses the ETA the guidance manager computes for the
        // given route.
        return eta.getArrivalTime();
    }

    @Override
    public final RouteGuidanceTask$RouteProgressListener$ETA getDestinationETAOnActiveRoute()
    {
        return guidanceManager.getDestinationETA();
    }

    @Override
    public final List<RouteGuidanceTask$RouteProgressListener$ETA> getWaypointETAsOnActiveRoute()
    {
        return guidanceManager.getWayPointETAs();
    }

    @Override
    public final void addPositionStatusChangedListener(RouteGuidanceTask$PositionStatusChangedListener listener)
    {
        positionStatusListeners.addListener(listener);
        // A new listener gets the position manager's current status right away.
        postCallback(new SigRouteGuidanceTask$PositionStatusChangeNotification(this, listener, positionManager.getCurrentPositionStatus(), positionStatusListeners));
    }

    @Override
    public final void removePositionStatusChangedListener(RouteGuidanceTask$PositionStatusChangedListener listener)
    {
        positionStatusListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final void onPositionStatusChanged(RouteGuidanceTask$PositionStatusChangedListener$PositionStatus newStatus)
    {
        for(RouteGuidanceTask$PositionStatusChangedListener listener : positionStatusListeners)
        {
            postCallback(new SigRouteGuidanceTask$PositionStatusChangeNotification(this, listener, newStatus, positionStatusListeners));
        }
    }

    @Override
    public final void addRouteArrivalListener(RouteGuidanceTask$RouteArrivalListener listener)
    {
        // Arrival listeners receive no initial notification and are called only on arrival events.
        routeArrivalListeners.addListener(listener);
    }

    @Override
    public final void removeRouteArrivalListener(RouteGuidanceTask$RouteArrivalListener listener)
    {
        routeArrivalListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final void onRouteArrival(Route route)
    {
        for(RouteGuidanceTask$RouteArrivalListener listener : routeArrivalListeners)
        {
            postCallback(new SigRouteGuidanceTask$RouteArrivalNotification(this, listener, route, routeArrivalListeners));
        }
    }

    @Override
    public final void addOnRouteListener(RouteGuidanceTask$OnRouteListener listener)
    {
        onRouteListeners.addListener(listener);
        // A new listener gets the route manager's current on-route flag right away.
        postCallback(new SigRouteGuidanceTask$OnRouteNotification(this, listener, routeManager.isOnRoute(), onRouteListeners));
    }

    @Override
    public final void removeOnRouteListener(RouteGuidanceTask$OnRouteListener listener)
    {
        onRouteListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final void onRouteUpdate(boolean onRoute)
    {
        // Cancelling queued on-route notifications first means a listener whose older flag had not
        // run yet sees only this latest one.
        cancelCallbacks(onRouteListeners);

        for(RouteGuidanceTask$OnRouteListener listener : onRouteListeners)
        {
            postCallback(new SigRouteGuidanceTask$OnRouteNotification(this, listener, onRoute, onRouteListeners));
        }
    }

    @Override
    public final void addInstructionTriggersListener(RouteGuidanceTask$InstructionTriggerListener listener)
    {
        // No initial notification; triggers are forwarded only as they occur.
        instructionTriggerListeners.addListener(listener);
    }

    @Override
    public final void removeInstructionTriggersListener(RouteGuidanceTask$InstructionTriggerListener listener)
    {
        instructionTriggerListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public final void onInstructionTrigger(Instruction instruction,
                                           int distanceTo,
                                           int timeTo, RouteGuidanceTask$InstructionTriggerListener$MessageType messageType)
    {
        for(RouteGuidanceTask$InstructionTriggerListener listener : instructionTriggerListeners)
        {
            // distanceTo becomes the notification's firstValue and timeTo its secondValue, and
            // both reach the listener in that order.
            postCallback(new SigRouteGuidanceTask$InstructionTriggerNotification(this, listener, instruction, distanceTo, timeTo, messageType, instructionTriggerListeners));
        }
    }

    @Override
    public void setDeparture(Location2 departure)
    {
        // A null departure, or a location other than SigLocation2, is ignored without an error.
        if((null != departure))
        {
            if(departure instanceof SigLocation2)
            {
                final SigLocation2 departureSig = (SigLocation2)departure;

                if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
                {
                    getMSCTag();
                    new StringBuilder("setDepature(").append(departureSig.getHandle()).append(")");
                }

                this.routeManager.setDeparture(departureSig);
            }
        }
    }

    @Override
    public void clearDeparture(RouteGuidanceTask.ClearType clearType)
    {
        if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
        {
            getMSCTag();
            new StringBuilder("clearDepature(").append(clearType).append(")");
        }

        this.routeManager.clearDeparture(clearType);
    }

    @Override
    public void addDeparturePointListener(RouteGuidanceTask$DeparturePointListener listener)
    {
        // Departure listeners get no initial notification when they are added.
        this.departurePointListeners.addListener(listener);
    }

    @Override
    public void removeDeparturePointListener(RouteGuidanceTask$DeparturePointListener listener)
    {
        this.departurePointListeners.removeListener(listener);
    }

    @Override
    public Location2 getDeparturePoint()
    {
        return this.routeManager.getDeparture();
    }

    @Override
    public boolean hasDeparturePoint()
    {
        return this.routeManager.hasDeparturePoint();
    }

    @Override
    public void onDeparturePointChanged(final Location2 departure, final boolean isSend)
    {
        for(RouteGuidanceTask$DeparturePointListener listener : this.departurePointListeners)
        {
            // Each listener gets its own notification, and each notification makes its own copy of
            // the departure location.
            postCallback(new SigRouteGuidanceTask$DeparturePointChangedNotification(listener, departure, isSend, this.departurePointListeners));
        }
    }

    @Override
    public boolean isStarted()
    {
        SigRoutePlan activePlan = this.routeManager.getActivePlan();
        // Started means an active plan exists and its state is STARTED. With no active plan the
        // result is false.
        return (null != activePlan) &&
               SigRoutePlan$State.STARTED.equals(activePlan.getState());
    }

    /**
     * Undoes a route-started registration. It also covers listeners that have no adapter, because
     * the map lookup then yields null and nothing is detached.
     */
    void detachRouteStartedListener(final RouteGuidanceTask$OnRouteStartedListener listener)
    {
        // The set entry is removed first. A start event arriving now fails the adapter's
        // membership check and posts nothing.
        this.onRouteStartedListeners.removeListener(listener);

        // Detach the adapter.
        SigRouteGuidanceTask$RouteStartListenerAdapter adapter = this.routeStartAdapters.remove(listener);

        if(adapter != null)
        {
            adapter.detach();
        }
    }

    @Override
    public void addOnRouteStartedListener(final RouteGuidanceTask$OnRouteStartedListener listener)
    {
        if(null == listener)
        {
            throw new IllegalArgumentException("listener");
        }

        // Any earlier registration of the same listener is undone first, which leaves at most one
        // adapter per listener. A repeated add therefore never attaches a second adapter to a
        // plan.
        detachRouteStartedListener(listener);

        // Add to the listener set.
        this.onRouteStartedListeners.addListener(listener);
        // Obtain the active plan.
        SigRoutePlan activePlan = this.routeManager.getActivePlan();

        // With no active plan the listener stays in the set but no adapter is attached. No start
        // notification can then reach it unless it is added again while a plan is active.
        if(activePlan != null)
        {
            SigRouteGuidanceTask$RouteStartListenerAdapter adapter =
                    new SigRouteGuidanceTask$RouteStartListenerAdapter(this, listener, activePlan);
            // Store the adapter.
            this.routeStartAdapters.put(listener, adapter);
            // From now on, a change of this plan to STARTED makes the adapter post an
            // OnRouteStartedNotification, which removes the listener again after calling it.
            activePlan.addStateChangeListener(adapter);
        }
    }

    @Override
    public void removeOnRouteStartedListener(final RouteGuidanceTask$OnRouteStartedListener listener)
    {
        if(null == listener)
        {
            throw new IllegalArgumentException("listener");
        }

        // Removal takes the same path as the one-shot removal done after a start notification.
        detachRouteStartedListener(listener);
    }

    @Override
    public void setStarted()
    {
        //Check state
        SigRoutePlan activePlan = this.routeManager.getActivePlan();
        // setStarted is called on the active plan only when that plan exists and is not yet
        // STARTED. In every other case nothing happens.
        if((activePlan != null) &&
           (false == SigRoutePlan$State.STARTED.equals(activePlan.getState())))
        {
            activePlan.setStarted();
        }
    }

    @Override
    public void startInstructionLogging()
    {
        // Both logging calls do nothing unless the instruction logger is enabled.
        if (InstructionLogger.enabled)
        {
            // Start the logger.
            InstructionLogger.getInstance().startLog();
        }
    }

    @Override
    public void stopInstructionLogging(final File logFile)
    {
        if (InstructionLogger.enabled)
        {
            InstructionLogger.getInstance().closeLog(logFile);
        }
    }

    @Override
    public boolean isActive()
    {
        // Active here only means the route manager has an active plan.
        // getCurrentRouteOffsetInMeters returns -1 whenever this is false.
        return this.routeManager.getActivePlan() != null;
    }

    @Override
    public void addVia(Location2 viaPoint)
    {
        if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
        {
            getMSCTag();
            // viaPoint must be non-null when message sequence chart logging is on, because its
            // handle is read for the log entry.
            new StringBuilder("addVia(").append(viaPoint.getHandle()).append(")");
        }
        this.routeManager.addVia(viaPoint);
    }

    @Override
    public void removeVia(Location2 viaPoint)
    {
        if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
        {
            getMSCTag();
            new StringBuilder("removeVia(").append(viaPoint.getHandle()).append(")");
        }
        this.routeManager.removeVia(viaPoint);
    }

    @Override
    public void startFromViaLocation(Location2 viaPoint, boolean isSystem)
    {
        if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
        {
            getMSCTag();
            new StringBuilder("startFromViaLocation(").append(viaPoint.getHandle()).append(")");
        }
        this.routeManager.startFromViaLocation(viaPoint, isSystem);
    }

    @Override
    public void changeRouteCriteria(RoutePlan.Criteria criteria)
    {
        if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
        {
            getMSCTag();
            new StringBuilder("changeRouteCriteria(").append(criteria).append(")");
        }
        this.routeManager.changeRouteCriteria(criteria);
    }

    @Override
    public void storeItinerary(String itineraryName)
    {
        if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
        {
            getMSCTag();
            new StringBuilder("storeItinerary(").append(itineraryName).append(")");
        }
        this.routeManager.storeItinerary(itineraryName, null);
    }

    @Override
    public RoutePlan.Criteria getCurrentCriteria()
    {
        return this.routeManager.getCurrentCriteria();
    }

    @Override
    public void changeRouteType(RoutePlan.Criteria.RouteType routeType)
    {
        if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
        {
            getMSCTag();
            new StringBuilder("changeRouteType(").append(routeType).append(")");
        }
        this.routeManager.changeRouteType(routeType);
    }

    @Override
    public void addActiveItineraryStateListener(RouteGuidanceTask$ActiveItineraryStateListener listener)
    {
        // No initial notification is posted to a new itinerary listener.
        this.itineraryStateListeners.addListener(listener);
    }

    @Override
    public void removeActiveItineraryStateListener(RouteGuidanceTask$ActiveItineraryStateListener listener)
    {
        this.itineraryStateListeners.removeListener(listener);
    }

    @Override
    public void onItinerarySaved(Route route)
    {
        notifyItineraryState(route, SigRouteGuidanceTask$ActiveItineraryState.SAVED);
    }

    @Override
    public void onItineraryUpdated(Route route)
    {
        notifyItineraryState(route, SigRouteGuidanceTask$ActiveItineraryState.UPDATED);
    }

    @Override
    public void onItineraryRemoved(Route route)
    {
        notifyItineraryState(route, SigRouteGuidanceTask$ActiveItineraryState.REMOVED);
    }

    /**
     * Shared by the three itinerary callbacks. The state value tells
     * ActiveItineraryStateNotification which listener method to call for each listener.
     */
    private void notifyItineraryState(Route route, SigRouteGuidanceTask$ActiveItineraryState state)
    {
        for(RouteGuidanceTask$ActiveItineraryStateListener listener : this.itineraryStateListeners)
        {
            postCallback(new SigRouteGuidanceTask$ActiveItineraryStateNotification(this, listener, route, state, this.itineraryStateListeners));
        }
    }

    @Override
    public void dismissSupplementalGuidanceInstruction()
    {
        this.guidanceManager.dismissSupplementalGuidanceInstruction();
    }

    @Override
    public boolean isBeingModified()
    {
        // Example: a current plan with a pending modification gives true. With none pending, the
        // result is still true when the current plan differs from the active plan, an active plan
        // exists, and the current plan is not active. No current plan gives false.
        boolean result = false;
        SigRoutePlan currentPlan = this.routeManager.obtainCurrentPlan();

        if (null != currentPlan)
        {
            result = currentPlan.hasPendingModification();

            if (false == result)
            {
                SigRoutePlan activePlan = this.routeManager.getActivePlan();
                result = (!currentPlan.equals(activePlan)) &&
                         ((null != activePlan) && (!currentPlan.isActive()));
            }
        }

        return result;
    }

    /**
     * Chooses between avoiding distanceToAvoid from eventOffset and placing a road block. The
     * choice depends on whether the vehicle state counts as driving, on the speed, and on where
     * eventOffset lies relative to the current route offset.
     */
    @Override
    public boolean avoidPartOfRoute(final int eventOffset,
                                    final int distanceToAvoid)
    {
        // Stays false. The method returns true only from a branch that has submitted changed
        // criteria, and every other path ends at the final return.
        boolean changedAvoidances = false;

        if(Log.entryEnabled)
        {
            new StringBuilder("avoidPartOfRoute(").append(eventOffset).append(",").append(distanceToAvoid).append(")");
        }
        // Both values must be positive; otherwise nothing is changed and false is returned.
        if ((eventOffset > 0) &&
            (distanceToAvoid > 0))
        {
            // The offset and driving state are read once up front. The offset is -1 when there is
            // no active plan, which puts any positive eventOffset ahead of the position.
            final int currentRouteOffsetInMeters = getCurrentRouteOffsetInMeters();
            final boolean isDriving = positionManager.isDriving();
            SigRoutePlan currentPlan = this.routeManager.obtainCurrentPlan();

            //We must be have an active plan
            if (null != currentPlan)
            {
                if(currentPlan.isActive())
                {
                    SigRoute currentRoute = currentPlan.getRoute();
                    // Criteria are edited on a copy, and that copy is submitted through
                    // changeRouteCriteria instead of changing the plan's own criteria object.
                    SigRouteCriteria tempRoutingCriteria = (SigRouteCriteria) currentPlan.getCriteria().copy();

                    // Here an active route or a complete route is enough for an avoidance to be
                    // applied.
                    if (currentRoute.isActive() || currentRoute.complete())
                    {
                        // When not driving, the requested stretch is always avoided as given,
                        // regardless of offsets.
                        if(!isDriving)
                        {
                            if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
                            {
                                getMSCTag();
                                new StringBuilder("changeRouteCriteria(ro=").append(eventOffset).append(", distance=")
                                        .append(distanceToAvoid).append(", NOT_DRIVING, handle:")
                                        .append(currentRoute.getRouteHandle()).append(")");
                            }

                            tempRoutingCriteria.setAvoidDistance(currentRoute, eventOffset, distanceToAvoid);
                            this.routeManager.changeRouteCriteria(tempRoutingCriteria);
                            return true;
                        }

                        // Without a motion value nothing is changed and false is returned.
                        final CurrentMotion currentMotion =  getCurrentMotion();
                        //Have motion?
                        if(null != currentMotion)
                        {
                            // Integer division: a current speed of 72000 gives 20, and any speed
                            // below 3600 gives 0.
                            final int currentSpeed = currentMotion.getCurrentSpeed() / 3600;

                            if(eventOffset > currentRouteOffsetInMeters)
                            {
                                // Example: event at 1050, position at 1000 and speed value 20 give
                                // 50 / 20 = 2, which is under 3, so a road block replaces the
                                // distance avoidance. A speed value of 0 skips the division and
                                // takes the distance branch.
                                if((currentSpeed > 0) && (((eventOffset - currentRouteOffsetInMeters) / currentSpeed) < 3))
                                {
                                    //1st turn
                                    if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
                                    {
                                        getMSCTag();
                                        new StringBuilder("changeRouteCriteria(FIRST_TURNING, DRIVING_CLOSE, handle=")
                                                .append(currentRoute.getRouteHandle()).append(")");
                                    }
                                    // In this close-ahead case -1 is passed as the road block
                                    // offset, whereas avoidRoadBlock(int) passes the caller's
                                    // offset.
                                    tempRoutingCriteria.setAvoidRoadBlock(currentRoute, -1);
                                    this.routeManager.changeRouteCriteria(tempRoutingCriteria);
                                    return true;
                                }
                                else
                                {
                                    //Far away from 1st turn
                                    if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
                                    {
                                        getMSCTag();
                                        new StringBuilder("changeRouteCriteria(ro=").append(eventOffset)
                                                .append(", distance=").append(distanceToAvoid)
                                                .append(", DRIVING_FAR_AWAY, handle=")
                                                .append(currentRoute.getRouteHandle()).append(")");
                                    }

                                    tempRoutingCriteria.setAvoidDistance(currentRoute, eventOffset, distanceToAvoid);
                                    this.routeManager.changeRouteCriteria(tempRoutingCriteria);
                                    return true;
                                }
                            }
                            else
                            {
                                 //First turning?
                                 if(currentRouteOffsetInMeters - eventOffset < 100)
                                 {
                                     //1st turn
                                     if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
                                     {
                                         getMSCTag();
                                         new StringBuilder("changeRouteCriteria(FIRST_TURNING, DRIVING_CLOSE, handle=")
                                                 .append(currentRoute.getRouteHandle()).append(")");
                                     }

                                     // Reached when eventOffset lies behind the current offset by
                                     // less than 100, for example an event at 1000 with the
                                     // position at 1050. A gap of 100 or more falls through to
                                     // return false.
                                     tempRoutingCriteria.setAvoidRoadBlock(currentRoute, -1);
                                     this.routeManager.changeRouteCriteria(tempRoutingCriteria);
                                     return true;
                                 }
                            }
                        }
                    }
                }
            }
        }

        return changedAvoidances;
    }

    /**
     * Hands a segment avoidance to the route manager only when the segment is still ahead. Returns
     * the manager's answer, or false when any check fails.
     */
    @Override
    public boolean avoidRouteSegment(RouteSegment segmentToAvoid)
    {
        int startRouteOffset = segmentToAvoid.getStartRouteOffset();
        // The length is the end offset minus the start offset: a segment from 2000 to 3500 gives
        // 1500.
        int length = segmentToAvoid.getEndRouteOffset() - startRouteOffset;

        if(Log.entryEnabled)
        {
            new StringBuilder("avoidPartOfRoute(").append(startRouteOffset).append(",").append(length).append(")");
        }

        boolean result = false;

        if ((startRouteOffset > 0) &&
            (length > 0))
        {
            final SigRoutePlan currentPlan = this.routeManager.obtainCurrentPlan();

            //We must be have an active plan
            if (null != currentPlan)
            {
                if(currentPlan.isActive())
                {
                    SigRoute currentRoute = currentPlan.getRoute();

                    // Unlike avoidPartOfRoute and avoidRoadBlock(int), this requires the route to
                    // be both active and complete.
                    if (currentRoute.isActive() && currentRoute.complete())
                    {
                        // The cast requires segmentToAvoid to be a SigAvoidableRouteSegment.
                        final SigAvoidableRouteSegment sas = (SigAvoidableRouteSegment)segmentToAvoid;
                        // On an A-B route the offset is taken as the start of the route.
                        int currentRouteOffset = currentRoute.isABRoute() ? 0 : getCurrentRouteOffsetInMeters();
                        // Avoid a segment that is not passed yet; a toll or ferry segment only
                        // while the current position is still before its start.
                        final boolean avoidSegmentNow = 
                            sas.getState() != SigAvoidableRouteSegment.State.PASSED &&
                            (!(sas.getSegmentType() == RouteSegment.SegmentType.TOLL ||
                               sas.getSegmentType() == RouteSegment.SegmentType.FERRY) ||
                             currentRouteOffset >= 0 && currentRouteOffset < segmentToAvoid.getStartRouteOffset());

                        // Example: a toll segment starting at 5000 is avoided with the position at
                        // 4000 but not at 6000. An offset of -1 fails the non-negative test, so
                        // toll and ferry segments are then not avoided. On an A-B route the offset
                        // of 0 always lies before a positive start.
                        if(avoidSegmentNow)
                        {
                            result = this.routeManager.avoidRouteSegment(sas);
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public boolean avoidRouteSegment(
            final RouteSegment segmentToAvoid,
            final boolean currentRouteSegment)
    {
        if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
        {
            getMSCTag();
            new StringBuilder("avoidRouteSegment(").append(currentRouteSegment).append(")");
        }
        // A segment flagged as the current one is never avoided; the call gives false without
        // reaching the route manager.
        return !currentRouteSegment && this.avoidRouteSegment(segmentToAvoid);
    }

    @Override
    public void avoidRoadBlock(final int eventOffset)
    {
        // Non-positive offsets are ignored. This void variant gives the caller no result either
        // way.
        if(eventOffset > 0)
        {
            SigRoutePlan currentPlan = this.routeManager.obtainCurrentPlan();

            //We must be have an active plan
            if (null != currentPlan)
            {
                if(currentPlan.isActive())
                {
                    SigRoute currentRoute = currentPlan.getRoute();
                    // As in avoidPartOfRoute, the copied criteria carry the road block and are
                    // then submitted whole.
                    SigRouteCriteria tempRoutingCriteria = (SigRouteCriteria) currentPlan.getCriteria().copy();

                    if (currentRoute.isActive() || currentRoute.complete())
                    {
                        tempRoutingCriteria.setAvoidRoadBlock(currentRoute, eventOffset);
                        this.routeManager.changeRouteCriteria(tempRoutingCriteria);
                    }
                }
            }
        }
    }

    @Override
    public boolean avoidRoadBlock()
    {
        if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
        {
            getMSCTag();
        }
        return this.routeManager.avoidRoadBlock();
    }

    @Override
    public boolean findAlternatives()
    {
        if(Log.messageSequenceChartEnabled && mscLoggingEnabled)
        {
            getMSCTag();
        }
        return this.routeManager.findAlternatives();
    }

    @Override
    public RouteGuidanceTask$NextInstructionInformation getNextInstructionInformation()
    {
        RouteGuidanceTask$NextInstructionInformation result = null;
        Instruction currentInstruction = this.guidanceManager.getNextInstruction();

        // Returns null when the guidance manager has no next instruction. Otherwise the
        // instruction is paired with the manager's current distance to it.
        if (null != currentInstruction)
        {
            result = new SigRouteGuidanceTask$SigNextInstructionInformation(
                    currentInstruction, 
                    this.guidanceManager.getNextInstructionDistance());
        }

        return result;
    }

    @Override
    public RouteGuidanceTask$NextInstructionInformation getCurrentInstructionInformation()
    {
        RouteGuidanceTask$NextInstructionInformation result = null;
        Instruction currentInstruction = this.guidanceManager.getCurrentInstruction();

        if (null != currentInstruction)
        {
            result = new SigRouteGuidanceTask$SigNextInstructionInformation(currentInstruction, 0);
        }

        return result;
    }

    @Override
    public void reorderStops(final RoutePlan reorderedPlan)
    {
        this.routeManager.reorderStops(reorderedPlan);
    }

    @Override
    public List<Location2> getAllViaLocations()
    {
        SigRoutePlan activePlan = this.routeManager.getActivePlan();
        // Returns copies of the via locations, or an immutable empty list when there is no active
        // plan.
        return activePlan != null ?
               copyLocations(activePlan.getViaLocations()) :
               Collections.<Location2>emptyList();
    }

    /**
     * Copies each location, so the caller works on its own objects rather than on those held by
     * the plan. Each element must be non-null.
     */
    private static List<Location2> copyLocations(List<Location2> locations)
    {
        List<Location2> result = new ArrayList<Location2>();

        for (Location2 l : locations)
        {
            result.add(l.copy());
        }

        return result;
    }

    @Override
    public List<Location2> getAllUnpassedViaLocations()
    {
        SigRoutePlan activePlan = this.routeManager.getActivePlan();
        return activePlan != null ?
                copyLocations(activePlan.getUnpassedViaLocations()) :
                Collections.<Location2>emptyList();
    }

    @Override
    public void getNextInstructionsForDisplay(final Instruction startInstruction,
                                               final int maxInstructionsCount,
                                               final RouteGuidanceTask$InstructionsForDisplayListener listener)
    {
        // The request works on the route that is active now. A null active route ends in an
        // immediate empty result marked complete, through start.
        SigRouteGuidanceTask$ClientInstructionDisplayReference ref =
            new SigRouteGuidanceTask$ClientInstructionDisplayReference(
                this, 
                (SigRoute)routeManager.getActiveRoute(),
                maxInstructionsCount,
                listener);
        // The cast requires startInstruction to be a SigInstruction or null. Null starts from the
        // guidance manager's next instruction.
        ref.start((SigInstruction)startInstruction);
    }

    @Override
    public int getCurrentRouteOffsetInMeters()
    {
        // -1 when there is no active plan. avoidRouteSegment's non-negative test rejects that
        // value.
        return isActive() ? guidanceManager.getActiveRouteRouteOffset() : -1;
    }

    @Override
    public int getTravelDistance()
    {
        int result = -1;
        SigRoutePlan activePlan = this.routeManager.getActivePlan();
        if (activePlan != null)
        {
            result = activePlan.getTravelDistance();
        }

        return result;
    }

    @Override
    public void getInstructionsForDisplay(
            final int routeOffset,
            final int maxInstructionsCount,
            final RouteGuidanceTask$InstructionsForDisplayListener listener)
    {
        SigRouteGuidanceTask$ClientInstructionDisplayReference ref =
                new SigRouteGuidanceTask$ClientInstructionDisplayReference(this, 
                        (SigRoute)routeManager.getActiveRoute(),
                        maxInstructionsCount,
                        listener);
        // routeOffset is used as the first list index that findInstructionFrom scans. A null
        // result makes start fall back to the guidance manager's next instruction.
        SigInstruction start = ref.findInstructionFrom(routeOffset);
        ref.start(start);
    }

    @Override
    public boolean hasValidRoutePlan()
    {
        return routeManager.hasValidRoutePlan();
    }

    @Override
    public boolean isOnRoute()
    {
        return routeManager.isOnRoute();
    }

    @Override
    public List<Instruction> getInstructionsForInstructionSpanRouteSegment(RouteSegment segment)
    {
        List<Instruction> result;
        
        // Only instruction-span and destination-instruction segments are resolved; any other type
        // gives an immutable empty list.
        if (   (segment.getSegmentType() == RouteSegment.SegmentType.INSTRUCTION_SPAN)
            || (segment.getSegmentType() == RouteSegment.SegmentType.DESTINATION_INSTRUCTION))
        {
            SigAvoidableRouteSegment asegment = (SigAvoidableRouteSegment)segment;
            // The route is looked up by the segment's route handle, so the segment may belong to a
            // route other than the active one.
            SigRoute route = (SigRoute)routeManager.getRoute(asegment.getRouteHandle());
            SigInstructionSpanRouteSegment isrs = null;
            // The segment is resolved only on a route that exists, is valid and is complete;
            // otherwise the result is empty.
            if (route != null && route.isValid() && route.complete())
            {
                isrs = (SigInstructionSpanRouteSegment) guidanceManager.getRouteSegmentById(
                        route, asegment.getSegmentId());
            }
            if (isrs != null)
            {
                result = new ArrayList<Instruction>();
                result.add(guidanceManager.getInstructionByIndex(
                        route, isrs.getStartInstructionIndex()));
                int endIdx = isrs.getEndInstructionIndex();
                // The result always has two entries, start then end, and an end index of -1 puts
                // null in the second slot. Example: indexes 4 and -1 give the instruction at 4
                // followed by null.
                if (endIdx == -1)
                {
                    result.add(null);
                }
                else
                {
                    result.add(guidanceManager.getInstructionByIndex(
                            route, endIdx));
                }
            }
            else
            {
                result = Collections.emptyList();
            }
        }
        else
        {
            result = Collections.emptyList();
        }
        return result;
    }

    @Override
    public BoundingBox getBoundingBox() {
        BoundingBox result = null;
        // The bounding box and route modes come from the current plan, which may differ from the
        // active plan. With no current plan they are null and an empty list.
        SigRoutePlan plan = routeManager.obtainCurrentPlan();
        if (plan != null)
        {
            result = plan.getBoundingBox();
        }
        return result;
    }

    @Override
    public Route getRouteById(final long id) {
        return routeManager.getRouteById(id);
    }

    @Override
    public List<RouteModeSegment> getRouteModes() {
        List<RouteModeSegment> result;
        SigRoutePlan plan = routeManager.obtainCurrentPlan();
        if (plan != null) {
            result = plan.getRouteModes();
        } else {
            result = Collections.emptyList();
        }
        return result;
    }
}
