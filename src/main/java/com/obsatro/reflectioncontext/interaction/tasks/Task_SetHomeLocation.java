/*
 * Adds a location named "Home" for a given location handle and reports the handle that the
 * location service returns. On interface activation, the inner listener builds three attributes:
 * the handle, a location type and the name. It sends them with its registry id as the request id
 * and keeps the interface reference in a field. The AddLocationResult callback then passes the
 * returned handle, or its absence, to the task listener and finishes, while a nonzero result fails
 * the task with a readable message. execute only unsubscribes the listener, and the remaining
 * callbacks are left empty.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

public class Task_SetHomeLocation extends BaseTask<LocationHandleListener> {
    /**
     * Handle of the location to store as home; it becomes the first attribute of the request.
     */
    long locationHandle;
    /**
     * Assigned when the interface activates; holds the service reference used for the add call.
     */
    iLocationInfoFemale locationFemale;
    Task_SetHomeLocation.LocationInfoMale locationMale;

    @Override
    protected final void execute() {
        registry.unsubscribe(locationMale);
    }

    protected Task_SetHomeLocation() {
        super(null, null);
    }

    /**
     * Listener for the location-info interface; only activation, deactivation and
     * AddLocationResult do any work.
     */
    private class LocationInfoMale implements iLocationInfoMale, ReflectionListener {

        @Override
        public void onInterfaceActivated(ReflectionHandler femaleHandler) {
            // The registry id of this listener serves as the request id for the add call.
            long requestId = registry.getListenerId(this);
            
            // Each attribute pairs a name with a typed value: the handle as a location-handle
            // value, the type as an unsigned 32-bit number and the name as a string.
            iLocationInfo$TiLocationInfoAttribute[] attributes = new iLocationInfo$TiLocationInfoAttribute[] {
                    new iLocationInfo$TiLocationInfoAttribute("locationHandle", 
                            iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(locationHandle)),
                    new iLocationInfo$TiLocationInfoAttribute("locationType", 
                            iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(3L)),
                    new iLocationInfo$TiLocationInfoAttribute("name", 
                            iLocationInfo$TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString("Home"))
            };
            
            locationFemale = (iLocationInfoFemale) femaleHandler;
            try{
                // Sends the request id, the fixed short argument and the three attributes; a bad
                // parameter, marshalling or channel failure fails the task by exception name.
                locationFemale.AddLocation(requestId, (short)16, attributes);
            } catch (ReflectionBadParameterException e) {
                fail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                fail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                fail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            fail("onInterfaceDeactivated");
        }

        /**
         * The callbacks from here down to AddLocationResult, and UpdateLocationResult after it,
         * are not needed for adding a location and are left empty.
         */
        @Override
        public void Changed(long requestId) {
        }

        @Override
        public void Clone(long requestId, Long locationHandle) {
        }

        @Override
        public void LabelResult(long requestId, short labelResult) {
        }

        @Override
        public void SubscribeResult(long requestId, short subscribeResult) {
        }

        @Override
        public void LocationAdded(String name, int locationCount) {
        }

        @Override
        public void LocationUpdated(String name, int locationCount) {
        }

        @Override
        public void LocationRemoved(String name, int locationCount) {
        }

        @Override
        public void Labels(long requestId, short result, String[] labels) {
        }

        @Override
        public void QueryHandle(long requestId, long locationHandle) {
        }

        @Override
        public void Result(long requestId, long locationHandle, short followUpAction, iLocationInfo$TiLocationInfoAttributeValue[] attributeValues) {
        }

        /**
         * The request id is not compared here, so any add-location reply reaching this listener
         * settles the task.
         */
        @Override
        public void AddLocationResult(long requestId, short addLocationResult, Long locationHandle) {
            switch (addLocationResult) {
                // Result 0 is success: a non-null handle goes to onLocationHandle and a null one
                // to onNoLocationHandle, and the task finishes either way; e.g. a returned handle
                // 42 reaches the listener as 42.
                case 0:
                    
                    if(locationHandle != null)
                    {
                        listener.onLocationHandle(locationHandle);
                    }
                    else
                    {
                        listener.onNoLocationHandle();
                    }
                    
                    finish();
                    break;
                // Any other code fails the task with the text LocationInfoConversion gives for
                // that code.
                default:
                    fail(LocationInfoConversion.resultToString(addLocationResult));
                    break;
            }
        }

        @Override
        public void UpdateLocationResult(long requestId, short updateLocationResult) {
        }
    }
}
