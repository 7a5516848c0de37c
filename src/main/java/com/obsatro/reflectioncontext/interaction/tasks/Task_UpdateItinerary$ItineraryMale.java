/*
 * Listener that sends one itinerary update for a Task_UpdateItinerary once the interface
 * activates, then turns the reply status into finish or fail. Status 0 finishes the task, and any
 * other status fails it with the text from ItineraryConversion.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryLocation;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;

class Task_UpdateItinerary$ItineraryMale
  implements iItineraryMale, ReflectionListener
{
  /**
   * Owning task; activation reads its registry, name, descriptor and locations.
   */
  Task_UpdateItinerary task;
  private short requestId;
  
  @Override
  public void Result(short iRequestId, short iReplyStatus)
  {
    switch (iReplyStatus)
    {
    case 0:
      task.finish();
      break;
    default: 
      task.fail(ItineraryConversion.itineraryReplyStatusToString(iReplyStatus));
    }
  }
  
  /**
   * The other reply callbacks are not used for an update and are left empty.
   */
  @Override
  public void LabelResult(short iRequestId, short iReplyStatus) {}
  
  @Override
  public void Locations(short iRequestId, short iReplyStatus, iItinerary$TiItineraryLocation[] iLocations) {}
  
  @Override
  public void Itineraries(short iRequestId, iItinerary$TiItineraryDescriptor[] emptyList) {}
  
  @Override
  public void Labels(short iRequestId, short iReplyStatus, String[] labels) {}
  
  @Override
  public void onInterfaceActivated(ReflectionHandler handler)
  {
    iItineraryFemale itineraryFemale = (iItineraryFemale)handler;
    // The registry id is narrowed to short for the update call.
    this.requestId = ((short)task.registry.getListenerId(this));
    try
    {
      itineraryFemale.Update(this.requestId, task.name, task.descriptor, task.locations);
    }
    catch (ReflectionBadParameterException e)
    {
      // Each send exception fails the task with the exception's class name as the reason.
      task.fail("ReflectionBadParameterException");
    }
    catch (ReflectionMarshalFailureException e)
    {
      task.fail("ReflectionMarshalFailureException");
    }
    catch (ReflectionChannelFailureException e)
    {
      task.fail("ReflectionChannelFailureException");
    }
  }
  
  @Override
  public void onInterfaceDeactivated()
  {
    task.fail("Interface deactivated");
  }
}
