/*
 * Bridges SDK trip calls to the app: planning, cancelling, trip lookup and waypoint queries are
 * handed to a TripPlanner built in the constructor, while this class keeps the trip, progress and
 * waypoint-arrival listener sets and fans notifications out to them. The alternative speed limit
 * is validated here and applied through the CurrentPositionManager looked up in initialise.
 * initialise must run before the speed-limit methods, and close empties every listener set and
 * drops the manager again. The notify methods are package-private, so other classes in this
 * package can trigger them, and each reads the planner's current trip at call time.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Routeable$Listener;
import com.obsatro.navapp.RouteableInfo;
import com.obsatro.navapp.Track;
import com.obsatro.navapp.Trip;
import com.obsatro.navapp.Trip.AlternativeSpeedLimitListener;
import com.obsatro.navapp.Trip.EtaListener;
import com.obsatro.navapp.Trip.InfoListener;
import com.obsatro.navapp.Trip.Listener;
import com.obsatro.navapp.Trip$PlanListener;
import com.obsatro.navapp.Trip.ProgressListener;
import com.obsatro.navapp.Trip.SpeedLimitResult;
import com.obsatro.navapp.Trip.SpeedShieldLuminance;
import com.obsatro.navapp.Trip.SpeedShieldShape;
import com.obsatro.navapp.Trip.WaypointsListListener;
import com.obsatro.navapp.TripManager;
import com.obsatro.navapp.internals.DataObjectInvocationHandler;
import com.obsatro.navapp.internals.NavAppClientImplInternal;
import com.obsatro.navapp.internals.ReflectionUtils;
import com.obsatro.navui.apikit.ApiContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigapikit.ApiManager;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedShieldLuminance;
import com.obsatro.navui.util.ResourceUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Navui implementation of the SDK TripManager interface.
 */
public class TripManagerImpl extends ApiManager implements TripManager {
    /**
     * Looked up lazily in initialise and set back to null in close; both speed-limit methods
     * dereference it, so they are only usable between initialise and close.
     */
    private CurrentPositionManager          currentPositionManager = null;
    private final TripPlanner               tripPlanner;
    /**
     * Hash sets, so registering the same listener twice keeps one entry, one unregister removes
     * it, and notification order is unspecified.
     */
    private final Set<Trip.ProgressListener> progressListeners      = new HashSet<Trip.ProgressListener>();
    private final Set<Trip.Listener>        tripListeners          = new HashSet<Trip.Listener>();
    private final Set<Trip.InfoListener>    infoListeners          = new HashSet<Trip.InfoListener>();

    public TripManagerImpl(AppContext appContext, ApiContext apiContext, NavAppClientImplInternal clientImpl) {
        super(appContext, clientImpl);
        // The planner gets this manager and the client's API level.
        this.tripPlanner = new TripPlanner(appContext, apiContext, this, clientImpl.getApiLevel());
    }

    @Override
    public void initialise() {
        // The planner is initialised first; the null check keeps an existing manager when
        // initialise is called again.
        tripPlanner.initialise();
        if (currentPositionManager == null) {
            // Assumes the app's task kit is a SigTaskContext; any other kind makes this cast throw
            // ClassCastException.
            currentPositionManager = ((SigTaskContext) getAppContext().getTaskKit()).getManager(CurrentPositionManager.class);
        }
    }

    @Override
    public void close() {
        tripPlanner.close();
        progressListeners.clear();
        tripListeners.clear();
        infoListeners.clear();
        currentPositionManager = null;
    }

    @Override
    public void planTrip(Routeable destination, Trip$PlanListener listener) {
        tripPlanner.planTrip(destination, listener);
    }

    @Override
    public void planTrip(Routeable destination, List<Routeable> wayPoints, Trip$PlanListener listener) {
        tripPlanner.planTripWithWaypoints(destination, wayPoints, listener);
    }

    @Override
    public void planTrip(Routeable destination, List<Routeable> wayPoints, JSONObject request, Trip$PlanListener listener) {
        tripPlanner.planTripWithCriteria(destination, wayPoints, request, listener);
    }

