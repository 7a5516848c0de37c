/*
 * Listener that pushes one vehicle profile update for a Task_UpdateVehicleProfile and checks the
 * reply. On activation it takes a request id, converts the task's profile to key-value pairs and
 * sends them with the task's handle. ProfileUpdated ignores other ids. It requires result 0 and a
 * returned handle that is nonzero and equal to the task's, and fails the task otherwise.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.VehicleProfileConverter;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

class Task_UpdateVehicleProfile$VehicleProfileMale
  implements iVehicleProfileMale, ReflectionListener
{
  Task_UpdateVehicleProfile task;
  /**
   * Kept as long to match the id type of the vehicle profile calls, so no narrowing happens here.
   */
  private long requestId;
  
  /**
   * Replies other than ProfileUpdated are not used by this task and are left empty.
   */
  @Override
  public void VehicleProfile(long iRequestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle) {}
  
  @Override
  public void ProfileList(long iRequestId, iVehicleProfile$TiVehicleProfileResult result, long[] profileHandles) {}
  
  @Override
  public void ProfileData(long iRequestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle, iVehicleProfile$TiVehicleProfileKeyValuePair[] keyValues) {}
  
  @Override
  public void ProfileUpdated(long iRequestId, long profileHandle, iVehicleProfile$TiVehicleProfileResult result, iVehicleProfile$TiVehicleProfileKeyValuePair[] keyValues)
  {
    if (requestId != iRequestId) {
      return;
    }
    switch (result.result)
    {
    case 0: 
      // A zero handle is rejected even when the task's own handle is zero. For example, with task
      // handle 7, a reply of 7 finishes the task and a reply of 8 fails it.
      if ((profileHandle != 0L) && (task.profileHandle == profileHandle))
      {
        // Only checks that the returned parameters can be parsed
        try
        {
          VehicleProfileConverter.fromKeyValuePairs(keyValues);
        }
        catch (ReflectionBadParameterException e)
        {
          // A parse failure is reported to the listener directly, and the task then still reaches
          // finish.
          task.listener.onFail("Parsing of received vehicle profile parameters failure");
        }
        task.finish();
      }
      else
      {
        Logger2.warning("Invalid vehicle profile handle returned: %d expected: %d", profileHandle, task.profileHandle);
        task.fail("Invalid vehicle profile handle returned: " + profileHandle + " expected: " + task.profileHandle);
      }
      break;
    default: 
      // Any nonzero result is logged and fails the task, with the result object in the message.
      Logger2.warning("Update vehicle profile failed with result: %s", result);
      task.fail("Update vehicle profile failed with result: " + result);
    }
  }
  
  @Override
  public void ProfileDeleted(long iRequestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle) {}
  
  @Override
  public void ProfileActivated(long iRequestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle) {}
  
  @Override
  public void ActiveProfile(long iRequestId, iVehicleProfile$TiVehicleProfileResult result, long profileHandle) {}
  
  @Override
  public void onInterfaceActivated(ReflectionHandler handler)
  {
    // The id is stored before sending so that ProfileUpdated can match the reply.
    requestId = task.registry.getListenerId(task.vehicleProfileMale);
    iVehicleProfileFemale femaleInterface = (iVehicleProfileFemale)handler;
    
    iVehicleProfile$TiVehicleProfileKeyValuePair[] keyValues = VehicleProfileConverter.toKeyValuePairs(task.profile);
    try
    {
      femaleInterface.UpdateProfile(requestId, task.profileHandle, keyValues);
    }
    catch (ReflectionBadParameterException e)
    {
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
    task.fail("onInterfaceDeactivated");
  }
}
