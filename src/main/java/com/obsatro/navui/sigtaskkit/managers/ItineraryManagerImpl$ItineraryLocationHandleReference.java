/*
 * Two-hop listener for loading an itinerary's stop locations by name. The store first returns
 * location handles. On success the location info manager resolves them and calls back with the
 * full locations. That second answer is matched to the cached description and passed to the
 * caller's listener. While the manager is suspended, answers are dropped without notifying anyone.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryLocationHandleListener;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;

import java.util.ArrayList;
import java.util.List;

final class ItineraryManagerImpl$ItineraryLocationHandleReference
  implements ItineraryInternals$ItineraryLocationHandleListener, LocationInfoManager$LocationInfoCallback
{
  final ItineraryManagerImpl owner;
  private final ItineraryManager$ItineraryLocationListener listener;
  /**
   * Only the name is kept; the cached description is looked up again when the locations arrive.
   */
  private final String name;
  
  public ItineraryManagerImpl$ItineraryLocationHandleReference(ItineraryManagerImpl owner, String name, ItineraryManager$ItineraryLocationListener listener)
  {
    this.owner = owner;
    this.listener = listener;
    this.name = name;
  }
  
  @Override
  public final void onLocations(ItineraryStorageTask$Result result, List<Long> handles)
  {
    switch (result)
    {
    case DONE: 
      if (this.owner.isSuspended()) {
        return;
      }
      // On success the handles are resolved asynchronously, and onLocation finishes the request.
      this.owner.locationInfoManager.populateLocationsByHandle(handles, this, 10);
      break;
    case INVALID_OPERATION: 
    case FAILURE: 
      this.owner.runNext();
      // Failures give the listener a fresh name-only description and an empty list.
      this.listener.onLocationsComplete(result, new SigItineraryDescription(this.name), new ArrayList<>());
      break;
    default: 
      throw new IllegalArgumentException("Unknown result. Got " + result);
    }
  }
  
  @Override
  public final void onLocation(int handle, List<SigLocation2> locations)
  {
    // While suspended the answer is dropped and the listener is never called.
    if (this.owner.isSuspended()) {
      return;
    }
    if (!locations.isEmpty())
    {
      SigItineraryDescription key = new SigItineraryDescription(this.name);
      synchronized (this.owner.lock2)
      {
        // The listener is called while lock2 is held. Calls from it back into the manager on the
        // same thread do not block, because Java monitors are reentrant.
        int index = this.owner.itineraries.indexOf(key);
        if (index >= 0)
        {
          this.owner.runNext();
          this.listener.onLocationsComplete(ItineraryStorageTask$Result.DONE, this.owner.itineraries.get(index), locations);
        }
        else
        {
          this.owner.runNext();
          this.listener.onLocationsComplete(ItineraryStorageTask$Result.INVALID_OPERATION, new SigItineraryDescription(this.name), new ArrayList<>());
        }
      }
    }
    else
    {
      // An empty location list is reported as INVALID_OPERATION.
      this.owner.runNext();
      this.listener.onLocationsComplete(ItineraryStorageTask$Result.INVALID_OPERATION, new SigItineraryDescription(this.name), new ArrayList<>());
    }
  }
}
