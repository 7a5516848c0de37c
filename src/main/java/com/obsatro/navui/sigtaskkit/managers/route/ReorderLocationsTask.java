/*
 * Replans a route plan so that its departure, via points and destination follow a copy of a target
 * plan, while the rest of the current itinerary is kept. A replan starts in one of two ways. A
 * deviation may end while the plan is active or already PLANNED. Or another plan may reach PLANNED
 * while no deviation is recorded. An invalid plan moves the task to INVALID and cancels it, and
 * cancelling also releases the target copy.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.Log;

/**
 * This class is responsible for changing the order of locations in an itinerary.
 */
public class ReorderLocationsTask extends RoutePlanModificationTask
{
    /**
     * Copy of the wanted plan, owned by this task and released in cancel.
     */
    private final SigRoutePlan targetPlan;

    /**
     * Last deviation flag seen while the task was not INVALID. While it is true, a PLANNED state
     * change does not replan, so the replan waits for the deviation to end.
     */
    private boolean deviated;

    /**
     * Constructor.
     * @param providerKey
     *            Owner reference.
     * @param taskContext
     *            Tasking context.
     * @param plan
     *            Route plan
     * @param targetPlan
     *            Wanted itinerary
     * @param planProviderListener
     *            Listener for new plans.
     */
    public ReorderLocationsTask(final Object providerKey, final SigTaskContext taskContext, final SigRoutePlan plan,
            final SigRoutePlan targetPlan, final RoutePlanManager.RoutePlanProviderListener planProviderListener)
    {
        // No single via is passed, since all locations to apply come from targetPlan.
        super(providerKey, taskContext, plan, null, planProviderListener);
        this.targetPlan = (SigRoutePlan) targetPlan.copy();
    }

    @Override
    protected final void logStart()
    {
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder sb = new StringBuilder("START(").append(getPlan().getConstructionHandle()).append(",");
            appendLocation(targetPlan.getStartLocation(), sb);
            for (Location2 viaLocation : targetPlan.getViaLocations())
            {
                appendLocation(viaLocation, sb);
            }
            appendLocation(targetPlan.getEndLocation(), sb);
        }
    }

    @Override
    public void onDeviationState(final long timeMs, final boolean deviated)
    {
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder sb = new StringBuilder("onDeviationState(");
            sb.append(timeMs).append(",").append(deviated).append(")");
        }
        // Once the task is INVALID, deviation updates are ignored and the flag is not stored.
        if (!SigRoutePlan$State.INVALID.equals(getState2()))
        {
            this.deviated = deviated;
            //the plan is the active plan or has been planned
            if (getPlan().equals(getActivePlan()) || SigRoutePlan$State.PLANNED.equals(getState2()))
            {
                // Example: the active plan reports deviated true, so nothing happens. When it
                // later reports false, the replan runs at once.
                if (!deviated) //we are no longer deviated
                {
                    replanWithTargetItinerary();
                }
            }
        }
    }

    @Override
    public void onRoutePlanStateChange(final SigRoutePlan plan, final SigRoutePlan$State state)
    {
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder sb = new StringBuilder("onRoutePlanStateChange(");
            sb.append(plan.getConstructionHandle()).append(",");
            sb.append(state).append(")");
        }
        if (plan.isInvalid())
        {
            setState(SigRoutePlan$State.INVALID);
            cancel();
        }
        else if (!plan.equals(getActivePlan()) && !state.equals(getState2()))
        {
            setState(state);

            if (!deviated)
            {
                switch (state)
                {
                    case PLANNED:
                        replanWithTargetItinerary();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void replanWithTargetItinerary()
    {
        // copy already known data from the plan to the itinerary
        Itinerary newItinerary = getPlan().getItinerary().copy();
        Itinerary target = targetPlan.getItinerary();

        // update the current itinerary with the locations from target
        newItinerary.setDepartureLocation(target.getDepartureLocation());
        newItinerary.setDestinationLocation(target.getDestinationLocation());

        // Vias are cleared before being re-added, so the result holds exactly the target's order.
        // For example, target vias B, A replace current vias A, B.
        newItinerary.clearViaLocations();
        for (SigLocation2 location : target.getAllViaLocations())
        {
            newItinerary.addViaLocation(location);
        }

        // now create a new plan based on the new itinerary
        SigRoutePlan newPlan = (SigRoutePlan) getPlan().copy();
        newPlan.setItinerary(newItinerary);
        createItinerary(newPlan, true);
    }

    @Override
    public ModificationOperation getOperation()
    {
        return ModificationOperation.REORDER_VIA;
    }

    @Override
    public String getTag()
    {
        return "ReorderLocationsTask";
    }

    @Override
    public String getMscTag()
    {
        return "TaskKit.Manager.RouteManager.ReorderLocationsTask";
    }

    @Override
    final void cancel()
    {
        // The parent cancel runs first, then the target copy is released, so targetPlan must not
        // be used after this.
        super.cancel();
        targetPlan.release();
    }
}
