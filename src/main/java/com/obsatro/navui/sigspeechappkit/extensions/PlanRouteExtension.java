package com.obsatro.navui.sigspeechappkit.extensions;

import android.net.Uri;
import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.AddWayPointAction;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval.AbstractSpeechLocationListener;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.ProposalType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.UpdateType;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask.SpeechLocationListener;
import com.obsatro.navui.util.ArgumentsUtil;
import com.obsatro.navui.util.ArgumentsUtil$Argument;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

import java.util.EnumSet;
import java.util.List;

/**
 * This class intent to perform all the speech asr service plan route tasks - location tasks and route planning tasks.
 */
public class PlanRouteExtension implements Extension {
    /**
     * The route planning task.
     */
    private RoutePlanningTask      routePlanningTask;

    /**
     * The speech location task.
     */
    SpeechLocationTask             speechLocationTask;

    /**
     * The location storage task.
     */
    LocationStorageTask            locationStorageTask;

    /**
     * The current route planning state.
     */
    private RoutePlanningState     planningState = RoutePlanningState.INITIALIZED;

    /**
     * The planning parameters of the current request.
     */
    PlanningParameters             planningParameters;

    /**
     * The Task Context.
     */
    final TaskContext              taskContext;

    /**
     * Track the last result to be returned from this extension.
     */
    Boolean result = Boolean.FALSE;

    /**
     * The condition to block execute() until route planning is completed.
     */
    ConditionVariable              resultCondition;

    /**
     * Used only to create the add way point action.
     */
    private final AppContext       appContext;

    /**
     * The states of the route planning tracked by the extension.
     */
    private enum RoutePlanningState {
        /**
         * States set by the extension as a request moves from PLANNING_REQUESTED through
         * PLANNING_STARTED to success or failure.
         */
        INITIALIZED, PLANNING_REQUESTED, PLANNING_STARTED, WAITING_FOR_RESPONSE, PLANNING_SUCCESSFUL, PLANNING_FAILED
    }

    /**
     * Planning parameters internal class. Modelize all the parameters available to the service.
     *
     */
    private static class PlanningParameters {
        /**
         * Only the fields for the chosen operation are filled; the rest stay null.
         */
        public PlanRouteOperation operation;

        // for location and way point operations
        public Location2          location;

        // for address and city centre operations
        public Long               country;

        public Integer            city;

        // for address operations
        public Integer            street;

        public Integer            houseNumber;

        public Integer            crossing;

        // for saved destination, saved route and way point operations
        public String             name;
    }

    /**
     * Enum for PlanRoute operations. Those operations are performed depending on the type of data given as parameter.
     *
     * @see ArgumentsUtil.Argument
     */
    public enum PlanRouteOperation implements ArgumentsUtil$Argument<String> {
        /**
         * Plan a route to a location given as parameter.
         */
        LOCATION("location"),

        /**
         * Plan a route to a location whose address fields are given as parameter.
         */
        ADDRESS("address"),

        /**
         * Plan a route to a location whose address is saved in the location storage.
         */
        SAVED_DESTINATION("savedDestination"),

        /**
         * Add a way point, either a given location or the saved home location.
         */
        ADD_WAY_POINT("addWayPoint"),

        /**
         * Plan a route to a location city centre.
         */
        CITY_CENTRE("cityCentre"),

        /**
         * Get the result of the route planning.
         */
        CHECK_RESULT("check_result"),

        /**
         * Restart a saved route
         */
        SAVED_ROUTE("savedRoute");

        /**
         * The string a caller passes as the "type" argument.
         */
        private final String value;

        private PlanRouteOperation(final String value) {
            this.value = value;
        }

        @Override
        public final String getValue() {
            return this.value;
        }

    }

    /**
     * Default constructor.
     *
     * @param appContext the application context.
     * @param taskContext the task context
     */
    public PlanRouteExtension(final AppContext appContext, final TaskContext taskContext) {
        // No tasks are created here; they are made per request from taskContext.
        this.appContext = appContext;
        this.taskContext = taskContext;
    }

