package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

/**
 * This class is responsible for removing the given via point (replan without the given via point).
 */
public class RemoveViaLocationTask extends RoutePlanModificationTask
{

    private boolean removeUpToFirst = false;

    /**
     * Constructor.
     * @param providerKey
     *            Owner reference.
     * @param taskContext
     *            Tasking context.
     * @param plan
     *            Route plan.
     * @param via
     *            Via point to remove.
     * @param planProviderListener
     *            Listener for new plans.
     */
    public RemoveViaLocationTask(final Object providerKey, final SigTaskContext taskContext, final SigRoutePlan plan,
            final SigLocation2 via, final RoutePlanManager.RoutePlanProviderListener planProviderListener)
    {
        super(providerKey, taskContext, plan, via, planProviderListener);
    }

    /**
     * Constructor.
     * @param providerKey
     *            Owner reference.
     * @param taskContext
     *            Tasking context.
     * @param plan
     *            Route plan.
     * @param via
     *            Via point to remove.
     * @param planProviderListener
     *            Listener for new plans.
     * @param removeUpToFirst
     *            If true via points up to the given via and not including it will be removed.
     */
    public RemoveViaLocationTask(final Object providerKey, final SigTaskContext taskContext, final SigRoutePlan plan,
            final SigLocation2 via, final RoutePlanManager.RoutePlanProviderListener planProviderListener,
            final boolean removeUpToFirst)
    {
        super(providerKey, taskContext, plan, via, planProviderListener);
        this.removeUpToFirst = removeUpToFirst;
    }

    @Override
    protected final void logStart()
    {
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder sb = new StringBuilder("START(").append(getPlan().getConstructionHandle()).append(",");
            // All locations but the last are followed by a comma, and the last one closes the
            // bracket. At least one location is required, because get(size() - 1) fails on an
            // empty list.
            for (int i = 0; i < getLocations().size() - 1; i++)
            {
                SigLocation2 viaLocation = getLocations().get(i);
                String viaName = ComparisonUtil.isNotEmpty(viaLocation.getName()) ? viaLocation.getName() : "LOC";
                sb.append(viaLocation.getHandle()).append(",").append(viaName).append(",")
                        .append(viaLocation.getCoordinate()).append(",");
            }
            SigLocation2 viaLocation = getLocations().get(getLocations().size() - 1);
            String viaName = ComparisonUtil.isNotEmpty(viaLocation.getName()) ? viaLocation.getName() : "LOC";
            sb.append(viaLocation.getHandle()).append(",").append(viaName).append(",").append(viaLocation.getCoordinate())
                    .append(")");
        }
    }

    @Override
    public void onDeviationState(final long timeMs, final boolean deviated)
    {
        //replan once we are no longer deviated
        if (getState2() != SigRoutePlan$State.INVALID && !deviated)
        {
            replanWithoutVia();
        }
    }

    @Override
    public void onRoutePlanStateChange(final SigRoutePlan plan, final SigRoutePlan$State state)
    {
        // An invalid plan ends the task. The state is set to INVALID first, so later deviation
        // callbacks do nothing.
        if (plan.isInvalid())
        {
            setState(SigRoutePlan$State.INVALID);
            cancel();
        }
        else if (!plan.equals(getActivePlan()) && getState2() != state)
        {
            switch (state)
            {
                case PLANNING:
                case PLANNED:
                    replanWithoutVia();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replans the current route without the via locations to remove.
     */
    private void replanWithoutVia()
    {
        // The copy is changed, never the plan in use. Its avoids are cleared before the vias are
        // removed.
        SigRoutePlan newPlan = (SigRoutePlan) getPlan().copy();
        ((SigRouteCriteria) newPlan.getCriteria()).clearAvoids();
        if (!removeUpToFirst)
        {
            for (Location2 loc : getLocations())
            {
                newPlan.removeViaLocation(loc);
            }
        }
        else
        {
            //remove via up to the first provided via
            if (getPlan().getViaLocations().contains(getLocations().get(0)))
            {
                for (Location2 via : getPlan().getViaLocations())
                {
                    if (!via.equals(getLocations().get(0)))
                    {
                        newPlan.removeViaLocation(via);
                    }
                    else
                    {
                        break;
                    }
                }
            }
        }
        createItinerary(newPlan, true);
    }

    @Override
    public ModificationOperation getOperation()
    {
        return ModificationOperation.REMOVE_VIA;
    }

    @Override
    public String getTag()
    {
        return "RemoveViaTask";
    }

    @Override
    public String getMscTag()
    {
        return "TaskKit.Manager.RouteManager.RemoveViaTask";
    }
}
