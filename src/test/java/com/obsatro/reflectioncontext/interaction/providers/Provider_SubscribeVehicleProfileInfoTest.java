/*
 * Builds Provider_SubscribeVehicleProfileInfo over a RecordingListenerRegistry, takes the male it
 * subscribed from the registry and calls ProfileUpdated on it as the engine would. The listener
 * stores the VehicleProfile it receives. The test checks that a VehicleType attribute given as the
 * string "Truck" ends up as the TRUCK enum value.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileAttributeValue;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileKeyValuePair;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;
import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.VehicleProfileInfoListener;
import com.obsatro.reflectioncontext.registry.RecordingListenerRegistry;

import org.junit.Test;

public class Provider_SubscribeVehicleProfileInfoTest {

    /**
     * Set by onVehicleProfileStatusReceived; if no update reaches the listener it stays null and
     * the final assertion fails.
     */
    private VehicleProfile received;

    @Test
    public void anUpdatedProfileReachesTheListener() throws Exception {
        RecordingListenerRegistry registry = new RecordingListenerRegistry(1);
        // The provider itself is not kept; the registry's record of what it subscribed is the only
        // way back to it.
        new Provider_SubscribeVehicleProfileInfo(registry, new VehicleProfileInfoListener() {
            @Override
            public Subscription onVehicleProfileNameReceived() {
                return Subscription.SUBSCRIBE;
            }

            @Override
            public Subscription onVehicleProfileSettingsReceived() {
                return Subscription.SUBSCRIBE;
            }

            @Override
            public Subscription onVehicleProfileStatusReceived(VehicleProfile vehicleProfile) {
                received = vehicleProfile;
                return Subscription.SUBSCRIBE;
            }

            @Override
            public void onFail(String reason) {
            }
        });
        // The first subscribed listener must be the vehicle profile male, or this cast fails.
        Provider_SubscribeVehicleProfileInfo$VehicleProfileMale male =
                (Provider_SubscribeVehicleProfileInfo$VehicleProfileMale) registry.subscribed.get(0);

        // Status 0 with an empty message and a single key-value pair; the test does not check the
        // two long arguments.
        male.ProfileUpdated(1L, 7L, new iVehicleProfile$TiVehicleProfileResult((short) 0, ""),
                new iVehicleProfile$TiVehicleProfileKeyValuePair[] {
                        new iVehicleProfile$TiVehicleProfileKeyValuePair("VehicleType",
                                iVehicleProfile$TiVehicleProfileAttributeValue.EiVehicleProfileAttributeTypeString("Truck"))});

        assertEquals(VehicleProfile.VehicleType.TRUCK, received.getVehicleType());
    }
}