    /**
     * Initiate a route planning from its end location.
     *
     * @param endLocation end location of the route
     */
    private synchronized void startRoutePlanning2(final Location2 endLocation) {
        if (Log.entryEnabled) {
            new StringBuilder("startRoutePlanning() with location: ").append(endLocation);
        }
        if (routePlanningTask != null) {
            RoutePlan plan = routePlanningTask.createEmptyRoutePlan();
            // Marks the plan as coming from a speech request.
            plan.getCriteria().setTriggeredByAsr(true);
            plan.setEndLocation(endLocation);
            // The state is set before planRoute, so a CHECK_RESULT arriving meanwhile keeps
            // waiting instead of resolving on an older state.
            setPlanningState(RoutePlanningState.PLANNING_STARTED);
            routePlanningTask.planRoute(plan);
            // The plan is not used after it is handed to planRoute, so it is released here.
            plan.release();
        }
    }

    /**
     * Initiate the planning of a saved route from its name.
     *
     * @param savedRouteName name of the saved route.
     */
    private synchronized void startRoutePlanningByName(final String savedRouteName) {
        if (routePlanningTask != null) {
            // Same state rule as startRoutePlanning2: PLANNING_STARTED is set before the route is
            // requested.
            setPlanningState(RoutePlanningState.PLANNING_STARTED);
            routePlanningTask.planRoute(savedRouteName);
        }
    }

    /**
     * Dispatch an action adding the given location as a way point.
     *
     * @param endLocation the way point location
     */
    synchronized void addWayPoint(final Location2 endLocation) {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.authority(AddWayPointAction.class.getSimpleName().replace("Action", ""));
        uriBuilder.scheme("action");

        Action addWayPoint = appContext.newAction(uriBuilder.build());
        addWayPoint.addParameter(endLocation.copy());
        addWayPoint.dispatchAction();
    }

    /**
     * Listener called when a route has been planned or if an error occurred during the planning.
     */
    private final RoutePlanningProposalListener  routePlanningProposalListener = new RoutePlanningProposalListener() {

                                                                                   @Override
                                                                                   public void onRouteProposed(
                                                                                           final Route data,
                                                                                           EnumSet<Road.RoadType> unroutableRoadObjects) {
                                                                                       // Callbacks that arrive while the state is
                                                                                       // INITIALIZED are ignored.
                                                                                       if (!getPlanningState().equals(
                                                                                               RoutePlanningState.INITIALIZED)) {
                                                                                           // Route has been planned
                                                                                           setPlanningState(
                                                                                                   RoutePlanningState.PLANNING_SUCCESSFUL);
                                                                                           // Only a pending CHECK_RESULT request is woken here.
                                                                                           // After a plain plan command has already returned,
                                                                                           // the outcome is only recorded in the state, for a
                                                                                           // later CHECK_RESULT to read.
                                                                                           if (planningParameters.operation != null
                                                                                                   && planningParameters.operation == PlanRouteOperation.CHECK_RESULT) {
                                                                                               resolveResult();
                                                                                           }
                                                                                           // Releasing clears routePlanningTask, so the next
                                                                                           // plan request in execute creates a new task and
                                                                                           // registers this listener again.
                                                                                           releaseTasks();
                                                                                       }
                                                                                   }

                                                                                   @Override
                                                                                   public void onAlternativeRouteProposed(
                                                                                           final Route route,
                                                                                           final ProposalType proposalType,
                                                                                           final int index) {

                                                                                   }

                                                                                   @Override
                                                                                   public void onAlternativeRouteUpdate(
                                                                                           final Route route,
                                                                                           final UpdateType updateType) {

                                                                                   }

                                                                                   @Override
                                                                                   public void onRoutePlanningFailed(
                                                                                           final int error,
                                                                                           EnumSet<Road.RoadType> unroutableRoadObjects) {
                                                                                       // The failure state is kept so that a later
                                                                                       // CHECK_RESULT returns FALSE.
                                                                                       if (!getPlanningState().equals(
                                                                                               RoutePlanningState.INITIALIZED)) {

                                                                                           // route planning has failed
                                                                                           setPlanningState(
                                                                                                   RoutePlanningState.PLANNING_FAILED);
                                                                                           if (planningParameters.operation != null
                                                                                                   && planningParameters.operation == PlanRouteOperation.CHECK_RESULT) {
                                                                                               resolveResult();
                                                                                           }
                                                                                           releaseTasks();
                                                                                       }
                                                                                   }

                                                                               };

