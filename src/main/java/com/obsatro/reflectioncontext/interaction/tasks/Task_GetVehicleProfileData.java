/*
 * Requests the stored data of one vehicle profile over the reflection interface and turns the
 * reply into the task's outcome. The constructor subscribes the inner listener with the registry.
 * When the interface activates, the listener sends GetProfileData tagged with its listener id. The
 * matching ProfileData reply then either finishes or fails the task. The profile field is the one
 * object used by the subscribe, the id lookup and the unsubscribe in execute.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.VehicleProfileConverter;
import com.obsatro.reflectioncontext.interaction.listeners.GetVehicleProfileDataListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;

public class Task_GetVehicleProfileData extends BaseTask<GetVehicleProfileDataListener>{
    /**
     * Handle of the profile to fetch; a reply is accepted only if it carries this same handle.
     */
    long profileHandle;

    /**
     * Created once per task so that subscribe, getListenerId and unsubscribe all refer to the same
     * listener object.
     */
    final Task_GetVehicleProfileData.VehicleProfileMale profile = new VehicleProfileMale();

    public Task_GetVehicleProfileData(ReflectionListenerRegistry registry, long profileHandle, GetVehicleProfileDataListener listener){
        super(registry, listener);
        this.profileHandle = profileHandle;
        // profileHandle is assigned before this call because the listener reads it when the
        // request is sent.
        registry.subscribe(profile);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(profile);
    }

    class VehicleProfileMale implements iVehicleProfileMale, com.obsatro.reflectioncontext.registry.ReflectionListener {
        /**
         * The listener id, used as the request id; replies carrying any other id belong to other
         * requests and are ignored.
         */
        private long requestId;

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {

            requestId = registry.getListenerId(profile);
            // The handler is cast to the female side, which carries the outgoing calls; this
            // class, the male side, receives the replies.
            iVehicleProfileFemale propFemale = (iVehicleProfileFemale) (reflectionHandler);

            try {
                propFemale.GetProfileData(requestId, profileHandle);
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
            // Losing the interface fails the task with this reason.
            fail("onInterfaceDeactivated");
        }

        @Override
        public void VehicleProfile(long l, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long l1) {}

        @Override
        public void ProfileData(long id, iVehicleProfile$TiVehicleProfileResult result, long handle, iVehicleProfile$TiVehicleProfileKeyValuePair[] pairs) {
            if (requestId == id) {
                switch (result.result) {
                    case 0:
                        // A zero handle, or one different from the requested handle, counts as a
                        // mismatch. For example, asking for handle 5 and receiving 7 logs and
                        // fails with "returned: 7 expected: 5".
                        if (handle != 0 && profileHandle == handle) {
                            try {
                                VehicleProfileConverter.fromKeyValuePairs(pairs);
                            } catch (ReflectionBadParameterException e) {
                                Logger2.error(e, "Parsing of received vehicle profile parameters failure: " );
                                fail("Parsing of received vehicle profile parameters failure");
                            }
                            finish();
                        } else {
                            Logger2.warning("Invalid vehicle profile handle returned: %d expected: %d", handle, profileHandle);
                            fail("Invalid vehicle profile handle returned: " + handle + " expected: " + profileHandle);
                        }
                        break;

                    default:
                        // Any result code other than 0 fails the task, and the result object
                        // appears in the message through its string form.
                        Logger2.warning("Update vehicle profile failed with result: %s", result);
                        fail("Update vehicle profile failed with result: " + result);
                }

            }
        }

        @Override
        public void ProfileDeleted(long l, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long l1) {}

        @Override
        public void ProfileUpdated(long l, long l1, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, iVehicleProfile$TiVehicleProfileKeyValuePair[] tiVehicleProfileKeyValuePairs) {}

        @Override
        public void ProfileList(long l, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long[] longs) {}

        @Override
        public void ProfileActivated(long l, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long l1) {}

        @Override
        public void ActiveProfile(long l, iVehicleProfile$TiVehicleProfileResult tiVehicleProfileResult, long l1) {}
    }

}
