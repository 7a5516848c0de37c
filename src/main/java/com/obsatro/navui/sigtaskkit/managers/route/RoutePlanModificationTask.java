/*
 * Base for tasks that edit a route plan's vias or criteria and hand the rebuilt plan to a
 * RoutePlanProviderListener. run() records the plan state, takes the active plan from the
 * RouteManager and registers the task as a listener on it; subclasses such as SetCriteriaTask
 * react to those callbacks and call createItinerary. Requests that arrive in the meantime are
 * either merged into this task's locations or queued as further tasks, and applyPendingTasks folds
 * the queue into the new plan under the lock. A from-A-to-B plan is handed over at once; other
 * plan types first wait for the current location through DelayedConstruction, which sets the start
 * point before completing the plan.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;

public abstract class RoutePlanModificationTask implements SigRoutePlan$ReplanningStateChangeListener,
                                                    SigRoutePlan$StateChangeListener,
                                                    Runnable
{

    /**
     * Kind of edit a task performs. applyPendingTasks dispatches on it, and addPendingLocation
     * uses it to decide whether a location can join this task directly; REORDER_VIA has no branch
     * in either and falls to their default cases.
     */
    public enum ModificationOperation
    {
        ADD_VIA, REMOVE_VIA, REORDER_VIA, CHANGE_CRITERIA;
    }

    /**
     * Monitor supplied by the creator that guards activePlan, pendingTasks and the listener
     * unregistration in createItinerary and cancel.
     */
    final Object lock;

    /**
     * Receives the outcome: the task's original plan together with either the rebuilt plan or null
     * when no plan can be provided.
     */
    final RoutePlanManager.RoutePlanProviderListener planListener;

    /**
     * Plan this task was created for; subclasses copy it as the base of a rebuild, and setPlan can
     * replace it.
     */
    private SigRoutePlan plan;
    /**
     * Plan the RouteManager reported as active when run() executed; read and written only under
     * lock.
     */
    private SigRoutePlan activePlan;

    private final RouteManager routeManager;

    private final GuidanceManager guidanceManager;

    private final LocationInfoManager locationInfoManager;

    private final SigTaskContext taskContext;

    /**
     * Locations this task carries, such as the vias to add or remove: the initial location plus
     * any merged in by addPendingLocation. clearLocations hands them back to the
     * LocationInfoManager.
     */
    private final List< SigLocation2 > locations = new ArrayList< SigLocation2 >();

    /**
     * Edits queued while this task was pending, kept in arrival order; being copy-on-write, the
     * loop in cancel iterates over a snapshot.
     */
    private final List< RoutePlanModificationTask > pendingTasks = new CopyOnWriteArrayList< RoutePlanModificationTask >();

    /**
     * Once true it stays true for this task: set by every via insertion or removal in
     * applyPendingTasks and by createItinerary's forceRebuild. It selects TripBehaviour.REPLACE
     * instead of REPLACE_OR_FALLBACK.
     */
    boolean                                         forceReplace = false;

    /**
     * Plan state recorded in run() and updated by subclasses through setState; compared against
     * incoming state changes.
     */
    private SigRoutePlan$State                      state;

    /**
     * Callback for the current-location query started by createItinerary; it finishes building the
     * plan once a location is known and reports it to the task's listener.
     */
    static final class DelayedConstruction implements LocationInfoManager$LocationInfoCallback
    {

        final RoutePlanModificationTask task;

        /**
         * The new plan being built; this callback either hands it to the listener or releases it.
         */
        private final SigRoutePlan      plan;

        public DelayedConstruction(final RoutePlanModificationTask f_task,
                                   final SigRoutePlan f_plan)
        {
            this.task = f_task;
            this.plan = f_plan;
        }

        @Override
        public final void onLocation(final int f_result, final List< SigLocation2 > f_locations)
        {
            boolean replanning = false;
            List< SigLocation2 > visitedViaPoints = new ArrayList< SigLocation2 >();
            SigRoutePlan activePlan = null;

            synchronized (task.lock)
            {
                activePlan = task.getActivePlan();
            }

            if (activePlan != null)
            {
               // If the active plan became invalid while waiting, the new plan is released and the
               // listener is not called at all.
               if (activePlan.isInvalid())
               {
                   plan.release();
                   return;
               }
               // replanning is true once the active itinerary reports arrival; in that case the
               // new plan's start location and vias are left untouched below.
               replanning = activePlan.getItinerary().isArrived();
               visitedViaPoints = activePlan.getItinerary().getArrivedLocations();

            }

            // Queued edits are applied first, so the visited vias are then removed from the
            // already merged via list.
            task.applyPendingTasks(plan);

            if (Log.messageSequenceChartEnabled)
            {
                Log.action(task.getTag(), "(start)");
                Log.action(task.getMscTag(), "application request - start value query");
            }
            // With an empty location result the start location stays as it is, but completion is
            // still attempted.
            if (!ComparisonUtil.collectionIsEmpty(f_locations))
            {
                // set the start location to the first potential start location.
                if (!replanning)
                {
                    plan.setStartLocation(f_locations.get(0));
                    for (SigLocation2 vp : visitedViaPoints)
                    {
                        plan.removeViaLocation(vp);
                    }
                }
            }
            ((SigRouteCriteria) plan.getCriteria()).setTrackDetails(null);
            // complete() decides the outcome: a complete plan is marked as coming from the current
            // client and delivered; otherwise it is released and the listener gets null.
            boolean planComplete = plan.complete();

            if (planComplete)
            {
                plan.setOrigin(RoutePlan.PlanOrigin.CURRENT_CLIENT);
                plan.setBehaviour(task.forceReplace ? Trip.TripBehaviour.REPLACE : Trip.TripBehaviour.REPLACE_OR_FALLBACK );
                task.planListener.onNewPlan(task.getPlan(), plan);
            }
            else
            {
                plan.release();
                task.planListener.onNewPlan(task.getPlan(), null);
            }

            if (Log.messageSequenceChartEnabled)
            {
                Log.action(task.getTag(), "(stop)");
                Log.action(task.getMscTag(), "value query");
                Log.action(task.getMscTag(), "application signal - (plan provided)");
                Log.action("END(" + task.getPlan().getConstructionHandle() + ")");
            }
        }
    }

    /**
     * Seeds locations with f_initialLocation only when it is non-null, and looks up the route,
     * guidance and location-info managers from taskContext once.
     */
    public RoutePlanModificationTask(final Object lockObject,
                                     final SigTaskContext taskContext,
                                     final SigRoutePlan plan,
                                     final SigLocation2 f_initialLocation,
                                     final RoutePlanManager.RoutePlanProviderListener listener)
    {
        if (f_initialLocation != null)
        {
            locations.add(f_initialLocation);
        }
        this.lock = lockObject;
        this.taskContext = taskContext;
        this.plan = plan;
        this.routeManager = taskContext.getManager(RouteManager.class);
        this.guidanceManager = taskContext.getManager(GuidanceManager.class);
        this.locationInfoManager = taskContext.getManager(LocationInfoManager.class);
        this.planListener = listener;
    }

    /**
     * Replaces the plan without taking the lock, unlike setActivePlan.
     */
    public void setPlan(final SigRoutePlan plan)
    {
        this.plan = plan;
    }

    public SigRoutePlan getPlan()
    {
        return plan;
    }

    public void setActivePlan(final SigRoutePlan activePlan)
    {
        synchronized (lock)
        {
            this.activePlan = activePlan;
        }
    }

    protected final SigRoutePlan getActivePlan()
    {
        synchronized (lock)
        {
            return activePlan;
        }
    }

    protected final RouteManager getRouteManager()
    {
        return routeManager;
    }

    /**
     * Returns the field itself, so changes made by a caller change this task's locations.
     */
    protected final List< SigLocation2 > getLocations()
    {
        return locations;
    }

    /**
     * The queue keeps arrival order; applyPendingTasks relies on that order to interleave
     * additions and removals.
     */
    public void addPendingTask(final RoutePlanModificationTask f_task)
    {
        synchronized (lock)
        {
            pendingTasks.add(f_task);
        }
    }

    /**
     * Releases the locations to the LocationInfoManager before dropping them; a second call
     * releases an empty list.
     */
    protected final void clearLocations()
    {
        locationInfoManager.releaseLocations(locations);
        locations.clear();
    }

    /**
     * Drains the queue under the lock and applies it to f_plan, always returning null. Example: a
     * queue of ADD a, ADD b, REMOVE c, ADD d inserts {a, b} together, then removes c, then inserts
     * {d} after the loop.
     */
    protected final RoutePlanModificationTask applyPendingTasks(final SigRoutePlan f_plan)
    {
        List< SigLocation2 > addVias = new ArrayList< SigLocation2 >();
        synchronized (lock)
        {
            // Works on a copy and clears the queue first, so a task with an unknown operation is
            // logged and dropped rather than retried.
            List< RoutePlanModificationTask > tasks = new ArrayList< RoutePlanModificationTask >();
            tasks.addAll(pendingTasks);
            pendingTasks.clear();
            Iterator< RoutePlanModificationTask > itTasks = tasks.iterator();
            while (itTasks.hasNext())
            {
                RoutePlanModificationTask nextTask = itTasks.next();
                switch (nextTask.getOperation())
                {
                    // Removals happen right away, in queue order, and the removed task's locations
                    // are released. Additions queued before a removal are merged in first.
                    case REMOVE_VIA:
                    {
                        if (!addVias.isEmpty())
                        {
                            insertVias(f_plan, addVias);
                            addVias = new ArrayList< SigLocation2 >();
                        }
                        forceReplace = true;
                        for (SigLocation2 l : nextTask.locations)
                        {
                            f_plan.removeViaLocation(l);
                        }
                        nextTask.clearLocations();
                        itTasks.remove();
                        break;
                    }
                    // Additions are only collected here. They are merged in a single step before
                    // the next removal or after the loop.
                    case ADD_VIA:
                    {
                        for (SigLocation2 l : nextTask.locations)
                        {
                            addVias.add(l);
                        }
                        itTasks.remove();
                        break;
                    }
                    case CHANGE_CRITERIA:
                    {
                        // Precondition: a task reporting CHANGE_CRITERIA must be a
                        // SetCriteriaTask, otherwise this cast throws ClassCastException.
                        SetCriteriaTask sct = (SetCriteriaTask) nextTask;
                        // Unlike a removal, a criteria change does not flush the collected
                        // additions first, so vias queued before it are still inserted after it.
                        sct.changeCriteria(f_plan);
                        itTasks.remove();
                        break;
                    }
                    default:
                    {
                        if (Log.errorEnabled)
                        {
                            Log.error(getTag(),
                                      "unknown pending task operation: " + nextTask.getOperation());
                        }
                        break;
                    }
                }
            }
        }
        // Added vias queued after the last removal are inserted together, so the Hamiltonian-path
        // ordering sees that set at once.
        if (!addVias.isEmpty())
        {
            insertVias(f_plan, addVias);
        }
        return null;
    }

    /**
     * Inserts the given vias into f_plan's itinerary in one step, ordered as a Hamiltonian path.
     */
    private void insertVias(final SigRoutePlan f_plan, final List< SigLocation2 > vias)
    {
        forceReplace = true;
        Itinerary newItinerary = f_plan.getItinerary().copyWithAlgorithm(Itinerary$Algorithm.HAMILTONIAN_PATH,
                                                                         vias);
        f_plan.setItinerary(newItinerary);
    }

    /**
     * A location joins this task's own list only when the operation matches and nothing is queued
     * yet, so it cannot overtake earlier queued edits. Example: on an ADD_VIA task, ADD x merges;
     * REMOVE y is then queued as a task; a later ADD z is queued too, and applyPendingTasks
     * removes y before inserting z. Operations other than ADD_VIA and REMOVE_VIA are dropped when
     * they cannot merge.
     */
    public void addPendingLocation(final Object f_handle,
                                   final SigLocation2 f_location,
                                   final ModificationOperation operation)
    {
        synchronized (lock)
        {
            if (operation.equals(this.getOperation()) && pendingTasks.isEmpty())
            {
                locations.add(f_location);
            }
            else
            {
                switch (operation)
                {
                    case REMOVE_VIA:
                    {
                        // Queued tasks get a null plan; applyPendingTasks reads only their
                        // operation and locations.
                        addPendingTask(new RemoveViaLocationTask(f_handle,
                                                                 taskContext,
                                                                 null,
                                                                 f_location,
                                                                 planListener));
                        break;
                    }
                    case ADD_VIA:
                    {
                        addPendingTask(new AddViaLocationTask(f_handle,
                                                              taskContext,
                                                              null,
                                                              f_location,
                                                              planListener));
                        break;
                    }
                    default: // IGNORE
                        break;
                }
            }
        }
    }

    /**
     * Finishes the task. A null f_plan cancels it and reports null to the listener along with the
     * original plan; otherwise the task unregisters from its plans, releases its own locations and
     * builds the result, at once for FROM_A_TO_B plans or after a current-location lookup for
     * other plan types.
     */
    public void createItinerary(final SigRoutePlan f_plan, final boolean forceRebuild)
    {
        // forceRebuild can only raise forceReplace, never clear a value already set by via edits.
        if (!forceReplace)
        {
            forceReplace = forceRebuild;
        }
        if (f_plan == null)
        {
            cancel();
            planListener.onNewPlan(plan, null);
        }
        else
        {
            RoutePlan.PlanType planType = null;
            SigRoutePlan originalPlan = null;
            synchronized (lock)
            {
                // Mirrors the registration made in run(): the task's own plan is unregistered
                // separately only when it differs from the active plan.
                if (activePlan != null)
                {
                    activePlan.removeReplanningStateChangeListener(this);
                    activePlan.removeStateChangeListener(this);
                    if (!plan.equals(activePlan))
                    {
                        plan.removeStateChangeListener(this);
                    }
                }
                // Plan and plan type are captured under the lock and used after it is released.
                originalPlan = plan;
                planType = plan.getPlanType();
                clearLocations();
            }

            if (RoutePlan.PlanType.FROM_A_TO_B.equals(planType))
            {
                if (Log.messageSequenceChartEnabled)
                {
                    Log.action(getTag(), "plan complete, setting current location");
                    Log.action(getMscTag(), "application request - getCurrentLocation(DELAYED)");
                }
                // Queued edits are applied synchronously on this path; the other branch applies
                // them later in DelayedConstruction.onLocation.
                applyPendingTasks(f_plan);
                SigRouteCriteria criteria = (SigRouteCriteria) f_plan.getCriteria();
                criteria.setTrackDetails(null);
                f_plan.setBehaviour(forceReplace ? Trip.TripBehaviour.REPLACE : Trip.TripBehaviour.REPLACE_OR_FALLBACK);

                planListener.onNewPlan(originalPlan, f_plan);

                if (Log.messageSequenceChartEnabled)
                {
                    Log.action(getTag(), "(stop)");
                    Log.action(getMscTag(), "value query");
                    Log.action(getMscTag(), "application signal - (plan provided)");
                    Log.action(getTag() + "(END," + originalPlan.getConstructionHandle() + ")");
                }
            }
            else
            {
                if (Log.messageSequenceChartEnabled)
                {
                    Log.action(getTag(), "waiting for current location");
                    Log.action(getMscTag(), "application request - getCurrentLocation(TO_PLAN)");
                }
                // The listener is notified later from DelayedConstruction; the task's own
                // locations have already been released by this point.
                locationInfoManager.getCurrentLocation(new DelayedConstruction(this, f_plan),
                                                       10);
            }
        }
    }

    protected abstract String getMscTag();

    protected abstract String getTag();

    /**
     * An invalid plan only releases the locations and stops; with no active plan the task is
     * cancelled. Otherwise any running route demo is stopped and its itinerary reset, and the task
     * listens for state and replanning changes until cancel or createItinerary removes these
     * listeners.
     */
    @Override
    public final void run()
    {
        logStart();
        if (getPlan().isInvalid())
        {
            if (Log.warningEnabled)
            {
                Log.warning(getTag(), "plan is flagged invalid");
            }
            clearLocations();
            return;
        }

        state = getPlan().getState();
        final SigRoutePlan f_activePlan = routeManager.getActivePlan();
        if (f_activePlan == null)
        {
            cancel();
        }
        else
        {
            if (routeManager.isRouteDemoRunning())
            {
                routeManager.stopRouteDemoIfRequired();
                f_activePlan.getItinerary().reset();
            }
            setActivePlan(f_activePlan);
            if (!f_activePlan.equals(getPlan()))
            {
                getPlan().addStateChangeListener(this);
            }
            f_activePlan.addStateChangeListener(this);
            f_activePlan.addReplanningStateChangeListener(this);
        }
    }

    protected abstract void logStart();

    /**
     * Unregisters from the plans in the same way as createItinerary, then releases the locations
     * of this task and of each queued task.
     */
    void cancel()
    {
        synchronized (lock)
        {
            if (activePlan != null)
            {
                activePlan.removeReplanningStateChangeListener(this);
                activePlan.removeStateChangeListener(this);
                if (!plan.equals(activePlan))
                {
                    plan.removeStateChangeListener(this);
                }
            }
            clearLocations();
            for (RoutePlanModificationTask task : pendingTasks)
            {
                task.clearLocations();
            }
        }
    }

    protected final void setState(final SigRoutePlan$State f_state)
    {
        state = f_state;
    }

    protected final SigRoutePlan$State getState2()
    {
        return state;
    }

    abstract ModificationOperation getOperation();

    /**
     * Appends "handle:name,coordinate," for f_location, using LOC when the name is empty, and
     * appends nothing for null. The handle comes from a cast, so a non-null location must be a
     * SigLocation2.
     */
    protected static void appendLocation(final Location2 f_location, final StringBuilder f_sb)
    {
        if (f_location != null)
        {
            String name = "LOC";
            if (ComparisonUtil.isNotEmpty(f_location.getName()))
            {
                name = f_location.getName();
            }
            f_sb.append(((SigLocation2)f_location).getHandle())
                .append(":")
                .append(name)
                .append(",")
                .append(f_location.getCoordinate())
                .append(",");
        }
    }
}
