/*
 * Tracks one route proposal of a SigAvoidRoadBlockRoutePlan; the plan keeps one handler per
 * criteria in its handler map. start registers the handler for the proposal's guidance-overview
 * event and stop removes it again. When the event fires, the handler marks itself complete and,
 * unless setInvalid2() returns true, widens the plan's bounding box and asks the plan to resolve.
 * A handler holding no proposal counts as complete at once.
 */
package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute$GuidanceOverviewCompleteListener;

final class SigAvoidRoadBlockRoutePlan$AvoidProposalHandler implements SigRoute$GuidanceOverviewCompleteListener
{
    final SigAvoidRoadBlockRoutePlan plan;

    private SigRoute     proposal;
    private boolean complete;

    /**
     * Creates a new handler for a proposal of the given plan.
     * 
     * @param plan     the plan the proposal belongs to
     * @param proposal the proposed route; may be null
     */
    public SigAvoidRoadBlockRoutePlan$AvoidProposalHandler(SigAvoidRoadBlockRoutePlan plan, SigRoute proposal)
    {
        this.plan = plan;
        this.complete = false;

        this.proposal = proposal;
    }

    public final boolean hasRoute()
    {
        return this.proposal != null;
    }

    public final void setProposal(SigRoute route)
    {
        this.proposal = route;
    }

    public final SigRoute getProposal()
    {
        return this.proposal;
    }

    public final void start()
    {
        // Dereferences the proposal, so start is only called on handlers built with a route.
        this.proposal.addGuidanceOverviewCompleteListener(this);
    }

    @Override
    public final boolean onGuidanceOverviewComplete(SigRoute route)
    {
        boolean handled = false;

        this.complete = true;

        if (!plan.setInvalid2())
        {
            plan.extendBoundingBox(proposal);
            plan.buildPlan2();
            
            // Only the primary criteria's proposal, at index 0, sets up the secondary plan, and
            // not once buildPlan2 above has resolved the plan.
            if (!plan.resolved &&  proposal.getPlan().getCriteria().equals(plan.getCriteriaForContainer().get(0)))
            {
                plan.markViaLocationsPassed(route);
            }
           
            handled = true;
        }

        return handled;
    }

    public final boolean isComplete()
    {
        return (hasRoute() && complete) || !hasRoute();
    }

    public final void stop()
    {
        if (hasRoute())
        {
            proposal.removeGuidanceOverviewCompleteListener(this);
        }
    }
}
