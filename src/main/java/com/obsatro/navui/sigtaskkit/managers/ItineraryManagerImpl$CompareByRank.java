/*
 * Orders descriptions by ascending rank value, returning -1, 0 or 1. It sorts a snapshot when
 * itineraries are requested by rank, so ranks 3, 1, 2 become 1, 2, 3.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;

import java.io.Serializable;
import java.util.Comparator;

final class ItineraryManagerImpl$CompareByRank
  implements Serializable, Comparator<SigItineraryDescription>
{
  @Override
  public final int compare(SigItineraryDescription first, SigItineraryDescription second)
  {
    int firstRank = first.getRankValue();
    int secondRank = second.getRankValue();
    return firstRank < secondRank ? -1 : firstRank == secondRank ? 0 : 1;
  }
}