    @Override
    public void planTrip(Track track, JSONObject request, Trip$PlanListener listener) {
        tripPlanner.planTrack(track, request, listener);
    }

    @Override
    public void cancelTrip(Trip trip, Trip$PlanListener listener) {
        tripPlanner.cancelTripPlan(trip, listener);
    }

    @Override
    public void getActiveTrip(Listener listener) {
        // Answers synchronously with whatever trip the planner holds; a null trip means there is
        // no active trip, as setAlternativeSpeedLimit treats it.
        listener.onTrip(tripPlanner.getTrip());
    }

    @Override
    public void registerTripListener(Listener listener) {
        tripListeners.add(listener);
        tripPlanner.getTrip();
        // Every registered listener is told the current trip again, not only the one just added.
        notifyTripListeners();
    }

    @Override
    public void unregisterTripListener(Listener listener) {
        tripListeners.remove(listener);
    }

    @Override
    public void registerTripProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    @Override
    public void unregisterTripProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    /**
     * Called on arrival at the destination of the active trip.
     */
    final void notifyProgressListeners() {
        for (ProgressListener listener : progressListeners) {
            // getTrip is read per listener, so each one sees the planner's trip as it stands at
            // that moment.
            listener.onTripArrival(tripPlanner.getTrip());
        }
    }

    /**
     * Called on each progress along the active route.
     */
    final void notifyProgressListenersChanged() {
        for (ProgressListener listener : progressListeners) {
            listener.onTripProgress(tripPlanner.getTrip());
        }
    }

    final void notifyTripListeners() {
        for (Listener listener : tripListeners) {
            listener.onTrip(tripPlanner.getTrip());
        }
    }

    /**
     * Answers only for the active trip, with its destination as the app holds it.
     */
    @Override
    public void getDestination(Trip trip, Routeable$Listener listener) {
        // When checkTrip rejects the trip, no callback is made to the listener.
        if (tripPlanner.checkTrip(trip)) {
            listener.onRouteable(tripPlanner.getTrip().getDestination());
        }
    }

    @Override
    public void getWaypoints(Trip trip, WaypointsListListener listener) {
        tripPlanner.getWaypoints(trip, listener);
    }

    @Override
    public void getWaypointEta(Trip trip, Routeable waypoint, EtaListener listener) {
        tripPlanner.getWaypointEta(trip, waypoint, listener);
    }

    @Override
    public void setAlternativeSpeedLimit(int speedLimit, String iconUri, SpeedShieldShape shape,
            SpeedShieldLuminance luminance, AlternativeSpeedLimitListener listener) {

        SpeedLimitResult result = null;

        // Checks run in a fixed order and the first failure wins: with no active trip the result
        // is NO_ACTIVE_TRIP even when the URI or the limit is also bad.
        if (tripPlanner.getTrip() == null) {
            result =  SpeedLimitResult.NO_ACTIVE_TRIP;

        } else if (!isValidIconUri(iconUri)) {
            result =  SpeedLimitResult.INVALID_URI;

        } else if (speedLimit < 0 || speedLimit > 300000) {
            result =  SpeedLimitResult.OUT_OF_RANGE;

        } else {
            RouteGuidanceTask.SpeedShieldShape speedShieldShape;
            // Switching on a null enum throws NullPointerException, so shape and luminance must be
            // non-null; any shape not listed falls back to NORMAL.
            switch (shape) {
                case NORMAL:
                    speedShieldShape = RouteGuidanceTask.SpeedShieldShape.NORMAL;
                    break;
                case USA:
                    speedShieldShape = RouteGuidanceTask.SpeedShieldShape.USA;
                    break;
                case CANADA:
                    speedShieldShape = RouteGuidanceTask.SpeedShieldShape.CANADA;
                    break;
                case ROUND:
                    speedShieldShape = RouteGuidanceTask.SpeedShieldShape.ROUND;
                    break;
                case SQUARE:
                    speedShieldShape = RouteGuidanceTask.SpeedShieldShape.SQUARE;
                    break;
                default:
                    speedShieldShape = RouteGuidanceTask.SpeedShieldShape.NORMAL;
            }

            RouteGuidanceTask$SpeedShieldLuminance speedShieldLuminance;
            // Any luminance other than HIGH or LOW falls back to HIGH.
            switch (luminance) {
                case HIGH:
                    speedShieldLuminance = RouteGuidanceTask$SpeedShieldLuminance.HIGH;
                    break;
                case LOW:
                    speedShieldLuminance = RouteGuidanceTask$SpeedShieldLuminance.LOW;

                    break;
                default:
                    speedShieldLuminance = RouteGuidanceTask$SpeedShieldLuminance.HIGH;
            }

            currentPositionManager.setAlternativeSpeedLimit(speedLimit, iconUri, speedShieldShape,
                    speedShieldLuminance);
            // SPEED_LIMIT_SET is reported only after the manager call returns normally.
            result = SpeedLimitResult.SPEED_LIMIT_SET;
        }
        listener.onSpeedLimitResult(result);
    }

