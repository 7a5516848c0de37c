package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.PositionSimulationInternals;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.SettingsManager;
import com.obsatro.navui.sigtaskkit.managers.TrackManager;
import com.obsatro.navui.sigtaskkit.managers.VehicleProfileManager;
import com.obsatro.navui.sigtaskkit.managers.guidance.RouteProgressMonitor;
import com.obsatro.navui.sigtaskkit.managers.guidance.SigAvoidableRouteElement;
import com.obsatro.navui.sigtaskkit.managers.route.RoutePlanManager.RoutePlanProviderListener;
import com.obsatro.navui.sigtaskkit.managers.route.RoutePlanManager.RouteProviderListener;
import com.obsatro.navui.sigtaskkit.managers.route.plan.ItineraryPopulationReference;
import com.obsatro.navui.sigtaskkit.managers.route.plan.SigAvoidRoadBlockRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.plan.SigAvoidRouteSegmentRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.managers.vehicleprofile.SigVehicleProfile;
import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;
import com.obsatro.navui.sigtaskkit.route.SigAlternativeRouteElement;
import com.obsatro.navui.sigtaskkit.route.SigAlternativesRoutePlan;
import com.obsatro.navui.sigtaskkit.route.SigClientRouteElement;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.sigtaskkit.route.SigRouteSummary;
import com.obsatro.navui.sigtaskkit.route.SigWaypointRouteElement;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteElementsTask.DecisionPoint;
import com.obsatro.navui.taskkit.route.RouteElementsTask.DecisionPointListener;
import com.obsatro.navui.taskkit.route.RouteElementsTask.RouteElement;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ClearType;
import com.obsatro.navui.taskkit.route.RouteModeSegment;
import com.obsatro.navui.taskkit.route.RouteOffset;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria;
import com.obsatro.navui.taskkit.route.RoutePlan.PlanOrigin;
import com.obsatro.navui.taskkit.route.RoutePlan.PlanType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.ProposalType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.UpdateType;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.RouteSummary;
import com.obsatro.navui.taskkit.route.TrackTask.TrackDetails;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RoutePlanConstructionListener;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RoutePlanningListener;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RouteProposalListener;
import com.obsatro.navui.sigtaskkit.location.SigLocation2$ReleaseListener;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager$HighwayExitInformationListener;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria$AlternativeCriteriaType;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.RoutePlan$Criteria$AvoidCriteriaLevel;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;

/**
 * Implementation of the {@link RoutePlan} interface.
 */
