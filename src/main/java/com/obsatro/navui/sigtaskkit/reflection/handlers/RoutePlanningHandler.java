/*
 * Connects the route planner peer, reached through the reflection framework, with the task-kit
 * listeners. Outgoing calls (createRoutePlan, destroyRoutePlan, removeRoute) build request data
 * and call the peer while holding the inherited lock, turning any ReflectionException into a
 * TaskException. Incoming peer callbacks (RouteConstruction, Route, Invalidate,
 * InvalidateRouteHandle and the Planning* methods) run under the history monitor. They either
 * dispatch to listener maps keyed by request id, construction handle or route handle, or, while no
 * restore listener is set, record plans and routes in the history. Setting a restore listener
 * replays that history through notifyRoutePlanConstruction and notifyRoute with request id 0, then
 * clears it.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RestoreListener;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RouteInvalidationListener;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RoutePlanConstructionListener;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RoutePlanningListener;
import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RouteProposalListener;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria$AlternativeCriteriaType;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.route.RoutePlan$Criteria$AvoidCriteriaLevel;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterionValue;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemaleProxy;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;

/**
 * Reflection interface glue to give access to routePlanner related interfaces.
 */
public final class RoutePlanningHandler extends ReflectionInterface<iRouteConstructorFemale> implements RoutePlanningInternals, iRouteConstructorMale {

    /**
     * Tag given to Prof.timestamp for the planning-start and full-progress KPI markers.
     */
    private static final String TAG = "RoutePlanningHandler";

    /**
     * Holds the plans and routes recorded while no restore listener is set. Its monitor also
     * serializes every peer callback with addRestoreListener and removeRestoreListener, so a
     * replay never interleaves with a new event from another thread.
     */
    private final RoutePlanningHandler$RoutePlanningHistory history;

    /**
     * Interface to notify to route plan construction status changes.
     *
     * @see iRouteConstructorMale
     */
    private final Map<Integer, RoutePlanningInternals$RoutePlanConstructionListener> constructionListenersByRequest = new ConcurrentHashMap<Integer, RoutePlanningInternals$RoutePlanConstructionListener>();

    /**
     * Interface to notify of a changed route plan, e.g. wrt criteria
     *
     */
    private final Map<Long, RoutePlanningInternals$RoutePlanConstructionListener> constructionListenersByPlan = new ConcurrentHashMap<Long, RoutePlanningInternals$RoutePlanConstructionListener>();

    /**
     * Interface to notify of route planning progress.
     *
     * @see iRouteConstructorMale
     */
    private final Map<Long, RoutePlanningInternals$RoutePlanningListener> planningListeners = new ConcurrentHashMap<Long, RoutePlanningInternals$RoutePlanningListener>();

    /**
     * Interface to notify of route proposals.
     */
    private final Map<Long, RoutePlanningInternals$RouteProposalListener> proposalListeners = new ConcurrentHashMap<Long, RoutePlanningInternals$RouteProposalListener>();

    /**
     * Interface to notify of invalid routes.
     */
    private final Map<Long, RoutePlanningInternals$RouteInvalidationListener> invalidationListeners = new ConcurrentHashMap<Long, RoutePlanningInternals$RouteInvalidationListener>();

    /**
     * Set by addRestoreListener and cleared by removeRestoreListener, and read and written only
     * inside blocks synchronized on history. While it is null, the Route and RouteConstruction
     * callbacks go into the history, Invalidate and InvalidateRouteHandle edit the history, and
     * the Planning* callbacks are dropped.
     */
    private RoutePlanningInternals$RestoreListener restoreListener;

    /**
     * Constructs a RoutePlanningHandler object.
     *
     * @param reflectionFramework The currently used reflection framework.
     */
    public RoutePlanningHandler(final ReflectionFramework reflectionFramework) {
        // Registers as the male peer of interface 78; getHandlerInterfaceRequirement reports this
        // same number.
        super(reflectionFramework, ReflectionInterface$PeerType.EMale, 78, iRouteConstructorFemale.class, iRouteConstructorFemaleProxy.class);
        // The history keeps a back reference so that unRoll can call notifyRoutePlanConstruction
        // and notifyRoute on this handler.
        history = new RoutePlanningHandler$RoutePlanningHistory(this);
    }

    /**
     * @return Returns a description of requirement for creating a handler
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Uses the interface number that the constructor passes to super.
        return new TaskDependencies$InterfaceDetails(78, 0);
    }

    /**
     * A listener added without a handle takes request slot 0 and replaces any earlier one.
     * notifyRoutePlanConstruction reads that slot without removing it, which is how every replayed
     * plan reaches the same listener.
     */
    @Override
    public final void addRoutePlanConstructionListener(final RoutePlanningInternals$RoutePlanConstructionListener listener) {
        constructionListenersByRequest.put(0, listener);
    }

    /**
     * Empties slot 0 without comparing the argument, so replayed constructions after this find no
     * listener and only take the error branch.
     */
    @Override
    public final void removeRoutePlanConstructionListener(final RoutePlanningInternals$RoutePlanConstructionListener listener) {
        constructionListenersByRequest.remove(0);
    }

    /**
     * Per-plan listeners come either from here or from notifyRoutePlanConstruction when a request
     * completes. A second registration for the same handle replaces the first once the warning
     * branch has run, and Invalidate removes the entry when the plan is dropped.
     */
    @Override
    public final void addRoutePlanConstructionListener(long constructionHandle, final RoutePlanningInternals$RoutePlanConstructionListener listener) {
        if (constructionListenersByPlan.get(constructionHandle) != null && Log.warningEnabled) {
            new StringBuilder("addRoutePlanConstructionListener - client for [").append(constructionHandle).append("] exists already.");
        }
        constructionListenersByPlan.put(constructionHandle, listener);
    }

