/*
 * Verifies that Provider_SubscribeAllTrafficInfo subscribes a single male when it is constructed,
 * and that unsubscribe passes exactly that male back to the recording registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.AllTrafficInfoListener;
import com.obsatro.reflectioncontext.registry.RecordingListenerRegistry;

import org.junit.Test;

public class Provider_SubscribeAllTrafficInfoTest {

    @Test
    public void unsubscribeRemovesTheSubscribedMale() {
        RecordingListenerRegistry registry = new RecordingListenerRegistry(1);
        Provider_SubscribeAllTrafficInfo provider = new Provider_SubscribeAllTrafficInfo(registry,
                new AllTrafficInfoListener() {
                    @Override
                    public Subscription onAllTrafficInfo() {
                        return Subscription.SUBSCRIBE;
                    }

                    @Override
                    public void onFail(String reason) {
                    }
                });

        provider.unsubscribe();

        // One male was subscribed, and the unsubscribed list matches it entry for entry.
        assertEquals(1, registry.subscribed.size());
        assertEquals(registry.subscribed, registry.unsubscribed);
    }
}
