/*
 * Orders descriptions by ascending modified UTC time, returning -1, 0 or 1. The manager wraps it
 * in reverseOrder so the newest entry sorts first.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;

import java.io.Serializable;
import java.util.Comparator;

final class ItineraryManagerImpl$CompareByModifiedTime
  implements Serializable, Comparator<SigItineraryDescription>
{
  @Override
  public final int compare(SigItineraryDescription first, SigItineraryDescription second)
  {
    return first.getModifiedUTC() < second.getModifiedUTC() ? -1 : first.getModifiedUTC() == second.getModifiedUTC() ? 0 : 1;
  }
}