    /**
     * Notifies the construction listener of a request. A listener registered under a non-zero request id
     * is removed from the request map and registered under the construction handle instead.
     *
     * @param reqId the request id returned by the ConstructRoute call
     * @param constructionHandle the valid construction handle value
     */
    final void notifyRoutePlanConstruction(final int reqId, final long constructionHandle) {
        if (Log.debugEnabled) {
            new StringBuilder("notifyRoutePlanConstruction reqId[").append(reqId).append("] ch[").append(constructionHandle).append("]");
        }

        // retrieve the listener based on request id, remove it if and
        // only if reqId is non-zero.
        final RoutePlanningInternals$RoutePlanConstructionListener listener = (reqId == 0) ? constructionListenersByRequest
                .get(reqId)
                : constructionListenersByRequest.remove(reqId);

        // ConcurrentHashMap holds no null values, so null here means no entry exists for reqId:
        // the request was never registered, or slot 0 is empty during a replay.
        if (listener == null) {
            if (Log.errorEnabled) {
                new StringBuilder("notifyItineraryConstruction(").append(reqId).append(",").append(constructionHandle)
                        .append(") without listener");
            }
        } else {
            // Moving the listener into the plan map ties later Invalidate callbacks for this
            // construction handle to the object that made the request. Slot 0 is left in place
            // because it serves every replayed plan. Example: createRoutePlan stores a plan under
            // request 7; RouteConstruction(7, 42) removes it there and registers it under handle
            // 42.
            if (reqId != 0) {
                addRoutePlanConstructionListener(constructionHandle, listener);
            }
            // Called only after the listener is registered under the handle, so the per-plan entry
            // is already in place when the listener runs.
            listener.onRoutePlanConstruction(constructionHandle);
        }
    }

    /**
     * Delivers one route to the proposal listener of its plan. routeHandle may be null when the
     * peer sent none and is passed on unchanged; replays never pass null because addRoute stores
     * no null handles.
     */
    final void notifyRoute(final long constructionHandle, final Long routeHandle, final Route.RouteType type) {
        RoutePlanningInternals$RouteProposalListener listener = proposalListeners.get(constructionHandle);
        if (listener == null) {
            if (Log.errorEnabled) {
                new StringBuilder("notifyRouteConstruction(").append(constructionHandle).append(",").append(routeHandle)
                        .append(") without plan");
            }
            // fall back to the listener registered under construction handle 0
            listener = proposalListeners.get(0L);
            // With neither a plan listener nor a handle-0 listener the route is dropped, and
            // nothing is kept for later delivery.
            if (listener == null) {
                return;
            }
        }
        listener.onRoute(constructionHandle, routeHandle, type);
    }

    /**
     * Each listener is removed before it is called, so it fires at most once per registration. A
     * handle listed twice in one batch reaches its listener only on the first occurrence, and
     * handles without a listener are skipped.
     */
    private void notifyInvalidRoutes(final long[] routeHandles) {
        for (final long handle : routeHandles) {
            // Boxes the handle once, giving both the Long map key and the value passed to
            // onInvalidRoute.
            final Long routeHandle = handle;
            final RoutePlanningInternals$RouteInvalidationListener listener = invalidationListeners.remove(routeHandle);
            if (listener != null) {
                listener.onInvalidRoute(routeHandle);
            }
        }
    }

    /**
     * Keyed by route handle; a later registration for the same handle replaces the earlier one,
     * and notifyInvalidRoutes unregisters it after it fires.
     */
    @Override
    public final void addRouteInvalidationListener(final long routeHandle, final RoutePlanningInternals$RouteInvalidationListener listener) {
        invalidationListeners.put(routeHandle, listener);
    }

    @Override
    public final void removeRouteInvalidationListener(final long routeHandle) {
        invalidationListeners.remove(routeHandle);
    }

    /**
     * Peer callback that reports the construction handle assigned to request reqId.
     */
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void RouteConstruction(final int reqId, final long constructionHandle) {
        if (Log.entryEnabled) {
            new StringBuilder("RouteConstruction reqId: ").append(reqId).append(" ch: ").append(constructionHandle);
        }

        if (Log.infoEnabled) {
            new StringBuilder("RouteConstruction(").append(reqId).append(",").append(constructionHandle).append(")");
        }

        synchronized (history) {
            // Chooses a path by state. In normal operation the waiting listener is notified. With
            // no restore listener only the handle is recorded, so a later addRestoreListener can
            // replay it. While unrolling with a restore listener set, both happen.
            if (history.isUnrolling() || restoreListener == null) {
                // restoring or without a restore listener: a present restore listener is notified at once,
                // and the handle is kept in the history.
                if (restoreListener != null) {
                    notifyRoutePlanConstruction(reqId, constructionHandle);
                }
                // construct keeps any routes already recorded for this handle, so a repeated
                // construction callback does not lose them.
                history.construct(constructionHandle);

            } else {
                notifyRoutePlanConstruction(reqId, constructionHandle);
            }
        }
    }