    /**
     * Listener for the locations returned by the speech location task. A route is planned to a returned location; if
     * no location is found, the route planning fails.
     */
    final SpeechLocationListener speechLocationListener        = new AbstractSpeechLocationListener() {

                                                                   /** {@inheritDoc} */

                                                                   @Override
                                                                   public void onLocation(final int requestId,
                                                                           final Location2 location) {
                                                                       if (Log.verboseEnabled) {
                                                                           new StringBuilder("Location returned: ")
                                                                                   .append(location);
                                                                       }

                                                                       // A null location means the ids resolved to nothing.
                                                                       // The request ends as a failure and a waiting
                                                                       // CHECK_RESULT gets FALSE.
                                                                       if (location == null) {
                                                                           // Could not find the location. Abort route
                                                                           // planning
                                                                           setPlanningState(RoutePlanningState.PLANNING_FAILED);
                                                                           if (planningParameters.operation != null
                                                                                   && planningParameters.operation == PlanRouteOperation.CHECK_RESULT) {
                                                                               resolveResult();
                                                                           }
                                                                           releaseTasks();
                                                                       } else {
                                                                           if (Log.verboseEnabled) {
                                                                               new StringBuilder("details: ")
                                                                                       .append(location.getAddress());
                                                                           }

                                                                           // Request route planning
                                                                           startRoutePlanning2(location);
                                                                       }

                                                                   }

                                                               };

    /**
     * The location listener used to retrieve saved destination locations.
     */
    final LocationStorageTask$LocationListener       locationListener              = new LocationStorageTask$LocationListener() {

                                                                   @Override
                                                                   public void onLocationsRetrieved(
                                                                           final List<Location2> locations) {
                                                                       // Only the first retrieved location is used. An
                                                                       // empty list, or no operation, marks the planning
                                                                       // as failed and releases the tasks.
                                                                       if (planningParameters.operation != null
                                                                               && !locations.isEmpty()) {
                                                                           Location2 destination = locations.get(0);
                                                                           // start route planning
                                                                           switch (planningParameters.operation) {
                                                                               case SAVED_DESTINATION:
                                                                                   startRoutePlanning2(destination);
                                                                                   break;
                                                                               case ADD_WAY_POINT:
                                                                                   addWayPoint(destination);
                                                                                   if (locationStorageTask != null) {
                                                                                       locationStorageTask.release();
                                                                                       locationStorageTask = null;
                                                                                   }
                                                                                   break;
                                                                               // Only SAVED_DESTINATION and ADD_WAY_POINT request
                                                                               // stored locations, so any other operation lands
                                                                               // here and nothing is planned.
                                                                               default:
                                                                                   if (Log.errorEnabled) {
                                                                                       new StringBuilder(
                                                                                               "Unknown operation type:")
                                                                                               .append(planningParameters.operation)
                                                                                               .append(" for retrieved locations : ")
                                                                                               .append(locations);
                                                                                   }
                                                                                   break;
                                                                           }
                                                                       } else {
                                                                           setPlanningState(RoutePlanningState.PLANNING_FAILED);
                                                                           if (planningParameters.operation != null
                                                                                   && planningParameters.operation == PlanRouteOperation.CHECK_RESULT) {
                                                                               resolveResult();
                                                                           }
                                                                           releaseTasks();
                                                                       }
                                                                   }

                                                                   @Override
                                                                   public void onLocationAdded(boolean added,
                                                                           Location2 location) {
                                                                       // nothing to do
                                                                   }
                                                               };

