/*
 * Queued task that renames a cached itinerary. It finds the current entry by name, renames its
 * settings metadata, and asks the store to rename it at the same list position. The update
 * reference later writes the renamed description back into that slot.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;

class ItineraryManagerImpl$6
  implements Runnable
{
  final ItineraryManagerImpl owner;
  final String name;
  final ItineraryStorageTask.ItineraryDescriptionUpdateListener listener;
  final String newName;

  ItineraryManagerImpl$6(ItineraryManagerImpl owner, String name, ItineraryStorageTask.ItineraryDescriptionUpdateListener listener, String newName)
  {
    this.owner = owner;
    this.name = name;
    this.listener = listener;
    this.newName = newName;
  }
  
  @Override
  public void run()
  {
    SigItineraryDescription key = new SigItineraryDescription(this.name);
    int index;
    SigItineraryDescription value;
    synchronized (this.owner.lock2)
    {
      index = this.owner.itineraries.indexOf(key);
      // Index and entry are read under one lock so they match. The update reference reuses this
      // index to replace the slot.
      value = index >= 0 ? this.owner.itineraries.get(index) : null;
    }
    if (index < 0)
    {
      this.listener.onItineraryUpdateDescriptionComplete(ItineraryStorageTask$Result.INVALID_OPERATION, key);
    }
    else
    {
      // Settings metadata moves to the new name before the store answers.
      this.owner.settingsManager.renameItinerary(this.name, this.newName);
      if (Log.messageSequenceChartEnabled) {
        new StringBuilder("setName(").append(this.name).append(",").append(this.newName).append(")");
      }
      this.owner.itineraryInternals.setName(index, value, this.newName, new ItineraryManagerImpl$ItineraryUpdateReference(this.owner, this.listener));
    }
    // The queue is released once the request is issued, whether or not the name was found.
    this.owner.runNext();
  }
}
