/*
 * Orders predicted destinations so the most likely one sorts first: descending probability, and
 * for equal probability, descending trust level. Example: (prob 70, trust 20) comes before (prob
 * 60, trust 90). Of two entries with probability 70, trust 40 comes before trust 20, and identical
 * pairs compare as 0.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigPredictedDestination;

import java.util.Comparator;

@com.obsatro.navui.util.SuppressWarnings("SE_COMPARATOR_SHOULD_BE_SERIALIZABLE")
final class PersonalNetworkManagerImpl$OrderDestinationsByProbabilityAndTrust implements Comparator<SigPredictedDestination>
{
    // Order by probability, then by trust level (highest first)
    @Override
    public final int compare(final SigPredictedDestination candidateA, final SigPredictedDestination candidateB)
    {
        final short aProbability = candidateA.getProbability();
        final short bProbability = candidateB.getProbability();

        // compare probabilities
        return bProbability < aProbability ? -1 : bProbability > aProbability ? 1 : compareOnTrustLevel(candidateA, candidateB);
    }

    public final int compareOnTrustLevel(final SigPredictedDestination candidateA, final SigPredictedDestination candidateB)
    {
        final short aTrustLevel = candidateA.getTrustLevel();
        final short bTrustLevel = candidateB.getTrustLevel();

        // compare trust levels
        return bTrustLevel < aTrustLevel ? -1 : bTrustLevel > aTrustLevel ? 1 : 0;
    }
}