    /**
     * The plan route task runnable.
     */
    class PlanRouteTaskRunnable implements Runnable {

        /**
         * The extension.
         */
        final PlanRouteExtension extension;

        /**
         * Sole constructor.
         *
         * @param extension The extension to remain synchronized with.
         */
        public PlanRouteTaskRunnable(final PlanRouteExtension extension) {
            this.extension = extension;
            // Resetting here, on the calling thread before the runnable is posted, means a request
            // that times out or hits TaskNotReadyException returns FALSE and not a previous
            // request's value.
            extension.result = Boolean.FALSE;
        }

        /** {@inheritDoc} */
        @Override
        public synchronized void run() {

            // Runs on the thread given to postRunnable while execute blocks. Every branch except
            // CHECK_RESULT unblocks execute straight away, and TRUE then means the request was
            // issued, not that a route was found.
            if (this.extension.planningParameters.operation != null) {

                // create and call speech location task
                try {
                    switch (this.extension.planningParameters.operation) {
                        case LOCATION:
                            assert (this.extension.planningParameters.operation == PlanRouteOperation.LOCATION);
                            assert (this.extension.planningParameters.location != null);
                            this.extension.startRoutePlanning2(this.extension.planningParameters.location);
                            // TRUE as soon as planning is requested; the route outcome is reported
                            // only through CHECK_RESULT.
                            this.extension.unblock(Boolean.TRUE);
                            break;
                        case ADDRESS:
                            assert (this.extension.planningParameters.operation == PlanRouteOperation.ADDRESS);
                            assert (this.extension.planningParameters.country != null);
                            assert (this.extension.planningParameters.city != null);
                            assert (this.extension.planningParameters.street != null);
                            // Missing ids are passed as 0. The location comes back later through
                            // speechLocationListener, and the returned Boolean only says whether
                            // the request was sent.
                            Boolean address = requestLocationById(
                                    this.extension.planningParameters.country == null ? 0
                                            : this.extension.planningParameters.country.longValue(),
                                    this.extension.planningParameters.city == null ? 0
                                            : this.extension.planningParameters.city.intValue(),
                                    this.extension.planningParameters.street == null ? 0
                                            : this.extension.planningParameters.street.intValue(),
                                    this.extension.planningParameters.houseNumber == null ? 0
                                            : this.extension.planningParameters.houseNumber.intValue(),
                                    this.extension.planningParameters.crossing == null ? 0
                                            : this.extension.planningParameters.crossing.intValue());
                            this.extension.unblock(address);
                            break;
                        case CITY_CENTRE:
                            assert (this.extension.planningParameters.operation == PlanRouteOperation.CITY_CENTRE);
                            assert (this.extension.planningParameters.city != null);
                            // City centre is requested with street, house number and crossing all
                            // 0.
                            Boolean cityCentre = requestLocationById(
                                    this.extension.planningParameters.country == null ? 0
                                            : this.extension.planningParameters.country.longValue(),
                                    this.extension.planningParameters.city == null ? 0
                                            : this.extension.planningParameters.city.intValue(), 0, 0, 0);
                            this.extension.unblock(cityCentre);
                            break;
                        case SAVED_DESTINATION:
                            assert (this.extension.planningParameters.operation == PlanRouteOperation.SAVED_DESTINATION);
                            assert (this.extension.planningParameters.name != null);
                            this.extension.locationStorageTask = this.extension.taskContext
                                    .newTask(LocationStorageTask.class);
                            Boolean savedDestination = Boolean.FALSE;
                            // Only "home" and "work", in any letter case, map to the storage
                            // folders "/Home/" and "/Work/". Any other name releases the tasks and
                            // returns FALSE.
                            if ("home".equalsIgnoreCase(this.extension.planningParameters.name)) {
                                // search for "home"
                                this.extension.locationStorageTask.getLocationsByFolder("/Home/",
                                        this.extension.locationListener);
                                // TRUE means the folder lookup was started; planning starts in
                                // locationListener once the locations arrive.
                                savedDestination = Boolean.TRUE;
                            } else if ("work".equalsIgnoreCase(this.extension.planningParameters.name)) {
                                // search for "work"
                                this.extension.locationStorageTask.getLocationsByFolder("/Work/",
                                        this.extension.locationListener);
                                savedDestination = Boolean.TRUE;
                            } else {
                                this.extension.setPlanningState(RoutePlanningState.PLANNING_FAILED);
                                this.extension.releaseTasks();
                            }
                            this.extension.unblock(savedDestination);
                            break;
                        case SAVED_ROUTE:
                            assert (this.extension.planningParameters.operation == PlanRouteOperation.SAVED_ROUTE);
                            assert (this.extension.planningParameters.name != null);
                            this.extension.startRoutePlanningByName(this.extension.planningParameters.name);
                            this.extension.unblock(Boolean.TRUE);
                            break;
                        case ADD_WAY_POINT:
                            assert (this.extension.planningParameters.operation == PlanRouteOperation.ADD_WAY_POINT);
                            assert (this.extension.planningParameters.name != null || this.extension.planningParameters.location != null);

                            Boolean wayPoint = false;
                            // A name is used only when it is "home". Any other name falls back to
                            // the location, and with no location the result is FALSE.
                            if (this.extension.planningParameters.name != null
                                    && "home".equalsIgnoreCase(this.extension.planningParameters.name)) {
                                this.extension.locationStorageTask = this.extension.taskContext
                                        .newTask(LocationStorageTask.class);
                                this.extension.locationStorageTask.getLocationsByFolder("/Home/",
                                        this.extension.locationListener);
                                wayPoint = true;
                            } else if (this.extension.planningParameters.location != null) {
                                this.extension.addWayPoint(this.extension.planningParameters.location);
                                wayPoint = true;
                            }
                            this.extension.unblock(wayPoint);
                            break;
                        case CHECK_RESULT:
                            // resolveResult opens the condition only once planning has left
                            // PLANNING_REQUESTED and PLANNING_STARTED. While planning runs, the
                            // wait goes on, and the proposal listener calls resolveResult again
                            // when the outcome arrives, because planningParameters now holds this
                            // CHECK_RESULT request.
                            this.extension.result = Boolean.FALSE;
                            this.extension.resolveResult();
                            break;
                        default:
                            break;
                    }
                } catch (TaskNotReadyException e) {
                    // A task that is not ready ends the wait at once. newTask throws before any
                    // unblock in the same branch, so execute returns the FALSE set in the
                    // constructor.
                    if (this.extension.resultCondition != null) {
                        this.extension.resultCondition.open();
                    }
                }
            }
        }

