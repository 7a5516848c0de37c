/*
 * Binds a proxy to a peer that only records completions, sends it one ReconcileAndSubscribe with
 * no items and a single subscription, and expects exactly one completion with error code 0.
 */
package com.obsatro.reflectioncontext.registry;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioning.TiContentProvisioningContentItem;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflectioncontext.ReferenceReflectionContextSettings;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The proxy's reply to the peer's ReconcileAndSubscribe.
 */
public class ProxyContentProvisioningFemaleTest {

    /** The peer side; it only records the completions it is sent. */
    private static final class Peer extends ReflectionHandler implements iContentProvisioningMale {
        /**
         * Every completion in arrival order, so a repeated answer shows up as an extra entry.
         */
        final List<Short> completions = new ArrayList<>();

        Peer() {
            super(null);
        }

        @Override public void __bindPeer(ReflectionHandler peer) {}
        @Override public void InitiateContentOwnershipTransfer(int id, TiContentProvisioningContentItem[] items) {}
        @Override public void InitiateLeasedContentGrant(int id, TiContentProvisioningContentItem[] items) {}
        @Override public void InitiateLeasedContentRevocation(int id, TiContentProvisioningContentItem[] items) {}
        @Override public void NotifyReconcileAndSubscribeCompleted(short errorCode) {
            completions.add(errorCode);
        }
        @Override public void NotifyUnsubscribeCompleted() {}
    }

    @Test
    public void mapSubscriptionIsAnsweredOnceWithSuccess() throws Exception {
        ProxyContentProvisioningFemale proxy = new ProxyContentProvisioningFemale(null,
                new DecoratorFactory(new ReferenceReflectionContextSettings()));
        Peer peer = new Peer();
        // Bound before the request, so the peer is in place when the completion is sent.
        proxy.__bindPeer(peer);

        proxy.ReconcileAndSubscribe(new TiContentProvisioningContentItem[0],
                new String[] {"navigation/map"});

        // List equality fails on a second completion as well as on a nonzero code.
        assertEquals(Arrays.asList((short) 0), peer.completions);
    }
}
