/*
 * Runs Task_GetVehicleProfileData against a fake vehicle profile interface. Activation makes the
 * task send GetProfileData, and the fake records the request id and profile id. A ProfileData
 * reply with a VehicleType of "Car" then ends the task, which must unsubscribe its male.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileAttributeValue;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileFemale;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfileMale;
import com.obsatro.reflectioncontext.interaction.listeners.GetVehicleProfileDataListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.RecordingListenerRegistry;

import org.junit.Test;

public class Task_GetVehicleProfileDataTest {

    @Test
    public void theProfileDataIsAskedForAndItsReplyEndsTheTask() throws Exception {
        RecordingListenerRegistry registry = new RecordingListenerRegistry(5);
        VehicleProfile vehicleProfile = new VehicleProfile();
        // A listener that ignores everything; the task is judged only by what it sent and by its
        // unsubscription.
        GetVehicleProfileDataListener listener = reason -> { };

        // Profile 1; the reply below names the same profile.
        new Task_GetVehicleProfileData(registry, 1L, listener);
        ReflectionListener male = registry.subscribed.get(0);
        // Activation alone triggers the request.
        male.onInterfaceActivated(vehicleProfile);
        ((iVehicleProfileMale) male).ProfileData(5L, new iVehicleProfile$TiVehicleProfileResult((short) 0, ""), 1L,
                new iVehicleProfile$TiVehicleProfileKeyValuePair[] {
                        new iVehicleProfile$TiVehicleProfileKeyValuePair("VehicleType",
                                iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString("Car"))});

        // Request id 5 equals the number the registry was built with, followed by profile id 1.
        assertEquals("5 1", vehicleProfile.sent);
        assertEquals(registry.subscribed, registry.unsubscribed);
    }

    /** The vehicle profile interface as the engine offers it; only a request for a profile's data is kept. */
    private static final class VehicleProfile extends ReflectionHandler implements iVehicleProfileFemale {
        /**
         * Null until GetProfileData is called; then holds "requestId profileId" so one string
         * comparison checks both.
         */
        String sent;

        VehicleProfile() {
            super(null);
        }

        @Override
        public void __bindPeer(ReflectionHandler peer) {
        }

        @Override public void GetProfileData(long requestId, long profileId) {
            sent = requestId + " " + profileId;
        }

        /**
         * Other requests are accepted and ignored, so calling the wrong method leaves sent null.
         */
        @Override public void ActivateProfile(long requestId, long profileId) {}
        @Override public void CreateProfile(long requestId, iVehicleProfile$TiVehicleProfileKeyValuePair[] keyValues) {}
        @Override public void DeleteProfile(long requestId, long profileId) {}
        @Override public void GetActiveProfile(long requestId) {}
        @Override public void GetProfileList(long requestId) {}
        @Override public void UpdateProfile(long requestId, long profileId,
                iVehicleProfile$TiVehicleProfileKeyValuePair[] keyValues) {}
    }
}