        /**
         * This method will activate requests to find a location based on the different address components, town, city,
         * street, house number, etc.
         *
         * @param countryId the country identifier
         * @param cityId the city identifier
         * @param streetId the street identifier
         * @param houseNumId the house number identifier
         * @param crossingId the crossing identifier
         *
         * @return true if the request to get the location started successfully.
         */
        private Boolean requestLocationById(final long countryId, final int cityId, final int streetId,
                final int houseNumId, final int crossingId) {

            Boolean isRequestStarted = Boolean.FALSE;
            // create a task to get the locations
            this.extension.speechLocationTask = this.extension.taskContext
                    .newTask(SpeechLocationTask.class);
            // call the speech location task
            if (this.extension.speechLocationTask != null && this.extension.planningParameters.operation != null) {
                // The listener is added before the request is sent, so the reply is received.
                // Request id 0 is passed for every lookup.
                this.extension.speechLocationTask.addSpeechLocationListener(this.extension.speechLocationListener);
                // search for a location
                this.extension.speechLocationTask
                        .getLocationByIDs(0, countryId, cityId, streetId, houseNumId,
                                crossingId);
                // TRUE only when the task was created and the lookup sent.
                isRequestStarted = Boolean.TRUE;
            }
            return isRequestStarted;

        }
    }