    /**
     * Asks the peer to destroy the plan, skipping construction handles below zero without a peer
     * call. Listener entries for the plan stay in place; in the code here,
     * constructionListenersByPlan is cleared only by the Invalidate callback.
     */
    @Override
    @SuppressWarnings("NM_CONFUSING")
    public final void destroyRoutePlan(final SigRoutePlan routePlan) {
        long handle = routePlan.getConstructionHandle();
        if (handle >= 0) {
            if (Log.infoEnabled) {
                new StringBuilder("DestructRoute(").append(handle).append(")");
            }
            try {
                // lock, peer and hasPeer come from ReflectionInterface. Without a peer the call
                // does nothing and nothing is thrown.
                synchronized (lock) {
                    if (hasPeer()) {
                        peer.DestructRoute(handle);
                    }
                }
            } catch (ReflectionException e) {
                // Reflection failures reach callers as the task-kit TaskException, with the
                // original as its cause.
                throw new TaskException(e);
            }
        }
    }

    /**
     * Only -1 is skipped; every other value, including other negative ones, is sent to the peer.
     */
    @Override
    public final void removeRoute(final long routeHandle) {
        if (routeHandle != -1L) {
            if (Log.infoEnabled) {
                new StringBuilder("RemoveRoute(").append(routeHandle).append(")");
            }
            try {
                synchronized (lock) {
                    if (hasPeer()) {
                        peer.RemoveRouteHandle(routeHandle);
                    }
                }
            } catch (ReflectionException e) {
                throw new TaskException(e);
            }
        }
    }

    /**
     * Peer callback reporting that a construction handle is no longer valid.
     */
    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void Invalidate(final long constructionHandle) {
        if (Log.infoEnabled) {
            new StringBuilder("Invalidate(").append(constructionHandle).append(")");
        }

        synchronized (history) {
            // Without a restore listener the plan and all its recorded routes leave the history,
            // so a later replay does not announce a plan that is already gone.
            if (history.isUnrolling() || restoreListener == null) {
                if (Log.debugEnabled) {
                    new StringBuilder("mHistory.isUnrolling() = ").append(history.isUnrolling());
                    new StringBuilder("mRestoreListener = ").append(restoreListener);
                }
                history.invalidate(constructionHandle);

            } else {
                // Uses remove rather than get, so a second Invalidate for the same handle only
                // reaches the error branch and the listener hears of the destruction once.
                final RoutePlanningInternals$RoutePlanConstructionListener listener = constructionListenersByPlan.remove(constructionHandle);

                if (listener == null) {
                    if (Log.errorEnabled) {
                        new StringBuilder("notifyItineraryDestruction(").append(constructionHandle).append(") without plan");
                    }
                } else {
                    listener.onRoutePlanDestruction(constructionHandle);
                }
            }

        }
    }

    /**
     * Peer callback listing route handles that have become invalid.
     */
    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void InvalidateRouteHandle(final long[] routeHandles) {
        // Null and empty arrays return at once; the log line below reads element 0 and depends on
        // this check.
        if ((routeHandles == null) || (routeHandles.length == 0)) {
            return;
        }

        if (Log.infoEnabled) {
            new StringBuilder("InvalidateRouteHandle(").append(routeHandles[0]).append(")");
        }

        synchronized (history) {
            if (history.isUnrolling() || restoreListener == null) {
                // Each handle is searched across all recorded plans and removed from the first
                // plan that holds it; handles that were never recorded change nothing.
                for (final long handle : routeHandles) {
                    history.removeRoute(handle);
                }

            } else {
                // Live path: the invalidation listener of each route fires once and is
                // unregistered.
                notifyInvalidRoutes(routeHandles);
            }
        }
    }

    /**
     * Progress callbacks are never recorded, so they are lost while no restore listener is set;
     * only plan constructions and routes are replayed.
     */
    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void PlanningStarted(final long constructionHandle, final int routeHandle, final short routeType) {
        if (Log.infoEnabled) {
            new StringBuilder("PlanningStarted(").append(constructionHandle).append(",").append(routeHandle).append(",")
                    .append(routeType).append(")");
        }

        if (Prof.timingEnabled) {
            // The KPI marker is written before the lock is taken, so it is recorded even when the
            // event itself is ignored.
            Prof.timestamp(TAG, "KPI:taskKit:routePlanStart");
        }

        synchronized (history) {
            if (history.isUnrolling() || restoreListener == null) {
                // ignored while restoring or without a restore listener

            } else {
                // The short wire code becomes a RouteType as routeTypeOf describes, and this is
                // done only when a listener may receive it.
                final Route.RouteType type = routeTypeOf(routeType);
                final RoutePlanningInternals$RoutePlanningListener listener = planningListeners.get(constructionHandle);

                if (listener == null) {
                    if (Log.errorEnabled) {
                        new StringBuilder("notifyRoutePlanningStarted(").append(constructionHandle).append(",")
                                .append(routeHandle).append(",").append(type).append(") without plan");
                    }
                } else {
                    listener.onRoutePlanningStarted(routeHandle, type);
                }
            }

        }
    }

    /**
     * Uses the same gating as PlanningStarted: the event is dropped while unrolling or while no
     * restore listener is set.
     */
    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void PlanningFinished(final long constructionHandle, final int routeHandle) {
        if (Log.infoEnabled) {
            new StringBuilder("PlanningFinished(").append(constructionHandle).append(", ").append(routeHandle).append(")");
        }

        synchronized (history) {
            if (history.isUnrolling() || restoreListener == null) {
                // ignored while restoring or without a restore listener

            } else {
                final RoutePlanningInternals$RoutePlanningListener listener = planningListeners.get(constructionHandle);

                if (listener == null) {
                    if (Log.errorEnabled) {
                        new StringBuilder("notifyRoutePlanningFinished(").append(constructionHandle).append(", ")
                                .append(routeHandle).append(") without plan");
                    }
                } else {
                    listener.onRoutePlanningFinished(routeHandle);
                }
            }

        }
    }

