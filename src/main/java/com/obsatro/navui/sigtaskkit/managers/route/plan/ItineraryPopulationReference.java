package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary$ItineraryPopulatedCallback;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;

/**
 * Defines a plan that must await the population of an {@link Itinerary} before continuing.
 */

public final class ItineraryPopulationReference implements Itinerary$ItineraryPopulatedCallback
{
    /**
     * The plan this callback resumes once the itinerary is populated, or tears down if population
     * fails.
     */
    private final SigRoutePlan plan;

    /**
     * Creates a new {@link ItineraryPopulationReference} instance that references the {@code plan} being populated.
     *
     * @param plan the referenced route plan
     */
    public ItineraryPopulationReference(SigRoutePlan plan)
    {
        this.plan = plan;
    }

    @Override
    public final void onItineraryPopulated(Itinerary itinerary)
    {
        // check if the plan is not invalid. If it is, make no attempts at continuing with anything.

        if (!plan.isInvalid())
        {
            // Only a plan that is not invalid goes on to build. An invalid plan is left as it is.
            plan.createRoutePlan();
        }
    }

    @Override
    public final void onItineraryPopulatedFailure(Itinerary itinerary, int errorCode)
    {
        // if a failure occurred, the plan should be cleared and the parent plan should be reinstated.
        // 
        // first, get the parent (if it exists) and remove the plan from that.
        final SigRoutePlan parent = plan.getParentPlan();
        // The parent is read once, before anything is detached, so the same parent receives the
        // orphans and is reinstated below.
        boolean hasParent = parent != null;
        
        if (hasParent)
        {
            // Detached first so that the reinstated parent no longer lists the failed plan.
            parent.removeAssociatedPlan(plan);
        }

        // next, if this plan is still combined, the plan should be stripped of its associated plans.
        if (plan.isCombined())
        {
            // the plans must be removed from the plan and set onto the parent (if available).
            for (SigRoutePlan associatedOrphan : plan.getAssociatedPlans())
            {
                plan.removeAssociatedPlan(associatedOrphan);

                // Without a parent, the associated plans are only detached and end up owned by
                // nothing.
                if (hasParent)
                {
                    parent.addAssociatedPlan(associatedOrphan);
                }
            }
        }
        
        // finally, reinstate the parent plan
        if (hasParent)
        {
            // Reinstated only after the orphans have been moved onto the parent.
            parent.reinstatePlan();
        }
        
        // the plan itself needs to be cleared since there was no success.
        plan.clear();
    }
}