    /** {@inheritDoc} */
    @Override
    public DataObject execute(final Parameters arguments) {
        if (Log.entryEnabled) {
            new StringBuilder("execute(").append(arguments).append(")");
        }

        DataObject result = new DataObject(Boolean.valueOf(false));

        if (arguments != null) {
            // check that all parameters are available
            PlanningParameters planningParameters = new PlanningParameters();
            Boolean parameterProcessed = Boolean.FALSE;

            // The "type" string must equal one of the PlanRouteOperation values, e.g. "cityCentre"
            // or "check_result". An unknown value leaves operation null and nothing is processed.
            if (arguments.containsNotNull("type")) {
                planningParameters.operation = ArgumentsUtil.getArgumentForValue(
                        (String) arguments.get("type").getValue(), PlanRouteOperation.class);
                if (planningParameters.operation != null) {
                    switch (planningParameters.operation) {
                        case LOCATION:
                            parameterProcessed = processLocationPlanningParameters(arguments, planningParameters);
                            break;
                        case ADDRESS:
                            parameterProcessed = processAddressPlanningParameters(arguments, planningParameters);
                            break;
                        case CITY_CENTRE:
                            parameterProcessed = processCityCentrePlanningParameters(arguments, planningParameters);
                            break;
                        case SAVED_DESTINATION:
                            parameterProcessed = processSavedDestinationPlanningParameters(arguments,
                                    planningParameters);
                            break;
                        case SAVED_ROUTE:
                            parameterProcessed = processSavedRoutePlanningParameters(arguments, planningParameters);
                            break;
                        case ADD_WAY_POINT:
                            parameterProcessed = processAddWayPointPlanningParameters(arguments, planningParameters);
                            break;
                        case CHECK_RESULT:
                            parameterProcessed = Boolean.TRUE;
                            break;
                        default:

                    }
                }
            }
            if (parameterProcessed) {
                // parameters processed correctly. Initiate route planning
                long timeLimit = 3000L;
                this.planningParameters = planningParameters;

                // A fresh condition for every call, so an open() left over from an earlier request
                // cannot release this wait.
                resultCondition = new ConditionVariable();

                // CHECK_RESULT does not change the planning state, so it reads the state left by
                // the previous plan request.
                if (planningParameters.operation != null) {
                    if (this.planningParameters.operation == PlanRouteOperation.CHECK_RESULT) {
                        // check_result waits for the outcome of the route planning, so it gets a longer timeout
                        timeLimit = 180000L;
                    } else {
                        // the command is a plan route command
                        setPlanningState(RoutePlanningState.PLANNING_REQUESTED);
                        // The task is created lazily and kept until releaseTasks clears it. The
                        // listener is registered only on a newly made task, so it is never added
                        // twice to the same task.
                        if (this.routePlanningTask == null) {
                            this.routePlanningTask = this.taskContext
                                    .newTask(RoutePlanningTask.class);
                            // Register the proposal listener
                            if (this.routePlanningTask != null) {
                                this.routePlanningTask.addRoutePlanningProposalListener(routePlanningProposalListener);
                            }
                        }
                    }

                    // The work runs on the system adaptation's thread while this thread blocks
                    // below.
                    PlanRouteTaskRunnable prtr = new PlanRouteTaskRunnable(this);
                    this.taskContext.getSystemAdaptation().postRunnable(prtr);

                    // Waits until the posted runnable or a planning callback opens the condition,
                    // or until the time limit passes. Either way the value then held in result is
                    // returned, so a timeout with no unblock gives FALSE.
                    this.resultCondition.block(timeLimit);
                }

                if (Log.debugEnabled) {
                    new StringBuilder("Returning with result: ").append(this.result);
                }
            }
            result.setValue(this.result);
        }
        return result;
    }