    /**
     * Valid only when the string is non-null, parses with URI.create and resolves to a non-null
     * drawable; a parse failure or any other exception leaves the result false.
     */
    private boolean isValidIconUri(String iconUri) {
        boolean isValid = false;
        if (iconUri != null) {
            try {
                if (ResourceUtils.drawableFromUri(getAppContext().getSystemPort().getApplicationContext(),
                        URI.create(iconUri)) != null) {
                    isValid = true;
                }
            }
            catch (Exception e) {
                //invalid icon uri exception
            }
        }
        return isValid;
    }

    @Override
    public void clearAlternativeSpeedLimit(AlternativeSpeedLimitListener listener) {
        // Unlike setting a limit, clearing checks for no active trip and always reports
        // SPEED_LIMIT_CLEARED.
        currentPositionManager.clearAlternativeSpeedLimit();
        SpeedLimitResult result = SpeedLimitResult.SPEED_LIMIT_CLEARED;
        listener.onSpeedLimitResult(result);
    }

    @Override
    public void registerWaypointsArrivalListener(InfoListener listener) {
        infoListeners.add(listener);
    }

    @Override
    public void unregisterWaypointsArrivalListener(InfoListener listener) {
        infoListeners.remove(listener);
    }

    final void notifyWaypointsArrival(List<Routeable> arrivedWaypoints) {
        // Each arrived waypoint is wrapped in its own RouteableInfo proxy with a fresh uid, the
        // routeable, and the event attribute "waypoint_arrival".
        List<RouteableInfo> routeables = new ArrayList<RouteableInfo>(arrivedWaypoints.size());
        for (Routeable r : arrivedWaypoints) {
            final DataObjectInvocationHandler infoHandler = new DataObjectInvocationHandler(
                    RouteableInfo.class, navAppClient.getApiLevel());
            ReflectionUtils.assignNewUid(infoHandler);
            infoHandler.setValue("getRouteable", r);
            infoHandler.setKeyedValue("getAttributeString", "event", "waypoint_arrival");
            final RouteableInfo info = (RouteableInfo) infoHandler.toProxy();
            routeables.add(info);
        }
        // One shared list is handed to every listener; an empty input still calls each listener
        // with an empty list.
        for (InfoListener listener : infoListeners) {
            listener.onInfo(routeables);
        }
    }

    @Override
    public void registerWaypointsEtaChangeListener(Trip trip, InfoListener listener) {
        // Waypoint ETA-change listeners are kept by the planner, apart from the arrival listeners
        // held in infoListeners here.
        tripPlanner.registerWaypointsEtaChangeListener(trip, listener);
    }

    @Override
    public void unregisterWaypointsEtaChangeListener(InfoListener listener) {
        tripPlanner.unregisterWaypointsEtaChangeListener(listener);
    }

}
