/*
 * Queued task that returns up to a given number of itineraries in ascending rank order. It sorts a
 * snapshot, so the shared cache keeps its modified-time order.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$ItineraryRetreivalListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ItineraryManagerImpl$3
  implements Runnable
{
  final ItineraryManagerImpl owner;
  final int amount;
  final ItineraryStorageTask$ItineraryRetreivalListener listener;

  ItineraryManagerImpl$3(ItineraryManagerImpl owner, int amount, ItineraryStorageTask$ItineraryRetreivalListener listener)
  {
    this.owner = owner;
    this.amount = amount;
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    List<SigItineraryDescription> cache = new ArrayList<SigItineraryDescription>();
    synchronized (this.owner.lock2)
    {
      // Copying under the lock lets the sort run without holding the lock and without reordering
      // the shared list.
      cache.addAll(this.owner.itineraries);
    }
    Collections.sort(cache, new ItineraryManagerImpl$CompareByRank());
    // For amount 3 and ranks 5, 1, 4, 2, the listener gets the entries with ranks 1, 2 and 4.
    List<ItineraryDescription> toSend = this.owner.getItinerariesSubset(this.amount, cache);
    this.owner.runNext();
    this.listener.onItineraries(toSend);
  }
}