    /**
     * This method will release all the tasks used to retrieve a location and plan a route, unregistering their
     * listeners.
     */
    void releaseTasks() {
        // Listeners are removed before release so that the released tasks no longer call back into
        // this extension.
        if (this.routePlanningTask != null) {
            if (routePlanningProposalListener != null) {
                this.routePlanningTask.removeRoutePlanningProposalListener(routePlanningProposalListener);
            }
            this.routePlanningTask.release();
            this.routePlanningTask = null;
        }
        if (this.speechLocationTask != null) {
            if (speechLocationListener != null) {
                this.speechLocationTask.removeSpeechLocationListener(speechLocationListener);
            }
            this.speechLocationTask.release();
            this.speechLocationTask = null;
        }
        if (this.locationStorageTask != null) {
            this.locationStorageTask.release();
            this.locationStorageTask = null;
        }

    }

    /**
     * This method will unblock the waiting condition, with the return value provided in argument.
     *
     * @param result the value returned to the navui action
     */
    void unblock(Boolean result) {
        if (Log.debugEnabled) {
            new StringBuilder("Unblocking with result: ").append(result);
        }
        // The value is stored before open() so that the woken execute reads it.
        this.result = result;
        if (this.resultCondition != null) {
            this.resultCondition.open();
        }
    }

    /**
     * This method will resolve the result of the route planning action and unblock the execute method once the
     * planning is no longer in progress. Anything but a successful planning gives FALSE.
     *
     */
    synchronized void resolveResult() {
        // The state is read once, under the lock, for the in-progress test.
        RoutePlanningState localState = getPlanningState();
        if (Log.debugEnabled) {
            new StringBuilder("checking route planning state: ").append(localState);
        }

        // while the result is still being processed, the execute method keeps waiting
        if ((localState != RoutePlanningState.PLANNING_STARTED)
                && (localState != RoutePlanningState.PLANNING_REQUESTED)) {
            // get the result of the request
            Boolean realResult;
            switch (getPlanningState()) {
                case PLANNING_SUCCESSFUL:
                    // planning was successful
                    realResult = Boolean.TRUE;
                    break;
                case PLANNING_FAILED:
                    // planning was not successful
                    realResult = Boolean.FALSE;
                    break;
                // The remaining states, such as INITIALIZED or WAITING_FOR_RESPONSE, also give
                // FALSE.
                default:
                    realResult = Boolean.FALSE;
                    break;
            }

            if (Log.debugEnabled) {
                new StringBuilder("Result to be returned: ").append(realResult);
            }
            result = realResult;
            if (this.resultCondition != null) {
                resultCondition.open();
            }
        }
    }

    /**
     * Sets the route planning state.
     *
     * @param value the new planning state
     */
    private synchronized void setPlanningState(final RoutePlanningState value) {
        if (Log.verboseEnabled) {
            new StringBuilder("Set planning state to: ").append(value);
        }
        planningState = value;
    }

    /**
     * Returns the route planning state.
     *
     * @return the planning state
     */
    synchronized RoutePlanningState getPlanningState() {

        if (Log.debugEnabled) {
            new StringBuilder("Current planning state is: ").append(planningState);
        }
        return planningState;
    }

    /**
     * Validate and process the Location parameters
     *
     * @param arguments containing the arguments for the PlanRoute service.
     * @param planningParameters the final bean containing the planning parameters.
     * @return true if all the mandatory parameters are given, false otherwise
     */
    private boolean processLocationPlanningParameters(final Parameters arguments,
            final PlanningParameters planningParameters) {
        boolean result = false;
        if (arguments.containsNotNull("location")) {
            planningParameters.location = (Location2) arguments.get("location").getValue();
            if (planningParameters.location != null) {
                // all parameters are available
                result = true;
            }
        }
        return result;
    }

