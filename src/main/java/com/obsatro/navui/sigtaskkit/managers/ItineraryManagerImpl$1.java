/*
 * Queued task that asks the itinerary store for every stored itinerary and passes the answer to a
 * fetch reference, which carries the flag that picks append or replace.
 */
package com.obsatro.navui.sigtaskkit.managers;

class ItineraryManagerImpl$1
  implements Runnable
{
  final ItineraryManagerImpl owner;
  final boolean fCriticalSection;

  ItineraryManagerImpl$1(ItineraryManagerImpl owner, boolean fCriticalSection)
  {
    this.owner = owner;
    this.fCriticalSection = fCriticalSection;
  }
  
  @Override
  public void run()
  {
    this.owner.itineraryInternals.getItineraries(new ItineraryManagerImpl$ItineraryFetchReference(this.owner, this.fCriticalSection));
  }
}
