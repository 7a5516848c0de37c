/*
 * Queued task that deletes a cached itinerary by name. It drops the settings metadata, asks the
 * store to remove the entry, and lets the removal reference update the cache and notify the
 * listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;

class ItineraryManagerImpl$7
  implements Runnable
{
  final ItineraryManagerImpl owner;
  final String name;
  final ItineraryStorageTask.ItineraryRemovalListener listener;

  ItineraryManagerImpl$7(ItineraryManagerImpl owner, String name, ItineraryStorageTask.ItineraryRemovalListener listener)
  {
    this.owner = owner;
    this.name = name;
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    SigItineraryDescription key = new SigItineraryDescription(this.name);
    boolean contains;
    synchronized (this.owner.lock2)
    {
      contains = this.owner.itineraries.contains(key);
    }
    // An unknown name is reported as INVALID_OPERATION straight away, and neither settings nor the
    // store is touched.
    if (contains)
    {
      // Metadata is dropped before the store answers.
      this.owner.settingsManager.removeItinerary(this.name);
      if (Log.messageSequenceChartEnabled) {
        new StringBuilder("removeItineraryByName(").append(this.name).append(")");
      }
      this.owner.itineraryInternals.removeItineraryByName(this.name, new ItineraryManagerImpl$ItineraryRemovalReference(this.owner, this.name, this.listener));
    }
    else
    {
      this.listener.onItineraryRemoveComplete(ItineraryStorageTask$Result.INVALID_OPERATION, this.name);
    }
    // The queue is released once the request is issued or rejected.
    this.owner.runNext();
  }
}
