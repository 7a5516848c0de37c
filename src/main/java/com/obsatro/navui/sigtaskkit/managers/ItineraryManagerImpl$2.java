/*
 * Queued task that answers a request for up to a given number of itineraries, taken from the
 * cached list in its current order.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$ItineraryRetreivalListener;

import java.util.ArrayList;
import java.util.List;

class ItineraryManagerImpl$2
  implements Runnable
{
  final ItineraryManagerImpl owner;
  final int amount;
  final ItineraryStorageTask$ItineraryRetreivalListener listener;

  ItineraryManagerImpl$2(ItineraryManagerImpl owner, int amount, ItineraryStorageTask$ItineraryRetreivalListener listener)
  {
    this.owner = owner;
    this.amount = amount;
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    List<ItineraryDescription> toSend = new ArrayList<ItineraryDescription>();
    synchronized (this.owner.lock2)
    {
      toSend.addAll(this.owner.getItinerariesSubset(this.amount, this.owner.itineraries));
    }
    // The subset is copied under the lock first, so the queue is released before the listener runs
    // and the listener gets a fresh list rather than the cache.
    this.owner.runNext();
    this.listener.onItineraries(toSend);
  }
}
