package com.obsatro.navui.sigtaskkit.managers.route;

import java.util.Comparator;

/**
 * Orders routes by decision point offset, smallest first; equal offsets are ordered by route id.
 */
final class SigRoutePlan$3 implements Comparator<SigRoute>
{
    @Override
    public final int compare(SigRoute paramSigRoute1, SigRoute paramSigRoute2)
    {
        int i = paramSigRoute1.getDecisionPointOffset() - paramSigRoute2.getDecisionPointOffset();
        if (i == 0)
            return (int)(paramSigRoute1.getId() - paramSigRoute2.getId());
        return i;
    }
}