    /**
     * Same gating as the other Planning* callbacks; percentage is passed on unchanged.
     */
    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void PlanningProgress(final long constructionHandle, final int routeHandle, final short percentage) {
        if (Log.entryEnabled) {
            new StringBuilder("PlanningProgress: ch: ").append(constructionHandle).append(" pid: ").append(routeHandle)
                    .append("%: ").append(percentage);
        }

        if (Log.infoEnabled) {
            new StringBuilder("PlanningProgress(").append(constructionHandle).append(",").append(routeHandle).append(",")
                    .append(percentage).append(")");
        }

        // The test percentage > 99 means the marker is taken at 100 or above, and it is taken
        // before the gating below.
        if (Prof.timingEnabled && percentage > 99) {
            Prof.timestamp(TAG, "KPI:taskKit:routePlanningProgressMax");
        }

        synchronized (history) {
            if (history.isUnrolling() || restoreListener == null) {
                // ignored while restoring or without a restore listener

            } else {
                final RoutePlanningInternals$RoutePlanningListener listener = planningListeners.get(constructionHandle);

                if (listener == null) {
                    if (Log.errorEnabled) {
                        new StringBuilder("notifyRoutePlanningProgress(").append(constructionHandle).append(",")
                                .append(routeHandle).append(") without plan");
                    }
                } else {
                    listener.onRoutePlanningProgress(routeHandle, percentage);
                }
            }

        }
    }