public class SigRoutePlan implements RoutePlanningInternals$RoutePlanConstructionListener, RoutePlanningInternals$RoutePlanningListener, RoutePlanningInternals$RouteProposalListener,
        SigLocation2$ReleaseListener, GuidanceManager$HighwayExitInformationListener, RouteProgressMonitor, Itinerary$ItineraryPopulatedCallback,
        RoutePlanProviderListener, RouteProviderListener, SigRoute$GuidanceOverviewCompleteListener,
        SigRoute$StateChangeListener, RoutePlan
{
    private final RoutePlanManager routePlanManager;

    private final GuidanceManager guidanceManager;

    protected final ItineraryManager itineraryManager;

    private VehicleProfileManager vehicleProfileManager;

    private final PlanStartedMonitor planStartedMonitor;

    private SigRoutePlan parentPlan;

    final SettingsManager settingsManager;

    private final CurrentPositionManager currentPositionManager;

    private final LocationInfoManager locationInfoManager;

    private final TrackManager trackManager;

    private final TripStatisticsImpl tripStatistics;

    /**
     * Routes are ordered by reflection handle. A route whose handle is -1 uses its sigTaskKit id
     * instead. For example, handle 7 sorts before handle 12 because 7 - 12 = -5.
     */
    private final static Comparator<Route> createdOrderComparator = new Comparator<Route>()
    {
        /**
         * Comparator used for comparing two Routes when determining the created order of two routes.
         *
         * @param route0 the first route.
         * @param route1 the second route.
         * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater
         *         than the second.
         */
        @Override
        public int compare(Route route0, Route route1)
        {
            int result;
            long rh0 = ((SigRoute) route0).getRouteHandle();
            // -1 is the value used for a route without a reflection handle.
            if (-1 == rh0)
            {
                rh0 = ((SigRoute) route0).getId();
            }
            long rh1 = ((SigRoute) route1).getRouteHandle();
            if (-1 == rh1)
            {
                rh1 = ((SigRoute) route1).getId();
            }

            result = (int) (rh0 - rh1);
            return result;
        }
    };

    private Itinerary itinerary;

    private SigRouteCriteria criteria = new SigRouteCriteria();

    private int planId = -1;

    private int progress = -1;

    private PlanType planType = PlanType.UNDER_PLAN;

    private volatile SigRoutePlan$State state = SigRoutePlan$State.INIT;

    private final Set<SigRoutePlan$StateChangeListener> stateChangeListeners = new CopyOnWriteArraySet<SigRoutePlan$StateChangeListener>();

    private final Set<SigRoutePlan$ReplanningStateChangeListener> replanningStateChangeListeners = new CopyOnWriteArraySet<SigRoutePlan$ReplanningStateChangeListener>();

    private final Set<RouteProviderListener> routeProviderListeners = new CopyOnWriteArraySet<RouteProviderListener>();

    private final List<SigRoute> routes = new CopyOnWriteArrayList<SigRoute>();

    private final SigTaskContext taskContext;

    final RoutePlanningInternals routePlanningInternals;

    private final PositionSimulationInternals positionSimulationInternals;

    protected boolean routeAdded = false;

    private boolean pendingUpdates = false;

    private boolean replanning = false;

    protected boolean ignoreRoutes = false;

    private SigRoute activeRoute = null;

    private RoutePlanModificationTask modificationTask = null;

    private boolean planUpdated;

    private Trip trip;

    private NavSettingKey$NavLocale locale = null;

    /**
     * Inside the stale radius the stored UTC is refreshed every 30 progress calls.
     */
    private static final int STALE_ROUTE_UPDATE_TIMEOUT_SHORT = 30; // times onRouteProgress is called

    /**
     * Outside the stale radius the stored UTC is refreshed every 1800 progress calls.
     */
    private static final int STALE_ROUTE_UPDATE_TIMEOUT_LONG = 1800; // times onRouteProgress is called

    /**
     * The stale radius is compared with the travel distance minus the current route offset.
     */
    private static final int STALE_ROUTE_RADIUS_THRESHOLD = 400; // in meters

    private int errorCode = 0;

    private int routeOffset = -1;

    private SigItineraryDescription itineraryDescription;

    private PlanOrigin planOrigin = PlanOrigin.CURRENT_CLIENT;

    private volatile boolean pendingArrival = false;

    private boolean forceStarted = false;

    private boolean routeEventsPending = false;

    /**
     * Starting at the long timeout makes the first stale route check outside the radius refresh
     * the stored UTC immediately, since 1800 + 1 >= 1800.
     */
    private final AtomicInteger staleRouteCounter = new AtomicInteger(STALE_ROUTE_UPDATE_TIMEOUT_LONG);

    private boolean withinStaleRadius = false;

    private long lastUTC = -1L;

    private Trip.TripBehaviour tripBehaviour = Trip.TripBehaviour.REPLACE;

    /**
     * Routes that share the same DecisionPoint object, or both have none, are ordered by creation.
     * A route without a DecisionPoint sorts first. Otherwise the DecisionPoint order decides.
     */
    private static final Comparator<SigRoute> decisionPointComparator = new Comparator<SigRoute>()
    {
        /**
         * Comparator used for comparing two Routes <b>as if</b> they were DecisionPoints.
         *
         * @param route0 the first route.
         * @param route1 the second route.
         * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater
         *         than the second.
         */
        @Override
        public int compare(SigRoute route0, SigRoute route1)
        {
            int result;
            DecisionPoint dp0 = route0.getDecisionPoint();
            DecisionPoint dp1 = route1.getDecisionPoint();
            if (dp0 == dp1)
            {
                result = SigRoutePlan.createdOrderComparator.compare(route0, route1);
            }
            else if (null == dp0)
            {
                result = -1;
            }
            else if (null == dp1)
            {
                result = 1;
            }
            else
            {
                result = dp0.compareTo(dp1);
            }
            return result;
        }
    };

    private static final String TAG_NAME = "TaskKit.Manager.RouteManager.RoutePlan";

    private final Object lock = new Object();

    /**
     * Elements without a route offset sort before all others. For example, offsets 1200 and 300
     * compare as 1, so the element at 300 comes first.
     */
    private static final Comparator<RouteElementsTask.RouteElement> routeElementComparator = new Comparator<RouteElementsTask.RouteElement>()
    {
        @Override
        public int compare(RouteElementsTask.RouteElement lhs, RouteElementsTask.RouteElement rhs)
        {
            final int result;
            final RouteOffset lhsRouteOffset = lhs.getRouteOffset();
            final RouteOffset rhsRouteOffset = rhs.getRouteOffset();
            if (lhsRouteOffset == null && rhsRouteOffset == null)
            {
                result = 0;
            }
            else if (lhsRouteOffset == null)
            {
                result = -1;
            }
            else if (rhsRouteOffset == null)
            {
                result = 1;
            }
            else
            {
                result = Integer.signum(lhsRouteOffset.getTotalOffset() - rhsRouteOffset.getTotalOffset());
            }
            return result;
        }
    };

    long constructionHandle = -1L;

    private boolean proposalNotified = false;

    private boolean demoRestartPending = false;

    /**
     * This holds at most five handles, and the oldest is dropped first.
     */
    private final ArrayList<Long> removedRouteHandles = new ArrayList<Long>();

    private final Set<SigRoutePlan> associatedPlans = new CopyOnWriteArraySet<SigRoutePlan>();

    private boolean initialPlan = true;

    /**
     * planIndex alone decides equals and hashCode.
     */
    private final int planIndex;

    /**
     * Initializes the managers and internals used by the route plan.
     *
     * @param optionalTaskContext the task context.
     */
    private SigRoutePlan(final SigTaskContext optionalTaskContext)
    {
        synchronized (this.lock)
        {
            this.taskContext = optionalTaskContext;
            this.routePlanManager = this.taskContext.getManager(RouteManager.class);
            this.guidanceManager = this.taskContext.getManager(GuidanceManager.class);
            this.itineraryManager = this.taskContext.getManager(ItineraryManager.class);
            this.settingsManager = this.taskContext.getManager(SettingsManager.class);
            this.currentPositionManager = this.taskContext.getManager(CurrentPositionManager.class);
            this.locationInfoManager = this.taskContext.getManager(LocationInfoManager.class);
            this.trackManager = this.taskContext.getManager(TrackManager.class);
            // The index is the manager's plan count at the moment this plan is constructed.
            this.planIndex = this.routePlanManager.getPlanCount();
            this.planStartedMonitor = new PlanStartedMonitor(this, this.taskContext);
            this.routePlanningInternals = this.taskContext.getInternalsProvider()
                    .getInternalHandler(RoutePlanningInternals.class);
            this.positionSimulationInternals = this.taskContext.getInternalsProvider()
                    .getInternalHandler(PositionSimulationInternals.class);

            this.tripStatistics = new TripStatisticsImpl(this.taskContext);
        }
    }

    /**
     * Class constructor.
     *
     * @param optionalTaskContext the task context.
     * @param newItinerary the populated Itinerary.
     */
    public SigRoutePlan(final SigTaskContext optionalTaskContext, final Itinerary newItinerary)
    {
        this(optionalTaskContext);
        synchronized (this.lock)
        {
            this.itinerary = newItinerary;
        }
    }

    /**
     * Copy constructor.
     *
     * @param orig the SigRoutePlan to copy
     */
    public SigRoutePlan(final SigRoutePlan orig)
    {
        this(orig, true);
    }

    /**
     * Copy constructor.
     *
     * @param orig the SigRoutePlan to copy
     * @param keepViaLocations should we keep the via locations in the copy
     */
    public SigRoutePlan(final SigRoutePlan orig, final boolean keepViaLocations)
    {
        this(orig.taskContext);
        synchronized (this.lock)
        {
            this.constructionHandle = orig.constructionHandle;
            this.planType = orig.getPlanType();
            // The itinerary and criteria are deep-copied, so clearing vias or changing criteria on
            // the copy leaves the original alone. The description and locale are shared
            // references.
            this.itinerary = orig.itinerary.copy();
            if (!keepViaLocations)
            {
                this.itinerary.clearViaLocations();
            }
            this.criteria = (SigRouteCriteria) orig.criteria.copy();
            this.itineraryDescription = orig.itineraryDescription;
            this.locale = orig.locale;
            this.planUpdated = orig.planUpdated;
            this.planOrigin = orig.planOrigin;
            // setTrip also links this plan's copied itinerary to the trip's itinerary for arrival
            // notifications.
            this.setTrip(orig.getTrip());
        }
    }

    /**
     * Get the SigTaskContext.
     *
     * @return the SigTaskContext.
     */
    public final SigTaskContext getTaskContext()
    {
        return this.taskContext;
    }

    /**
     * Set the route Itinerary.
     *
     * @param itinerary the Itinerary.
     */
    public void setItinerary(final Itinerary itinerary)
    {
        synchronized (this.lock)
        {
            // The previous itinerary is cleared before being replaced, so whoever still holds it
            // sees it empty.
            if (null != this.itinerary)
            {
                this.itinerary.clear();
            }
            this.itinerary = itinerary;
        }
    }

    /**
     * Get the Itinerary.
     *
     * @return the Itinerary.
     */
    public Itinerary getItinerary()
    {
        return this.itinerary;
    }

    /**
     * Get the TripStatistics.
     *
     * @return the TripStatistics.
     */
    @SuppressWarnings({ "ucd" })
    public TripStatisticsImpl getTripStatistics()
    {
        return this.tripStatistics;
    }

    /**
     * Set the Trip that this RoutePlan is part of.
     *
     * @param trip the Trip that this RoutePlan is part of.
     */
    public void setTrip(final Trip trip)
    {
        Trip oldTrip = null;
        synchronized (this.lock)
        {
            if (null != this.trip)
            {
                oldTrip = this.trip;
            }
            this.trip = trip;
        }
        // The arrival listener is swapped outside the lock. A null trip only detaches the old one.
        if (null != oldTrip)
        {
            this.itinerary.removeItineraryPointArrivalListener(oldTrip.getItinerary());
        }
        if (null != trip)
        {
            this.itinerary.addItineraryPointArrivalListener(trip.getItinerary());
        }
    }

    /**
     * Get the Trip that this RoutePlan is part of.
     *
     * @return the Trip that this RoutePlan is part of.
     */
    public Trip getTrip()
    {
        synchronized (this.lock)
        {
            return this.trip;
        }
    }

    /**
     * Set the behaviour the the Trip containing this RoutePlan.
     *
     * @param behaviour the behaviour for the Trip.
     */
    public final void setBehaviour(final Trip.TripBehaviour behaviour)
    {
        synchronized (this.lock)
        {
            this.tripBehaviour = behaviour;
        }
    }

    /**
     * Get the behaviour the the Trip containing this RoutePlan.
     *
     * @return the behaviour for the Trip.
     */
    public Trip.TripBehaviour getBehaviour()
    {
        synchronized (this.lock)
        {
            return this.tripBehaviour;
        }
    }

    /**
     * Sets the state of this RoutePlan. Calling <code>setState()</code> may create events which subclasses need to
     * act upon. Synchronize on {@link #getLock()} to prevent interleaving events.
     *
     * @param state the new state.
     */
    protected final void setState(final SigRoutePlan$State state)
    {
        // oldState is read before the lock is taken and is used only for the final INVALID log
        // check after the listeners have run.
        final SigRoutePlan$State oldState = this.state;
        synchronized (this.lock)
        {
            if (Log.entryEnabled)
            {
                new StringBuilder("setState(), mState: ").append(this.state).append(", state: ").append(state);
            }

            // Repeating INVALIDATING or STARTED does nothing. Repeating any other state throws
            // IllegalStateException, so a caller must not move into UNDER_PLAN, PLANNING, PLANNED,
            // ACTIVE, ARRIVED, PASSED, INVALID or DEAD twice in a row.
            if (state == this.state)
            {
                switch (this.state)
                {
                    case INVALIDATING:
                    case STARTED:
                        // a repeated change to these states is ignored
                        return;

                    default:
                        throw new IllegalStateException("Invalid State Change: " + this.state + " : " + state);
                }
            }
            // DEAD is terminal, and every later transition is silently dropped. The repeat check
            // above runs first, so a second move to DEAD throws instead of being dropped.
            if (SigRoutePlan$State.DEAD == this.state)
            {
                // Once a RoutePlan is DEAD it stays DEAD
                return;
            }
            // Moving into INVALIDATING stops an itinerary whose population is still running, so it
            // cannot complete and call back into a dying plan.
            if (SigRoutePlan$State.INVALIDATING == state)
            {
                if (!this.itinerary.complete())
                {
                    this.itinerary.stop();
                }
            }
            // Moving into INVALID tells guidance that every route is invalidated. It also
            // unregisters the planning and proposal listeners under the current construction
            // handle, so the engine stops calling this plan.
            if (SigRoutePlan$State.INVALID == state)
            {
                for (final SigRoute nextRoute : this.routes)
                {
                    notifyRouteInvalidated(nextRoute);
                }
                this.routePlanningInternals.removeRoutePlanningListener(this.constructionHandle);
                this.routePlanningInternals.removeRouteProposalListener(this.constructionHandle);
            }

            if (Log.messageSequenceChartEnabled)
            {
                if (state != SigRoutePlan$State.INVALID)
                {
                    new StringBuilder().append(state).append("(").append(this.constructionHandle).append(")");
                }
            }
            this.state = state;
        }
        // Listeners are called outside the lock and after the new state is stored, so a listener
        // may call back into this plan. The copy-on-write set lets a listener remove itself while
        // the loop runs.
        for (SigRoutePlan$StateChangeListener listener : this.stateChangeListeners)
        {
            listener.onRoutePlanStateChange(this, state);
        }
        if (Log.messageSequenceChartEnabled)
        {
            if (state == SigRoutePlan$State.INVALID && oldState != SigRoutePlan$State.INIT)
            {
                new StringBuilder().append(state).append("(").append(this.constructionHandle).append(")");
            }
        }
    }

    /**
     * Sets the construction handle.
     *
     * @param constructionHandle the construction handle for the route plan.
     */
    public void setConstructionHandle(final long constructionHandle)
    {
        this.constructionHandle = constructionHandle;
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder().append(this.state).append("(").append(this.constructionHandle).append(")");
        }
        // If a construction handle arrives while the plan is being invalidated, the plan is
        // destroyed instead of advanced to PLANNING.
        if (SigRoutePlan$State.INVALIDATING.equals(this.state))
        {
            // If the construction handle is being set while invalidating, destroy the plan here
            destroyPlan();
        }
        else
        {
            // A plan in INIT passes through UNDER_PLAN before PLANNING. A plan already in
            // UNDER_PLAN goes straight to PLANNING. A plan already in PLANNING throws, because
            // PLANNING may not be repeated.
            if (this.state == SigRoutePlan$State.INIT)
            {
                setState(SigRoutePlan$State.UNDER_PLAN);
            }
            setState(SigRoutePlan$State.PLANNING);
        }

    }

    /**
     * Called when a route plan is no longer required. The construction handle will not be valid until a plan handle is
     * returned.
     */
    private void setInvalid()
    {
        // A live plan must first be moved to INVALIDATING, as clear() and onRoutePlanDestruction()
        // do. Calling this from STARTED, PLANNING, PLANNED, ACTIVATING or ACTIVE throws.
        switch (this.state)
        {
            case STARTED:
            case PLANNING:
            case PLANNED:
            case ACTIVATING:
            case ACTIVE:
                throw new IllegalStateException("illegal state for setInvalid(): "
                        + this.state + "ch: " + this.constructionHandle);

            // In INIT the state is written directly instead of through setState, so no listener is
            // called and no route is invalidated. The construction handle is reset to -1.
            case INIT:
                // if setInvalid is called before construction, so ensure state is INVALID
                releaseResources();
                this.constructionHandle = -1L;
                this.state = SigRoutePlan$State.INVALID;
                break;

            case INVALID:
                // state is already INVALID
                break;

            // setState runs before releaseResources so that routes are invalidated and listeners
            // hear INVALID before releaseResources clears the listener sets.
            default:
                setState(SigRoutePlan$State.INVALID);
                releaseResources();
                break;
        }
    }

    /**
     * Sets the state of this plan to {@link State#INVALIDATING}.
     */
    protected void invalidate()
    {
        setState(SigRoutePlan$State.INVALIDATING);
    }

    /**
     * Sets the state of this plan to {@link State#DEAD} and releases its resources.
     */
    public void setDeath()
    {
        setState(SigRoutePlan$State.DEAD);
        releaseResources();
    }

    /**
     * Sets the state of this RoutePlan to PLANNED
     */
    public void setPlanned()
    {
        // only a plan that is initialising or planning can become PLANNED
        switch (this.state)
        {
            case INIT:
            case PLANNING:
                setState(SigRoutePlan$State.PLANNED);
                break;

            default:
                break;
        }
    }

    /**
     * Adds a StateChangeListener to be notified of state changes of this plan. The listener is notified of the current
     * state when it is added.
     *
     * @param listener the listener to be notified of state changes.
     */
    public void addStateChangeListener(final SigRoutePlan$StateChangeListener listener)
    {
        switch (this.state)
        {
            case INVALID:
            case DEAD:
                // do not add any new listeners to dead or invalid plans
                break;

            default:
                // The current state is reported only when the listener is newly added, so adding
                // it twice does not notify it twice.
                if (this.stateChangeListeners.add(listener))
                {
                    listener.onRoutePlanStateChange(this, this.state);
                }
                break;
        }
    }

    /**
     * Removes the specified StateChangeListener from this plan.
     *
     * @param listener the listener to remove from this plan.
     */
    public void removeStateChangeListener(final SigRoutePlan$StateChangeListener listener)
    {
        this.stateChangeListeners.remove(listener);
    }

    /**
     * Gets the construction handle.
     *
     * @return the construction handle for the route plan.
     */
    public long getConstructionHandle()
    {
        return this.constructionHandle;
    }

    @Override
    public void setStartLocation(final Location2 loc)
    {
        this.itinerary.setDepartureLocation((SigLocation2) loc);
    }

    @Override
    public void setEndLocation(final Location2 loc)
    {
        this.itinerary.setDestinationLocation((SigLocation2) loc);
    }

    @Override
    public Location2 getStartLocation()
    {
        return this.itinerary.getDepartureLocation();
    }

    @Override
    public Location2 getEndLocation()
    {
        return this.itinerary.getDestinationLocation();
    }

    @Override
    public List<Location2> getViaLocations()
    {
        final List<Location2> locations = new ArrayList<Location2>();
        // An invalidating, invalid or dead plan reports no vias.
        if (!isInvalid())
        {
            locations.addAll(this.itinerary.getAllViaLocations());
        }
        return locations;
    }

    @Override
    public List<Location2> getUnpassedViaLocations()
    {
        final List<Location2> locations = new ArrayList<Location2>();
        if (!isInvalid())
        {
            locations.addAll(this.itinerary.getUnpassedViaLocations());
        }
        return locations;
    }

    @Override
    public void addViaLocation(final Location2 loc)
    {
        // A null location is rejected with IllegalStateException.
        if (loc != null)
        {
            this.itinerary.addViaLocation((SigLocation2) loc);
        }
        else
        {
            throw new IllegalStateException("null via location");
        }
    }

    /**
     * Adds a via location at the given index.
     *
     * @param loc the Location.
     * @param index the index.
     */
    public void addViaLocation(final Location2 loc, final int index)
    {
        if (loc != null)
        {
            this.itinerary.addViaLocation((SigLocation2) loc, index);
        }
        else
        {
            throw new IllegalStateException("invalid via location");
        }
    }

    @Override
    public void removeViaLocation(final int viaIndex)
    {
        this.itinerary.removeViaLocation(viaIndex);
    }

    /**
     * Removes the supplied via location.
     *
     * @param loc the via location to be removed.
     * @return <code>true</code> if the via was removed, else <code>false</code>.
     */
    public boolean removeViaLocation(final Location2 loc)
    {
        return this.itinerary.removeViaLocation((SigLocation2) loc);
    }

    @Override
    public void clearViaLocations()
    {
        this.itinerary.clearViaLocations();
    }

    @Override
    public RoutePlan copy()
    {
        // The lock is held so the copy sees consistent fields. The copy constructor then also
        // takes the new plan's own lock.
        synchronized (this.lock)
        {
            return new SigRoutePlan(this);
        }
    }

    /**
     * Create a copy of the route plan.
     *
     * @param keepViaLocations should we keep the via locations in the copy
     * @return the route plan with via locations kept or not
     */
    public RoutePlan copy(final boolean keepViaLocations)
    {
        synchronized (this.lock)
        {
            return new SigRoutePlan(this, keepViaLocations);
        }
    }

    @Override
    public Criteria getCriteria()
    {
        synchronized (this.lock)
        {
            return this.criteria;
        }
    }

    @Override
    @SuppressWarnings("nls")
    public String toString()
    {
        final StringBuilder sb = new StringBuilder(256);
        sb.append("SigRoutePlan[").append("ch=").append(this.constructionHandle).append("]").append("id[")
                .append(this.planIndex).append("]").append("criteria[").append(this.criteria).append("]").
                append("itinerary[").append(getItinerary()).append("]").append("itin. desc.[")
                .append(this.itineraryDescription).append("]state[").append(this.state).append("]]");
        return sb.toString();
    }

    /**
     * Getter for the plan type.
     * @return the plan type.
     */
    @Override
    public PlanType getPlanType()
    {
        synchronized (this.lock)
        {
            return this.planType;
        }
    }

    /**
     * Sets the plan type.
     *
     * @param planType the plan type.
     */
    public void setPlanType(final PlanType planType)
    {
        synchronized (this.lock)
        {
            this.planType = planType;
        }
    }

    /**
     * Gets the plan ID being assigned to the plan.
     *
     * @return the plan ID being assigned to the plan.
     */
    public int getPlanId()
    {
        return this.planId;
    }

    /**
     * @return the progress
     */
    public int getProgress()
    {
        return this.progress;
    }

    /**
     * @param planId the plan id
     * @param progress the planning progress in percent
     */
    public void setProgress(final int planId, final int progress)
    {
        this.planId = planId;
        this.progress = progress;
    }

    /**
     * Release resources owned by this plan. Clears the itinerary, stops the plan started monitor, clears the state
     * listeners and detaches the trip itinerary from the arrival notifications.
     */
    private void releaseResources()
    {
        // The itinerary is cleared before the trip listener is detached. After release no state or
        // replanning listener is notified any more.
        if (this.itinerary != null)
        {

            this.itinerary.clear();

        }
        this.planStartedMonitor.stop();
        this.stateChangeListeners.clear();
        this.replanningStateChangeListeners.clear();
        final Trip trip = getTrip();
        if (null != trip)
        {
            this.itinerary.removeItineraryPointArrivalListener(trip.getItinerary());
        }
    }

    @Override
    public void release()
    {
        setInvalid();
    }

    @Override
    public BoundingBox getBoundingBox()
    {
        return this.itinerary.getBoundingBox();
    }

    /**
     * Adds a route to the RoutePlan and starts listening to its state changes.
     *
     * @param route the route.
     */
    public void addRoute(final SigRoute route)
    {
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("addRoute(").append(this.constructionHandle).append(",").append(route.getRouteHandle())
                    .append(")");
        }
        // routeAdded records that at least one route has ever arrived, and it stays set after the
        // route is removed. onRoute and onRoutePlanDestruction use it to decide whether planning
        // failed.
        this.routes.add(route);
        this.routeAdded = true;
        route.addListener(this);
    }

    /**
     * Gets the active route, otherwise the first active or activating route, otherwise the first valid route of this
     * plan.
     *
     * @return the route, or <code>null</code> if there is none.
     */
    public SigRoute getRoute()
    {
        SigRoute rtn = null;

        synchronized (this.lock)
        {
            // Priority order: the recorded active route, then the first route that is active or
            // activating, then the first valid route in list order.
            if (null != this.activeRoute)
            {
                rtn = this.activeRoute;
            }
            else
            {
                final List<SigRoute> routes = this.getRoutes();
                if (!routes.isEmpty())
                {
                    SigRoute firstProposed = null;
                    SigRoute candidate;
                    for (final Iterator<SigRoute> iterator = routes.iterator(); iterator.hasNext();)
                    {
                        candidate = iterator.next();
                        if (candidate.isActive() || candidate.isActivating())
                        {
                            rtn = candidate;
                            break;
                        }
                        else if (null != firstProposed || !candidate.isValid())
                        {
                            continue;
                        }
                        else
                        {
                            firstProposed = candidate;
                        }
                    }

                    if (null == rtn)
                    {
                        rtn = firstProposed;
                    }
                }
            }

            return rtn;
        }
    }

    /**
     * Return the routes belonging to this RoutePlan.
     *
     * @return The routes belonging to this route plan.
     */
    public List<SigRoute> getRoutes()
    {
        return Collections.unmodifiableList(this.routes);
    }

    /**
     * Removes the given Route from the RoutePlan.
     *
     * @param route the Route.
     */
    public void removeRoute(final SigRoute route)
    {
        final boolean removed;
        synchronized (this.lock)
        {
            removed = this.routes.remove(route);
            if (removed && route.equals(this.activeRoute))
            {
                this.activeRoute = null;
            }
        }
        // The listener is removed even when the route was not in this plan.
        route.removeListener(this);
        if (removed)
        {
            // keep track of recently removed routes so we are still able to track reflection events
            if (this.removedRouteHandles.size() >= 5)
            {
                this.removedRouteHandles.remove(0);
            }
            this.removedRouteHandles.add(route.getRouteHandle());
        }
    }

    /**
     * check if a route belongs to this plan.
     *
     * @param reflectionHandle the reflection handle.
     * @return true if this route is found
     */
    public boolean contains(final long reflectionHandle)
    {
        boolean found = false;
        for (final SigRoute nextRoute : this.getRoutes())
        {
            if (nextRoute.getRouteHandle() == reflectionHandle)
            {
                found = true;
                break;
            }
        }
        // if not found check if belongs to one of the recently removed routes
        if (!found)
        {
            // Reflection events for a route removed a moment ago still count as belonging to this
            // plan.
            for (final Long handle : this.removedRouteHandles)
            {
                if (handle.intValue() == reflectionHandle)
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Gets the state of this plan.
     *
     * @return the state.
     */
    public SigRoutePlan$State getState()
    {
        return this.state;
    }

    /**
     * Returns true if the state of this plan is {@link State#PLANNED}.
     *
     * @return true if this plan is in the <code>PLANNED</code> state, otherwise false.
     */
    public boolean isPlanned()
    {
        return this.state == SigRoutePlan$State.PLANNED;
    }

    /**
     * Returns true if the state of this plan is {@link State#STARTED},
     * {@link State#ACTIVATING} or {@link State#ACTIVE}.
     *
     * @return true if this plan is in an active state otherwise false.
     */
    public boolean isActive()
    {
        // STARTED counts as active along with ACTIVATING and ACTIVE.
        boolean active = false;
        switch (this.state)
        {
            case ACTIVE:
            case ACTIVATING:
            case STARTED:
                active = true;
                break;

            default:
                break;
        }

        return active;
    }

    /**
     * Returns true if the state of this plan is {@link State#INVALIDATING},
     * {@link State#INVALID} or {@link State#DEAD}.
     *
     * @return true if this plan is in a state where the plan is no longer active otherwise false.
     */
    public boolean isInvalid()
    {
        // INVALIDATING already counts as invalid, so a plan being torn down rejects new routes and
        // reports no vias.
        boolean active = false;
        switch (this.state)
        {
            case INVALIDATING:
            case INVALID:
            case DEAD:
                active = true;
                break;

            default:
                break;
        }

        return active;
    }

    @Override
    public boolean equals(final Object other)
    {
        // Plans with the same planIndex are equal whatever their other fields hold. hashCode uses
        // the same field so the two stay consistent.
        boolean result = true;
        if (other != this)
        {
            if (other instanceof SigRoutePlan)
            {
                final SigRoutePlan exPlan = (SigRoutePlan) other;
                if (exPlan.planIndex != this.planIndex)
                {
                    result = false;
                }
            }
            else
            {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        final int hash = 31 * this.planIndex;
        return hash;
    }

    /*******************************************************************
     * Required for implementation of ItineraryPopulatedCallback
     *******************************************************************/

    /**
     * Called if the population of the Itinerary fails.
     *
     * @param itinerary the Itinerary.
     * @param handle the failure code.
     */
    @Override
    public void onItineraryPopulatedFailure(final Itinerary itinerary, final int handle)
    {
        final SigRoute sigRoute = itinerary.getReferenceRoute();
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("updatePlan(").append(this.constructionHandle).append(",")
                    .append(sigRoute != null ? sigRoute : "null").append(",FAILURE)");
        }

        // invalidate the reference route
        if (null != sigRoute)
        {
            // The reference route is always invalidated. activeRoute is cleared only when that
            // route is this plan's active route.
            sigRoute.setInvalidating();
            if (sigRoute == this.activeRoute) // the itinerary may belong to a plan which is not active, in that case
                // the active route does not need to be cleared
            {
                setActiveRouteInternal(null);
            }
        }
        // Nothing more happens once the plan is invalidating, invalid or dead. The reference route
        // above has still been invalidated at this point.
        if (SigRoutePlan$State.DEAD != this.state && !isInvalid())
        {
            // With no route left to populate from, the plan dies. It is rebuilt if a route shows
            // up in the meantime; otherwise failure code 3 is reported. The plan is destroyed on
            // both paths.
            if (null == getRoute())
            {
                setDeath();
                if (Log.messageSequenceChartEnabled)
                {
                    new StringBuilder("COMPLETE(").append(this.constructionHandle).append(",")
                            .append(null != sigRoute ? sigRoute.getRouteHandle() : "null").append(",FAIL)");
                }

                if (Log.messageSequenceChartEnabled)
                {
                    new StringBuilder("setInvalidating(").append(this.constructionHandle).append(",")
                            .append(null != sigRoute ? sigRoute.getRouteHandle() : "null").append(")");
                }
                if (null != sigRoute)
                {
                    sigRoute.setInvalidating();
                }

                if (null != getRoute())
                {
                    buildPlan();
                }
                else
                {
                    failPlan((SigRouteCriteria) this.getCriteria(), 3);
                }
                destroyPlan();
            }
            else
            {
                // itinerary failed but we have a valid route so we continue
                if (Log.messageSequenceChartEnabled)
                {
                    new StringBuilder("buildPlan(").append(this.constructionHandle).append(")");
                }
                // A usable route remains, so population is retried with it. buildPlan comes back
                // here with handle -1 if that route disappears before it runs.
                buildPlan();
            }
        }
    }

    /**
     * Returns the vehicle profile manager.
     *
     * @return the vehicle profile manager.
     *
     */
    private VehicleProfileManager getVehicleProfileManager()
    {
        // The manager is looked up on first use. A null result is looked up again on the next
        // call.
        if (null == this.vehicleProfileManager)
        {
            this.vehicleProfileManager = this.taskContext.getManager(VehicleProfileManager.class);
        }
        return this.vehicleProfileManager;
    }

    /**
     * Called after a Itinerary has been populated.
     *
     * @param itinerary the populated Itinerary.
     */
    @Override
    public void onItineraryPopulated(final Itinerary itinerary)
    {
        // if we are a restored plan, we need to restore some specific data to the plan
        this.criteria = itinerary.getRestoreCriteria();

        // Set the vehicle type of the active vehicle profile
        final VehicleProfileManager vehicleProfileManager = this.getVehicleProfileManager();
        if (null != vehicleProfileManager)
        {
            final VehicleProfileTask$VehicleProfile vehicleProfile = vehicleProfileManager.getActiveVehicleProfile();
            // Restored criteria replace any criteria set earlier, and the active vehicle profile's
            // type is then written into them.
            this.criteria.setVehicleType(vehicleProfile.getVehicleType());
        }

        // EXTERNAL and RESTORE plans flag their criteria as restored.
        if (PlanOrigin.EXTERNAL.equals(getPlanOrigin()) || PlanOrigin.RESTORE.equals(getPlanOrigin()))
        {
            this.criteria.setRestore();
        }

        // Always make a copy of the original itinerary as a basis for any future updates.
        final Trip trip = getTrip();
        // The trip keeps its own copy, so later updates to the trip do not change this plan's
        // itinerary. A trip must be set before population completes.
        trip.setItinerary(itinerary.copy());
        itinerary.addItineraryPointArrivalListener(trip.getItinerary());

        // Routes are notified only after the criteria and the trip are in place.
        onPlanComplete();
    }

    /**
     * Build the {@link Itinerary} of this plan.
     */
    private void buildPlan()
    {
        final SigRoute route = getRoute();
        // With no route to populate from, the failure path runs with handle -1. This kills the
        // plan when no route remains.
        if (null == route)
        { // something has gone wrong
            onItineraryPopulatedFailure(this.itinerary, -1);
        }
        else
        {
            if (Log.messageSequenceChartEnabled)
            {
                new StringBuilder("buildPlan(").append(this.constructionHandle).append(",")
                        .append(route.getRouteHandle()).append(",START)");
            }

            this.itinerary.populateItineraryWithRoute("SigRoutePlan", TAG_NAME, route, this);
        }
    }

    /**
     * @return <code>true</code> if the plan is complete
     */
    public boolean complete()
    {
        // A plan counts as complete only when its itinerary is complete and criteria are set.
        return (this.itinerary.complete() && this.criteria != null);
    }

    public void destroyPlan()
    {
        // The active track id is stored before the destroy task is posted. Destruction then runs
        // later on the reflection thread.
        updateActiveTrackId();
        this.taskContext.postToReflectionThread(new SigRoutePlan$DestroyPlanTask(this, this, false));
    }

    public void destroyPlan(final boolean passive)
    {
        updateActiveTrackId();
        this.taskContext.postToReflectionThread(new SigRoutePlan$DestroyPlanTask(this, this, passive));
    }

    /** Internal implementation of <code>onRouteInvalidated()</code>. */
    protected final void notifyRouteInvalidated(final SigRoute route)
    {
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onRouteInvalidated(").append(this.constructionHandle).append(",")
                    .append(route.getRouteHandle()).append(")");
        }
        this.guidanceManager.onRouteInvalidated(route);
    }

    @Override
    public void onStateChange(final SigRoute route, final Route.State state)
    {
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onStateChange(").append(this.constructionHandle).append(",")
                    .append(route.getRouteHandle()).append(",").append(state).append(")");
        }

        // Once the plan is invalid, every route state change only tears the route down in
        // guidance. If the active route changes state, listeners are also told that no route is
        // active.
        if (isInvalid())
        {
            if (route.equals(getActiveRoute()))
            {
                notifyActiveRoute(null, this.ignoreRoutes);
            }
            notifyRouteInvalidated(route);
        }
        else
        {
            switch (state)
            {
                // Guidance learns of every proposed route. Proposal handling waits until the
                // itinerary is complete, and forced routes never go through it.
                case PROPOSED:
                    notifyRouteAvailableForGuidance(route);
                    if (complete())
                    {
                        if (!route.isForced())
                        {
                            onRouteChanged(route);
                        }
                    }
                    break;

                case ACTIVATING:
                    notifyRouteAvailableForGuidance(route);
                    // The plan moves to ACTIVATING only from PLANNING or PLANNED. Later
                    // activations, such as switching to an alternative while ACTIVE, leave the
                    // plan state alone.
                    if (SigRoutePlan$State.PLANNING == this.state || SigRoutePlan$State.PLANNED == this.state)
                    {
                        setState(SigRoutePlan$State.ACTIVATING);
                    }
                    // A non-forced route is recorded as the active route and then activated. A
                    // forced route was already recorded as active in onRoute, so here it is only
                    // marked active.
                    if (!route.isForced())
                    {
                        activateRouteIfActivating(route);
                    }
                    else
                    {
                        if (Log.messageSequenceChartEnabled)
                        {
                            new StringBuilder("setActive(").append(this.constructionHandle).append(",")
                                    .append(route.getRouteHandle()).append(")");
                        }
                        route.setActive();
                    }
                    break;

                case ACTIVE:
                    // An ACTIVE route is ignored until the itinerary is complete. onPlanComplete
                    // repeats this handling for routes that are already active at that point.
                    if (complete())
                    {
                        if (SigRoutePlan$State.ACTIVATING == this.state)
                        {
                            // we can receive some state changes when the plan has already been reinstated, we should
                            // ignore them
                            if (!this.forceStarted)
                            {
                                setState(SigRoutePlan$State.ACTIVE);
                                if (monitorForStarted())
                                {
                                    this.planStartedMonitor.start();
                                }
                            }
                        }
                        // setState ignores a repeated STARTED, so this may run on every ACTIVE
                        // notification.
                        if (this.forceStarted)
                        {
                            checkStaleRoute(route);
                            setState(SigRoutePlan$State.STARTED);
                        }
                        notifyRouteActiveForGuidance(route);
                        notifyActiveRoute(route, this.ignoreRoutes);
                    }
                    break;

                case INVALID:
                    // If the active route becomes invalid, the first route in list order that is
                    // still active takes over. When none is active, listeners are told null.
                    if (route.equals(getActiveRoute()))
                    {
                        SigRoute newRoute = null;
                        for (final SigRoute nextRoute : this.routes)
                        {
                            if (nextRoute.isActive())
                            {
                                newRoute = nextRoute;
                                break;
                            }
                        }
                        notifyActiveRoute(newRoute, this.ignoreRoutes);
                    }
                    notifyRouteInvalidated(route);
                    break;

                // A route that falls back to INIT stops being the active route. No listener is
                // notified.
                case INIT:
                    synchronized (this.lock)
                    {
                        if (route.equals(this.activeRoute))
                        {
                            this.activeRoute = null;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Iterate over and mark the passed via locations
     *
     * @param route the current route
     */
    private void markViaLocationsPassed(final SigRoute route)
    {
        // vias that are no longer on the route have been passed
        final List<SigLocation2> unpassedViaLocations = this.itinerary.getUnpassedViaLocations();
        if (!unpassedViaLocations.isEmpty())
        {
            // This assumes the vias already passed sit at the front of the unpassed list. For
            // example, with 3 unpassed vias and a route summary that still lists 1 via offset, the
            // first 2 are marked as arrived.
            final int totalVias = unpassedViaLocations.size();
            final int remainingViaLocations = route.getRouteSummary().getViaPointRouteOffsets().size();
            for (int i = 0; i < totalVias - remainingViaLocations; ++i)
            {
                this.itinerary.onItineraryPointArrived(unpassedViaLocations.get(i).getMapMatchedCoordinate());
            }
        }
    }

    @Override
    public void onRelease(final SigLocation2 location, final boolean enforce)
    {
    }

    /**
     * Creates the route plan, using the default criteria and vehicle profile when none have been set.
     */
    public void createRoutePlan()
    {
        // The plan must not already be UNDER_PLAN, because a repeated UNDER_PLAN throws.
        setState(SigRoutePlan$State.UNDER_PLAN);

        // If a descendent Criteria hasn't been set, we'll use the default
        if (this.criteria.isDefault())
        {
            this.criteria = this.settingsManager.buildCriteria();
            if (0 < this.criteria.getNumberOfAlternatives())
            {
                setPlanType(PlanType.MULTIPLE_ROUTES_FROM_CURRENT_LOCATION);
            }
        }
        // output the plan details
        if (Log.messageSequenceChartEnabled)
        {
            final StringBuilder tmp = new StringBuilder("createRoutePlan(");
            if (null != this.parentPlan)
            {
                tmp.append(this.parentPlan.getConstructionHandle()).append(",");
            }
            final Itinerary itinerary = getItinerary();
            if (null != itinerary.getDepartureLocation())
            {
                tmp.append("dep: ").append(itinerary.getDepartureLocation().getHandle()).append(",");
            }
            else
            {
                tmp.append("dep: null,");
            }
            final List<SigLocation2> vias = itinerary.getUnpassedViaLocations();
            if (!vias.isEmpty())
            {
                tmp.append("num_vias: ").append(vias.size()).append(",");
                int viaIndex = 0;
                for (SigLocation2 via : vias)
                {
                    tmp.append("via_").append(viaIndex++).append(": ").append(via.getHandle());
                    if (via instanceof SigPoi2)
                    {
                        tmp.append(": POI");
                    }
                    else
                    {
                        tmp.append(": LOC");
                    }
                    tmp.append(",");
                }
            }
            tmp.append("dest: ").append(itinerary.getDestinationLocation().getHandle()).append(")");
        }
        final SigRouteCriteria sigRouteCriteria = (SigRouteCriteria) this.getCriteria();
        final VehicleProfileManager vehicleProfileManager = this.getVehicleProfileManager();
        // if criteria has no vehicle set, we will get it from default settings
        if (sigRouteCriteria.getVehicleProfileId() == -1L)
        {
            sigRouteCriteria.setVehicleProfileId(this.settingsManager.buildCriteria().getVehicleProfileId());
        }
        SigVehicleProfile lastKnownActiveVehicleProfile = vehicleProfileManager.getVehicleProfileById(sigRouteCriteria
                .getVehicleProfileId());
        // if there's no (valid) vehicle profile, we'll set the default one
        if (null == lastKnownActiveVehicleProfile)
        {
            final SigRouteCriteria defaultCriteria = this.settingsManager.buildCriteria();
            sigRouteCriteria.setVehicleProfileId(defaultCriteria.getVehicleProfileId());
            sigRouteCriteria.setVehicleType(defaultCriteria.getVehicleType());
            lastKnownActiveVehicleProfile = vehicleProfileManager.getVehicleProfileById(sigRouteCriteria
                    .getVehicleProfileId());
        }

        // An inactive profile is activated first, and the plan is created only in the activation
        // callback.
        if (lastKnownActiveVehicleProfile.isActive())
        {
            this.routePlanningInternals.createRoutePlan(this);
        }
        else
        {
            // the vehicle profile is not active, so activate it first
            vehicleProfileManager.activateVehicleProfile(lastKnownActiveVehicleProfile,
                    new com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener()
                    {
                        @Override
                        public void onVehicleProfileActivated(final VehicleProfileTask$VehicleProfile vehicleProfile, final int status)
                        {
                            SigRoutePlan.this.routePlanningInternals.createRoutePlan(SigRoutePlan.this);
                        }
                    });
        }
    }

    /**
     * @see RoutePlanConstructionListener#onRoutePlanConstruction(long)
     */
    @Override
    public void onRoutePlanConstruction(final long constructionHandle)
    {

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onRoutePlanConstruction(").append(constructionHandle).append(")");
        }
        // The handle is stored, and the state advanced, before listeners are registered under it.
        setConstructionHandle(constructionHandle);

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("addRoutePlanningListener(").append(this.constructionHandle).append(")");
        }
        this.routePlanningInternals.addRoutePlanningListener(this.constructionHandle, this);

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("addRouteProposalListener(").append(this.constructionHandle).append(")");
        }
        this.routePlanningInternals.addRouteProposalListener(this.constructionHandle, this);
    }

    /**
     * Called when the construction of a RoutePlan has been completed. We add a RoutePlanConstructionListener, a
     * RoutePlanningListener and a RouteProposalListener to the plan.
     *
     * @see RoutePlanConstructionListener#onRoutePlanConstruction(long)
     * @param statisticsEnabled not used
     *
     */
    @SuppressWarnings("ucd")
    public void onRoutePlanConstruction(final long constructionHandle, final boolean statisticsEnabled)
    {

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onRoutePlanConstruction(").append(constructionHandle).append(")");
        }
        setConstructionHandle(constructionHandle);

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("addItineraryDestructionListener(").append(this.constructionHandle).append(")");
        }
        // Unlike the one-argument variant, this one also registers for construction and
        // destruction callbacks.
        this.routePlanningInternals.addRoutePlanConstructionListener(this.constructionHandle, this);

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("addRoutePlanningListener(").append(this.constructionHandle).append(")");
        }
        this.routePlanningInternals.addRoutePlanningListener(this.constructionHandle, this);

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("addRouteProposalListener(").append(this.constructionHandle).append(")");
        }
        this.routePlanningInternals.addRouteProposalListener(this.constructionHandle, this);
    }

    /**
     * @see RoutePlanConstructionListener#onRoutePlanDestruction(long)
     */
    @Override
    public void onRoutePlanDestruction(final long constructionHandle)
    {

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onRoutePlanDestruction(").append(constructionHandle).append(")");
        }

        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.ROUTE_PLAN_DESTROYED);
        }

        // The plan goes through INVALIDATING before INVALID because setInvalid throws for the
        // planning and active states. A plan that is already INVALID is left untouched.
        if (!SigRoutePlan$State.INVALID.equals(this.state))
        {
            invalidate();
            // plan destroyed before any route was added and no error was reported yet
            if (!this.routeAdded && 0 == this.errorCode)
            {
                failPlan((SigRouteCriteria) this.getCriteria(), 3);
            }
            setInvalid();
        }
    }

    /**
     * Getter for the pendingRouteUpdates flag
     *
     * @return the boolean set to respond for calls received after the plan was submitted from reflectionThread and not
     *         yet reinstated.
     */
    public boolean hasPendingUpdates()
    {
        return this.pendingUpdates;
    }

    /**
     * @param pending the pending to set
     */
    public void setPendingUpdates(final boolean pending)
    {
        this.pendingUpdates = pending;
    }

    /**
     * Sets the state of this plan to {@link State#UNDER_PLAN}.
     */
    public void setUnderPlan()
    {
        setState(SigRoutePlan$State.UNDER_PLAN);
    }

    /**
     * Sets the state of this plan to {@link State#STARTED}.
     */
    public void setStarted()
    {
        // stop the timer
        this.planStartedMonitor.stop();

        setState(SigRoutePlan$State.STARTED);
    }

    /**
     * Whether the plan contains the specified location.
     *
     * @param location the location to check.
     * @return <code>true</code> if the plan contains the specified location.
     */
    public boolean containsLocation(final SigLocation2 location)
    {
        return this.itinerary.containsLocation(location);
    }

    /**
     * Notifies the ReplanningStateChangeListeners of replanning state changes.
     *
     * @param newState true for replanning
     */
    private void notifyReplanning(final boolean newState)
    {
        // guard listeners from duplicate replanning state notifications
        if (newState != this.replanning)
        {
            if (Log.messageSequenceChartEnabled)
            {
                new StringBuilder("REPLANNING(").append(this.constructionHandle).append(",").append(newState)
                        .append(")");
            }
            if (EventLog.enabled)
            {
                if (newState)
                {
                    EventLog.logEvent(EventType.ROUTE_REPLANNING_STARTED);
                }
                else
                {
                    EventLog.logEvent(EventType.ROUTE_REPLANNING_COMPLETE);
                }
            }
            notifyReplanningStateChangeListeners(newState);
        }
    }

    /**
     * Returns the flag indicating that right now we are expecting that the plan is replanning
     *
     * @return the replanning flag, either false or true when replanning currently
     */
    public boolean isReplanning()
    {
        return this.replanning;
    }

    /**
     * Callback for when live replanning has started (i.e. when the engine starts to calculate a replan).
     *
     * @see RoutePlanningListener#onRoutePlanningStarted(int, Route.RouteType)
     */
    @Override
    public void onRoutePlanningStarted(final int planId, final Route.RouteType routeType)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onRoutePlanningStarted(), ch: ").append(this.constructionHandle).append(" planId: ")
                    .append(planId).append(" type:").append(routeType);
        }

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onPlanProgressStart(").append(this.constructionHandle).append(",").append(planId)
                    .append(",").append(routeType).append(")");
        }
        // Only a REPLAN start sets the replanning flag. It is cleared when a route, or a null
        // answer, arrives.
        if (Route.RouteType.REPLAN.equals(routeType))
        {
            notifyReplanning(true);
        }

        // Progress restarts at 0 for the new plan id.
        setProgress(planId, 0);
        notifyRoutePlanningStarted(routeType, getCriteria().getRouteType());
    }

    /**
     * Callback for when live replanning has finished.
     *
     * @see RoutePlanningListener#onRoutePlanningFinished(int)
     */
    @Override
    public void onRoutePlanningFinished(final int planId)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onRoutePlanningFinished(), ch: ").append(this.constructionHandle).append(", planId: ")
                    .append(planId);
        }

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onRoutePlanningFinished(").append(this.constructionHandle).append(", ").append(planId)
                    .append(")");
        }

        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.ROUTE_PLANNING_COMPLETE);
        }
    }

    /**
     * Callback for when live replanning has progressed.
     *
     * @see RoutePlanningListener#onRoutePlanningProgress(int, int)
     */
    @Override
    public void onRoutePlanningProgress(final int planId, final int percent)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onRoutePlanningProgress(), : ch: ").append(this.constructionHandle).append("%:")
                    .append(percent);
        }

        // Progress -1 means no start was received, so a PROPOSED start is simulated before the
        // first progress report.
        if (-1 == getProgress())
        {
            // If we never received an onRoutePlanningStarted, then this initial percentage is the start request
            onRoutePlanningStarted(planId, Route.RouteType.PROPOSED);
        }
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onRoutePlanningProgress(").append(this.constructionHandle).append(",").append(planId)
                    .append(",").append(percent).append(")");
        }

        // Only report progress once at each percent
        if (getProgress() != percent || getPlanId() != planId)
        {
            setProgress(planId, percent);

            notifyRoutePlanningProgress(percent);
        }
    }

    /**
     * Callback for when a Route has been generated.
     *
     * @see RoutePlanningListener#onRoute(long , Long, Route.RouteType)
     */
    @Override
    public void onRoute(final long constructHandle, final Long reflectionHandle, final Route.RouteType type)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("onRoute() routeHandle: ")
                    .append(reflectionHandle != null ? reflectionHandle : "NULL").append("type: ")
                    .append(type);
        }
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onRoute(").append(this.constructionHandle).append(",")
                    .append(reflectionHandle != null ? reflectionHandle : "NULL").append(",").append(type)
                    .append(")");
        }
        // Routes that arrive after invalidation are dropped.
        if (!isInvalid()) // if plan is invalid, the plan has already been invalidated
        {
            // A handle already present in this plan is ignored, so the engine cannot create two
            // SigRoute objects for one reflection route.
            if (reflectionHandle != null && null != getRoute(reflectionHandle))
            {
                if (Log.errorEnabled)
                {
                    new StringBuilder("NavKit sent us a second route request: ch:").append(constructHandle)
                            .append("rh: ").append(reflectionHandle).append("type:").append(type);
                }
            }
            else
            {
                // The planning flag is cleared on any answer from the engine, whether a route or
                // null.
                if (null != this.taskContext.getSystemAdaptation().getPubSubManager())
                {
                    this.taskContext.getSystemAdaptation().getPubSubManager()
                            .putBoolean("com.obsatro.navui.pubsub.route_planning", false);
                }

                if (reflectionHandle != null) // new route is not null, so a route was returned
                {
                    // The current route is captured before the new route is created, so it is
                    // still the previous route in the forced branch below.
                    final SigRoute activeRoute = getRoute();

                    // first check if this is a restore
                    if (!this.routeAdded && type == Route.RouteType.REPLAN && this.planOrigin == PlanOrigin.EXTERNAL)
                    {
                        setOrigin(PlanOrigin.RESTORE);
                    }
                    final long reflHandle = reflectionHandle;
                    if (Log.messageSequenceChartEnabled)
                    {
                        new StringBuilder("newRoute(").append(this.constructionHandle).append(",").append(reflHandle)
                                .append(",").append(type).append(")");
                    }
                    final SigRoute route = this.routePlanManager.newRoute(constructHandle, reflHandle, type);
                    route.setPlan(this);

                    // For a forced route, guidance learns of the route first. The route is then
                    // recorded as active, and only after that is it moved to activating, so the
                    // state callback finds activeRoute already set.
                    if (route.isForced())
                    {
                        notifyRouteAvailableForGuidance(route);
                        // NB order important
                        setActiveRouteInternal(route);
                        // we assume that all forced routes are activated immediately
                        if (Log.messageSequenceChartEnabled)
                        {
                            new StringBuilder("setActivating(").append(this.constructionHandle).append(",")
                                    .append(route.getRouteHandle()).append(")");
                        }

                        route.setActivating();
                        // If the itinerary is not yet complete, either the previous route is
                        // invalidated or, when there was none, the itinerary is populated from
                        // this route.
                        if (!complete())
                        {
                            if (null != activeRoute)
                            {
                                if (Log.messageSequenceChartEnabled)
                                {
                                    new StringBuilder("setInvalidating(").append(this.constructionHandle).append(",")
                                            .append(activeRoute.getRouteHandle()).append(")");
                                }
                                activeRoute.setInvalidating();
                            }
                            else
                            {
                                if (Log.messageSequenceChartEnabled)
                                {
                                    new StringBuilder("buildPlan(").append(this.constructionHandle).append(")");
                                }
                                buildPlan();
                            }
                        }
                        else
                        {
                            // this means the user deviated
                            if (isActive())
                            {
                                this.tripStatistics.onDeviation();
                            }
                        }
                    }
                    else
                    {
                        // The new route is proposed relative to the current route, or relative to
                        // itself when the plan has no route yet.
                        final SigRoute possibleProposedFor;
                        if (activeRoute != null)
                        {
                            possibleProposedFor = activeRoute;
                        }
                        else
                        {
                            possibleProposedFor = route; // we take this new one just for this call
                        }
                        route.setProposed(possibleProposedFor);
                        // Population is started only once. A started itinerary is not populated
                        // again by later proposals.
                        if (!complete() && !this.itinerary.started())
                        {
                            if (Log.messageSequenceChartEnabled)
                            {
                                new StringBuilder("buildPlan(").append(this.constructionHandle).append(")");
                            }
                            buildPlan();
                        }
                        notifyRouteAvailableForGuidance(route);
                    }
                }
                else
                {// the route returned null
                    // at this point we can be certain that replanning is finished
                    notifyReplanning(false);

                    if (isActive())
                    {
                        notifyActiveRouteListeners(getRoute());
                    }
                    // A null answer for anything other than a replan, before any route arrived,
                    // means planning failed.
                    if (!Route.RouteType.REPLAN.equals(type) && !this.routeAdded)
                    {
                        // if we expected a result and didn't get a route the plan failed
                        failPlan((SigRouteCriteria) this.getCriteria(), 3);
                    }
                }
            }
        }
    }

    /**
     * @param route the sigRoute to handle
     */
    protected void onRouteChanged(final SigRoute route)
    {
        onAlternativeRouteChanged(route);
    }

    /**
     * Handles a changed route of this plan; plans that show alternatives extend it.
     *
     * @param route the sigRoute to handle
     */
    protected void onAlternativeRouteChanged(final SigRoute route)
    {
        handleRouteProposal(route, true);
    }

    /**
     * Proposes the planned route with the road types on it that fail the criteria.
     *
     * @param route the route
     * @param roadTypes the failing road types
     */
    protected void processRoadTypes(final SigRoute route, final EnumSet<RoadType> roadTypes)
    {
        notifyRouteProposal(route, roadTypes);
    }

    /**
     * Handle a route proposal. This logic is used for the initial route as well as for alternative routes.
     *
     * @param route the route
     * @param notify true if you want to notify the listeners of a faster alternative
     * @return boolean true if a client route event should be sent, false otherwise.
     */
    public final boolean handleRouteProposal(final SigRoute route, final boolean notify)
    {
        boolean sendEvent = false;
        // An alternative whose reference route is no longer valid is neither offered nor
        // destroyed, and the method returns false.
        if (route.isAlternative()) // if the route is an alternative route
        {
            if (hasValidReference(route))
            {
                final int timeDiff = route.getTimeDifference();
                final SystemSettingsConstants.FasterRouteAvailable setting = this.settingsManager.getFasterRouteSettings();

                // With the ALWAYS setting, any positive time difference activates the alternative
                // at once, without asking listeners.
                if (SystemSettingsConstants.FasterRouteAvailable.ALWAYS.equals(setting) && timeDiff > 0)
                {
                    // client has decided to accept all faster alternative routes
                    if (Log.debugEnabled)
                    {
                        new StringBuilder("client setting to always accept faster routes: ")
                                .append(route.getRouteHandle());
                    }
                    activateRoute(route);
                    sendEvent = true;
                }

                // the route is in the acceptable time difference range
                else if (isAcceptableAlternative(route))
                {
                    if (notify)
                    {
                        notifyFasterRouteFound(route, ProposalType.FASTER, timeDiff);
                    }
                    sendEvent = true;
                }
                else
                {
                    // here the time difference of route alternative is not looking interesting
                    if (Log.messageSequenceChartEnabled)
                    {
                        new StringBuilder("destroy(").append(this.constructionHandle).append(",")
                                .append(route.getRouteHandle()).append(")");
                    }
                    route.destroy();
                }
            }
        }
        else
        {
            final SigRouteCriteria criteria1 = (SigRouteCriteria) route.getPlan().getCriteria();
            // For a non-alternative route, the avoid references are cleared whenever an
            // alternative criteria type is set, before the route is checked against the criteria.
            if (criteria1.getAlternativeCriteriaType() != SigRouteCriteria$AlternativeCriteriaType.NONE)
            {
                criteria1.clearAvoidReferences();
            }

            final EnumSet<RoadType> criteriaFailed = shouldCheckCriteria() ?
                    criteriaFailed(route.getRouteSummary(), criteria1) : EnumSet.noneOf(RoadType.class);
            // The plan becomes PLANNED before listeners hear of the proposal, so a listener sees
            // the plan as PLANNED.
            setPlanned();
            processRoadTypes(route, criteriaFailed);
            sendEvent = true;
        }

        return sendEvent;
    }

    /**
     * Whether or not the proposed route should be checked against the criteria of the plan.
     *
     * @return <code>true</code> if the proposed route should be examined.
     */
    protected boolean shouldCheckCriteria()
    {
        return true;
    }

    /**
     * Whether or not to offer the alternative to the user.
     *
     * @param route a route that is cheaper to drive than the current route.
     * @return <code>true</code> if the alternative route should be offered to the user.
     */
    protected boolean isAcceptableAlternative(final SigRoute route)
    {
        // The time difference must be at least 60 in the units returned by getTimeDifference,
        // unless the settings force acceptance. For example, a difference of 45 is not offered,
        // while 60 is.
        return this.settingsManager.forceAcceptableAlternatives() || 60 <= route.getTimeDifference().intValue();
    }

    /**
     * Gets the road types on the route that the criteria ask to avoid.
     *
     * @param route the summary of the route.
     * @param criteria the criteria.
     * @return the road types that fail the criteria.
     */
    public static EnumSet<RoadType> criteriaFailed(final RouteSummary route, final SigRouteCriteria criteria)
    {
        // A road type fails the criteria only when the criteria avoid it and the route uses it.
        // For example, with tolls avoided and ferries not avoided, a route using TOLL and FERRY
        // fails on {TOLL}. Motorways fail only for the AVOID_MOTORWAYS route type.
        final EnumSet<RoadType> criteriaFailed = EnumSet.noneOf(RoadType.class);
        final EnumSet<RoadType> roadTypesOnRoute = route.getRoadTypesOnRoute();
        if (criteria.getRouteType() == Criteria.RouteType.AVOID_MOTORWAYS && roadTypesOnRoute.contains(RoadType.FREEWAY))
        {
            criteriaFailed.add(RoadType.FREEWAY);
        }
        if (criteria.getAvoidFerryLevel() != RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED && roadTypesOnRoute.contains(RoadType.FERRY))
        {
            criteriaFailed.add(RoadType.FERRY);
        }
        if (criteria.getAvoidHOVLevel() != RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED && roadTypesOnRoute.contains(RoadType.HOV))
        {
            criteriaFailed.add(RoadType.HOV);
        }
        if (criteria.getAvoidTollRoadLevel() != RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED && roadTypesOnRoute.contains(RoadType.TOLL))
        {
            criteriaFailed.add(RoadType.TOLL);
        }
        if (criteria.getAvoidUnpavedLevel() != RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED && roadTypesOnRoute.contains(RoadType.UNPAVED))
        {
            criteriaFailed.add(RoadType.UNPAVED);
        }
        return criteriaFailed;
    }

    /**
     * Get an alternative Route (may be <code>null</code>).
     *
     * @return an alternative Route, or <code>null</code> if there isn't one.
     */
    public SigRoute getAlternativeRoute()
    {
        SigRoute alternative = null;
        // An alternative is looked for only in an active plan, or one with at least two routes.
        // The first qualifying route in list order wins.
        if (isActive() || getRoutes().size() >= 2)
        {
            for (final SigRoute route : getRoutes())
            {
                if (route.isAlternative() && route.isValid() && route.complete() && !route.isRejected() && !route.isInit())
                {
                    alternative = route;
                    break;
                }
            }
        }
        return alternative;
    }

    /**
     * Get the time difference between the active route and an alternative. This will be null if there is no
     * alternative available.
     *
     * @return the time difference or null.
     */
    public Integer getAlternativeRouteTimeDifference()
    {
        Integer timeDifference = null;
        final SigRoute alternative = getAlternativeRoute();
        if (null != alternative)
        {
            timeDifference = alternative.getTimeDifference();
        }
        return timeDifference;
    }

    /**
     * Plan is complete: stores the active track id and notifies the complete routes of this plan.
     */
    protected void onPlanComplete()
    {
        if (Log.debugEnabled)
        {
            new StringBuilder("onRoutePlanComplete(").append(this.toString()).append(")");
        }
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("COMPLETE(").append(this.constructionHandle).append(",SUCCESS)");
        }

        final SigTrackDetails details = (SigTrackDetails) getTrackDetails();
        // store the active track id in settings manager so that it can be retrieved later
        this.settingsManager.setActiveTrackId(details == null ? -1 : details.getTrackId());

        if (!isInvalid())
        {
            for (final SigRoute route : getRoutes())
            {
                if (route.complete())
                {
                    final Route.State state = route.getState();
                    switch (state)
                    {
                        case PROPOSED:
                            if (!route.isForced())
                            {
                                onRouteChanged(route);
                            }
                            break;

                        case ACTIVE:
                            // An ACTIVE route moves an ACTIVATING plan to ACTIVE, mirroring
                            // onStateChange for routes that went active before the itinerary was
                            // complete.
                            if (SigRoutePlan$State.ACTIVATING == this.state)
                            {
                                setState(SigRoutePlan$State.ACTIVE);
                                if (monitorForStarted())
                                {
                                    this.planStartedMonitor.start();
                                }
                            }

                            if (route.complete())
                            {
                                notifyRouteActiveForGuidance(route);
                                notifyActiveRoute(route, this.ignoreRoutes);
                            }

                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    public void activateRoute(final SigRoute route)
    {
        if (!isInvalid())
        {
            // Re-activating a route that is already active destroys every associated plan and
            // re-announces the route to listeners.
            if (route.isActive())
            {
                for (final SigRoutePlan expired : this.getAssociatedPlans())
                {
                    expired.destroyPlan();
                }
                notifyActiveRouteListeners(route);
                if (Log.debugEnabled)
                {
                    new StringBuilder("activating route that is already active: ").append(route.getRouteHandle());
                }
            }
            else if (route.isActivating())
            {
                if (Log.debugEnabled)
                {
                    new StringBuilder("activating route that is already active: ").append(route.getRouteHandle());
                }
            }
            else
            {
                final long reflectionHandle = route.getRouteHandle();
                // An invalid route, or one with no reflection handle (-1), is not activated.
                if (route.isValid() && (-1L != reflectionHandle))
                {
                    // Whether the route is an alternative is read before activation, for the
                    // statistics update below.
                    final boolean isAlternativeActive = route.isAlternative();
                    final SigRoute activeRoute = getActiveRoute();
                    // The current active route is kept until the new route reports ACTIVE, and the
                    // ActivationMonitor then handles the old one.
                    if (null != activeRoute && !activeRoute.equals(route))
                    {
                        // wait for the new route to go active before dropping the current active route
                        route.addListener(new SigRoutePlan$ActivationMonitor(this, activeRoute));
                    }

                    if (Log.messageSequenceChartEnabled)
                    {
                        new StringBuilder("setActivating(").append(this.constructionHandle).append(",")
                                .append(reflectionHandle).append(")");
                    }
                    route.setActivating();

                    // increment the count of times that alternative routes have been activated
                    if (isAlternativeActive)
                    {
                        this.tripStatistics.onAlternativeActivated();
                    }

                }
            }
        }
    }

    /**
     * Called when a route of this plan was dropped. Does nothing by default.
     *
     * @param route the route that was dropped.
     */
    protected void onRouteDropped(final SigRoute route)
    {

    }

    /**
     * Sets the state of the plan to ARRIVED.
     */
    public void setArrived()
    {
        // no need to keep this monitor on
        this.planStartedMonitor.stop();
        // The itinerary is marked arrived before the state changes. A repeated ARRIVED throws.
        this.itinerary.setArrived();

        setState(SigRoutePlan$State.ARRIVED);
        final SigRoute route = getActiveRoute();
        // Guidance, the demo and destruction are handled only when there is an active route.
        // Listeners are told null in every case.
        if (null != route)
        {
            if (Log.messageSequenceChartEnabled)
            {
                new StringBuilder("onRouteArrival(").append(this.constructionHandle).append(",")
                        .append(route.getRouteHandle()).append(")");
            }

            this.guidanceManager.onRouteArrival(route);
            if (Log.entryEnabled)
            {
                new StringBuilder("arrival: ").append(route);
            }
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.ROUTE_ARRIVED_AT_DESTINATION);
            }
            this.routePlanManager.stopRouteDemoIfRequired();
            // the active route has finished, so we can destroy this plan
            destroyPlan();
        }
        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.ROUTE_INACTIVE);
        }

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("notifyActiveRoute(").append(this.constructionHandle).append(",null)");
        }
        notifyActiveRouteListeners(null);

    }

    /**
     * @return <code>true</code> if the plan arrived at its destination.
     */
    public boolean isArrived()
    {
        return this.state == SigRoutePlan$State.ARRIVED;
    }

    /**
     * Get the {@link Route} given a reflection route handle.
     *
     * @param reflectionHandle the reflection route handle.
     *
     * @return the last matching {@link Route}, <code>null</code> if it doesn't exist.
     */
    public SigRoute getRoute(final Long reflectionHandle)
    {
        SigRoute foundRoute = null;
        for (final SigRoute route : getRoutes())
        {
            // The handle is unboxed, so it must not be null. The last matching route in list order
            // is returned.
            if (route.getRouteHandle() == reflectionHandle.longValue())
            {
                foundRoute = route;
            }
        }
        return foundRoute;
    }

    /**
     * Get the {@link Route} given a sigTaskKit route id.
     *
     * @param id the sigTaskKit route id.
     *
     * @return the last matching {@link Route}, <code>null</code> if it doesn't exist.
     */
    public SigRoute getRouteById(final long id)
    {
        SigRoute foundRoute = null;
        for (final SigRoute route : getRoutes())
        {
            if (route.getId() == id)
            {
                foundRoute = route;
            }
        }
        return foundRoute;
    }

    /**
     * Reinstates this plan as the current plan and notifies the listeners of its active route.
     *
     * @param notifyGuidance whether the active route should also be passed on to the guidance manager
     */
    public void reinstatePlan(final boolean notifyGuidance)
    {
        // An OBSCURE plan stays obscure when it becomes current.
        if (getBehaviour() == Trip.TripBehaviour.OBSCURE)
        {
            setBehaviour(Trip.TripBehaviour.IS_CURRENT_OBSCURE);
        }
        else
        {
            setBehaviour(Trip.TripBehaviour.IS_CURRENT);
        }
        this.routePlanManager.onNewPlan(this, this);
        // A reinstated plan has no modification in progress, so the next change starts a new task
        // instead of being queued.
        this.modificationTask = null;

        final SigRoute route = this.getActiveRoute();
        // we only notify the guidance manager of the active route if requested
        if (notifyGuidance && (null != route))
        {
            notifyRouteAvailableForGuidance(route);
            notifyRouteActiveForGuidance(route);
        }
        notifyActiveRouteListeners(route);

        // Proposals that arrived while the reinstate was running were added without being
        // notified, and they are replayed here.
        if (this.hasPendingUpdates()) // routes could arrive from reflection while the reinstate is taking place
        {
            // these routes are added to the list, but not notified yet
            for (final SigRoute routeb : this.getRoutes())
            {
                if (routeb.isProposed())
                {
                    onRouteChanged(routeb);
                }
            }
            this.setPendingUpdates(false); // clear the flag
        }
    }

    /**
     * Reinstates this plan without passing the active route on to the guidance manager.
     */
    public void reinstatePlan()
    {
        reinstatePlan(false);
    }

    /**
     * set the active route, in a synchronized manner, and store the active track id.
     *
     * @param route the active route
     */
    private void setActiveRouteInternal(final SigRoute route)
    {
        synchronized (this.lock)
        {
            this.activeRoute = route;
            // planUpdated is reset whenever the active route changes.
            this.planUpdated = false;
        }

        final SigTrackDetails details = (SigTrackDetails) getTrackDetails();
        // The track id is stored only when a route becomes active, not when it is cleared.
        if (null != route)
        {
            // store the active track id for post-guidance analysis
            this.settingsManager.setActiveTrackId(details == null ? -1 : details.getTrackId());
        }
    }

    /**
     * Sets the active route and activates it if it is activating.
     *
     * @param route the sigRoute to handle
     */
    private void activateRouteIfActivating(final SigRoute route)
    {
        setActiveRouteInternal(route);
        if (null != route && route.isActivating())
        {
            // AB routes are set active directly. Other routes go through activate().
            if (route.isABRoute())
            {
                if (Log.messageSequenceChartEnabled)
                {
                    new StringBuilder("setActive(").append(this.constructionHandle).append(",")
                            .append(route.getRouteHandle()).append(")");
                }
                route.setActive();
            }
            else
            {
                if (Log.messageSequenceChartEnabled)
                {
                    new StringBuilder("activate(").append(this.constructionHandle).append(",")
                            .append(route.getRouteHandle()).append(")");
                }

                route.activate();
            }
        }
    }

    public SigRoute getActiveRoute()
    {
        synchronized (this.lock)
        {
            return this.activeRoute;
        }
    }

    /**
     * Just notify the listeners that there is an active route.
     *
     * @param route Active route to be notified.
     * @param ignoreRoutes Should the routes be ignored?
     */
    public void notifyActiveRoute(final SigRoute route, final boolean ignoreRoutes)
    {
        final boolean actualNoActive = (route == null);
        // The first non-null active route is announced once as a proposal. It is marked forced
        // unless the plan came from the cloud.
        if (!this.proposalNotified && !actualNoActive)
        {
            this.proposalNotified = true;
            route.setForced(PlanOrigin.CLOUD != this.getPlanOrigin());
            notifyRouteProposal(route, criteriaFailed(route.getRouteSummary(), (SigRouteCriteria) this.getCriteria()));
        }

        // A pending demo restart is consumed by the next call even when the route is null. In that
        // case the demo is not started.
        if (this.demoRestartPending)
        {
            this.demoRestartPending = false;
            if (!actualNoActive)
            {
                this.positionSimulationInternals.startDemoByRoute(route);
            }
        }

        // we now know we have an active route
        activateRouteIfActivating(route);

        // At this point we can be certain that replanning is finished
        notifyReplanning(false);
        if (actualNoActive)
        {
            // A null active route is passed on to listeners only when routes are not being
            // ignored.
            if (!ignoreRoutes)
            {
                if (Log.messageSequenceChartEnabled)
                {
                    new StringBuilder("notifyActiveRoute(").append(this.constructionHandle).append(",null)");
                }
                notifyActiveRouteListeners(null);
            }
        }
        else
        {
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.ROUTE_ACTIVE);
            }
            // Vias are marked passed and coordinates updated before listeners are notified, so
            // listeners see the current itinerary. Route elements are rebuilt on the next route
            // progress call.
            markViaLocationsPassed(route);
            updateCoordinates(route);
            if (Log.messageSequenceChartEnabled)
            {
                new StringBuilder("notifyActiveRoute(").append(this.constructionHandle).append(",")
                        .append(route.getRouteHandle()).append(")");
            }
            notifyActiveRouteListeners(route);
            rebuildRouteEvents();
        }

    }

    /**
     * Adds a listener to be notified of route replanning state changes for this plan. The listener is notified of the
     * current replanning state when it is added.
     *
     * @param listener The listener to be notified of replanning state changes.
     */
    public void addReplanningStateChangeListener(final SigRoutePlan$ReplanningStateChangeListener listener)
    {
        // Add a listener to the List of listeners
        this.replanningStateChangeListeners.add(listener);

        // Notify the new listener of the current replanningState
        listener.onDeviationState(this.constructionHandle, this.replanning);
    }

    /**
     * Remove a ReplanListener from the list of listeners to be notified of route replanning state changes.
     *
     * @param listener The listener to be removed from the list of listeners
     */
    public void removeReplanningStateChangeListener(final SigRoutePlan$ReplanningStateChangeListener listener)
    {
        this.replanningStateChangeListeners.remove(listener);
    }

    /**
     * Stores the replanning state and notifies the ReplanningStateChangeListeners of it.
     *
     * @param replanningState the new replanning state
     */
    public void notifyReplanningStateChangeListeners(final boolean replanningState)
    {
        this.replanning = replanningState;
        if (!this.replanningStateChangeListeners.isEmpty())
        {
            for (final SigRoutePlan$ReplanningStateChangeListener listener : this.replanningStateChangeListeners)
            {
                listener.onDeviationState(this.constructionHandle, this.replanning);
            }
        }
    }

    /**
     * Adds a via location to this plan.
     */
    public void addVia(final Object requester, final Location2 newVia, final int position,
            final RoutePlanProviderListener listener)
    {
        addVia(requester, newVia, position, this, listener);
    }

    /**
     * Reorders the stops of a plan.
     *
     * @param requester the requester.
     * @param previousPlan the plan to reorder.
     * @param newPlan the plan with the new order of stops.
     * @param listener the RoutePlanProviderListener.
     */
    public void reorderStops(final Object requester, final SigRoutePlan previousPlan,
            final SigRoutePlan newPlan,
            final RoutePlanProviderListener listener)
    {

        // Only one modification task runs at a time. Requests made while one is running are queued
        // on it.
        if (null == SigRoutePlan.this.modificationTask)
        {
            SigRoutePlan.this.modificationTask = new ReorderLocationsTask(
                    requester, taskContext, previousPlan, newPlan, listener);

            // go!
            this.taskContext.postToReflectionThread(SigRoutePlan.this.modificationTask);
        }
        else
        {
            SigRoutePlan.this.modificationTask.addPendingTask(new ReorderLocationsTask(
                    requester, taskContext, SigRoutePlan.this, newPlan, listener));
        }

        // planUpdated is set whether the task was posted or queued.
        this.planUpdated = true;
    }

    /**
     * Starts this plan from the given via location.
     */
    public void startFromViaLocation(final Object requester, final Location2 location,
            final RoutePlanProviderListener listener, final boolean forceStart)
    {
        startFromViaLocation(requester, location, this, listener, forceStart);
    }

    /**
     * same as the prev method but with a suppled plan.
     */
    public void startFromViaLocation(final Object requester, final Location2 location,
            final SigRoutePlan plan,
            final RoutePlanProviderListener listener, final boolean forceStart)
    {
        if (null == SigRoutePlan.this.modificationTask)
        {
            // The location is copied, so changes the caller makes afterwards do not reach the
            // task.
            SigRoutePlan.this.modificationTask = new RemoveViaLocationTask(requester, SigRoutePlan.this.taskContext,
                    plan, (SigLocation2) location.copy(), listener, forceStart);

            // go!
            this.taskContext.postToReflectionThread(SigRoutePlan.this.modificationTask);
        }
        else
        {
            // add the via to the pending list
            SigRoutePlan.this.modificationTask.addPendingLocation(requester, (SigLocation2) location.copy(),
                    RoutePlanModificationTask.ModificationOperation.REMOVE_VIA);
        }
    }

    /**
     * same as the prev method but with a suppled plan.
     */
    public void addVia(final Object requester, final Location2 newVia, final int position,
            final SigRoutePlan plan,
            final RoutePlanProviderListener listener)
    {
        if (null == SigRoutePlan.this.modificationTask)
        {
            SigRoutePlan.this.modificationTask = new AddViaLocationTask(requester, this.taskContext, plan,
                    (SigLocation2) newVia.copy(), listener);

            // go!
            this.taskContext.postToReflectionThread(SigRoutePlan.this.modificationTask);
        }
        else
        {
            // add the via to the pending list
            SigRoutePlan.this.modificationTask.addPendingLocation(requester, (SigLocation2) newVia.copy(),
                    RoutePlanModificationTask.ModificationOperation.ADD_VIA);
        }
    }

    /**
     * Removes a via location from this plan.
     */
    public void removeVia(final Object requester, final Location2 newVia, final RoutePlanProviderListener listener)
    {
        removeVia(requester, newVia, this, listener);
    }

    /**
     * same as the prev method but with a suppled plan.
     */
    public void removeVia(final Object requester, final Location2 newVia, final SigRoutePlan plan,
            final RoutePlanProviderListener listener)
    {

        if (null == SigRoutePlan.this.modificationTask)
        {
            SigRoutePlan.this.modificationTask = new RemoveViaLocationTask(requester, SigRoutePlan.this.taskContext,
                    plan, (SigLocation2) newVia.copy(), listener);

            // go!
            this.taskContext.postToReflectionThread(SigRoutePlan.this.modificationTask);
        }
        else
        {
            // add the via to the pending queue
            SigRoutePlan.this.modificationTask.addPendingLocation(requester, (SigLocation2) newVia.copy(),
                    RoutePlanModificationTask.ModificationOperation.REMOVE_VIA);
        }
    }

    /**
     * Sets new criteria on this plan.
     */
    public void setPlanCriteria(final Object requester, final Criteria newCriteria,
            final RoutePlanProviderListener listener)
    {
        // use the prev func
        setPlanCriteria(requester, newCriteria, this, listener);
    }

    /**
     * used to set the plan criteria on a plan passed as parameter.
     */
    protected void setPlanCriteria(final Object requester, final Criteria newCriteria,
            final SigRoutePlan plan, final RoutePlanProviderListener listener)
    {
        if (null == SigRoutePlan.this.modificationTask)
        {
            SigRoutePlan.this.modificationTask = new SetCriteriaTask(requester, this.taskContext,
                    plan, newCriteria, listener);

            // go!
            this.taskContext.postToReflectionThread(SigRoutePlan.this.modificationTask);
        }
        else
        {
            SigRoutePlan.this.modificationTask.addPendingTask(new SetCriteriaTask(requester, this.taskContext,
                    this, newCriteria, listener));
        }
    }

    /**
     * Sets a new route type on this plan.
     */
    public void setPlanCriteria(final Object requester, final Criteria.RouteType routeType,
            final RoutePlanProviderListener listener)
    {
        setPlanCriteria(requester, routeType, this, listener);
    }

    /**
     * same as the prev method but with a suppled plan.
     */
    protected void setPlanCriteria(final Object requester, final Criteria.RouteType routeType, final SigRoutePlan plan,
            final RoutePlanProviderListener listener)
    {
        if (null == SigRoutePlan.this.modificationTask)
        {
            SigRoutePlan.this.modificationTask = new SetCriteriaTask(requester, this.taskContext, plan, routeType,
                    listener);

            // go!
            this.taskContext.postToReflectionThread(SigRoutePlan.this.modificationTask);
        }
        else
        {
            SigRoutePlan.this.modificationTask.addPendingTask(new SetCriteriaTask(requester, this.taskContext,
                    this, routeType, listener));
        }
    }

    /**
     * return true if current plan context has any pending operations
     *
     * @return the boolean flag.
     */
    public boolean hasPendingModification()
    {
        return null != this.modificationTask;
    }

    /**
     * set the flag to instruct that the plan must ignore actual route changes and just notify active route events
     */
    public void setIgnoreRoutes(final boolean ignore)
    {
        this.ignoreRoutes = ignore;
    }

    /**
     * used to set criteria by model object.
     */
    @Override
    @SuppressWarnings({ "ucd" })
    public void setCriteria(final Criteria sigRouteCriteria)
    {
        synchronized (this.lock)
        {
            this.criteria = (SigRouteCriteria) sigRouteCriteria;
        }
    }

    /**
     * Return all locations in this route plan.
     *
     * @return an unmodifiable version of the list of all itinerary locations.
     */
    public List<SigLocation2> getItineraryLocations()
    {
        return Collections.unmodifiableList(this.itinerary.getItineraryLocations());
    }

    /**
     * Set the description for the itinerary.
     *
     * @param itinDescription the description
     */
    public void setItineraryDescription(final SigItineraryDescription itinDescription)
    {
        this.itinerary.setItineraryDescription(itinDescription);
    }

    @Override
    public void clear()
    {
        // invalidate runs first because setInvalid throws for live states. An already invalid plan
        // is left alone.
        if (!isInvalid())
        {
            invalidate();
            setInvalid();
        }
    }

    /**
     * Gets the optional name of the plan, taken from its itinerary.
     *
     * @return the name of the plan.
     */
    @Override
    public String getName()
    {
        return this.itinerary.getName();
    }

    /** @see RoutePlan#hasUpdatedItinerary() */
    @Override
    public boolean hasUpdatedItinerary()
    {
        return this.itinerary.hasUpdatedItinerary();
    }

    /**
     * @param route the route
     */
    public void updateCoordinates(final SigRoute route)
    {
        this.itinerary.updateCoordinates(route.getRouteObjectInfo());
    }

    /**
     * set the error code to this plan and notify listeners
     *
     * @param criteria the criteria which failed
     * @param errorType the error code
     */
    public final void failPlan(final SigRouteCriteria criteria, final int errorType)
    {
        this.errorCode = errorType;
        notifyRoutePlanningFailed(criteria, errorType);
    }

    /**
     * Get the Error Code in case of a fail.
     *
     * @return the error code
     */
    public int getErrorCode()
    {
        return this.errorCode;
    }

    /**
     * The way the plan is entered in the system
     *
     * @param origin the origin
     */
    public void setOrigin(final PlanOrigin origin)
    {
        synchronized (this.lock)
        {
            this.planOrigin = origin;
        }
    }

    /**
     * @return the plan origin
     */
    @Override
    public PlanOrigin getPlanOrigin()
    {
        synchronized (this.lock)
        {
            return this.planOrigin;
        }
    }

    /**
     * our arrival point has left a pending arrival for us
     */
    public void setPendingArrival()
    {
        this.pendingArrival = true;
    }

    /**
     * accessor for the pending arrival flag
     *
     * @return <code>true</code> during pendingArrival phase
     */
    public boolean getPendingArrival()
    {
        return this.pendingArrival;
    }

    /**
     * Internal implementation of <code>RoutePlan</code>
     */
    @Override
    public boolean hasItinerary()
    {
        // A plan has an itinerary only when the itinerary has a non-empty name.
        return ComparisonUtil.isNotEmpty(this.getName());
    }

    /**
     * Whether the itinerary of this plan is an A to A itinerary.
     */
    @Override
    public boolean isAtoARoute()
    {
        return this.itinerary.isAtoA();
    }

    /**
     * Returns true if this is a track route.
     *
     * @return true if this is a track route, otherwise false.
     */
    @Override
    public boolean isTrackRoute()
    {
        boolean isTrack = false;
        final PlanType planType = getPlanType();
        final TrackDetails details = getTrackDetails();
        // A plan that drives from the current location to a track does not count as a track route,
        // even though it has track details.
        if ((null != details) && (planType != PlanType.FROM_CURRENT_LOCATION_TO_TRACK))
        {
            isTrack = true;
        }
        return isTrack;
    }

    public void rejectRoute(final SigRoute route)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("rejectRoute: ").append(route);
        }
        // Only valid routes are destroyed. Rejecting any other route does nothing.
        if (route.isValid())
        {
            if (Log.messageSequenceChartEnabled)
            {
                new StringBuilder("destroy(").append(this.constructionHandle).append(",")
                        .append(route.getRouteHandle()).append(")");
            }
            route.destroy();
        }
    }

    @Override
    public boolean onGuidanceOverviewComplete(final SigRoute route)
    {
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onGuidanceOverviewComplete(").append(this.constructionHandle).append(",")
                    .append(route.getRouteHandle()).append(")");
        }
        return false;
    }

    /**
     * @return the alternative route elements, empty by default
     */
    public List<RouteElementsTask.RouteElement> getAlternativeRouteElements()
    {
        return Collections.emptyList();
    }

    @Override
    public void start()
    {

    }

    /*******************************************************************
     * RouteProgressMonitor implementation
     *******************************************************************/

    /**
     * Called when the route offset has changed.
     *
     * @param offset the offset along the route in metres.
     */
    @Override
    public void onRouteProgress(final int offset)
    {
        this.routeOffset = offset;

        // The stale route check is skipped while the client is in the background. Only the offset
        // and the statistics are updated then.
        if (!this.taskContext.isClientInBackground())
        {
            checkStaleRoute(getRoute()); // not done in the background
        }
        this.tripStatistics.onRouteProgress(offset);

        if (shouldPruneAlternatives())
        {
            // This counts every route in the plan, not only alternatives. For example, with 3
            // routes of which 2 alternatives are destroyed, 1 route is left and listeners are told
            // about the current route again.
            int aliveAlternatives = this.routes.size();
            int removedAlternatives = 0;
            for (final SigRoute route : this.routes)
            {
                if (route.complete() && route.isAlternative() && !route.isRejected() && !route.isInit())
                {
                    final int decisionPointOnCurrentRoute = route.getDecisionPointOffset();
                    // A route is marked passed, and listeners notified, only once, as soon as the
                    // offset goes beyond its decision point.
                    if (!route.isPassed() && offset > decisionPointOnCurrentRoute)
                    {
                        route.setPassed();
                        notifyAlternativeRouteChanged(route, UpdateType.PASSED);
                    }

                    // a passed route is kept until the destroy offset behind its decision point
                    if (offset > decisionPointOnCurrentRoute + getDestroyOffset())
                    {
                        removedAlternatives++;
                        if (Log.messageSequenceChartEnabled)
                        {
                            new StringBuilder("destroy(").append(this.constructionHandle).append(",")
                                    .append(route.getRouteHandle()).append(")");
                        }
                        route.destroy();
                    }
                }
            }

            // Re-notification is skipped when the decision is made by steering.
            if (removedAlternatives > 0 && !this.settingsManager.getDecideBySteering()
                    && aliveAlternatives - removedAlternatives == 1)
            {
                // The active route stays the same, just notify the listeners again.
                notifyActiveRouteListeners(getRoute());
            }

        }
        // Route element rebuilds requested by rebuildRouteEvents are sent here, on the first
        // progress call after the request.
        if (this.routeEventsPending)
        {
            this.routeEventsPending = false;
            notifyRouteElementsChanged(getRouteElements(), getDestinationElement());
        }

    }

    protected boolean shouldPruneAlternatives()
    {
        return true;
    }

    @Override
    public void setActive()
    {
    }

    /**
     * get an ordered list of the alternative routes in this plan according to the supplied comparator
     *
     * @param order the order
     * @return the alternatives
     */
    @SuppressWarnings("boxing")
    private List<Route> getSortedAlternatives(final Comparator<SigRoute> order)
    {
        final List<SigRoute> alldone = new ArrayList<SigRoute>();
        for (final SigRoute route : this.getRoutes())
        {
            // Only valid, complete routes that are not in INIT qualify. The list is sorted before
            // the chosen route is removed, and the result is a detached copy.
            if (route.isValid() && route.complete() && !route.isInit())
            {
                alldone.add(route);
            }
        }
        if (null != order)
        {
            Collections.sort(alldone, order);
        }
        final SigRoute routeToRemove = this.getRoute();
        if (null != routeToRemove)
        {
            alldone.remove(routeToRemove);
        }
        return Collections.unmodifiableList(new ArrayList<Route>(alldone));
    }

    /**
     * Get the alternative routes in this plan.
     *
     * @return the alternative routes in this plan.
     */
    public List<Route> getAlternativeRoutes()
    {
        return this.getSortedAlternatives(null);
    }

    /**
     * Get the alternative routes in this plan ordered by the supplied comparator (same rules as the Comparable interface
     * apply).
     *
     * @param order the order.
     * @return the alternative routes in this plan.
     */
    public List<Route> getAlternativeRoutes(final Comparator<SigRoute> order)
    {
        return this.getSortedAlternatives(order);
    }

    /**
     * Get a comparator that can be used to order {@link SigRoute} instances in DecisionPoint order.
     *
     * @return a comparator.
     */
    public static Comparator<SigRoute> getDecisionPointComparator()
    {
        return SigRoutePlan.decisionPointComparator;
    }

    /**
     * Get the alternative routes in this plan in the order they were created.
     *
     * @param plan the plan owning the alternative routes.
     * @return the alternative routes in the order that they were created.
     * @throws NullPointerException if passed a null plan.
     */
    @SuppressWarnings("boxing")
    public static List<Route> getAlternativeRoutesInCreatedOrder(final SigRoutePlan plan)
    {
        if (null == plan)
        {
            throw new NullPointerException("Null routeplan");
        }
        final List<RouteElementsTask.RouteElement> elements = plan.getAlternativeRouteElements();
        if (null == elements)
        {
            throw new NullPointerException("null RouteElement List");
        }
        final int num = elements.size();
        final List<Route> created = new ArrayList<Route>(num);
        for (int i = 0; i < num; i++)
        {
            // Every element must be a SigAlternativeRouteElement. The default element list is
            // empty, which gives an empty result.
            final SigAlternativeRouteElement ar = (SigAlternativeRouteElement) elements.get(i);
            created.add(ar.getAlternativeRoute());
        }
        Collections.sort(created, SigRoutePlan.createdOrderComparator);
        return Collections.unmodifiableList(created);
    }

    /**
     * Set the plan from which this plan originated.
     *
     * @param theParentPlan the parent plan for this plan.
     * @return true if this plan accepts the parent.
     */
    public boolean setParentPlan(final SigRoutePlan theParentPlan)
    {
        // Any parent is accepted, and addAssociatedPlan depends on this return value.
        this.parentPlan = theParentPlan;
        return true;
    }

    /**
     * Add a associated plan for this plan.
     *
     * @param associatedPlan the associated plan for this plan.
     */
    public void addAssociatedPlan(final SigRoutePlan associatedPlan)
    {
        // Adding a plan also makes this plan its parent.
        if (null != associatedPlan && associatedPlan.setParentPlan(this))
        {
            this.associatedPlans.add(associatedPlan);
        }
    }

    /**
     * Remove a associated plan for this plan.
     *
     * @param associatedPlan the associated plan for this plan.
     */

    public void removeAssociatedPlan(final SigRoutePlan associatedPlan)
    {
        if (null != associatedPlan)
        {
            associatedPlan.setParentPlan(null);
            this.associatedPlans.remove(associatedPlan);
        }
    }

    /**
     * Sets whether this is an initial plan or an alternative plan.
     *
     * @param initialPlan boolean defining whether the plan is initial plan or an alternative plan.
     */
    public void setInitialPlan(final boolean initialPlan)
    {
        this.initialPlan = initialPlan;
    }

    /**
     * Returns whether this is an initial plan or an alternative plan.
     *
     * @return true if this is an initial plan.
     */
    public boolean isInitialPlan()
    {
        return this.initialPlan;
    }

    public void setPassed()
    {
        setState(SigRoutePlan$State.PASSED);
    }

    public boolean isPassed()
    {
        return (this.state == SigRoutePlan$State.PASSED);
    }

    public void addRouteProviderListener(final RouteProviderListener listener)
    {
        this.routeProviderListeners.add(listener);
    }

    public void removeRouteProviderListener(final RouteProviderListener listener)
    {
        this.routeProviderListeners.remove(listener);
    }

    protected final void notifyRoutePlanningStarted(final Route.RouteType routeType,
            final Criteria.RouteType requestedCriteria)
    {
        for (final RouteProviderListener listener : this.routeProviderListeners)
        {
            listener.onRoutePlanningStarted(this, routeType, requestedCriteria);
        }
    }

    protected final void notifyRoutePlanningProgress(final int progress)
    {
        for (final RouteProviderListener listener : this.routeProviderListeners)
        {
            listener.onRoutePlanningProgress(this, progress, 0L);
        }
    }

    public void notifyRoutePlanningFailed(final Criteria criteria, final int error)
    {
        for (final RouteProviderListener listener : this.routeProviderListeners)
        {
            listener.onRoutePlanningFailed(this, error, criteria);
        }
    }

    protected void notifyRouteProposal(final SigRoute route, final EnumSet<RoadType> failingRoadTypes)
    {
        if (!this.proposalNotified)
        {
            this.proposalNotified = true;
        }
        for (final RouteProviderListener listener : this.routeProviderListeners)
        {
            listener.notifyProposal(this, route, failingRoadTypes);
        }
    }

    protected void notifyFasterRouteFound(final SigRoute route, final ProposalType proposalType, final int timeDiff)
    {
        for (final RouteProviderListener listener : this.routeProviderListeners)
        {
            listener.notifyAlternativeRouteProposal(this, route, proposalType, timeDiff);
        }
    }

    public final void notifyAlternativeRouteChanged(final SigRoute route, final UpdateType update)
    {
        for (final RouteProviderListener listener : this.routeProviderListeners)
        {
            listener.notifyAlternativeRouteUpdate(this, route, update);
        }

    }

    protected void notifyActiveRouteListeners(final SigRoute route)
    {
        for (final RouteProviderListener listener : this.routeProviderListeners)
        {
            listener.notifyActiveRoute(this, route);
        }

        notifyRouteElementsChanged(getRouteElements(), getDestinationElement());
    }

    public final void notifyRouteElementsChanged(final List<RouteElement> routeElements, final RouteElement destination)
    {
        if (!this.routeProviderListeners.isEmpty() && null != routeElements && null != destination)
        {
            for (final RouteProviderListener listener : this.routeProviderListeners)
            {
                listener.notifyRouteElements(this, routeElements, destination);
            }
        }
    }

    @Override
    public void notifyProposal(final SigRoutePlan plan, final SigRoute route, final EnumSet<RoadType> set)
    {

    }

    @SuppressWarnings("boxing")
    @Override
    public void notifyAlternativeRouteProposal(final SigRoutePlan plan, final SigRoute route,
            final ProposalType proposalType, final int timeDiff)
    {
        if (route.isAlternative())
        {
            // When an alternative is proposed on an associated plan, this plan re-announces its
            // own current route, either as active or as a proposal.
            final SigRoute activeRoute = getRoute();
            if (activeRoute.isActive())
            {
                notifyActiveRouteListeners(getRoute());
            }
            else
            {
                notifyRouteProposal(activeRoute, EnumSet.noneOf(RoadType.class));
            }
        }
    }

    @Override
    public void notifyAlternativeRouteUpdate(final SigRoutePlan plan, final SigRoute route, final UpdateType update)
    {
        if (route.isAlternative())
        {
            if (getRoute().isActive())
            {
                notifyActiveRouteListeners(getRoute());
            }
            else
            {
                notifyAlternativeRouteChanged(route, update);
            }
        }
    }

    @Override
    public void notifyActiveRoute(final SigRoutePlan plan, final SigRoute route)
    {
    }

    @Override
    public void notifyRouteElements(final SigRoutePlan plan, final List<RouteElement> routeElements,
            final RouteElement destination)
    {
    }

    /**
     * @return the parentPlan
     */
    public SigRoutePlan getParentPlan()
    {
        return this.parentPlan;
    }

    @SuppressWarnings({ "ucd" })
    public List<SigRoutePlan> getAssociatedPlans()
    {
        final List<SigRoutePlan> list = new ArrayList<SigRoutePlan>();
        for (final SigRoutePlan plan : this.associatedPlans)
        {
            list.add(plan);
        }
        return list;
    }

    /*******************************************************************
     * RoutePlanProviderListener implementation here we forward the initial plans start and events but skip the rest
     *******************************************************************/

    /**
     * Called when route planning of a plan has started.
     *
     * @param plan the plan.
     * @param routeType the route type.
     * @param criteria the route type of the criteria.
     */
    @Override
    public void onRoutePlanningStarted(final SigRoutePlan plan, final Route.RouteType routeType,
            final Criteria.RouteType criteria)
    {
        // we only add notification on the initial plan
        if (plan.isInitialPlan())
        {
            if (Log.messageSequenceChartEnabled)
            {
                new StringBuilder(TAG_NAME).append(plan.getConstructionHandle());
                new StringBuilder(TAG_NAME).append(this.constructionHandle);
                new StringBuilder("onRoutePlanningStarted(").append(criteria).append(")");
            }
            notifyRoutePlanningStarted(routeType, criteria);
        }
    }

    @Override
    public void onRoutePlanningFailed(final SigRoutePlan plan, final int errorType, final Criteria statChange)
    {
    }

    @Override
    public void onRoutePlanningProgress(final SigRoutePlan plan, final int progress, final long assessedRoutes)
    {
        // we only add notification on the initial plan
        if (plan.isInitialPlan())
        {
            if (Log.messageSequenceChartEnabled)
            {
                new StringBuilder(TAG_NAME).append(plan.getConstructionHandle());
                new StringBuilder(TAG_NAME).append(this.constructionHandle);
                new StringBuilder("onRoutePlanningProgress(").append(progress).append(")");
            }
            notifyRoutePlanningProgress(progress);
        }
    }

    @Override
    public void onNewPlan(final SigRoutePlan invalid, final SigRoutePlan plan)
    {
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("newPlan(").append(this.constructionHandle).append(",")
                    .append(plan.getCriteria().getRouteType()).append(")");
        }
        // The modification that produced the new plan is finished, so later modifications start
        // fresh.
        this.modificationTask = null;

        addAssociatedPlan(plan);
        plan.setInitialPlan(false); // this is an alternative plan, from now on we are interested only in an handful of
                                    // events
        plan.addRouteProviderListener(this); // we start listening to it
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("RE-PLAN(").append(this.constructionHandle).append(",")
                    .append(plan.getCriteria().getRouteType()).append(")");
        }
        plan.createRoutePlan();
    }

    public void setErrorCode(final int errorCode)
    {
        this.errorCode = errorCode;
    }

    @SuppressWarnings("boxing")
    public void onWayPointArrived(final Wgs84Coordinate wgs84Coordinate)
    {
        this.itinerary.onItineraryPointArrived(wgs84Coordinate);
    }

    /**
     * Checks the reference route of an alternative route and updates the statistics when it is valid.
     *
     * @param route the proposed alternative route
     * @return true if the reference route is valid, false otherwise
     */
    @SuppressWarnings("boxing")
    protected final boolean hasValidReference(final SigRoute route)
    {
        boolean referenceIsValid = false;
        if (Log.debugEnabled)
        {
            new StringBuilder("Alternative route: ").append(route.getRouteHandle());
        }

        final SigRoute referenceRoute = route.getReferenceRoute();

        if (referenceRoute.isValid())
        {
            // Check against referenceRoute travel times
            final SigRouteSummary altRouteSummary = (SigRouteSummary) route.getRouteSummary();
            final SigRouteSummary refRouteSummary = (SigRouteSummary) referenceRoute.getRouteSummary();

            if (Log.debugEnabled)
            {
                new StringBuilder("Reference route info(, time ").append(refRouteSummary.getTravelTime())
                        .append(", length").append(refRouteSummary.getTravelDistance()).append(", delay ")
                        .append(refRouteSummary.getTravelDelay()).append(")");
                new StringBuilder("Alternative route info(, time ").append(altRouteSummary.getTravelTime())
                        .append(", length").append(altRouteSummary.getTravelDistance()).append(", delay ")
                        .append(altRouteSummary.getTravelDelay()).append(")");
            }

            // The difference is the reference travel time minus the alternative travel time. For
            // example, 1800 and 1500 give 300. It is only logged.
            final int timeDifference = refRouteSummary.getTravelTime() - altRouteSummary.getTravelTime();

            if (Log.messageSequenceChartEnabled)
            {
                new StringBuilder("amountFaster(").append(this.getConstructionHandle()).append(",")
                        .append(timeDifference).append(")");
            }

            // updating (alternative fastest route found) statistics
            this.tripStatistics.onAlternativeProposed();

            referenceIsValid = true;
        }
        else
        {
            if (Log.debugEnabled)
            {
                new StringBuilder("reference route: ").append(referenceRoute.getRouteHandle())
                        .append(" not valid, dropping");
            }
        }

        return referenceIsValid;
    }

    /**
     * Passes the route on to the guidance manager and registers for its guidance overview completion.
     *
     * @param sigRoute the route
     */
    protected void notifyRouteAvailableForGuidance(final SigRoute sigRoute)
    {
        final long routeHandle = sigRoute.getRouteHandle();

        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onRoute(").append(this.constructionHandle).append(",").append(routeHandle).append(")");
        }
        this.guidanceManager.onRoute(sigRoute);

        // This plan registers for the route's guidance overview completion, which it answers with
        // false.
        sigRoute.addGuidanceOverviewCompleteListener(this);

    }

    /**
     * @param route the route
     */
    protected void notifyRouteActiveForGuidance(final SigRoute route)
    {
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("onRouteActivated(").append(this.constructionHandle).append(",")
                    .append(route.getRouteHandle()).append(")");
        }

        this.guidanceManager.onRouteActivated(route);
    }

    /**
     * @return the lock object
     */
    protected final Object getLock()
    {
        return this.lock;
    }

    public void onDemoLoop()
    {
        this.itinerary.setArrived();
        this.itinerary.reset();
        this.routePlanManager.onDemoLoop(this);
    }

    public final RoutePlanManager getRoutePlanManager()
    {
        return this.routePlanManager;
    }

    /**
     * Returns GuidanceManager.
     *
     * @return GuidanceManager.
     */
    public final GuidanceManager getGuidanceManager()
    {
        return this.guidanceManager;
    }

    /**
     * Returns SettingsManager.
     *
     * @return SettingsManager.
     */
    public final SettingsManager getSettingsManager()
    {
        return this.settingsManager;
    }

    /**
     * Returns CurrentPositionManager.
     *
     * @return CurrentPositionManager.
     */
    public final CurrentPositionManager getCurrentPositionManager()
    {
        return this.currentPositionManager;
    }

    /**
     * Returns LocationInfoManager.
     *
     * @return LocationInfoManager.
     */
    protected final LocationInfoManager getLocationInfoManager()
    {
        return this.locationInfoManager;
    }

    public void clearDeparture(final ClearType type)
    {

    }

    @SuppressWarnings("boxing")
    public TrackDetails getTrackDetails()
    {
        // resolve the track details from the track id when they are not known yet
        SigTrackDetails details = this.criteria.getTrackDetails();
        // Track details are resolved from the track id on first use and cached in the criteria. An
        // id of -1 means the plan has no track.
        if (null == details && this.criteria.getTrackId() != -1)
        {
            final SigTrackDetails trackDetails = (SigTrackDetails) this.trackManager
                    .getTrackDetailsByTrackId(this.criteria.getTrackId());
            this.criteria.setTrackDetails(trackDetails);
            details = this.criteria.getTrackDetails();
        }
        return details;
    }

    public boolean isCombined()
    {
        return false;
    }

    public void findAlternatives()
    {
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("findAlternatives(").append(this.constructionHandle).append(")");
        }

        // Create a new plan for calculating alternatives along the current route
        final SigRoutePlan newPlan = getAlternativesRoutePlan();
        newPlan.setTrip(this.getTrip());
        newPlan.setCriteria(createAlternativeCriteria());
        addAssociatedPlan(newPlan);

        newPlan.setBehaviour(Trip.TripBehaviour.IS_CURRENT_OBSCURE);
        this.routePlanManager.onNewPlan(this, newPlan);
        // An incomplete new plan is repopulated from the destination and unpassed vias of a copy
        // of this itinerary, with no departure. The copy is cleared afterwards because it served
        // only as a source of locations.
        if (!newPlan.complete())
        {
            final Itinerary original = this.getItinerary().copy();
            newPlan.getItinerary().clearLocations();
            newPlan.getItinerary().populateItineraryWithLocations(
                    null, original.getDestinationLocation(),
                    original.getUnpassedViaLocations(), new ItineraryPopulationReference(newPlan));
            // save memory and clear unpassed via as we are copying them to the new plan
            original.clear();
        }
        else
        {
            newPlan.createRoutePlan();
        }
    }

    private SigRouteCriteria createAlternativeCriteria()
    {
        final SigRouteCriteria sigRouteCriteria = (SigRouteCriteria) this.getCriteria().copy();

        // the criteria used to calculate alternatives ask for no further alternatives and no eCompass
        sigRouteCriteria.setNumberOfAlternatives(0);
        sigRouteCriteria.useECompass(false);

        // During replanning the avoids are copied unchanged.
        if (!this.replanning)
        {
            final SigRoute active = getActiveRoute();
            if (null != active)
            {
                final SigRouteSummary activeSummary = (SigRouteSummary) active.getRouteSummary();
                if (null != activeSummary)
                {
                    final EnumSet<RoadType> activeRoadTypes = activeSummary.getRoadTypesOnRoute();
                    // if we're avoiding road types then move any avoids that are not on the current route to the
                    // forbids list
                    final EnumSet<RoadType> avoids = EnumSet.noneOf(RoadType.class);
                    final EnumSet<RoadType> forbids = sigRouteCriteria.getForbids().clone();
                    // An avoided type that the active route does not use becomes forbidden, while
                    // one it already uses stays an avoid. For example, avoids {TOLL, FERRY} on a
                    // route with TOLL become avoids {TOLL} and add FERRY to the forbids.
                    for (RoadType avoid : sigRouteCriteria.getAvoids())
                    {
                        if (activeRoadTypes.contains(avoid))
                        {
                            avoids.add(avoid);
                        }
                        else
                        {
                            forbids.add(avoid);
                        }
                    }
                    sigRouteCriteria.setAvoids(avoids);
                    sigRouteCriteria.setForbids(forbids);
                }
            }
        }

        return sigRouteCriteria;
    }

    /**
     * Creates the plan used to calculate alternatives, starting from the current location.
     *
     * @return the alternatives plan
     */
    protected SigRoutePlan getAlternativesRoutePlan()
    {
        final SigRoutePlan alternativesRoutePlan = new SigAlternativesRoutePlan(this);
        // With no start location, the alternatives plan leaves the departure unset.
        alternativesRoutePlan.setStartLocation(null);

        return alternativesRoutePlan;
    }

    public void avoidRoadBlock()
    {
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("avoidRoadBlock(").append(this.constructionHandle).append(")");
        }
        // Create a new plan for avoiding a road block along the current route
        final SigRoutePlan newPlan = createAvoidRoadBlockPlan();
        startPlan(newPlan);
    }

    /**
     * Creates the plan used to avoid a road block, starting from the current location.
     *
     * @return the new plan
     */
    protected SigRoutePlan createAvoidRoadBlockPlan()
    {
        final SigRoutePlan newPlan = new SigAvoidRoadBlockRoutePlan(this.taskContext, getItinerary().copy());
        newPlan.setStartLocation(null);
        return newPlan;
    }

    public void avoidRouteSegment(final RouteSegment routeSegment)
    {
        // Create a new plan for avoiding a RouteSegment along the current route
        final SigAvoidRouteSegmentRoutePlan newPlan = new SigAvoidRouteSegmentRoutePlan(this.taskContext, getItinerary().copy());
        newPlan.setRouteSegment(routeSegment);
        newPlan.setStartLocation(null);
        startPlan(newPlan);
    }

    /**
     * @param newPlan the new plan
     */
    private void startPlan(final SigRoutePlan newPlan)
    {
        // The parent, behaviour and trip are set before the manager hears of the plan, and the
        // plan is then populated or created as in findAlternatives.
        newPlan.setParentPlan(this);
        newPlan.setBehaviour(Trip.TripBehaviour.IS_CURRENT_ADD);
        newPlan.setTrip(this.getTrip());
        this.routePlanManager.onNewPlan(this, newPlan);
        if (!newPlan.complete())
        {
            final Itinerary original = this.getItinerary().copy();
            newPlan.getItinerary().clearLocations();
            newPlan.getItinerary().populateItineraryWithLocations(null,
                    original.getDestinationLocation(), original.getUnpassedViaLocations(),
                    new ItineraryPopulationReference(newPlan));
            // save memory and clear unpassed via as we are copying them to the new plan
            original.clear();
        }
        else
        {
            newPlan.createRoutePlan();
        }
    }

    public int getTravelDistance()
    {
        // -1 means there is no complete route.
        int travelDistance = -1;
        final SigRoute theChosenRoute = this.getRoute();
        if (null != theChosenRoute && theChosenRoute.complete())
        {
            travelDistance = theChosenRoute.getRouteSummary().getTravelDistance();
        }
        return travelDistance;
    }

    public long adjustRemainingTravelTime()
    {
        long adjustment = 0L;
        return adjustment;
    }

    public TimeZone getDepartureTimeZone()
    {
        TimeZone timeZone = null;
        final SigRoute theChosenRoute = this.getRoute();
        if (null != theChosenRoute && theChosenRoute.complete())
        {
            timeZone = theChosenRoute.getRouteSummary().getDepartureTimeZone();
        }
        return timeZone;
    }

    public TimeZone getDestinationTimeZone()
    {
        TimeZone timeZone = null;
        final SigRoute theChosenRoute = this.getRoute();
        if (null != theChosenRoute && theChosenRoute.complete())
        {
            timeZone = theChosenRoute.getRouteSummary().getDestinationTimeZone();
        }
        return timeZone;
    }

    public List<RouteElement> getRouteElements()
    {
        List<RouteElement> routeElements = null;
        // During replanning the route elements are not rebuilt
        if (!this.replanning)
        {
            // Get the active route
            final SigRoute activeRoute = getRoute();

            // Make sure the active route is available
            if (activeRoute != null && activeRoute.complete())
            {
                final List<SigWaypointRouteElement> wayPointRouteElements = activeRoute.getWayPointRouteElements();

                // Get the alternative route elements
                final List<RouteElement> alternativeRouteElements = getAlternativeRouteElements();

                // Create list of route elements
                routeElements = new ArrayList<RouteElement>();

                // Add the way points to the route elements
                for (SigWaypointRouteElement routeElement : wayPointRouteElements)
                {
                    routeElements.add((RouteElement) routeElement);
                }

                // Add the alternative lines to the route elements
                routeElements.addAll(alternativeRouteElements);

                final List<SigClientRouteElement> clientRouteElements = this.routePlanManager.getClientElements();
                // Add the client route elements
                for (SigClientRouteElement clientRouteElement : clientRouteElements)
                {
                    routeElements.add((RouteElement) clientRouteElement);
                }

                final List<HighwayExitInfo> highwayExitInfoList = this.guidanceManager.getActiveRouteHighwayExitInformation();
                for (HighwayExitInfo highwayExitInfo : highwayExitInfoList)
                {
                    routeElements.add((RouteElement) highwayExitInfo);
                }

                // Add avoidable route elements (if enabled in settings)
                final boolean showFerryMarkers = this.settingsManager.getShowFerriesOrCarShuttleTrainsInRouteBar();
                final boolean showTollRoads = this.settingsManager.getShowTollRoadsInRouteBar();

                for (SigAvoidableRouteElement avoidableRouteElement : activeRoute.getAvoidableRouteElements())
                {
                    // Update guidance with fixed route segment
                    this.guidanceManager.addFixedRouteSegment(activeRoute, (SigAvoidableRouteSegment)
                            avoidableRouteElement.getRouteSegment());
                    // Ferry route elements
                    if (avoidableRouteElement.getType() == RouteElementsTask$RouteElementType.FERRY && showFerryMarkers)
                    {
                        routeElements.add(avoidableRouteElement);
                    }
                    // Toll route elements
                    else if (avoidableRouteElement.getType() == RouteElementsTask$RouteElementType.TOLL_ROAD && showTollRoads)
                    {
                        routeElements.add(avoidableRouteElement);
                    }
                }

                // Sort the route elements based on route offset
                Collections.sort(routeElements, routeElementComparator);
            }
        }
        return routeElements;
    }

    public RouteElement getDestinationElement()
    {
        // Get the active route
        final SigRoute activeRoute = getRoute();
        // Make sure the active route is available
        if (activeRoute != null && activeRoute.complete())
        {
            // Return the way point element as the destination for the RoutePlan
            return activeRoute.getDestinationRouteElement();
        }
        return null;
    }

    public int getRouteOffset()
    {
        return this.routeOffset;
    }

    public boolean setsDeparturePoint()
    {
        return false;
    }

    /**
     * @see GuidanceManager.HighwayExitInformationListener#onHighwayExitInformationUpdated()
     */
    @Override
    public void onHighwayExitInformationUpdated()
    {
        notifyRouteElementsChanged(getRouteElements(), this.getDestinationElement());
    }

    /**
     * record that this plan should be treated as started
     */
    public void setForceStarted()
    {
        this.forceStarted = true;
    }

    /**
     * Marks the route elements to be rebuilt on the next route progress update.
     */
    public void rebuildRouteEvents()
    {
        this.routeEventsPending = true;
    }

    /**
     * Whether the plan started monitor should be started when the plan goes active.
     *
     * @return true
     */
    public boolean monitorForStarted()
    {
        return true;
    }

    /**
     * Whether this is a preview route plan.
     *
     * @return false
     */
    public boolean isPreview()
    {
        return false;
    }

    /**
     * returns the departure point of a preview plan.
     *
     * @return departure point
     */
    public SigLocation2 getDeparturePoint()
    {
        return null;
    }

    public void setDeparturePoint(final Location2 departure)
    {
        // subclasses can decide to do this or not
    }

    /**
     * Performs a recursive bottom-up search for matching plan parameter passed
     *
     * @param other the plan to look for
     * @return true if one of the parents or ourself are the sought plan
     */
    public boolean contains(final SigRoutePlan other)
    {
        return this.equals(other) || (null != this.parentPlan && this.parentPlan.contains(other));
    }

    /**
     * Resets the stale route counter and stores the current UTC time in the settings.
     */
    public void updateStaleRouteUTC()
    {
        // The counter restarts at 0. The UTC is stored in the settings only when local time is
        // available.
        this.staleRouteCounter.set(0);
        final SystemTimeProvider$LocalTimeInfo localTimeInfo = this.currentPositionManager.getLocalTimeInfo();
        if (null != localTimeInfo)
        {
            long lastUTC = localTimeInfo.getUTC();
            this.settingsManager.updateStaleRouteUTC(lastUTC);
        }
    }

    private void checkStaleRoute(final SigRoute route)
    {
        if ((null != route) && route.complete() && (-1 != this.routeOffset))
        {
            // This is the distance still to drive. For example, a travel distance of 12000 with an
            // offset of 11700 leaves 300, which is within the 400 metre radius.
            final int distanceToGo = route.getRouteSummary().getTravelDistance() - this.routeOffset;
            // The counter counts checkStaleRoute calls since the last UTC refresh and is reset
            // only by updateStaleRouteUTC.
            final int neutrals = this.staleRouteCounter.incrementAndGet();
            if (distanceToGo < STALE_ROUTE_RADIUS_THRESHOLD)
            {
                // On first entering the radius, the settings are told and the UTC is refreshed at
                // once. After that it is refreshed every 30 calls while inside the radius.
                if (this.withinStaleRadius)
                {
                    if (neutrals >= STALE_ROUTE_UPDATE_TIMEOUT_SHORT)
                    {
                        updateStaleRouteUTC();
                    }
                }
                else
                {
                    this.withinStaleRadius = true;
                    this.settingsManager.updateStaleRouteWithinRadius(true);
                    updateStaleRouteUTC();
                }
            }
            else
            {
                // Outside the radius the UTC is refreshed every 1800 calls. The counter starts at
                // 1800, so the first check refreshes immediately.
                if (neutrals >= STALE_ROUTE_UPDATE_TIMEOUT_LONG)
                {
                    updateStaleRouteUTC();
                }
            }

            long lastUTC = getLastUTC();
            // -1 means setLastUTC has never been called, and staleness is not measured.
            if (-1L != lastUTC)
            {
                SystemTimeProvider$LocalTimeInfo localTimeInfo = this.currentPositionManager.getLocalTimeInfo();
                if (null != localTimeInfo)
                {
                    long currentUTC = localTimeInfo.getUTC();
                    long lapsed = currentUTC - lastUTC;

                    // The isPassed check stops a stale plan from being marked and destroyed on
                    // every following progress call.
                    if (lapsed > this.settingsManager.getStaleRouteTimeout() && !isPassed())
                    {
                        setPassed();
                        if (Log.debugEnabled)
                        {
                            new StringBuilder("route is stale lastUTC=").append(lastUTC).append(", currentUTC=")
                                    .append(currentUTC).append(".. killing route");
                        }
                        destroyPlan();
                    }
                }
            }
        }
    }

    public void setLastUTC(final long UTC)
    {
        synchronized (this.lock)
        {
            this.lastUTC = UTC;
        }
    }

    private long getLastUTC()
    {
        synchronized (this.lock)
        {
            return this.lastUTC;
        }
    }

    /*
     * update the active track id in the settings
     */
    private void updateActiveTrackId()
    {
        final SigTrackDetails details = (SigTrackDetails) getTrackDetails();
        this.settingsManager.setActiveTrackId(details == null ? -1 : details.getTrackId());
    }

    public void addDecisionPointListener(final DecisionPointListener listener)
    {
        // Empty implementation
    }

    public void removeDecisionPointListener(final DecisionPointListener listener)
    {
        // Empty implementation
    }

    public List<DecisionPoint> getDecisionPoints()
    {
        // Empty implementation
        return Collections.emptyList();
    }

    /**
     * returns the offset behind the decision point after which passed alternative routes are destroyed.
     *
     * @return the destroyOffset
     */
    protected int getDestroyOffset()
    {
        return 0;
    }

    public List<RouteModeSegment> getRouteModes()
    {
        // Create and return the road segment modes list
        final List<RouteModeSegment> roadSegmentModes = new ArrayList<RouteModeSegment>(1);

        final SigRoute activeRoute = getRoute();
        // The single segment runs from the route offset to the route's travel distance, and its
        // mode is TRACK for track routes.
        if ((activeRoute != null) && activeRoute.isValid() && activeRoute.complete())
        {
            // Add single segment
            roadSegmentModes.add(new SigRouteModeSegment(
                    activeRoute.getId(),
                    activeRoute.getRouteOffset(),
                    activeRoute.getRouteSummary().getTravelDistance(),
                    activeRoute.getPlan().isTrackRoute() ? RouteModeSegment.ModeType.TRACK : RouteModeSegment.ModeType.DRIVING,
                    activeRoute.isActive()));
        }
        return roadSegmentModes;
    }

    public void restartDemo()
    {
        // The flag is consumed by the next notifyActiveRoute, which starts the demo on that route.
        this.demoRestartPending = true;
    }

}
