/*
 * Listener for itinerary updates whose failure callback does nothing, so failures are dropped.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.UpdateItineraryListener;

class Task_UpdateItinerary$1
  implements UpdateItineraryListener
{
  
  @Override
  public void onFail(String failure) {}
  
}