    /**
     * Maps the peer's route type code: 1 gives PROPOSED, 2 gives REPLAN, and any other value, such
     * as 0 or 5, also gives PROPOSED.
     */
    private static Route.RouteType routeTypeOf(final short routeType) {
        Route.RouteType result = Route.RouteType.PROPOSED;
        switch (routeType) {
            case 1:
                result = Route.RouteType.PROPOSED;
                break;
            case 2:
                result = Route.RouteType.REPLAN;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Peer callback that carries a finished route for a plan; fullRouteChannelHandle may be null.
     */
    @Override
    @SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public final void Route(final long constructionHandle, final int routeHandle, final Long fullRouteChannelHandle,
            final short routeType) {
        final Route.RouteType type = routeTypeOf(routeType);

        if (Log.entryEnabled) {
            new StringBuilder("Route ch: ").append(constructionHandle).append(" pid: ").append(routeHandle).append(" rh: ")
                    .append(fullRouteChannelHandle != null ? fullRouteChannelHandle : "NULL").append(" rt: ")
                    .append(type).append(")");
        }

        if (Log.infoEnabled) {
            new StringBuilder("Route(").append(constructionHandle).append(",").append(routeHandle).append(",")
                    .append(fullRouteChannelHandle != null ? fullRouteChannelHandle : "NULL").append(",")
                    .append(type).append(")");
        }

        synchronized (history) {
            // Without a restore listener the route is stored. addRoute ignores a null handle,
            // creates the plan entry if it is missing, and on a REPLAN clears the plan's earlier
            // routes. Example: PROPOSED 10, PROPOSED 11, then REPLAN 12 for plan 5 leaves only 12
            // recorded, so a replay sends only the replan.
            if (history.isUnrolling() || restoreListener == null) {
                // restoring or without a restore listener: a present restore listener is notified at once,
                // otherwise the route is kept in the history.
                if (restoreListener != null) {
                    // During an unroll with a listener present the route is delivered at once and
                    // not recorded, because the history is cleared when the unroll ends.
                    notifyRoute(constructionHandle, fullRouteChannelHandle, type);

                } else {
                    history.addRoute(constructionHandle, fullRouteChannelHandle, type);
                }

            } else {
                notifyRoute(constructionHandle, fullRouteChannelHandle, type);
            }

        }
    }

    /**
     * One proposal listener per construction handle; handle 0 also serves as the fallback for
     * plans without their own listener, see notifyRoute.
     */
    @Override
    public final void addRouteProposalListener(final long constructionHandle, final RoutePlanningInternals$RouteProposalListener listener) {
        proposalListeners.put(constructionHandle, listener);
    }

    @Override
    public final void removeRouteProposalListener(final long constructionHandle) {
        proposalListeners.remove(constructionHandle);
    }

    /**
     * The Planning* callbacks look up planning listeners by construction handle, with no fallback
     * entry.
     */
    @Override
    public final void addRoutePlanningListener(final long constructionHandle, final RoutePlanningInternals$RoutePlanningListener listener) {
        planningListeners.put(constructionHandle, listener);
    }

    @Override
    public final void removeRoutePlanningListener(final long constructionHandle) {
        planningListeners.remove(constructionHandle);
    }

    /**
     * Setting the listener and unrolling under the history monitor makes peer callbacks on other
     * threads wait until the replay has ended and the history is cleared; after that they see
     * restoreListener set and take the live path. A null listener is stored, but unRoll does
     * nothing for it, so the history is kept and recording goes on.
     */
    @Override
    public final void addRestoreListener(final RoutePlanningInternals$RestoreListener listener) {
        synchronized (history) {
            restoreListener = listener;
            history.unRoll(restoreListener);
        }
    }

    /**
     * The argument is not compared: any call drops the current listener and discards the recorded
     * history, so later events are recorded from an empty start.
     */
    @Override
    public final void removeRestoreListener(final RoutePlanningInternals$RestoreListener listener) {
        synchronized (history) {
            restoreListener = null;
            history.clear();
        }
    }

    /**
     * Turns SigRouteCriteria into the key and value list that the peer takes in ConstructRoute.
     * Entries are appended in a fixed order that the returned array keeps. Some keys can appear
     * twice, such as 28, which comes from both FASTEST_ON_NETWORK and the personal network flag.
     */
    public final iRouteCommonTypes$TiRoutePlanningCriterion[] constructPlanningCriteria(final SigRouteCriteria criteria) {
        final List<iRouteCommonTypes$TiRoutePlanningCriterion> criteriaList = new ArrayList<iRouteCommonTypes$TiRoutePlanningCriterion>();
        // Key 2 is always the first entry: 1 when usingIQRoutes is true, otherwise 0.
        criteriaList
                .add(new iRouteCommonTypes$TiRoutePlanningCriterion(2,
                        iRouteCommonTypes$TiRoutePlanningCriterionValue
                                .EiRoutePlanningCriterionTypeInt32(criteria.usingIQRoutes() ? 1 : 0)));

        // Key 20 is sent only for the two explicit traffic settings, 1 for always and 2 for never;
        // otherwise the key is left out entirely.
        if (criteria.considerTrafficAlways()) {
            criteriaList.add(
                    new iRouteCommonTypes$TiRoutePlanningCriterion(
                            20,
                            iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(1)));
        } else if (criteria.considerTrafficNever()) {
            criteriaList.add(
                    new iRouteCommonTypes$TiRoutePlanningCriterion(
                            20,
                            iRouteCommonTypes$TiRoutePlanningCriterionValue
                                    .EiRoutePlanningCriterionTypeInt32(2)));
        }

        // Every route type except BICYCLE_ROUTE and WALKING_ROUTE adds one key 1 entry; types not
        // listed take the default, value 0.
        switch (criteria.getRouteType()) {
            case BICYCLE_ROUTE:
            case WALKING_ROUTE:
                if (Log.debugEnabled) {
                    new StringBuilder("Route type is ").append(criteria.getRouteType().toString())
                            .append("the planning keys are not there anymore in iRoutePlanning");
                }
                break;
            case SHORTEST:
            case SHORTEST_TRUCK_ROUTE:
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                1,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(1)));
                break;
            // Same key 1 value as SHORTEST, plus key 21 with the fixed value 60.
            case SHORT_TRUCK_ROUTE:
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                1,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(1)));
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                21,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(60)));
                break;
            // Same key 1 value as the default, plus key 28 set to 1.
            case FASTEST_ON_NETWORK:
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                1,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(0)));
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                28,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(1)));
                break;
            case WINDING:
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                1,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(3)));
                // Windiness levels map to key 30 values 0, 1 and 2; any other level adds no key 30
                // entry.
                switch (criteria.getWindinessLevel()) {
                    case MINIMUM:
                        criteriaList.add(
                                new iRouteCommonTypes$TiRoutePlanningCriterion(
                                        30,
                                        iRouteCommonTypes$TiRoutePlanningCriterionValue
                                                .EiRoutePlanningCriterionTypeInt32(0)));
                        break;
                    case MEDIUM:
                        criteriaList.add(
                                new iRouteCommonTypes$TiRoutePlanningCriterion(
                                        30,
                                        iRouteCommonTypes$TiRoutePlanningCriterionValue
                                                .EiRoutePlanningCriterionTypeInt32(1)));
                        break;
                    case MAXIMUM:
                        criteriaList.add(
                                new iRouteCommonTypes$TiRoutePlanningCriterion(
                                        30,
                                        iRouteCommonTypes$TiRoutePlanningCriterionValue
                                                .EiRoutePlanningCriterionTypeInt32(2)));
                        break;
                    default:
                        break;
                }

                RoutePlan.Criteria.HillinessLevel hillinessLevel = criteria.getHillinessLevel();
                // A missing hilliness level counts as IGNORE, so WINDING always sends key 32, with
                // value 0 in that case.
                if (hillinessLevel == null) {
                    hillinessLevel = RoutePlan.Criteria.HillinessLevel.IGNORE;
                }

                switch (hillinessLevel) {
                    case IGNORE:
                        criteriaList.add(
                                new iRouteCommonTypes$TiRoutePlanningCriterion(
                                        32,
                                        iRouteCommonTypes$TiRoutePlanningCriterionValue
                                                .EiRoutePlanningCriterionTypeInt32(0)));
                        break;
                    case PREFER:
                        criteriaList.add(
                                new iRouteCommonTypes$TiRoutePlanningCriterion(
                                        32,
                                        iRouteCommonTypes$TiRoutePlanningCriterionValue
                                                .EiRoutePlanningCriterionTypeInt32(1)));
                        break;
                    case AVOID:
                        criteriaList.add(
                                new iRouteCommonTypes$TiRoutePlanningCriterion(
                                        32,
                                        iRouteCommonTypes$TiRoutePlanningCriterionValue
                                                .EiRoutePlanningCriterionTypeInt32(2)));
                        break;
                    default:
                        break;
                }
                break;
            // Key 1 values used in this switch: 0 for the default and FASTEST_ON_NETWORK, 1 for
            // the shortest and truck types, 2 here, and 3 for WINDING.
            case MOST_ECONOMICAL:
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                1,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(2)));
                break;
            default:
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                1,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(0)));
                break;
        }

        final long alternativeRouteHandle = criteria.getRouteHandle();

        SigRouteCriteria$AlternativeCriteriaType alternativeCriteria = criteria.getAlternativeCriteriaType();

        // Alternatives need both a route handle other than -1 and a type other than NONE. If
        // either is missing, no key 4 to 7 entries are sent. The handle always goes under key 5 as
        // an unsigned 32-bit value.
        if (alternativeRouteHandle != -1L && alternativeCriteria != SigRouteCriteria$AlternativeCriteriaType.NONE) {
            switch (criteria.getAlternativeCriteriaType()) {
                // Route-based alternatives send only key 4 with value 1 and the handle.
                case ROUTE_BASED:
                    criteriaList.add(
                            new iRouteCommonTypes$TiRoutePlanningCriterion(
                                    4,
                                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                                            .EiRoutePlanningCriterionTypeInt32(1)));
                    criteriaList.add(
                            new iRouteCommonTypes$TiRoutePlanningCriterion(
                                    5,
                                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                                            .EiRoutePlanningCriterionTypeUnsignedInt32(alternativeRouteHandle)));
                    break;
                // Key 4 is 3 here, and the start offset (key 6) and avoid distance (key 7) follow
                // the handle.
                case DISTANCE_BASED:
                    criteriaList.add(
                            new iRouteCommonTypes$TiRoutePlanningCriterion(
                                    4,
                                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                                            .EiRoutePlanningCriterionTypeInt32(3)));
                    criteriaList.add(
                            new iRouteCommonTypes$TiRoutePlanningCriterion(
                                    5,
                                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                                            .EiRoutePlanningCriterionTypeUnsignedInt32(alternativeRouteHandle)));
                    criteriaList.add(
                            new iRouteCommonTypes$TiRoutePlanningCriterion(
                                    6,
                                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                                            .EiRoutePlanningCriterionTypeInt32(criteria.getStartOffset())));
                    criteriaList.add(
                            new iRouteCommonTypes$TiRoutePlanningCriterion(
                                    7,
                                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                                            .EiRoutePlanningCriterionTypeInt32(criteria.getAvoidDistance())));
                    break;
                // Like DISTANCE_BASED but with key 4 set to 2 and no start offset under key 6.
                case FIRST_TURNING:
                    criteriaList.add(
                            new iRouteCommonTypes$TiRoutePlanningCriterion(
                                    4,
                                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                                            .EiRoutePlanningCriterionTypeInt32(2)));
                    criteriaList.add(
                            new iRouteCommonTypes$TiRoutePlanningCriterion(
                                    5,
                                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                                            .EiRoutePlanningCriterionTypeUnsignedInt32(alternativeRouteHandle)));
                    criteriaList.add(
                            new iRouteCommonTypes$TiRoutePlanningCriterion(
                                    7,
                                    iRouteCommonTypes$TiRoutePlanningCriterionValue
                                            .EiRoutePlanningCriterionTypeInt32(criteria.getAvoidDistance())));
                    break;
                default:
                    break;
            }
        }

        final SigTrackDetails trackDetails = criteria.getTrackDetails();

        // Key 25 is sent only when track details exist, carrying their track id.
        if (trackDetails != null) {
            criteriaList.add(
                    new iRouteCommonTypes$TiRoutePlanningCriterion(
                            25,
                            iRouteCommonTypes$TiRoutePlanningCriterionValue
                                    .EiRoutePlanningCriterionTypeInt32(trackDetails.getTrackId())));
        }

        // Each of these flags adds its key only when it is set; an unset flag sends no entry
        // rather than a 0 value.
        if (criteria.getInDriveAlternatives()) {
            criteriaList
                    .add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                            29,
                            iRouteCommonTypes$TiRoutePlanningCriterionValue
                                    .EiRoutePlanningCriterionTypeInt32(1)));
        }

        if (criteria.useOnlySoftWaypoints()) {
            criteriaList.add(
                    new iRouteCommonTypes$TiRoutePlanningCriterion(
                            42,
                            iRouteCommonTypes$TiRoutePlanningCriterionValue
                                    .EiRoutePlanningCriterionTypeInt32(23)));
        }

        if (criteria.disallowReuseOfLegs()) {
            criteriaList
                    .add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                            31,
                            iRouteCommonTypes$TiRoutePlanningCriterionValue
                                    .EiRoutePlanningCriterionTypeInt32(1)));
        }

        if (criteria.usingPersonalNetworkForRouting()) {
            criteriaList.add(
                    new iRouteCommonTypes$TiRoutePlanningCriterion(
                            28,
                            iRouteCommonTypes$TiRoutePlanningCriterionValue
                                    .EiRoutePlanningCriterionTypeInt32(1)));
        }

        // HYBRID sends key 43 with value 23, ONLINE_ONLY sends 24, and other modes send nothing.
        switch (criteria.getOnlineRoutingMode()) {
            case HYBRID:
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                43,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(23)));
                break;
            case ONLINE_ONLY:
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                43,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(24)));
                break;
            default:
                // do nothing
                break;
        }

        // Key 33 is always sent, carrying the vehicle profile id as an unsigned 32-bit value.
        criteriaList.add(
                new iRouteCommonTypes$TiRoutePlanningCriterion(
                        33,
                        iRouteCommonTypes$TiRoutePlanningCriterionValue
                                .EiRoutePlanningCriterionTypeUnsignedInt32(criteria.getVehicleProfileId())));

        final EnumSet<Road.RoadType> avoids = criteria.getAvoids();
        // Either of these flags makes both the avoid block and the forbid block below run, even
        // with empty road sets, because each level can land in either mask.
        final boolean hasAvoidTunnel = (criteria.getAvoidTunnelLevel() != RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED);
        final boolean hasAvoidBorderCrossings = (criteria.getAvoidBorderCrossingLevel() != RoutePlan$Criteria$AvoidCriteriaLevel.DISABLED);

        // Bits are added; each road type adds its bit at most once because an EnumSet holds no
        // duplicates. Example: avoids {FERRY, TOLL} with tunnel level AVOID gives 0x8 + 0x2 + 0x40
        // = 0x4A (74). With empty avoids and tunnel level FORBID the block still runs and sends
        // key 8 with 0.
        if (!avoids.isEmpty() || hasAvoidTunnel || hasAvoidBorderCrossings) {
            int avoidsBitMask = 0;

            // For AVOID_MOTORWAYS the freeway bit goes into the forbid mask below, so it is kept
            // out of the avoid mask.
            if (avoids.contains(Road.RoadType.FREEWAY) && criteria.getRouteType() != RoutePlan.Criteria.RouteType.AVOID_MOTORWAYS) {
                avoidsBitMask += 0x1;
            }
            if (avoids.contains(Road.RoadType.FERRY)) {
                avoidsBitMask += 0x8;
            }
            if (avoids.contains(Road.RoadType.HOV)) {
                avoidsBitMask += 0x10;
            }
            if (avoids.contains(Road.RoadType.TOLL)) {
                avoidsBitMask += 0x2;
            }
            if (avoids.contains(Road.RoadType.UNPAVED)) {
                avoidsBitMask += 0x4;
            }

            if (criteria.getAvoidTunnelLevel() == RoutePlan$Criteria$AvoidCriteriaLevel.AVOID) {
                avoidsBitMask += 0x40;
            }

            if (criteria.getAvoidBorderCrossingLevel() == RoutePlan$Criteria$AvoidCriteriaLevel.AVOID) {
                avoidsBitMask += 0x80;
            }

            criteriaList.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    8, iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeInt32(avoidsBitMask)));
        }

        final EnumSet<Road.RoadType> forbids = criteria.getForbids();

        // AVOID_MOTORWAYS forbids freeways: FREEWAY is added to the set from getForbids, so for
        // this type the set is never empty and the block below always runs.
        if (criteria.getRouteType() == RoutePlan.Criteria.RouteType.AVOID_MOTORWAYS
                && !forbids.contains(Road.RoadType.FREEWAY)) {
            forbids.add(Road.RoadType.FREEWAY);
        }

        // Uses the same bit layout as the avoid mask, with the FORBID tunnel and border levels,
        // and is sent under key 22. Example: AVOID_MOTORWAYS with forbids {TOLL} gives 0x1 + 0x2 =
        // 3.
        if (!forbids.isEmpty() || hasAvoidTunnel || hasAvoidBorderCrossings) {
            int forbidsBitMask = 0;

            if (forbids.contains(Road.RoadType.FREEWAY)) {
                forbidsBitMask += 0x1;
            }
            if (forbids.contains(Road.RoadType.FERRY)) {
                forbidsBitMask += 0x8;
            }
            if (forbids.contains(Road.RoadType.HOV)) {
                forbidsBitMask += 0x10;
            }
            if (forbids.contains(Road.RoadType.TOLL)) {
                forbidsBitMask += 0x2;
            }
            if (forbids.contains(Road.RoadType.UNPAVED)) {
                forbidsBitMask += 0x4;
            }

            if (criteria.getAvoidTunnelLevel() == RoutePlan$Criteria$AvoidCriteriaLevel.FORBID) {
                forbidsBitMask += 0x40;
            }

            if (criteria.getAvoidBorderCrossingLevel() == RoutePlan$Criteria$AvoidCriteriaLevel.FORBID) {
                forbidsBitMask += 0x80;
            }

            criteriaList.add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                    22, iRouteCommonTypes$TiRoutePlanningCriterionValue
                            .EiRoutePlanningCriterionTypeInt32(forbidsBitMask)));
        }

        final int numberOfAlternatives = criteria.getNumberOfAlternatives();
        // The count goes under key 24 only when it is positive, and key 26 then always follows,
        // with 1 or 0 from usingECompass. With a zero or negative count neither key is sent.
        if (numberOfAlternatives > 0) {
            criteriaList.add(
                    new iRouteCommonTypes$TiRoutePlanningCriterion(
                            24,
                            iRouteCommonTypes$TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(criteria.getNumberOfAlternatives())));

            if (criteria.usingECompass()) {
                criteriaList.add(
                        new iRouteCommonTypes$TiRoutePlanningCriterion(
                                26,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(1)));
            } else {
                criteriaList
                        .add(new iRouteCommonTypes$TiRoutePlanningCriterion(
                                26,
                                iRouteCommonTypes$TiRoutePlanningCriterionValue
                                        .EiRoutePlanningCriterionTypeInt32(0)));
            }
        }

        // The copy keeps list order, so the peer receives the criteria in the order they were
        // added above.
        final iRouteCommonTypes$TiRoutePlanningCriterion[] criteriaArray = new iRouteCommonTypes$TiRoutePlanningCriterion[criteriaList
                .size()];
        int i = 0;
        for (final iRouteCommonTypes$TiRoutePlanningCriterion criterion : criteriaList) {
            criteriaArray[i++] = criterion;
        }

        return criteriaArray;
    }

    /**
     * Checks every via location, then the start, then the end. Each must be a SigLocation2, or the
     * cast throws ClassCastException before that location is checked. An empty via list goes
     * straight to the start and end.
     */
    private static void verifyLocations(SigRoutePlan routePlan) {
        List<Location2> viaLocations = routePlan.getViaLocations();
        for (Location2 l : viaLocations) {
            ((SigLocation2) l).verifyLocationIsValid();
        }
        ((SigLocation2) routePlan.getStartLocation()).verifyLocationIsValid();
        ((SigLocation2) routePlan.getEndLocation()).verifyLocationIsValid();
    }

    /**
     * Sends a construction request. The construction handle arrives later through
     * RouteConstruction, which passes it to routePlan acting as the construction listener.
     */
    @Override
    public final void createRoutePlan(final SigRoutePlan routePlan) {
        if (Log.entryEnabled) {
            new StringBuilder("createRoutePlan ").append(routePlan);
        }

        // Validation runs before a request id is taken and before anything is built or sent.
        verifyLocations(routePlan);

        // The id is narrowed to int; it keys the plan in constructionListenersByRequest until
        // RouteConstruction arrives with the same id.
        final int reqId = (int) getNewRequestId();

        final List<Location2> viaLocations = routePlan.getViaLocations();
        // The via handles keep the order of getViaLocations; an empty list gives an empty array.
        final long[] viaLocationHandles = new long[viaLocations.size()];
        int i = 0;
        for (final Location2 loc : viaLocations) {
            viaLocationHandles[i++] = loc.getHandle();
        }

        // The cast requires the plan's criteria to be SigRouteCriteria.
        final iRouteCommonTypes$TiRoutePlanningCriterion[] criteria = constructPlanningCriteria((SigRouteCriteria) routePlan.getCriteria());

        // The debug dump reads each criterion's value with the getter matching its type tag. Tags
        // not listed print unknown, and the two coordinate-pair tags print fixed text instead of
        // the value.
        if (Log.debugEnabled) {
            // describes every criterion sent to the route planner
            try {
                StringBuilder logMsg = new StringBuilder("criteria_sent=");
                int idx = 0;
                for (iRouteCommonTypes$TiRoutePlanningCriterion c : criteria) {
                    if (idx++ > 0) {
                        logMsg.append(",");
                    }
                    logMsg.append("[");
                    logMsg.append("key=").append(c.key).append(",");
                    String type = "type=unknown";
                    String value = ",value=unknown";
                    int tp = c.value.type;

                    // A ReflectionException from any getter leaves both the switch and the loop,
                    // so the whole dump is skipped while the request is still sent.
                    switch (tp) {
                        case 2:
                            type = "type=String";
                            value = ",value=" + c.value.getEiRoutePlanningCriterionTypeString();
                            break;
                        case 3:
                            type = "type=LocationHandle";
                            value = ",value=" + c.value.getEiRoutePlanningCriterionTypeLocationHandle();
                            break;
                        case 4:
                            type = "type=int32";
                            value = ",value=" + c.value.getEiRoutePlanningCriterionTypeInt32();
                            break;
                        case 5:
                            type = "type=uint32";
                            value = ",value=" + c.value.getEiRoutePlanningCriterionTypeUnsignedInt32();
                            break;
                        case 6:
                            type = "type=hyper";
                            value = ",value=" + c.value.getEiRoutePlanningCriterionTypeHyper();
                            break;
                        case 14:
                            type = "type=u_int16";
                            value = ",value=" + c.value.getEiRoutePlanningCriterionTypeUnsignedInt16();
                            break;

                        case 10:
                            type = "type=boolean";
                            value = ",value=" + c.value.getEiRoutePlanningCriterionTypeBoolean();
                            break;
                        case 7:
                            type = "type=int32[]";
                            value = ",value=" + Arrays
                                    .toString(c.value.getEiRoutePlanningCriterionTypeArrayInt32());
                            break;
                        case 8:
                            type = "type=u_int32[]";
                            value = ",value=" + Arrays.toString(
                                    c.value.getEiRoutePlanningCriterionTypeArrayUnsignedInt32());
                            break;
                        case 9:
                            type = "type=hyper[]";
                            value = ",value=" + Arrays
                                    .toString(c.value.getEiRoutePlanningCriterionTypeArrayHyper());
                            break;
                        case 15:
                            type = "type=String[]";
                            value = ",value=" + Arrays.toString(
                                    c.value.getEiRoutePlanningCriterionTypeArrayString());
                            break;

                        case 16:
                            type = "type=coordinatePair[]";
                            value = ",value=not_doing";
                            break;

                        case 11:
                            type = "type=coordinatePair";
                            value = ",value=not_going_do";
                            break;

                        case 13:
                            type = "type=u_int8";
                            value = ",value=" + (int) c.value.getEiRoutePlanningCriterionTypeUnsignedInt8();
                            break;
                        case 1:
                            type = "type=nil";
                            value = ",value=nil";
                            break;
                        case 17:
                            type = "type=vehicleProfileHandle";
                            value = ",value=" + c.value.getEiRoutePlanningCriterionTypeVehicleProfileHandle();
                            break;
                        default:
                            break;
                    }
                    logMsg.append(type);
                    logMsg.append(value);
                    logMsg.append("]");
                }

                new StringBuilder("JQD:").append(logMsg.toString());
            } catch (ReflectionException e) {
                // ignore
            }
        }

        if (Log.infoEnabled) {
            new StringBuilder("plan(").append(reqId).append(",").append(routePlan).append(")");
            new StringBuilder("ConstructRoute(").append(reqId).append(")");
        }

        try {
            // The start and end handles are read before the lock is taken, so a failing getter
            // never runs while the lock is held.
            final long startLocationHandle = routePlan.getStartLocation().getHandle();
            final long endLocationHandle = routePlan.getEndLocation().getHandle();

            synchronized (lock) {
                if (hasPeer()) {
                    // The plan is registered before ConstructRoute, so the RouteConstruction
                    // callback can find it even if it arrives before ConstructRoute returns.
                    // Without a peer, neither step happens and the method returns without error.
                    constructionListenersByRequest.put(reqId, routePlan);
                    peer.ConstructRoute(reqId, startLocationHandle, viaLocationHandles, endLocationHandle, criteria);
                }
            }

        } catch (ReflectionException e) {
            // ReflectionException from the handle getters or from ConstructRoute is wrapped the
            // same way as in the other peer calls.
            throw new TaskException(e);
        }
    }
}