    /**
     * Validate and process the Address parameters
     *
     * @param arguments containing the arguments for the PlanRoute service.
     * @param planningParameters the final bean containing the planning parameters.
     * @return true if all the mandatory parameters are given, false otherwise
     */
    private boolean processAddressPlanningParameters(final Parameters arguments,
            final PlanningParameters planningParameters) {
        boolean result = false;

        // country must be a Long and city and street Integers, or the casts below throw
        // ClassCastException.
        if (arguments.containsNotNull("country") && arguments.containsNotNull("city")
                && arguments.containsNotNull("street")) {
            // get the parameters
            planningParameters.country = (Long) arguments.get("country").getValue();
            if (planningParameters.country != null) {
                planningParameters.city = (Integer) arguments.get("city").getValue();
                if (planningParameters.city != null) {
                    planningParameters.street = (Integer) arguments.get("street").getValue();
                    if (planningParameters.street != null) {
                        // all 3 first parameters are there. Get optional arguments
                        if (arguments.contains("housenum")) {
                            // contains and not containsNotNull, so a key present with a null value
                            // is accepted and later sent as 0.
                            planningParameters.houseNumber = (Integer) arguments.get("housenum").getValue();
                        }
                        if (arguments.contains("crossing")) {
                            planningParameters.crossing = (Integer) arguments.get("crossing").getValue();
                        }
                        // all mandatory parameters are ok. Return true
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Validate and process the CityCentre parameters
     *
     * @param arguments containing the arguments for the PlanRoute service.
     * @param planningParameters the final bean containing the planning parameters.
     * @return true if all the mandatory parameters are given, false otherwise
     */
    private boolean processCityCentrePlanningParameters(final Parameters arguments,
            final PlanningParameters planningParameters) {
        // Same type rules as the address case: country a Long, city an Integer.
        boolean result = false;
        // check parameters. Mandatory ones: country, city
        if (arguments.containsNotNull("country") && arguments.containsNotNull("city")) {
            // get the parameters
            planningParameters.country = (Long) arguments.get("country").getValue();
            if (planningParameters.country != null) {
                planningParameters.city = (Integer) arguments.get("city").getValue();
                if (planningParameters.city != null) {
                    // all parameters are available
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Validate and process the savedDestination parameters
     *
     * @param arguments containing the arguments for the PlanRoute service.
     * @param planningParameters the final bean containing the planning parameters.
     * @return true if all the mandatory parameters are given, false otherwise
     */
    private boolean processSavedDestinationPlanningParameters(final Parameters arguments,
            final PlanningParameters planningParameters) {
        boolean result = false;
        // check parameters. Mandatory one: destination
        if (arguments.containsNotNull("destination")) {
            // get the parameters
            planningParameters.name = (String) arguments.get("destination").getValue();
            if (planningParameters.name != null) {
                // all parameters are available
                result = true;
            }
        }

        return result;
    }

    /**
     * Validate and process the savedRoute parameters
     *
     * @param arguments containing the arguments for the PlanRoute service.
     * @param planningParameters the final bean containing the planning parameters.
     * @return true if all the mandatory parameters are given, false otherwise
     */
    private boolean processSavedRoutePlanningParameters(final Parameters arguments,
            final PlanningParameters planningParameters) {
        boolean result = false;
        // check parameters. Mandatory ones: itinerary
        if (arguments.containsNotNull("itinerary")) {
            // get the parameters
            planningParameters.name = (String) arguments.get("itinerary").getValue();
            if (planningParameters.name != null) {
                // all parameters are available
                result = true;
            }
        }

        return result;
    }

    /**
     * Validate and process the AddWayPoint parameters
     *
     * @param arguments containing the arguments for the PlanRoute service.
     * @param planningParameters the final bean containing the planning parameters.
     * @return true if all the mandatory parameters are given, false otherwise
     */
    private boolean processAddWayPointPlanningParameters(final Parameters arguments,
            final PlanningParameters planningParameters) {
        // Starts valid and fails only when neither name nor location is given. Both may be set,
        // and run then prefers a "home" name over the location.
        boolean result = true;
        // check parameters. Mandatory: name or location
        if (arguments.containsNotNull("name")) {
            // get the parameters
            planningParameters.name = (String) arguments.get("name").getValue();
        }
        if (arguments.containsNotNull("location")) {
            // get the parameters
            planningParameters.location = (Location2) arguments.get("location").getValue();
        }
        if (planningParameters.name == null && planningParameters.location == null) {
            result = false;
        }

        return result;
    }

}
