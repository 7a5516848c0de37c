/*
 * Checks that unsubscribing Provider_SubscribeActiveVehicleProfile takes back exactly what it
 * subscribed. The provider registers with a RecordingListenerRegistry when it is constructed, and
 * unsubscribe must hand that same listener back to the registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ActiveVehicleProfileListener;
import com.obsatro.reflectioncontext.registry.RecordingListenerRegistry;

import org.junit.Test;

public class Provider_SubscribeActiveVehicleProfileTest {

    @Test
    public void unsubscribeRemovesTheSubscribedMale() {
        RecordingListenerRegistry registry = new RecordingListenerRegistry(1);
        Provider_SubscribeActiveVehicleProfile provider = new Provider_SubscribeActiveVehicleProfile(registry,
                new ActiveVehicleProfileListener() {
                    @Override
                    public Subscription onActiveVehicleProfile() {
                        return Subscription.SUBSCRIBE;
                    }

                    @Override
                    public void onFail(String reason) {
                    }
                });

        provider.unsubscribe();

        // Construction subscribed one male, and unsubscribe removed that same one and no other.
        assertEquals(1, registry.subscribed.size());
        assertEquals(registry.subscribed, registry.unsubscribed);
    }
}
