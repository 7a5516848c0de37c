/*
 * Connects driving context consumers to the peer's driving context interface. The periodic query
 * set (position, safety info and ADAS segments) starts when the first state is added, and all
 * pending queries close when the last state is released. The freeway exit query starts with its
 * first listener and closes with its last. Sent queries stay in pendingQueries so that Result and
 * ResultSet callbacks can find them by request id. The toX helpers translate peer integer codes
 * into LocationBase enums.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals;
import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals$DrivingContextFreewayExitListener;
import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals$DrivingContextState;
import com.obsatro.navui.sigtaskkit.internals.DrivingContextInfoInternals$DrivingContextWarningLookaheadListener;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemaleProxy;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.route.LocationBase;

/**
 * Implements our side of iDrivingContextInfo{Female, Male} API.
 *
 */
public class DrivingContextInfoHandler
        extends ReflectionInterface<iDrivingContextInfoFemale>
        implements DrivingContextInfoInternals, iDrivingContextInfoMale {

    /**
     * Separator for road numbers
     */
    static final Character PATH_SEPARATOR = '/';

    /**
     * Period of the query set refresh; LONG_PERIOD_MS is five times this, 5000 ms.
     */
    final static Long SHORT_PERIOD_MS = 1000L;

    final static Long LONG_PERIOD_MS = SHORT_PERIOD_MS * 5;

    /**
     * Queries registered with the peer; the id assigned in execute is what Result and ResultSet
     * search for. Guarded by its own monitor, since the callbacks use it without taking lock.
     */
    private final List<DrivingContextInfoHandler$DrivingContextQueryBase> pendingQueries = new ArrayList<DrivingContextInfoHandler$DrivingContextQueryBase>();

    /**
     * This set contains the states that are listening to driving context info.
     */
    final Set<DrivingContextInfoInternals$DrivingContextState> states = new CopyOnWriteArraySet<DrivingContextInfoInternals$DrivingContextState>();

    private final DrivingContextInfoHandler$DrivingContextSafetyInfoQuery safetyInfoQuery;

    private final DrivingContextInfoHandler$DrivingContextAdasSegmentsQuery adasSegmentsQuery;

    private final DrivingContextInfoHandler$FreewayExitQuery freewayExitQuery;

    /* Queries started when the first driving context state is added */
    private final DrivingContextInfoHandler$DrivingContextQueryBase[] periodicQueries;

    /**
     * Maps realtime position type 1 to GNSS and 2 to SENSOR. Any other value, including 0, gives
     * NO_POSITION.
     */
    static LocationBase.Accuracy toAccuracy(int value) {
        LocationBase.Accuracy accuracy = LocationBase.Accuracy.NO_POSITION;
        switch (value) {
            case 1:
                accuracy = LocationBase.Accuracy.GNSS;
                break;
            case 2:
                accuracy = LocationBase.Accuracy.SENSOR;
                break;
            default:
                break;
        }
        return accuracy;
    }

    /**
     * Maps 0, 1 and 2 to REALTIME, STATIC and SIMULATION. Anything else, such as the 3 set for
     * missing coordinates, gives NO_POSITION.
     */
    static LocationBase.PositionType toPositionType(int value) {
        LocationBase.PositionType positionType = LocationBase.PositionType.NO_POSITION;
        switch (value) {
            case 0:
                positionType = LocationBase.PositionType.REALTIME;
                break;
            case 1:
                positionType = LocationBase.PositionType.STATIC;
                break;
            case 2:
                positionType = LocationBase.PositionType.SIMULATION;
                break;
            default:
                break;
        }
        return positionType;
    }

    /**
     * Maps 0, 1 and 2 to turn-by-turn navigation, route planning and display capability. Other
     * values give NO_POSITION.
     */
    static LocationBase.AbleToNavigate toAbleToNavigate(int value) {
        LocationBase.AbleToNavigate ableToNavigate = LocationBase.AbleToNavigate.NO_POSITION;
        switch (value) {
            case 0:
                ableToNavigate = LocationBase.AbleToNavigate.TURN_BY_TURN_NAVIGATION_POSSIBLE;
                break;
            case 1:
                ableToNavigate = LocationBase.AbleToNavigate.PLAN_A_ROUTE_POSSIBLE;
                break;
            case 2:
                ableToNavigate = LocationBase.AbleToNavigate.DISPLAY_POSSIBLE;
                break;
            default:
                break;
        }
        return ableToNavigate;
    }

    /**
     * @param reflectionFramework Reflection framework instance
     */
    public DrivingContextInfoHandler(ReflectionFramework reflectionFramework) {
        super(reflectionFramework, ReflectionInterface$PeerType.EMale, 139, iDrivingContextInfoFemale.class, iDrivingContextInfoFemaleProxy.class);

        // The safety and ADAS queries are kept as fields so that listeners can be attached to them
        // directly. They are executed only as members of the query set.
        this.safetyInfoQuery = new DrivingContextInfoHandler$DrivingContextSafetyInfoQuery();
        this.adasSegmentsQuery = new DrivingContextInfoHandler$DrivingContextAdasSegmentsQuery(DrivingContextInfoHandler.this);
        this.freewayExitQuery = new DrivingContextInfoHandler$FreewayExitQuery();
        // A single query set with a 1000 ms period. The position query gets this handler so it can
        // reach the states.
        this.periodicQueries = new DrivingContextInfoHandler$DrivingContextQueryBase[] {new DrivingContextInfoHandler$DrivingContextQuerySet(new DrivingContextInfoHandler$PositionShortPeriodQuery(this), safetyInfoQuery, adasSegmentsQuery, SHORT_PERIOD_MS)};
    } //public DrivingContextInfoHandler(ReflectionFramework reflectionFramework) {

    /**
     * Returns the interface requirement to use when declaring dependencies in tasks.
     *
     * @return Interface details
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        // Uses the same interface number passed to the superclass constructor, with 0 as the
        // second argument.
        return (new TaskDependencies$InterfaceDetails(139, 0));
    } //public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {

    /**
     * Registers the query in pendingQueries before sending, so a reply arriving during execute can
     * already be matched. If execute throws, the finally block removes the query again and the
     * exception propagates. Without a peer, nothing is registered or sent and queryId keeps its
     * value.
     */
    private void executeQuery(DrivingContextInfoHandler$DrivingContextQueryBase query)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        synchronized (lock) {
            if (this.hasPeer()) {
                synchronized (pendingQueries) {
                    pendingQueries.add(query);
                }
                boolean sent = false;
                try {
                    // getNewRequestId's long result is narrowed to the int id the peer interface
                    // uses.
                    query.execute(this.peer, (int) getNewRequestId());
                    sent = true;
                } finally {
                    if (!sent) {
                        synchronized (pendingQueries) {
                            pendingQueries.remove(query);
                        }
                    }
                }
            }
        }
    } //private void executeQuery(DrivingContextQueryBase query) throws ...

    @Override
    public void addDrivingContextState(DrivingContextInfoInternals$DrivingContextState state, SystemTimeProvider timeProvider) {
        if (Log.ENTRY) {
            new StringBuilder("addDrivingContextState + ").append(state);
        }
        synchronized (lock) {
            // Only the transition from no states to one state starts the periodic queries; later
            // states share them.
            boolean adding = states.isEmpty();
            states.add(state);

            if (adding) {
                try {
                    executeQueries(timeProvider);
                } catch (ReflectionException reflectionException) {
                    // The state just added is removed again, so a later add starts the queries
                    // afresh. The reflection error is rethrown unchecked as TaskException.
                    states.remove(state);
                    throw new TaskException(reflectionException);
                }
            }
        }
    } //public void addDrivingContextState(DrivingContextState state, SystemTimeProvider timeProvider) {

    private void executeQueries(SystemTimeProvider timeProvider)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // Only query sets get the time provider. It is set before execute, so the position query
        // has it when results start arriving.
        for (DrivingContextInfoHandler$DrivingContextQueryBase periodicQuery : periodicQueries) {
            if (periodicQuery instanceof DrivingContextInfoHandler$DrivingContextQuerySet) {
                final DrivingContextInfoHandler$DrivingContextQuerySet querySet = (DrivingContextInfoHandler$DrivingContextQuerySet) periodicQuery;
                querySet.setSystemTimeProvider(timeProvider);
            }
            executeQuery(periodicQuery);
        }
    } //private void executeQueries(SystemTimeProvider timeProvider) throws ReflectionBadParameterException, ReflectionChannelFailureException,...

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void Result(int queryId, short status, iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] results)
            throws ReflectionBadParameterException {
        // Status 0 delivers rows to the pending query with this id. Status 1 is only noted and
        // other statuses only logged, and in both cases the query stays registered.
        if (status == 0) {
            synchronized (pendingQueries) {
                for (DrivingContextInfoHandler$DrivingContextQueryBase query : pendingQueries) {
                    if (query.getQueryId() == queryId) {
                        // The search and handleResult run under the pendingQueries monitor, so
                        // release cannot clear the list during delivery.
                        query.handleResult(results);
                        break;
                    }
                }
            }
        } else if (1 == status) {
            // the query was stopped
            if (Log.DEBUG) {
            }
        } else {
            if (Log.ERROR) {
                new StringBuilder("Error returned from iDrivingContextInfoFemale, status: ").append(status).append(" query: ").append(queryId);
            }
        }
    } //public void Result(int queryId, short status, TiDrivingContextInfoAttributeValue[][] results) {

    @Override
    public void release(DrivingContextInfoInternals$DrivingContextState state) {
        // The set is copy-on-write, so this removal happens outside the lock.
        states.remove(state);
        synchronized (lock) { // synchronize to prevent a query from being added at this point
            // Queries stop only when the last state is released. Each pending query, including the
            // freeway exit query, is closed at the peer when one is present. Close errors are
            // swallowed so the remaining queries still close, and the list is cleared either way.
            if (states.isEmpty()) {
                synchronized (pendingQueries) { // synchronize to prevent handling a result at the same time as an Item list change
                    // stop all queries.
                    for (DrivingContextInfoHandler$DrivingContextQueryBase query : pendingQueries) {
                        try {
                            if (this.hasPeer()) {
                                query.closeQuery(this.peer);
                            }
                        } catch (ReflectionException tr) {
                            // ignore exceptions
                        }
                    }
                    pendingQueries.clear();
                }
            }
        }
    } //public void release(DrivingContextState state) {

    /**
     * Linear search returning the first pending query with the id, or null.
     */
    private DrivingContextInfoHandler$DrivingContextQueryBase findQuery(int queryId) {
        DrivingContextInfoHandler$DrivingContextQueryBase query = null;
        synchronized (pendingQueries) { // synchronize to prevent handling a result at the same time as an Item list change
            for (DrivingContextInfoHandler$DrivingContextQueryBase item : pendingQueries) {
                if (item.getQueryId() == queryId) {
                    query = item;
                    break;
                }
            }
        }
        return query;
    } //private DrivingContextQueryBase findQuery(int queryId)

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void ResultSet(int queryId, short status, iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] results)
            throws ReflectionBadParameterException {

        if (status == 0) {
            DrivingContextInfoHandler$DrivingContextQueryBase query = findQuery(queryId);
            // A stale id, for example after release cleared the list, finds nothing, and the
            // results are dropped.
            if (query != null && query instanceof DrivingContextInfoHandler$DrivingContextQuerySet) {
                final DrivingContextInfoHandler$DrivingContextQuerySet querySet = (DrivingContextInfoHandler$DrivingContextQuerySet) query;
                querySet.handleQueryResult(results);
            }

        } else if (1 == status) {
            // the query was stopped
            DrivingContextInfoHandler$DrivingContextQueryBase query = findQuery(queryId);
            // A stopped set is removed from pendingQueries without calling closeQuery, so its
            // queryId keeps the old value.
            if (query != null) {
                synchronized (pendingQueries) {
                    pendingQueries.remove(query);
                }
            }
        } else {
            if (Log.ERROR) {
                new StringBuilder("Error returned from iDrivingContextInfoFemale, status: ").append(status).append(" query: ").append(queryId);
            }
        }
    } //public void ResultSet(int queryId, short status, TiDrivingContextInfoAttributeValue[][][] results)

    @Override
    public void addWarningLookaheadListener(DrivingContextInfoInternals$DrivingContextWarningLookaheadListener safetyLocationListener) {
        // Listeners receive data only while the periodic query set runs, that is, while at least
        // one state is registered.
        safetyInfoQuery.addListener(safetyLocationListener);
    } //public void addWarningLookaheadListener(DrivingContextWarningLookaheadListener safetyLocationListener)

    @Override
    public void removeWarningLookaheadListener(DrivingContextInfoInternals$DrivingContextWarningLookaheadListener safetyLocationListener) {
        safetyInfoQuery.removeListener(safetyLocationListener);
    } //public void removeWarningLookaheadListener(DrivingContextWarningLookaheadListener safetyLocationListener)

    @Override
    public void addDrivingContextFreewayExitListener(DrivingContextInfoInternals$DrivingContextFreewayExitListener drivingContextFreewayExitListener) {
        // An id of -1 means the query is not running, so only the first listener starts it.
        // Without a peer, executeQuery sends nothing and the id stays -1, so the next listener
        // tries again.
        if (freewayExitQuery.getQueryId() == -1) {
            try {
                executeQuery(freewayExitQuery);
            } catch (ReflectionException e) {
                throw new TaskException(e);
            }
        }
        // The listener is added after the query starts, so a failing start throws before the
        // listener is registered.
        freewayExitQuery.addListener(drivingContextFreewayExitListener);
    } //public void addDrivingContextFreewayExitListener(DrivingContextFreewayExitListener drivingContextFreewayExitListener)

    @Override
    public void removeDrivingContextFreewayExitListener(DrivingContextInfoInternals$DrivingContextFreewayExitListener drivingContextFreewayExitListener) {
        freewayExitQuery.removeListener(drivingContextFreewayExitListener);
        // When the last listener leaves, the query is closed and removed from pendingQueries if a
        // peer exists. Close errors surface as TaskException.
        if (!freewayExitQuery.hasListeners()) {
            try {
                if (hasPeer()) {
                    freewayExitQuery.closeQuery(peer);
                    synchronized (pendingQueries) {
                        pendingQueries.remove(freewayExitQuery);
                    }
                }
            } catch (ReflectionException e) {
                throw new TaskException(e);
            }

        }
    } //public void removeDrivingContextFreewayExitListener(DrivingContextFreewayExitListener drivingContextFreewayExitListener)
}
